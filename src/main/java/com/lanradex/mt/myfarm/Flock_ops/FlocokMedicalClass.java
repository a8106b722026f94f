/*
 * Holds one medication record for a flock. The constructor sets all twelve fields, and only
 * getters are public, so code outside this package can read the values but not change them.
 * Implementing Serializable lets instances be written to object streams or put into an Intent or
 * Bundle as extras.
 */
package com.lanradex.mt.myfarm.Flock_ops;

import java.io.Serializable;

public class FlocokMedicalClass implements Serializable {
    int id;
    String medicinename;
    int owner_id;
    /**
     * Dates are kept as plain strings, and no format or ordering is checked.
     */
    String treatment_reason, dosage_start_date,dosage_end_date;
    String dosep_animal_pd;
    String supplier_name,description,administeredby;
    String vet_contact;
    String medical_typ;

    /**
     * Most parameters are Strings, so swapping two of them, such as the start and end dates or the
     * supplier and description, still compiles; callers must keep this exact order.
     */
    public FlocokMedicalClass(int id, String medicinename, int owner_id, String treatment_reason, String dosage_start_date, String dosage_end_date, String dosep_animal_pd, String supplier_name, String description, String administeredby, String vet_contact,String medical_typ) {
        this.id = id;
        this.medicinename = medicinename;
        this.owner_id = owner_id;
        this.treatment_reason = treatment_reason;
        this.dosage_start_date = dosage_start_date;
        this.dosage_end_date = dosage_end_date;
        this.dosep_animal_pd = dosep_animal_pd;
        this.supplier_name = supplier_name;
        this.description = description;
        this.administeredby = administeredby;
        this.vet_contact = vet_contact;
        this.medical_typ = medical_typ;
    }

    public int getId() {
        return id;
    }

    public String getMedical_typ() {
        return medical_typ;
    }

    public int getOwner_id() {
        return owner_id;
    }

    public String getMedicinename() {
        return medicinename;
    }

    public String getAdministeredby() {
        return administeredby;
    }

    public String getDescription() {
        return description;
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
