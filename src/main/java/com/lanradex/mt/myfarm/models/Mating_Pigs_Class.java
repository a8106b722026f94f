/*
 * Holds one pig service record: sow and boar, dateserved, unitno, farrowprepartion, farrowDue,
 * pigletsborn and dateweaned, along with methodology, seman, dose, hour, source, technician and
 * comment. It also holds outcome fields and the contact fields sire_ownr, breeding_loction,
 * telephone and address. It can be built whole, from seven core fields, or empty and then filled
 * through setters. Both filling constructors store "Unknown" for a blank or placeholder boar, but
 * setBoarID does not. Every value except id is an unparsed string.
 */
package com.lanradex.mt.myfarm.models;

public class Mating_Pigs_Class {

    /**
     * Fields have package access, so classes in the same package can set them directly and skip
     * the boar substitution.
     */
    int id;
    String dateserved;
    String unitno;
    String sowID;
    String boarID;
    String farrowprepartion;
    String farrowDue;
    String pigletsborn;
    String dateweaned;
    String methodology;
    String seman;
    String hour;
    String source;
    String comment;
    String technician;
    String dose;
    String outcome;
    String outdate;
    String outnote;
    String creating_to_opt;
    String sire_ownr;
    String breeding_loction;
    String telephone;
    String address;


    // constructor

    public Mating_Pigs_Class(Integer id, String dateserved, String unitno, String sowID, String boarID, String farrowprepartion, String farrowDue, String pigletsborn, String dateweaned, String methodology, String seman, String technician, String dose, String hour,String source, String outcome,String outdate,String outnote, String comment,String creating_to_opt,String sire_ownr,String breeding_loction,String telephone,String address) {

        // The parameter list puts technician, dose, hour and source before outcome, outdate and
        // outnote, and comment after them, which differs from field order, so callers must follow
        // the parameter list. A null id throws NullPointerException when the Integer is unboxed.
        this.id = id;
        this.dateserved = dateserved;
        this.unitno= unitno;
        this.sowID = sowID;

        // For example, "" or "Choose..." becomes "Unknown" while "Boar-7" is kept. A null boarID
        // throws NullPointerException since isEmpty is called on it.
        if(!boarID.isEmpty() && !boarID.equals("Choose...") )
            this.boarID = boarID;
        else
            this.boarID="Unknown";

        this.farrowprepartion = farrowprepartion;
        this.farrowDue = farrowDue;
        this.pigletsborn = pigletsborn;
        this.dateweaned = dateweaned;

        this.methodology = methodology;
        this.seman = seman;
        this.hour = hour;
        this.source = source;
        this.comment = comment;
        this.technician = technician;
        this.dose = dose;
        this.outcome=outcome;
        this.outdate=outdate;
        this.outnote=outnote;

        this.creating_to_opt=creating_to_opt;
        this.sire_ownr=sire_ownr;
        this.breeding_loction=breeding_loction;
        this.telephone=telephone;
        this.address=address;
    }


    /**
     * Leaves id at 0 and leaves unitno, methodology, seman, hour, source, comment, technician,
     * dose, the outcome fields and the contact fields null. The same boar substitution as the full
     * constructor applies.
     */
    public Mating_Pigs_Class(String dateserved, String sowID, String boarID, String farrowprepartion, String farrowDue, String pigletsborn, String dateweaned) {

        this.dateserved = dateserved;
        this.sowID = sowID;

        if(!boarID.isEmpty() && !boarID.equals("Choose...") )
            this.boarID = boarID;
        else
            this.boarID="Unknown";

        this.farrowprepartion = farrowprepartion;
        this.farrowDue = farrowDue;
        this.pigletsborn = pigletsborn;
        this.dateweaned = dateweaned;

    }


    /**
     * All fields start at their defaults, 0 for id and null for the strings, until setters are
     * called.
     */
    public Mating_Pigs_Class(){

    }

    public int getId() {
        return id;
    }

    public String getDateserved() {
        return dateserved;
    }

    public String getUnitno() {
        return unitno;
    }

    public String getSowID() {
        return sowID;
    }

    public String getBoarID() {
        return boarID;
    }

    /**
     * Returns farrowprepartion, the field that setFarrowprepartion writes.
     */
    public String getFarrowpreprtion() {
        return farrowprepartion;
    }

    public String getFarrowDue() {
        return farrowDue;
    }

    public String getPigletsborn() {
        return pigletsborn;
    }

    public String getDateweaned() {
        return dateweaned;
    }

    public String getMethodology() {
        return methodology;
    }


    public String getOutnote() {
        return outnote;
    }

    public String getOutcome() {
        return outcome;
    }

    public String getOutdate() {
        return outdate;
    }

    public String getSeman() {
        return seman;
    }

    public String getTechnician() {
        return technician;
    }

    public String getDose() {
        return dose;
    }

    public String getHour() {
        return hour;
    }

    public String getSource() {
        return source;
    }

    public String getComment() {
        return comment;
    }

    /**
     * The seven-argument and empty constructors leave id at 0, so this setter is how those objects
     * get an id.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setDateserved(String dateserved) {
        this.dateserved = dateserved;
    }

    public void setUnitno(String unitno) {
        this.unitno = unitno;
    }

    public void setSowID(String sowID) {
        this.sowID = sowID;
    }

    /**
     * Stores the value as given, without the "Unknown" substitution the constructors apply.
     */
    public void setBoarID(String boarID) {
        this.boarID = boarID;
    }

    public void setFarrowprepartion(String farrowprepartion) {
        this.farrowprepartion = farrowprepartion;
    }

    public void setFarrowDue(String farrowDue) {
        this.farrowDue = farrowDue;
    }

    public void setPigletsborn(String pigletsborn) {
        this.pigletsborn = pigletsborn;
    }

    public void setDateweaned(String dateweaned) {
        this.dateweaned = dateweaned;
    }

    public void setMethodology(String methodology) {
        this.methodology = methodology;
    }

    public void setSeman(String seman) {
        this.seman = seman;
    }

    public void setTechnician(String technician) {
        this.technician = technician;
    }

    public void setDose(String dose) {
        this.dose = dose;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }


    public void setOutnote(String outnote) {
        this.outnote = outnote;
    }

    public void setOutdate(String outdate) {
        this.outdate = outdate;
    }

    public void setOutcome(String outcome) {
        this.outcome = outcome;
    }

    public String getCreating_to_opt() {
        return creating_to_opt;
    }

    public String getSire_ownr() {
        return sire_ownr;
    }

    public String getBreeding_loction() {
        return breeding_loction;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getAddress() {
        return address;
    }

    public void setCreating_to_opt(String creating_to_opt) {
        this.creating_to_opt = creating_to_opt;
    }

    public void setSire_ownr(String sire_ownr) {
        this.sire_ownr = sire_ownr;
    }

    public void setBreeding_loction(String breeding_loction) {
        this.breeding_loction = breeding_loction;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

}
