/*
 * Holds one medicine record tied to a rabbitid: medicinename, treatmentid, startdate and enddate,
 * doseanimal, suppname, addnote, adminiby and vetno. It can be built whole or empty and then
 * filled field by field through setters. Every value except id is a string stored without checks.
 */
package com.lanradex.mt.myfarm.models;

public class MedicineClass {

    int id;
    String medicinename;
    String rabbitid;
    String treatmentid;
    String startdate;
    String enddate;
    String doseanimal;
    String suppname;
    String addnote;
    String adminiby;
    String vetno;

    // constructor

    public MedicineClass(Integer id, String medicinename, String rabbitid,String treatmentid, String startdate,String enddate, String doseanimal, String suppname, String addnote, String adminiby,String vetno) {

        // Parameters are stored in the order declared. A null id throws NullPointerException when
        // the Integer is unboxed into the int field.
        this.id=id;
        this.medicinename=medicinename;
        this.rabbitid=rabbitid;
        this.treatmentid=treatmentid;
        this.startdate=startdate;
        this.enddate=enddate;
        this.doseanimal=doseanimal;
        this.suppname=suppname;
        this.addnote=addnote;
        this.adminiby=adminiby;
        this.vetno=vetno;

    }

    /**
     * All fields stay at their defaults, 0 for id and null otherwise, until the setters fill them.
     */
    public MedicineClass(){

    }

    public int getId() {
        return id;
    }

    /**
     * Accessor names keep the field name in lower case after get or set, as in getrabbitid and
     * setvetno.
     */
    public String getmedicinename() {
        return medicinename;
    }

    public String getrabbitid() {
        return rabbitid;
    }

    public String gettreatmentid() {
        return treatmentid;
    }

    public String getstartdate() {
        return startdate;
    }

    public String getenddate() {
        return enddate;
    }

    public String getdoseanimal() {
        return doseanimal;
    }

    public String getsuppname() {
        return suppname;
    }

    public String getaddnote() {
        return addnote;
    }

    public String getadminiby() {
        return adminiby;
    }

    public String getvetno() {
        return vetno;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setmedicinename(String medicinename) {
        this.medicinename = medicinename;
    }

    public void setrabbitid(String rabbitid) {
        this.rabbitid = rabbitid;
    }

    public void settreatmentid(String treatmentid) {
        this.treatmentid = treatmentid;
    }

    public void setstartdate(String startdate) {
        this.startdate = startdate;
    }

    public void setenddate(String enddate) {
        this.enddate = enddate;
    }

    public void setdoseanimal(String doseanimal) {
        this.doseanimal = doseanimal;
    }

    public void setsuppname(String suppname) {
        this.suppname = suppname;
    }

    public void setaddnote(String addnote) {
        this.addnote = addnote;
    }

    public void setadminiby(String adminiby) {
        this.adminiby = adminiby;
    }

    public void setvetno(String vetno) {
        this.vetno = vetno;
    }
}
