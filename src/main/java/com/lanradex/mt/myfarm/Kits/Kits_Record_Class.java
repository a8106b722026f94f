/*
 * Holds one kit's record as strings: identity, cage, breed, sex, weight, birth date, age, colour
 * and photo, with optional death details (date, signs, cause) and sale details (date, amount,
 * buyer email). Each constructor fills the base twelve fields, and two of them also fill one of
 * the optional groups, so any field a constructor does not set stays null until its setter is
 * called. No value is parsed or checked here.
 */
package com.lanradex.mt.myfarm.Kits;

public class Kits_Record_Class {
    String name;
    String age;
    String id;
    String bred;
    String cage;
    String sex;
    String weight;
    String dob;
    String pic1;
    String dbid;
    String userid;
    String color;

    public String getCauseofdeth() {
        return causeofdeth;
    }

    public void setCauseofdeth(String causeofdeth) {
        this.causeofdeth = causeofdeth;
    }

    public String getDod() {
        return dod;
    }

    public void setDod(String dod) {
        this.dod = dod;
    }

    public String getSiqns() {
        return siqns;
    }

    public void setSiqns(String siqns) {
        this.siqns = siqns;
    }

    /**
     * Filled only by the fifteen-argument constructor or by the setters above.
     */
    String dod;
    String causeofdeth;
    String siqns;

    public String getDate_sold() {
        return date_sold;
    }

    public void setDate_sold(String date_sold) {
        this.date_sold = date_sold;
    }

    public String getByer_email() {
        return byer_email;
    }

    public void setByer_email(String byer_email) {
        this.byer_email = byer_email;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Filled only by the sixteen-argument constructor or by their setters.
     */
    String amount,byer_email,date_sold;

    /**
     * Leaves every field null, for callers that fill the record through setters.
     */
    public Kits_Record_Class() {
    }

    /**
     * The parameter order differs from the field order: id, userid, name, cage, bred, sex, weight,
     * dob, dbid, age, color, pic1. Callers pass values by position, so the order must match
     * exactly.
     */
    public Kits_Record_Class(String id, String userid, String name, String cage, String bred, String sex, String weight, String dob, String dbid, String age, String color, String pic1) {
        this.id = id;
        this.userid = userid;
        this.name = name;
        this.cage = cage;
        this.bred = bred;
        this.sex = sex;
        this.weight = weight;
        this.dob = dob;
        this.dbid = dbid;
        this.pic1 = pic1;
        this.age = age;
        this.color = color;
    }

    /**
     * The base twelve plus the death fields; the sale fields stay null.
     */
    public Kits_Record_Class(String id, String userid, String name, String cage, String bred, String sex, String weight, String dob, String dbid, String age, String color, String pic1, String dod, String siqns, String causeofdeth) {
        this.id = id;
        this.userid = userid;
        this.name = name;
        this.cage = cage;
        this.bred = bred;
        this.sex = sex;
        this.weight = weight;
        this.dob = dob;
        this.dbid = dbid;
        this.pic1 = pic1;
        this.age = age;
        this.color = color;
        this.dod = dod;
        this.siqns = siqns;
        this.causeofdeth = causeofdeth;

    }

    /**
     * The trailing d is not stored. Without it this constructor would take fifteen Strings, the
     * same signature as the death constructor, and Java would reject the duplicate overload.
     */
    public Kits_Record_Class(String id, String userid, String name, String cage, String bred, String sex, String weight, String dob, String dbid, String age, String color, String pic1, String date_sold, String amount, String byer_email,String d) {
        this.id = id;
        this.userid = userid;
        this.name = name;
        this.cage = cage;
        this.bred = bred;
        this.sex = sex;
        this.weight = weight;
        this.dob = dob;
        this.dbid = dbid;
        this.pic1 = pic1;
        this.age = age;
        this.color = color;
        this.date_sold = date_sold;
        this.amount = amount;
        this.byer_email = byer_email;

    }

    public String getName() {
        return name;
    }

    public String getAge() {
        return age;
    }

    public String getId() {
        return id;
    }

    public String getUserid() {
        return userid;
    }

    public String getBred() {
        return bred;
    }

    public String getCage() {
        return cage;
    }

    public String getSex() {
        return sex;
    }

    public String getDbid() {
        return dbid;
    }

    public String getDob() {
        return dob;
    }

    public String getWeight() {
        return weight;
    }

    public String getPic1() {
        return pic1;
    }
    public String getColor() {
        return color;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDbid(String dbid) { this.dbid = dbid; }

    public void setBred(String bred) {
        this.bred = bred;
    }

    public void setCage(String cage) {
        this.cage = cage;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setColor(String color) {
        this.color = color;
    }


}
