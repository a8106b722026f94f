/*
 * Holds one medicine course for a bird: medicinename, treatment_reason, start and end dosage
 * dates, dosep_animal_pd, supplier_name, administeredby, vet_contact, and the owner's id, type and
 * name. It is serializable and built in a single constructor call. After that, only owner_type and
 * bird_name have setters. Dates and dose are free strings.
 */
package com.lanradex.mt.myfarm.models;

import java.io.Serializable;

public class MedicineBirdClass implements Serializable {
    /**
     * Package access lets classes in the same package change any field directly, even those
     * without a setter.
     */
    int id;
    String medicinename;
    int owner_id;
    String treatment_reason;
    String dosage_start_date;
    String dosage_end_date;
    String dosep_animal_pd;
    String owner_type;
    String supplier_name;
    String description;
    String administeredby;
    String vet_contact;
    String owner_name;
    String bird_name;

    // constructor.

    public MedicineBirdClass(int id, String medicinename, int owner_id, String owner_type, String owner_name, String treatment_reason, String dosage_start_date, String dosage_end_date, String dosep_animal_pd, String supplier_name, String description, String administeredby, String vet_contact, String bird_name) {

        // The constructor takes owner_type and owner_name right after owner_id and puts bird_name
        // last, which differs from field order, so arguments must follow the parameter list.
        // Values are stored unchecked, nulls included.
        this.id = id;
        this.medicinename = medicinename;
        this.owner_id = owner_id;
        this.treatment_reason = treatment_reason;
        this.dosage_start_date = dosage_start_date;
        this.dosage_end_date = dosage_end_date;
        this.dosep_animal_pd = dosep_animal_pd;
        this.owner_type =owner_type;
        this.supplier_name =supplier_name;
        this.description =description;
        this.administeredby = administeredby;
        this.vet_contact = vet_contact;
        this.owner_name =owner_name;
        this.bird_name =bird_name;


    }


    public int getId() {
        return id;
    }

    public int getOwner_id() {
        return owner_id;
    }

    public String getMedicinename() {
        return medicinename;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public String getOwner_type() {
        return owner_type;
    }

    public void setOwner_type(String owner_type) {
        this.owner_type = owner_type;
    }

    public void setBird_name(String bird_name) {
        this.bird_name = bird_name;
    }

    public String getAdministeredby() {
        return administeredby;
    }

    public String getDescription() {
        return description;
    }

    public String getBird_name() {
        return bird_name;
    }

    public String getDosage_end_date() {
        return dosage_end_date;
    }

    public String getVet_contact() {
        return vet_contact;
    }

    public String getTreatment_reason() {
        return treatment_reason;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public String getDosage_start_date() {
        return dosage_start_date;
    }

    public String getDosep_animal_pd() {
        return dosep_animal_pd;
    }
}
