/*
 * Holds one bird's identity, lineage, location, weight, breeding counts and optional purchase
 * details. It is Serializable, so a whole record can be put in an Intent extra or a Bundle. One
 * constructor leaves out the purchase details and the other adds the purchase date, seller and
 * price. Setters cover the editable fields, while id, image, source, hatch date, litters and
 * chicks can only be set at construction.
 */
package com.lanradex.mt.myfarm.models;

import java.io.Serializable;

public class BirdClass implements Serializable {
    private String sex, name, breed, colour, markings, yard, sire, dam, image;
    private String purchasedate, band,
            purchasedfrom, source, date_hatched;
    /**
     * The price is kept as a primitive int, but the constructor and setter take an Integer, which
     * is unboxed on assignment, so passing null throws NullPointerException.
     */
    private int purchase_price;
    private   int id ,chicks,litters;
    /**
     * Neither constructor sets this flag, so it stays false until setIs_purchased is called, even
     * when purchase details are supplied.
     */
    private boolean is_purchased;
    private double weight;

// Bird without purchase details

    public BirdClass(int id, String sex, String name, String breed, String colour, String markings, String band,
                     String yard, String sire, String source, String image, String dam, double weight,
                     String date_hatched, int litters, int chicks) {
        // The purchase date and seller stay null and the purchase price stays 0 for a bird built
        // with this constructor.
        this.sex = sex;
        this.name = name;
        this.breed = breed;
        this.colour = colour;
        this.markings = markings;
        this.band = band;
        this.yard = yard;
        this.sire = sire;
        this.dam = dam;
        this.weight=weight;
        this.image = image;
        this.id = id;
        this.date_hatched = date_hatched;
        this.source = source;
        this.litters = litters;
        this.chicks = chicks;

    }

    /**
     * Takes the same sixteen leading arguments as the other constructor, followed by the purchase
     * date, seller and price.
     */
    public BirdClass(int id, String sex, String name, String breed, String colour, String markings, String band,
                     String yard, String sire, String source, String image, String dam, double weight, String date_hatched
            , int litters, int chicks, String purchasedate, String purchasedfrom, Integer purchase_price) {
        this.sex = sex;
        this.name = name;
        this.breed = breed;
        this.colour = colour;
        this.markings = markings;
        this.band = band;
        this.yard = yard;
        this.sire = sire;
        this.image = image;
        this.dam = dam;
        this.weight=weight;
        this.id = id;
        this.date_hatched = date_hatched;
        this.source = source;
        this.litters = litters;
        this.chicks = chicks;

        this.purchasedate = purchasedate;
        this.purchasedfrom = purchasedfrom;
        // Unboxing happens here, so a null purchase_price fails in the constructor rather than
        // later.
        this.purchase_price = purchase_price;
    }

    public void setIs_purchased(boolean is_purchased) {
        this.is_purchased = is_purchased;
    }

    public void setBreed(String breed) {
        this.breed = breed;
    }

    public void setYard(String yard) {
        this.yard = yard;
    }

    public void setSire(String sire) {
        this.sire = sire;
    }

    public void setDam(String dam) {
        this.dam = dam;
    }

    public void setPurchasedfrom(String purchasedfrom) {
        this.purchasedfrom = purchasedfrom;
    }

    public void setPurchasedate(String purchasedate) {
        this.purchasedate = purchasedate;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setMarkings(String markings) {
        this.markings = markings;
    }

    /**
     * The name uses a lowercase b, unlike the other setters, so callers must use setband.
     */
    public void setband(String band) {
        this.band = band;
    }

    public void setPurchase_price(Integer purchase_price) {
        this.purchase_price = purchase_price;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public String getImage() {
        return image;
    }

    public String getSource() {
        return source;
    }

    public String getBreed() {
        return breed;
    }

    public String getColour() {
        return colour;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getMarkings() {
        return markings;
    }

    public String getYard() {
        return yard;
    }

    public String getSire() {
        return sire;
    }

    public String getDate_hatched() {
        return date_hatched;
    }

    public int getId() {
        return id;
    }

    public String getDam() {
        return dam;
    }

    public String getPurchasedfrom() {
        return purchasedfrom;
    }

    public String getBand() {
        return band;
    }

    public String getPurchasedate() {
        return purchasedate;
    }

    public double getWeight() {
        return weight;
    }

    /**
     * The int field is autoboxed on return, so this getter never returns null; it returns 0 when
     * no price was given.
     */
    public Integer getPurchase_price() {
        return purchase_price;
    }

    public boolean isIs_purchased() {
        return is_purchased;
    }

    public int getChicks() {

        return chicks;
    }

    public int getLitters() {
        return litters;
    }
}
