/*
 * Holds one goat record as text fields, with raw picture bytes in pic and a list of byte arrays in
 * pictest. Two long constructors fill either the breeding details or the death details on top of a
 * shared block of identity, purchase and parentage fields. Whatever a constructor does not take
 * stays null until a setter assigns it. Accessors read and write fields directly, with no
 * validation or conversion.
 */
package com.lanradex.mt.myfarm.models;

import java.util.ArrayList;

public class Breeder_Goat_Class {
    /**
     * stillborn is declared on its own line but is set by both long constructors, always as the
     * second argument.
     */
    String stillborn;
    /**
     * Every value, including weights, prices and dates, is kept as a String with no parsing. The
     * fields are package-private, so same-package code can reach them without accessors.
     */
    String id, dbid,name, pen, colour, eartag, sex, breed, horntyp, eartyp, eyecolor, mouth, marking, weight, purchasedate, purchasefrom, purchaseprice, dob,birthtyp,pic1,sire,dam,litters,kits,regid,date,age;
    //Breeding variables
    String conception, NoWeaned,total_matting,birth_Weight,date_Weaned;
    //death details
    String dod,siqns,causeofdeth;
    /**
     * Neither long constructor sets pic, because both take the picture as the pic1 String, so pic
     * stays null until setPic is called.
     */
    byte[] pic;
    /**
     * Set only through setPictest; it is null otherwise.
     */
    ArrayList<byte[]> pictest;

