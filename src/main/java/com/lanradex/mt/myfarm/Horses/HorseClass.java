/*
 * Holds one horse record as 23 string fields that are filled by the all-argument constructor or by
 * setters, and read back through getters. Horses_List builds one per JSON object in the server's
 * list response. HorsesAdapter reads the getters to fill a list row and to pass the values on as
 * Intent extras to the edit screen. No field is parsed or checked here, so dates, weight, price
 * and age stay as the server sent them.
 */
package com.lanradex.mt.myfarm.Horses;

public class HorseClass {
    /**
     * Fields are package-private, so classes in this package can read or write them directly
     * without going through the getters and setters.
     */
    String id;
    String userid;
    String name;
    String color;
    String marking;
    /**
     * Weight, height, price and dates are plain strings, so any formatting or units must be added
     * by the caller. HorsesAdapter, for example, appends a unit to the weight.
     */
    String reg, number, weight, height, birth_date, datepurchased, PurchasedFrom, Purchasedprice;
    String stall,Dam,sire,breed,sex,number_typ,status,sourcefield;
    /**
     * Picture path relative to the server. HorsesAdapter appends it to the base URL and calls
     * isEmpty on it, so it must not be null once the horse is shown in the list.
     */
    String pic1;
    String age;

    /**
     * Leaves every field null, so each value has to be set through its setter before the adapter
     * reads it.
     */
    public HorseClass() {
    }

    /**
     * All 23 arguments are Strings in field order, so two values passed in swapped positions still
     * compile and simply land in the wrong fields. Horses_List passes the JSON keys in exactly
     * this order.
     */
    public HorseClass(String id, String userid, String name, String color, String marking, String reg, String number, String weight, String height, String birth_date, String datepurchased, String purchasedFrom, String purchasedprice, String stall, String dam, String sire, String breed, String sex, String number_typ, String status, String sourcefield, String pic1,String age) {
        this.id = id;
        this.userid = userid;
        this.name = name;
        this.color = color;
        this.marking = marking;
        this.reg = reg;
        this.number = number;
        this.weight = weight;
        this.height = height;
        this.birth_date = birth_date;
        this.datepurchased = datepurchased;
        // PurchasedFrom and Dam differ from their parameters only in letter case, so no "this."
        // qualifier is needed to tell them apart.
        PurchasedFrom = purchasedFrom;
        Purchasedprice = purchasedprice;
        this.stall = stall;
        Dam = dam;
        this.sire = sire;
        this.breed = breed;
        this.sex = sex;
        this.number_typ = number_typ;
        this.status = status;
        this.sourcefield = sourcefield;
        this.pic1 = pic1;
        this.age=age;

    }

    public String getAge() {
        return age;
    }

    public String getUserid() {
        return userid;
    }

    public String getId() {
        return id;
    }

    public String getColor() {
        return color;
    }

    public String getWeight() {
        return weight;
    }

    public String getName() {
        return name;
    }


    public String getHeight() {
        return height;
    }

    public String getMarking() {
        return marking;
    }

    public String getBirth_date() {
        return birth_date;
    }

    public String getDatepurchased() {
        return datepurchased;
    }

    public String getNumber() {
        return number;
    }

    public String getPurchasedFrom() {
        return PurchasedFrom;
    }

    public String getReg() {
        return reg;
    }

    public String getPurchasedprice() {
        return Purchasedprice;
    }

    public String getDam() {
        return Dam;
    }

    public String getSex() {
        return sex;
    }

    public String getStall() {
        return stall;
    }

    public String getBreed() {
        return breed;
    }

    public String getNumber_typ() {
        return number_typ;
    }

    public String getSire() {
        return sire;
    }

    public String getSourcefield() {
        return sourcefield;
    }

    public String getStatus() {
        return status;
    }

    public String getPic1() {
        return pic1;
    }


    /**
     * Each setter only replaces the stored string. None of them validates, trims or converts the
     * value.
     */
    public void setAge(String age) {
        this.age = age;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBirth_date(String birth_date) {
        this.birth_date = birth_date;
    }

    public void setDam(String dam) {
        Dam = dam;
    }

    public void setDatepurchased(String datepurchased) {
        this.datepurchased = datepurchased;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setMarking(String marking) {
        this.marking = marking;
    }

    public void setBreed(String breed) {
        this.breed = breed;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPurchasedFrom(String purchasedFrom) {
        PurchasedFrom = purchasedFrom;
    }

    public void setPurchasedprice(String purchasedprice) {
        Purchasedprice = purchasedprice;
    }

    public void setReg(String reg) {
        this.reg = reg;
    }

    public void setStall(String stall) {
        this.stall = stall;
    }

    public void setSire(String sire) {
        this.sire = sire;
    }

    public void setNumber_typ(String number_typ) {
        this.number_typ = number_typ;
    }

    public void setSourcefield(String sourcefield) {
        this.sourcefield = sourcefield;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
