/*
 * Holds one breeding record: dam and sire, datebred, cage, nestIn, due and birth dates, weaning,
 * outcome and the contact fields sire_ownr, breeding_loction, telephone and address. It can be
 * built whole, from seven core fields, or empty and then filled through setters. Both filling
 * constructors store "Unknown" for a blank or placeholder sire, but setSireID does not. Dates and
 * counts are strings with no parsing.
 */
package com.lanradex.mt.myfarm.models;

public class MatingClass {

    /**
     * Fields have package access, so classes in the same package can read or write them directly
     * and skip the sire substitution.
     */
    int id;
    String datebred;
    String cage;
    String damID;
    String sireID;
    String nestIn;
    String dateDue;
    String born;
    String dateweaned;
    String outcome;
    String outdate;
    String outnote;
    String birthdue;
    String pregnancycheck;
    String creating_to_opt;
    String sire_ownr;
    String breeding_loction;
    String telephone;
    String address;


    // constructor

    public MatingClass(Integer id, String datebred, String cage,String damID, String sireID,String nestIn, String dateDue, String born,String outcome,String outdate, String outnote,String birthdue, String pregnancycheck,String dateweaned, String creating_to_opt,String sire_ownr,String breeding_loction,String telephone,String address) {
        // Parameter order differs from field order: outcome, outdate and outnote come before
        // birthdue and pregnancycheck, and dateweaned comes after them, so callers must follow the
        // parameter list. A null id throws NullPointerException when the Integer is unboxed into
        // the int field.
        this.id = id;
        this.datebred = datebred;
        this.cage = cage;
        this.damID = damID;
        // For example, "" or "Choose..." becomes "Unknown" while "B12" is kept. A null sireID
        // throws NullPointerException here because isEmpty is called on it.
        if(!sireID.isEmpty() && !sireID.equals("Choose...") )
            this.sireID = sireID;
        else
            this.sireID="Unknown";
        this.nestIn = nestIn;
        this.dateDue = dateDue;
        this.born = born;
        this.dateweaned = dateweaned;
        this.outcome = outcome;
        this.outdate = outdate;
        this.outnote = outnote;
        this.birthdue=birthdue;
        this.pregnancycheck=pregnancycheck;
        this.creating_to_opt=creating_to_opt;
        this.sire_ownr=sire_ownr;
        this.breeding_loction=breeding_loction;
        this.telephone=telephone;
        this.address=address;
    }


    /**
     * Leaves id at 0 and leaves cage, outcome, outdate, outnote, birthdue, pregnancycheck,
     * creating_to_opt, sire_ownr, breeding_loction, telephone and address null until their setters
     * run.
     */
    public MatingClass(String datebred,String damID, String sireID,String nestIn, String dateDue, String born,String dateweaned) {

        this.datebred = datebred;
        this.damID = damID;
        if(!sireID.isEmpty() && !sireID.equals("Choose...") )
            this.sireID = sireID;
        else
            this.sireID="Unknown";
        this.nestIn = nestIn;
        this.dateDue = dateDue;
        this.born = born;
        this.dateweaned = dateweaned;


    }


    /**
     * Every field starts at its default, 0 for id and null for the strings, until the setters fill
     * it.
     */
    public MatingClass(){

    }

    public int getId() {
        return id;
    }

    public String getDatebred() {
        return datebred;
    }

    public String getCage() {
        return cage;
    }

    public String getBirthdue() {
        return birthdue;
    }

    public String getPregnancycheck() {
        return pregnancycheck;
    }

    public String getDamID() {
        return damID;
    }

    public String getSireID() {
        return sireID;
    }

    public String getNestIn() {
        return nestIn;
    }

    public String getDateDue() {
        return dateDue;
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

    public String getBorn() {
        return born;
    }

    public String getDateweaned() {
        return dateweaned;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDatebred(String datebred) {
        this.datebred = datebred;
    }

    public void setCage(String cage) {
        this.cage = cage;
    }

    public void setBirthdue(String birthdue) {
        this.birthdue = birthdue;
    }

    public void setPregnancycheck(String pregnancycheck) {
        this.pregnancycheck = pregnancycheck;
    }

    public void setDamID(String damID) {
        this.damID = damID;
    }

    /**
     * Stores the value as given; unlike the constructors it does not turn "" or "Choose..." into
     * "Unknown".
     */
    public void setSireID(String sireID) {
        this.sireID = sireID;
    }

    public void setNestIn(String nestIn) {
        this.nestIn = nestIn;
    }

    public void setDateDue(String dateDue) {
        this.dateDue = dateDue;
    }

    public void setBorn(String born) {
        this.born = born;
    }

    public void setDateweaned(String dateweaned) {
        this.dateweaned = dateweaned;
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