    public String getDbid() {
        return dbid;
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


    public String getConception() {
        return conception;
    }

    /**
     * The field is capitalized as NoWeaned, so setNoWeaned at its assignment needs no this prefix:
     * its parameter noWeaned differs in case and does not shadow the field.
     */
    public String getNoWeaned() {

        return NoWeaned;
    }


    public String getStillborn() {

        return stillborn;
    }

    public String getTotal_matting() {

        return total_matting;
    }

    public String getDate_Weaned() {

        return date_Weaned;
    }

    public String getBirth_Weight() {

        return birth_Weight;
    }

    public void setConception(String conception) {
        this.conception = conception;
    }

    public void setNoWeaned(String noWeaned) {
        NoWeaned = noWeaned;
    }

    public void setTotal_matting(String total_matting) {
        this.total_matting = total_matting;
    }

    public void setStillborn(String stillborn) {
        this.stillborn = stillborn;
    }

    public String getRegid() {
        return regid;
    }

    public void setDbid(String dbid) {
        this.dbid = dbid;
    }


    public void setRegid(String regid) {
        this.regid = regid;
    }

    public String getPurchasedate() {
        return purchasedate;
    }

    public void setPurchasedate(String purchasedate) {
        this.purchasedate = purchasedate;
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


    public void setBirth_Weight(String birth_Weight) {
        this.birth_Weight = birth_Weight;
    }

    public void setDate_Weaned(String date_Weaned) {
        this.date_Weaned = date_Weaned;
    }

    /**
     * date is also assigned by both long constructors, though at different positions in their
     * argument lists.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public String getPurchasefrom() {
        return purchasefrom;
    }

    public void setPurchasefrom(String purchasefrom) {
        this.purchasefrom = purchasefrom;
    }

    public String getPurchaseprice() {
        return purchaseprice;
    }

    public void setPurchaseprice(String purchaseprice) {
        this.purchaseprice = purchaseprice;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getPic1() {
        return pic1;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public ArrayList<byte[]> getPictest() {
        return pictest;
    }

    public void setPictest(ArrayList<byte[]> pictest) {
        this.pictest = pictest;
    }

    /**
     * Leaves every field null, for records built entirely through setters.
     */
    public Breeder_Goat_Class() {

    }
    // Constructor including breeding details
    public Breeder_Goat_Class(String id, String stillborn, String dbid, String name, String pen, String colour, String eartag, String sex, String breed, String horntyp, String eartyp, String eyecolor, String mouth, String marking, String weight, String purchasedate, String purchasefrom, String purchaseprice, String dob, String birthtyp, String pic1, String sire, String dam, String litters, String kits,String regid,String date,String conception, String NoWeaned,String total_matting,String birth_Weight,String date_Weaned, String age, String extra) {
        // This is the 34-argument breeding form. date comes right after regid and before the five
        // breeding values, with age near the end. It does not set dod, siqns or causeofdeth, so
        // they stay null. All arguments are Strings, so a shifted argument compiles and lands in a
        // neighbouring field.
        this.id = id;
        this.stillborn = stillborn;
        this.dbid = dbid;
        this.name = name;
        this.pen = pen;
        this.colour = colour;
        this.eartag = eartag;
        this.sex = sex;
        this.breed = breed;
        this.horntyp = horntyp;
        this.eartyp = eartyp;
        this.eyecolor = eyecolor;
        this.mouth = mouth;
        this.marking = marking;
        this.weight = weight;
        this.purchasedate = purchasedate;
        this.purchasefrom = purchasefrom;
        this.purchaseprice = purchaseprice;
        this.dob = dob;
        this.birthtyp = birthtyp;
        this.pic1 = pic1;
        this.sire = sire;
        this.dam = dam;
        this.litters = litters;
        this.kits = kits;
        this.regid = regid;
        this.date = date;
        this.age = age;
        this.conception = conception;
        this.NoWeaned = NoWeaned;
        this.total_matting = total_matting;
        this.birth_Weight = birth_Weight;
        this.date_Weaned = date_Weaned;
    }
// constructor including death details
    public Breeder_Goat_Class(String id, String stillborn, String dbid, String name, String pen, String colour, String eartag, String sex, String breed, String horntyp, String eartyp, String eyecolor, String mouth, String marking, String weight, String purchasedate, String purchasefrom, String purchaseprice, String dob, String birthtyp, String pic1, String sire, String dam, String litters, String kits,String regid,String dod, String siqns, String causeofdeth,String date) {
        // This is the 30-argument death form, the only constructor that sets dod, siqns and
        // causeofdeth, and it takes date last. It leaves conception, NoWeaned, total_matting,
        // birth_Weight, date_Weaned and age null. The compiler tells the two forms apart only by
        // their argument count.
        this.id = id;
        this.stillborn = stillborn;
        this.dbid = dbid;
        this.name = name;
        this.pen = pen;
        this.colour = colour;
        this.eartag = eartag;
        this.sex = sex;
        this.breed = breed;
        this.horntyp = horntyp;
        this.eartyp = eartyp;
        this.eyecolor = eyecolor;
        this.mouth = mouth;
        this.marking = marking;
        this.weight = weight;
        this.purchasedate = purchasedate;
        this.purchasefrom = purchasefrom;
        this.purchaseprice = purchaseprice;
        this.dob = dob;
        this.birthtyp = birthtyp;
        this.pic1 = pic1;
        this.sire = sire;
        this.dam = dam;
        this.litters = litters;
        this.kits = kits;
        this.regid = regid;
        this.dod = dod;
        this.siqns = siqns;
        this.causeofdeth = causeofdeth;
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSire(String sire) {
        this.sire = sire;
    }

    public String getSire() {
        return sire;
    }

    public void setDam(String dam) {
        this.dam = dam;
    }

    public String getDam() {
        return dam;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getWeight() {
        return weight;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public String getColour() {
        return colour;
    }

    public void setBreed(String breed) {
        this.breed = breed;
    }

    public String getBreed() {
        return breed;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSex() {
        return sex;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getDob() {
        return dob;
    }

    /**
     * Returns the stored array reference, so edits to the returned bytes change this record.
     */
    public byte[] getpic(){
        return pic;
    }

    public void setPen(String pen) {
        this.pen = pen;
    }

    public String getPen() {
        return pen;
    }

    public void setEartag(String eartag) {
        this.eartag = eartag;
    }

    public String getEartag() {
        return eartag;
    }

    /**
     * Keeps the caller's array without copying it.
     */
    public void setPic(byte[] pic) {
        this.pic = pic;
    }
    /**
     * Writes pic1, the same field as setPic1, so the two setters are interchangeable; neither
     * touches the byte array in pic.
     */
    public void setPicS(String pic1){
        this.pic1 = pic1;
    }

    /**
     * litters and kits are filled by both long constructors and are stored as text.
     */
    public String getLitters() {
        return litters;
    }

    public void setLitters(String litters) {
        this.litters = litters;
    }

    public String getKits() {
        return kits;
    }

    public void setKits(String kits) {
        this.kits = kits;
    }

    /**
     * horntyp, eartyp, eyecolor, mouth, birthtyp and marking are set by both long constructors in
     * that shared block, so they are present whichever form is used.
     */
    public void setHorntyp(String horntyp) {
        this.horntyp = horntyp;
    }

    public String getHorntyp() {
        return horntyp;
    }

    public void setEyecolor(String eyecolor) {
        this.eyecolor = eyecolor;
    }

    public String getEyecolor() {
        return eyecolor;
    }

    public void setMouth(String mouth) {
        this.mouth = mouth;
    }

    public String getMouth() {
        return mouth;
    }

    public void setEartyp(String eartyp) {
        this.eartyp = eartyp;
    }

    public String getEartyp() {
        return eartyp;
    }

    public void setBirthtyp(String birthtyp) {
        this.birthtyp = birthtyp;
    }

    public String getBirthtyp() {
        return birthtyp;
    }

    /**
     * Stores the value as given; any fixed set of marking values is up to the caller.
     */
    public void setMarking(String marking) {
        this.marking = marking;
    }

    public String getMarking() {
        return marking;
    }
}
