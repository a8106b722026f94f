/*
 * Carries one row of report data in one of three shapes: a medication entry, a seven-value
 * breeding summary, or a sixteen-value per-animal breeding summary with averages and counts. Each
 * constructor fills only its own fields and leaves the rest null, and setters can fill any field
 * afterwards. Every value is a string, and averages and totals arrive already computed because
 * nothing here calculates them.
 */
package com.lanradex.mt.myfarm.models;

public class    Report_Class {

    /**
     * Fields have package access, so code in the same package can read them directly, including
     * the lowercase noWeaned that no getter returns.
     */
    String id;
    String medicationdate;
    String medicationreason;
    String medicinename;

    String conception;
    String NoWeaned;
    String stillborn;
    String total_matting;
    String kits;
    String litter;
    String gestation;
    String name;
    String tattooid;
    String missed;


    String av_gest;
    String born;
    String av_litter;
    String borndeath;
    /**
     * Separate from NoWeaned above, which the sixteen-argument constructor fills, as getNoWeaned
     * and setNoWeaned read and write NoWeaned.
     */
    String noWeaned;
    String av_weaned;
    String bucks;
    String does;
    String sold;



    public String getId() {
        return id;
    }

    public String getMedicationdate() {
        return medicationdate;
    }

    public String getMedicationreason() {
        return medicationreason;
    }

    public String getMedicinename() {
        return medicinename;
    }

    public String getConception() {
        return conception;
    }

    /**
     * Returns whatever the seven- or sixteen-argument constructor, or setNoWeaned, wrote last.
     */
    public String getNoWeaned() {
        return NoWeaned;
    }

    public String getStillborn() {
        return stillborn;
    }

    /**
     * Both breeding constructors fill total_matting, litter and stillborn, so these getters serve
     * either summary shape.
     */
    public String getTotal_matting() {
        return total_matting;
    }

    public String getKits() {
        return kits;
    }

    public String getLitter() {
        return litter;
    }

    public String getGestation() {
        return gestation;
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setMedicationdate(String medicationdate) {
        this.medicationdate = medicationdate;
    }

    public void setMedicationreason(String medicationreason) {
        this.medicationreason = medicationreason;
    }

    public void setMedicinename(String medicinename) {
        this.medicinename = medicinename;
    }

    public void setConception(String conception) {
        this.conception = conception;
    }

    public void setNoWeaned(String noWeaned) {
        NoWeaned = noWeaned;
    }

    public void setStillborn(String stillborn) {
        this.stillborn = stillborn;
    }

    public void setTotal_matting(String total_matting) {
        this.total_matting = total_matting;
    }

    public void setKits(String kits) {
        this.kits = kits;
    }

    public void setLitter(String litter) {
        this.litter = litter;
    }

    public void setGestation(String gestation) {
        this.gestation = gestation;
    }

    /**
     * Medication shape: fills id and the three medication fields, and every breeding field stays
     * null.
     */
    public Report_Class(String id, String medicationdate, String medicationreason, String medicinename) {

        this.id = id;
        this.medicationdate = medicationdate;
        this.medicationreason = medicationreason;
        this.medicinename = medicinename;

    }

    /**
     * Summary shape: id and the medication fields stay null. conception, kits and gestation are
     * set only by this constructor.
     */
    public Report_Class(String conception, String NoWeaned, String stillborn, String total_matting, String kits, String litter, String gestation) {

        this.conception = conception;
        this.NoWeaned = NoWeaned;
        this.stillborn = stillborn;
        this.total_matting = total_matting;
        this.kits = kits;
        this.litter = litter;
        this.gestation = gestation;

    }

    /**
     * Per-animal shape: av_gest, av_litter and av_weaned are stored as given, not derived from the
     * counts beside them. The medication fields, conception, kits and gestation stay null.
     */
    public Report_Class(String id, String name, String tattooid, String total_matting, String missed,String litter, String av_gest, String born,String av_litter, String stillborn, String borndeath, String noWeaned, String av_weaned,String bucks, String does, String sold) {
        this.id = id;
        this.name = name;
        this.tattooid = tattooid;
        this.total_matting = total_matting;
        this.missed = missed;
        this.litter = litter;
        this.av_gest = av_gest;
        this.born = born;
        this.av_litter = av_litter;
        this.stillborn = stillborn;
        this.borndeath = borndeath;
        this.NoWeaned = noWeaned;
        this.av_weaned = av_weaned;

        this.bucks = bucks;
        this.does = does;
        this.sold = sold;

    }


    /**
     * These setters, and the getters below, cover fields that only the sixteen-argument
     * constructor fills, so a row built another way can gain them later.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setTattooid(String tattooid) {
        this.tattooid = tattooid;
    }

    public void setMissed(String missed) {
        this.missed = missed;
    }

    public void setAv_gest(String av_gest) {
        this.av_gest = av_gest;
    }

    public void setBorn(String born) {
        this.born = born;
    }

    public void setAv_litter(String av_litter) {
        this.av_litter = av_litter;
    }

    public void setBorndeath(String borndeath) {
        this.borndeath = borndeath;
    }

    public void setAv_weaned(String av_weaned) {
        this.av_weaned = av_weaned;
    }

    public void setBucks(String bucks) {
        this.bucks = bucks;
    }

    public void setDoes(String does) {
        this.does = does;
    }

    public void setSold(String sold) {
        this.sold = sold;
    }

    public String getName() {
        return name;
    }

    public String getTattooid() {
        return tattooid;
    }

    public String getMissed() {
        return missed;
    }

    public String getAv_gest() {
        return av_gest;
    }

    public String getBorn() {
        return born;
    }

    public String getAv_litter() {
        return av_litter;
    }

    public String getBorndeath() {
        return borndeath;
    }

    public String getAv_weaned() {
        return av_weaned;
    }

    public String getBucks() {
        return bucks;
    }

    public String getDoes() {
        return does;
    }

    public String getSold() {
        return sold;
    }
}
