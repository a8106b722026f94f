/*
 * A plain holder of string fields for one horse health record, filled either through the
 * twelve-argument constructor (as Health_List does from each JSON item) or through the setters.
 * Every value, cost and dates included, is kept as an unchecked string. previousMemberDate is not
 * set by the constructor; Health_List fills it after sorting so each record also carries the date
 * of the record listed before it.
 */
package com.lanradex.mt.myfarm.Horses;

public class HealthClass {
    /**
     * The field order differs from the constructor's parameter order, so match arguments by name,
     * not by position in this list.
     */
    String id, horse_id, date, treatment_ind, product, dosage, datedue, cost, Comment, recordtyp, vaccine, personnel;

    public HealthClass() {
    }

    /**
     * Parameter order is id, horse_id, date, recordtyp, vaccine, treatment_ind, personnel,
     * product, dosage, datedue, cost, comment; Health_List passes JSON values in exactly this
     * order, so reordering parameters silently shifts data into the wrong fields.
     */
    public HealthClass(String id, String horse_id, String date, String recordtyp, String vaccine, String treatment_ind, String personnel, String product, String dosage, String datedue, String cost, String comment) {

        this.id = id;
        this.horse_id = horse_id;
        this.date = date;
        this.treatment_ind = treatment_ind;
        this.product = product;
        this.dosage = dosage;
        this.datedue = datedue;
        this.cost = cost;
        this.Comment = comment;
        this.recordtyp = recordtyp;
        this.vaccine = vaccine;
        this.personnel = personnel;
    }

    public String getId() {
        return id;
    }

    public String getHorse_id() {
        return horse_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setHorse_id(String horse_id) {
        this.horse_id = horse_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getDatedue() {
        return datedue;
    }

    public void setDatedue(String datedue) {
        this.datedue = datedue;
    }

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getRecordtyp() {
        return recordtyp;
    }

    public String getTreatment_ind() {
        return treatment_ind;
    }

    public String getPersonnel() {
        return personnel;
    }

    public void setPersonnel(String personnel) {
        this.personnel = personnel;
    }

    public void setRecordtyp(String recordtyp) {
        this.recordtyp = recordtyp;
    }

    public void setTreatment_ind(String treatment_ind) {
        this.treatment_ind = treatment_ind;
    }

    public String getVaccine() {
        return vaccine;
    }

    public void setVaccine(String vaccine) {
        this.vaccine = vaccine;
    }
    /**
     * Not set by either constructor, so it stays null until Health_List assigns it after sorting.
     */
    String previousMemberDate;

    public void setPreviousMemberDate(String previousMemberDate) {
        this.previousMemberDate = previousMemberDate;
    }

    public String getPreviousMemberDate() {
        return previousMemberDate;
    }
}
