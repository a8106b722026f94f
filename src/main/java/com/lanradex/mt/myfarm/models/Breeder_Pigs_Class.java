/*
 * Holds one breeder pig's record as plain mutable fields, almost all of them text, with getters
 * and setters and three constructors that fill different subsets. The first constructor carries
 * purchase details and age. The second and third carry dod, siqns and causeofdeth instead and
 * leave age unset. Picture data can sit in three separate places: the text field pic1, the byte
 * array pic and the list pictest. No constructor touches pic or pictest, so those must be filled
 * through their setters. No value is checked or parsed, so weights, prices and counts stay exactly
 * as the caller passed them.
 */
package com.lanradex.mt.myfarm.models;

import java.util.ArrayList;

public class Breeder_Pigs_Class {

    /**
     * These fields are package-private, so classes in this package can read or write them directly
     * without the accessors. The cage field has no constructor parameter and is written through
     * setUnitno rather than a setter of its own name.
     */
    String id,category,father,mother,cage,dod,causeofdeth,kits,litters,weight,siqns,purchasedate,purchasefrom,purchaseprice,purchaseweight,dbid,acquired;

    public String getDbid() {
        return dbid;
    }

    public void setDbid(String dbid) {
        this.dbid = dbid;
    }

    public String getPurchasedate() {
        return purchasedate;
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

    public void setDod(String dod) {
        this.dod = dod;
    }

    public void setSiqns(String siqns) {
        this.siqns = siqns;
    }

    public void setCauseofdeth(String causeofdeth) {
        this.causeofdeth = causeofdeth;
    }

    public void setPurchasedate(String purchasedate) {
        this.purchasedate = purchasedate;
    }

    public String getPurchasefrom() {
        return purchasefrom;
    }

    public void setPurchasefrom(String purchasefrom) {
        this.purchasefrom = purchasefrom;
    }

    public String getPurchaseweight() {
        return purchaseweight;
    }

    public void setPurchaseweight(String purchaseweight) {
        this.purchaseweight = purchaseweight;
    }

    public String getPurchaseprice() {
        return purchaseprice;
    }

    public void setPurchaseprice(String purchaseprice) {
        this.purchaseprice = purchaseprice;
    }

    /**
     * pic1 is text and is separate from the byte array returned by getpic; this class never copies
     * one into the other.
     */
    public String getPic1() {
        return pic1;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    /**
     * age is filled only by the first constructor or setAge; the other two constructors leave it
     * null.
     */
    String age, pic1, name, idtag,colour,breed,sex,born;
    /**
     * A list of raw image byte arrays, null until setPictest is called. The setter stores the
     * caller's list reference itself, so later changes to that list show through getPictest.
     */
    ArrayList<byte[]> pictest;

    public ArrayList<byte[]> getPictest() {
        return pictest;
    }

    public void setPictest(ArrayList<byte[]> pictest) {
        this.pictest = pictest;
    }

    /**
     * A single image as raw bytes, null until setPic is called; getpic returns this same array
     * reference.
     */
    byte[] pic;

    /**
     * Leaves every field null, for callers that fill the record through the setters.
     */
    public Breeder_Pigs_Class() {
    }

    /**
     * Parameter order differs from field order: acquired comes before weight, and age sits just
     * before dbid, so a call must follow this list and not the field declarations. dod, siqns,
     * causeofdeth, cage, pic and pictest stay null.
     */
    public Breeder_Pigs_Class(String id, String name, String category, String father, String mother, String acquired, String weight, String idtag,
                              String colour,String breed,String sex,String born,String litters,String kits,String pic1,String purchasedate,String purchasefrom,String purchaseprice, String purchaseweight,String age, String dbid) {
        this.id = id;
        this.name = name;
        this.category = category;
        this.father = father;
        this.mother = mother;
        this.idtag = idtag;
        this.weight = weight;
        this.acquired = acquired;
        this.colour = colour;
        this.breed = breed;
        this.sex = sex;
        this.born = born;
        this.litters = litters;
        this.kits = kits;
        this.pic1 = pic1;
        this.purchasedate = purchasedate;
        this.purchasefrom = purchasefrom;
        this.purchaseprice = purchaseprice;
        this.purchaseweight = purchaseweight;
        this.dbid = dbid;
        this.age = age;

    }
    /**
     * The leading parameters are the same as the first constructor's up to purchaseweight,
     * followed by dod, siqns, causeofdeth and dbid. age and cage stay null.
     */
    public Breeder_Pigs_Class(String id, String name, String category, String father, String mother, String acquired, String weight, String idtag,
                                                                                                  String colour,String breed,String sex,String born,String litters,String kits,String pic1,String purchasedate,String purchasefrom,String purchaseprice,String purchaseweight,String dod,String siqns,String causeofdeth,
                                                                                                  String  dbid) {
        this.id = id;
        this.name = name;
        this.category = category;
        this.father = father;
        this.mother = mother;
        this.idtag = idtag;
        this.weight = weight;
        this.acquired = acquired;
        this.colour = colour;
        this.breed = breed;
        this.sex = sex;
        this.born = born;
        this.litters = litters;
        this.kits = kits;
        this.pic1 = pic1;
        this.purchasedate = purchasedate;
        this.purchasefrom = purchasefrom;
        this.purchaseprice = purchaseprice;
        this.purchaseweight = purchaseweight;
        this.dod = dod;
        this.siqns = siqns;
        this.causeofdeth = causeofdeth;
        this.dbid = dbid;

    }
    /**
     * Accepts the second constructor's parameters in the same order, followed by three more
     * strings. age and cage stay null.
     */
    public Breeder_Pigs_Class(String id, String name, String category, String father, String mother, String acquired, String weight, String idtag,
                              String colour,String breed,String sex,String born,String litters,String kits,String pic1,String purchasedate,String purchasefrom,String purchaseprice,String purchaseweight,String dod,String siqns,String causeofdeth,
                              String  dbid,String killed, String culled,String eaten) {
        this.id = id;
        this.name = name;
        this.category = category;
        this.father = father;
        this.mother = mother;
        this.idtag = idtag;
        this.weight = weight;
        this.acquired = acquired;
        this.colour = colour;
        this.breed = breed;
        this.sex = sex;
        this.born = born;
        this.litters = litters;
        this.kits = kits;
        this.pic1 = pic1;
        this.purchasedate = purchasedate;
        this.purchasefrom = purchasefrom;
        this.purchaseprice = purchaseprice;
        this.purchaseweight = purchaseweight;
        this.dod = dod;
        this.siqns = siqns;
        this.causeofdeth = causeofdeth;
        this.dbid = dbid;
        this.dbid = dbid;
        this.dbid = dbid;
        this.dbid = dbid;
    }


    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getFather() {
        return father;
    }

    public String getMother() {
        return mother;
    }

    public String getCage() {
        return cage;
    }

    public String getWeight() {
        return weight;
    }

    public String getAcquired() {
        return acquired;
    }

    public String getColour() {
        return colour;
    }

    public String getBreed() {
        return breed;
    }

    public String getSex() {
        return sex;
    }

    public String getidtag() {
        return idtag;
    }

    public String getBorn() {
        return born;
    }

    public byte[] getpic() {
        return pic;
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setFather(String father) {
        this.father = father;
    }

    public void setMother(String mother) {
        this.mother = mother;
    }

    /**
     * Writes the cage field that getCage returns; no method is named setCage.
     */
    public void setUnitno(String cage) {
        this.cage = cage;
    }

    public void setidtag(String idtag) {
        this.idtag = idtag;
    }

    public void setAcquired(String acquired) {
        this.acquired = acquired;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public void setBreed(String breed) {
        this.breed = breed;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBorn(String born) {
        this.born = born;
    }
    public void setPic(byte[] pic) {
        this.pic = pic;
    }



    /**
     * litters and kits are kept as text, so any counting or arithmetic on them happens in the
     * caller.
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


    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }
}
