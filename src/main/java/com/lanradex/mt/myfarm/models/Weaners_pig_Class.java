/*
 * Holds one pig weaner record as plain strings, like the goat record but without regid or marking.
 * The two argument constructors fill different sets of fields. The no-argument one leaves every
 * field null so setters can fill it, and getters return values unchanged.
 */
package com.lanradex.mt.myfarm.models;

public class Weaners_pig_Class {
    String id;
    String user_id;
    /**
     * Sireid and Damid are capitalised, so setSireid and setDamid assign them without this.,
     * because their parameters differ in case.
     */
    String Sireid,Damid;
    String kits_id;
    String name;
    String color;
    String sex;
    /**
     * Weight, unit number and ear tag are text, so callers must parse them before any arithmetic.
     */
    String  weight;
    String  unitno;
    String  eartag;
    String dob;
    String photo;
    String date;
    String dod,siqns,causeofdeth,breed;
    String age;


    public Weaners_pig_Class() {
    }

    /**
     * Sets sixteen fields including age and date, and leaves dod, siqns and causeofdeth null. The
     * trailing order is dob, photo, age, date, with no regid between photo and age as the goat
     * record has.
     */
    public Weaners_pig_Class(String id, String user_id, String sireid, String damid, String kits_id, String name, String color, String sex, String breed, String weight, String unitno, String eartag,
                             String dob, String photo, String age, String date) {
        this.id = id;
        this.user_id = user_id;
        this.Sireid=sireid;
        this.Damid = damid;
        this.kits_id = kits_id;
        this.name = name;
        this.color = color;
        this.sex = sex;
        this.breed=breed;
        this.weight = weight;
        this.unitno = unitno;
        this.eartag = eartag;
        this.dob = dob;
        this.photo = photo;
        this.date=date;
        this.age=age;

    }

    /**
     * Takes seventeen strings: dod, siqns and causeofdeth sit between dob and photo, and photo
     * comes last. It never sets date or age, so getDate and getAge return null on records built
     * here until the setters are called.
     */
    public Weaners_pig_Class(String id, String user_id, String sireid,
            String damid, String kits_id, String name, String color, String sex, String breed, String weight, String unitno, String eartag, String dob,String dod, String siqns, String causeofdeth,  String photo
    ) {

        this.id = id;
        this.user_id = user_id;
        this.Damid = damid;
        this.Sireid=sireid;
        this.kits_id = kits_id;
        this.name = name;
        this.color = color;
        this.sex = sex;
        this.breed=breed;
        this.weight = weight;
        this.unitno = unitno;
        this.eartag = eartag;
        this.dob = dob;
        this.photo=photo;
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

    public String getBreed() {
        return breed;
    }

    public String getDod() {
        return dod;
    }

    public String getSiqns() {
        return siqns;
    }

    public String getCauseofdeth() {
        return causeofdeth;
    }

    /**
     * Filled only by the sixteen-argument constructor or setDate.
     */
    public String getDate() {
        return date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDate(String date) {
        this.date = date;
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
     * Holds whatever text the sixteen-argument constructor or setAge stored; it is not computed
     * from dob.
     */
    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }
}
