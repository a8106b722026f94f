/*
 * Holds one goat weaner record as plain strings, with no parsing or checking of any value. Callers
 * fill it in one of two ways: through one of the two argument constructors, which set different
 * groups of fields, or through the no-argument constructor followed by setters. Getters return the
 * values unchanged, so which fields are null depends on how the record was built.
 */
package com.lanradex.mt.myfarm.models;

public class Weaners_goat_Class {
    String id;
    String user_id;
    String kits_id;
    String name;
    String color;
    String sex;
    /**
     * Weight, unit number and ear tag are text, so callers must parse them before comparing or
     * doing arithmetic.
     */
    String  weight;
    String  unitno;
    String  eartag;
    String dob;
    String photo;
    /**
     * Sireid and Damid start with a capital letter, so their setters can assign them without
     * this., because the parameter names differ in case.
     */
    String regid,marking,date,Sireid,Damid,dod,siqns,causeofdeth,breed;
    String age;



    /**
     * Leaves every field null until setters are called.
     */
    public Weaners_goat_Class(){


    }

    /**
     * Sets eighteen fields including age, but leaves dod, siqns and causeofdeth null. Every
     * parameter is a String, and sireid and damid come third and fourth, ahead of kits_id.
     * Swapping two arguments therefore compiles silently and stores values in the wrong fields.
     */
    public Weaners_goat_Class(String id, String user_id, String sireid, String damid, String kits_id, String name, String color, String sex, String breed, String weight, String unitno, String eartag, String marking, String dob, String photo, String regid, String age, String date) {
        this.id = id;
        this.user_id = user_id;
        this.Sireid=sireid;
        this.Damid=damid;
        this.kits_id = kits_id;
        this.name = name;
        this.color = color;
        this.sex = sex;
        this.breed=breed;
        this.weight = weight;
        this.unitno = unitno;
        this.eartag = eartag;
        this.marking=marking;
        this.dob = dob;
        this.photo=photo;
        this.regid=regid;
        this.date=date;
        this.age=age;
    }

    /**
     * Only its count of twenty strings tells it apart from the eighteen-argument constructor. It
     * takes dod, siqns and causeofdeth in place of age, so age stays null. For example, the same
     * first sixteen values plus dod, siqns, causeofdeth and date give a record whose getAge
     * returns null.
     */
    public Weaners_goat_Class(String id, String user_id, String sireid, String damid, String kits_id, String name, String color, String sex, String breed, String weight, String unitno, String eartag, String marking, String dob, String photo, String regid, String dod, String siqns, String causeofdeth, String date) {
        this.id = id;
        this.user_id = user_id;
        this.Sireid=sireid;
        this.Damid=damid;
        this.kits_id = kits_id;
        this.name = name;
        this.color = color;
        this.sex = sex;
        this.breed=breed;
        this.weight = weight;
        this.unitno = unitno;
        this.eartag = eartag;
        this.marking=marking;
        this.dob = dob;
        this.photo=photo;
        this.regid=regid;
        this.date=date;
        this.dod=dod;
        this.siqns=siqns;
        this.causeofdeth=causeofdeth;



    }

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getSireid() {
        return Sireid;
    }

    public String getDamid() {
        return Damid;
    }

    public String getKits_id() {
        return kits_id;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public String getSex() {
        return sex;
    }

    public String getUnitno() {
        return unitno;
    }

    public String getEartag() {
        return eartag;
    }

    public String getWeight() {
        return weight;
    }

    public String getDob() {
        return dob;
    }

    public String getPhoto() {
        return photo;
    }

    public String getRegid() {
        return regid;
    }

    public String getMarking() {
        return marking;
    }

    public String getBreed() {
        return breed;
    }

    public String getDate() {
        return date;
    }

    /**
     * dod, siqns and causeofdeth are filled only by the twenty-argument constructor or their
     * setters.
     */
    public String getDod() {
        return dod;
    }

    public String getSiqns() {
        return siqns;
    }

    public String getCauseofdeth() {
        return causeofdeth;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMarking(String marking) {
        this.marking = marking;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setSireid(String sireid) {
        Sireid = sireid;
    }

    public void setDamid(String damid) {
        Damid = damid;
    }

    public void setKits_id(String kits_id) {
        this.kits_id = kits_id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setRegid(String regid) {
        this.regid = regid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUnitno(String unitno) {
        this.unitno = unitno;
    }

    public void setEartag(String eartag) {
        this.eartag = eartag;
    }

    public void setBreed(String breed) {
        this.breed = breed;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setDod(String dod) {
        this.dod = dod;
    }

    public void setSiqns(String siqns) {
        this.siqns = siqns;
    }

    public void setCauseofdeth(String causeofdeth) {
        this.causeofdeth = causeofdeth;
    }

    /**
     * Holds whatever text the eighteen-argument constructor or setAge stored; it is not computed
     * from dob.
     */
    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }
}
