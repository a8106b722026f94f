/*
 * A plain data holder for one listing: values are stored exactly as given and returned unchanged,
 * with no parsing or checks, so price, weight and dates stay text. The empty constructor leaves
 * every field null. Setters exist only for animal_id, location, price, neqotable, unit and
 * currency, so the other twelve fields keep their constructor values.
 */
package com.lanradex.mt.myfarm.models;

/**
 * One livestock-market listing. All values are Strings, as the server sends them.
 */
public class Buy_Sell_Class {

    String id;
    String userid;
    String animal_id;
    String location;
    String price;
    String neqotable;
    String photo;
    String born;
    String colour;
    String breed;
    String sex;
    String email;
    String contact;
    String farmname;
    String address;
    String currency;
    String unit;
    String weight;

    /**
     * All fields stay null until the setters fill in the six that have them.
     */
    public Buy_Sell_Class() {
    }

    /**
     * Arguments come in the order of the listing's JSON keys (dob goes to born).
     */
    public Buy_Sell_Class(String id, String userid, String animal_id, String location, String price, String neqotable,
                          String photo, String born, String colour, String breed, String sex, String email,
                          String contact, String farmname, String address, String currency, String unit, String weight) {
        // Every argument is a String, so swapping two of them still compiles but files the values
        // under the wrong fields.
        this.id = id;
        this.userid = userid;
        this.animal_id = animal_id;
        this.location = location;
        this.price = price;
        this.neqotable = neqotable;
        this.photo = photo;
        this.born = born;
        this.colour = colour;
        this.breed = breed;
        this.sex = sex;
        this.email = email;
        this.contact = contact;
        this.farmname = farmname;
        this.address = address;
        this.currency = currency;
        this.unit = unit;
        this.weight = weight;
    }

    public String getId() {
        return id;
    }

    public String getUserid() {
        return userid;
    }

    public String getAnimal_id() {
        return animal_id;
    }

    public String getLocation() {
        return location;
    }

    /**
     * Returned as stored text; callers must parse it before doing any arithmetic.
     */
    public String getPrice() {
        return price;
    }

    public String getNeqotable() {
        return neqotable;
    }

    public String getPhoto() {
        return photo;
    }

    public String getBorn() {
        return born;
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

    public String getEmail() {
        return email;
    }

    public String getContact() {
        return contact;
    }

    public String getFarmname() {
        return farmname;
    }

    public String getAddress() {
        return address;
    }

    public String getCurrency() {
        return currency;
    }

    public String getUnit() {
        return unit;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * The setters accept any value, including null, without checking it.
     */
    public void setAnimal_id(String animal_id) {
        this.animal_id = animal_id;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setNeqotable(String neqotable) {
        this.neqotable = neqotable;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
