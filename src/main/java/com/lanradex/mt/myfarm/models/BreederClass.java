/*
 * Holds one animal record as plain text fields, plus raw picture bytes in pic and a list of byte
 * arrays in pictest. Callers build it in one of several ways: the no-argument constructor followed
 * by setters, or one of the overloaded constructors, each of which fills a different subset of
 * fields. Any field a constructor does not take stays null until its setter runs. Setters store
 * values as given, with no checks or conversion, and getters return the stored reference.
 */
package com.lanradex.mt.myfarm.models;

import java.util.ArrayList;

public class BreederClass {

    /**
     * Fields are package-private, so other classes in this package can read and write them without
     * the accessors. Counts, weights, prices and dates are all kept as String. Nothing here parses
     * or checks them, so "3", "" or "three" are all accepted, and any numeric or date handling is
     * up to the caller.
     */
    String id, name, category, father,mother,cage,weight,acquired,colour,breed,sex,born,litters,kits;
    String pic1,purchasedate,purchasefrom,purchaseprice,reg,grandch,showquality,dbid;
    String  no_of_pregnancy ,  no_of_mating, borndead,  noweaned,slaughter_date;
    String dod, siqns, causeofdeth,tattooid,age;
    /**
     * pic holds raw bytes and pic1 holds a String, and the two are never converted into each
     * other. Constructors that take a byte[] set only pic, and the longer constructors that take
     * pic1 leave pic null.
     */
    byte[] pic;
    /**
     * No constructor sets pictest, so it is null until setPictest is called.
     */
    ArrayList<byte[]> pictest;


    /**
     * dbid and id are separate fields, set from separate arguments, and neither is derived from
     * the other.
     */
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

    public String getTattooid() {

        return tattooid;
    }

    public String getNo_of_pregnancy() {

        return no_of_pregnancy;
    }

    public String getNo_of_mating() {

        return no_of_mating;
    }

    public String getBorndead() {

        return borndead;
    }

    public String getNoweaned() {

        return noweaned;
    }

    public void setNo_of_pregnancy(String no_of_pregnancy) {
        this.no_of_pregnancy = no_of_pregnancy;
    }

    public void setNo_of_mating(String no_of_mating) {
        this.no_of_mating = no_of_mating;
    }

    public void setBorndead(String borndead) {
        this.borndead = borndead;
    }

    public void setNoweaned(String noweaned) {
        this.noweaned = noweaned;
    }



    public void setPurchasedate(String purchasedate) {
        this.purchasedate = purchasedate;
    }

    public void setDod(String dod) {
        this.dod = dod;
    }

    public void setTattooid(String tattooid) {
        this.tattooid = tattooid;
    }

    public void setSiqns(String siqns) {
        this.siqns = siqns;
    }

    public void setCauseofdeth(String causeofdeth) {
        this.causeofdeth = causeofdeth;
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

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setPurchaseprice(String purchaseprice) {
        this.purchaseprice = purchaseprice;
    }

    public String getPic1() {
        return pic1;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    /**
     * Returns the list instance itself, so changes the caller makes to it show up in this object.
     */
    public ArrayList<byte[]> getPictest() {
        return pictest;
    }

    public void setPictest(ArrayList<byte[]> pictest) {
        this.pictest = pictest;
    }

    /**
     * Leaves every field null; use this when filling the record field by field through the
     * setters.
     */
    public BreederClass(){
        
    }

    /**
     * Sets 16 fields, including id and the picture bytes. litters, kits, pic1, dbid, the breeding
     * counts, the death fields, age, tattooid and slaughter_date stay null.
     */
    public BreederClass(String id, String name, String category, String father, String mother, String cage, String weight, String acquired, String colour, String breed, String sex, String born, byte[] pic,String purchasedate,String purchasefrom,String purchaseprice) {
        this.id = id;
        this.name = name;
        this.category = category;
        this.father = father;
        this.mother = mother;
        this.cage = cage;
        this.weight = weight;
        this.acquired = acquired;
        this.colour = colour;
        this.breed = breed;
        this.sex = sex;
        this.born = born;
        this.pic = pic;
        this.purchasedate = purchasedate;
        this.purchasefrom = purchasefrom;
        this.purchaseprice = purchaseprice;

    }
    /**
     * Same as the 16-argument form but without id, so getId returns null until setId is called.
     * Overload selection works here only because this form has 15 arguments.
     */
    public BreederClass(String name, String category, String father, String mother, String cage, String weight, String acquired, String colour, String breed, String sex, String born, byte[] pic,String purchasedate,String purchasefrom,String purchaseprice) {

        this.name = name;
        this.category = category;
        this.father = father;
        this.mother = mother;
        this.cage = cage;
        this.weight = weight;
        this.acquired = acquired;
        this.colour = colour;
        this.breed = breed;
        this.sex = sex;
        this.born = born;
        this.pic = pic;
        this.pic = pic;
        this.pic = pic;
        this.pic = pic;
        this.purchasedate = purchasedate;
        this.purchasefrom = purchasefrom;
        this.purchaseprice = purchaseprice;


    }

    /**
     * Extends the 16-argument form with litters and kits, placed after born and before pic.
     */
    public BreederClass(String id, String name, String category, String father, String mother, String cage, String weight, String acquired, String colour, String breed, String sex, String born,String litters, String kits,byte[] pic,String purchasedate,String purchasefrom,String purchaseprice) {
        this.id = id;
        this.name = name;
        this.category = category;
        this.father = father;
        this.mother = mother;
        this.cage = cage;
        this.weight = weight;
        this.acquired = acquired;
        this.colour = colour;
        this.breed = breed;
        this.sex = sex;
        this.born = born;
        this.litters = litters;
        this.kits = kits;
        this.pic = pic;
        this.purchasedate = purchasedate;
        this.purchasefrom = purchasefrom;
        this.purchaseprice = purchaseprice;

    }

    /**
     * This is the only constructor that sets age and tattooid; note that age comes first in the
     * argument list. It takes the picture as the pic1 String, so pic stays null. It does not set
     * dod, siqns, causeofdeth or slaughter_date. All 28 parameters are Strings, so swapped
     * arguments still compile and quietly land in the wrong field.
     */
    public BreederClass(String age,String id, String name, String category, String father, String mother, String cage, String weight, String acquired, String colour, String breed, String sex, String born, String litters, String kits,String pic1, String purchasedate,String purchasefrom,String purchaseprice,String reg,String grandch,String showquality,String dbid,String no_of_pregnancy ,String  no_of_mating,String borndead, String tattooid, String noweaned) {
        this.dbid = dbid;
        this.id = id;
        this.name = name;
        this.category = category;
        this.father = father;
        this.mother = mother;
        this.cage = cage;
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
        this.reg = reg;
        this.grandch = grandch;
        this.showquality = showquality;
        this.no_of_pregnancy = no_of_pregnancy;
        this.no_of_mating = no_of_mating;
        this.borndead = borndead;
        this.noweaned = noweaned;
        this.tattooid = tattooid;
        this.age= age;
    }

    /**
     * This 27-argument form is the only constructor that sets slaughter_date, which it takes last.
     * It fills the same breeding counts as the 28-argument form but leaves age and tattooid null,
     * and unlike that form it takes noweaned before slaughter_date.
     */
    public BreederClass(String id, String name, String category, String father, String mother, String cage, String weight, String acquired, String colour, String breed, String sex, String born, String litters, String kits,String pic1, String purchasedate,String purchasefrom,String purchaseprice,String reg,String grandch,String showquality,String dbid,String no_of_pregnancy ,String  no_of_mating,String borndead, String noweaned,String slaughter_date) {
        this.dbid = dbid;
        this.id = id;
        this.name = name;
        this.category = category;
        this.father = father;
        this.mother = mother;
        this.cage = cage;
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
        this.reg = reg;
        this.grandch = grandch;
        this.showquality = showquality;
        this.no_of_pregnancy = no_of_pregnancy;
        this.no_of_mating = no_of_mating;
        this.borndead = borndead;
        this.noweaned = noweaned;
        this.slaughter_date = slaughter_date;
    }

    /**
     * This is the only constructor that sets dod, siqns and causeofdeth, and it takes dbid last
     * rather than after showquality. It leaves no_of_pregnancy, no_of_mating, borndead, noweaned,
     * age, tattooid and slaughter_date null. It has 25 String arguments, which keeps it apart from
     * the 27- and 28-argument forms.
     */
    public BreederClass(String id, String name, String category, String father, String mother, String cage, String weight, String acquired, String colour, String breed, String sex, String born, String litters, String kits,String pic1, String purchasedate,String purchasefrom,String purchaseprice,String reg,String grandch,String showquality,String dod, String siqns, String causeofdeth,String dbid) {
        this.dbid = dbid;
        this.id = id;
        this.name = name;
        this.category = category;
        this.father = father;
        this.mother = mother;
        this.cage = cage;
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
        this.reg = reg;
        this.grandch = grandch;
        this.showquality = showquality;
        this.dod = dod;
        this.siqns = siqns;
        this.causeofdeth = causeofdeth;
    }
     /**
      * A short 9-field form. category, father, mother, acquired, colour, sex, the purchase fields
      * and all later fields stay null.
      */
     public BreederClass(String id, String name, String cage, String weight, String breed, String born, String litters, String kits,byte[] pic) {
        this.id = id;
        this.name = name;
        this.cage = cage;
        this.weight = weight;
        this.breed = breed;
        this.born = born;
        this.litters = litters;
        this.kits = kits;
        this.pic = pic;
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

    public String getReg() {
        return reg;
    }

    public String getGrandch() {
        return grandch;
    }

    public String getShowquality() {
        return showquality;
    }

    public String getSex() {
        return sex;
    }

    public String getBorn() {
        return born;
    }

    public String getSlaughter_date() {
        return slaughter_date;
    }

    public void setSlaughter_date(String slaughter_date) {
        this.slaughter_date = slaughter_date;
    }

    /**
     * Returns the stored array itself, not a copy, so changing its bytes changes this record. The
     * lowercase name pairs with setPic.
     */
    public byte[] getpic() { return pic; }

    public void setId(String id) {
        this.id = id;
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

    public void setCage(String cage) {
        this.cage = cage;
    }

    public void setWeight(String weight) {
        this.weight = weight;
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

    public void setReg(String reg) {
        this.reg = reg;
    }

    public void setGrandch(String grandch) {
        this.grandch = grandch;
    }

    public void setShowquality(String showquality) {
        this.showquality = showquality;
    }

    /**
     * Stores the caller's array reference, so later changes the caller makes to that array show
     * through getpic.
     */
    public void setPic(byte[] pic) {
        this.pic = pic;
    }

    /**
     * litters and kits are Strings like every other count here, so they are not incremented or
     * summed.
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
}
