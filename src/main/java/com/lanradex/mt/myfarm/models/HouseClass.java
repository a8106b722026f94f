/*
 * Holds one housing unit as a Serializable value with an id, name, type, location, period, status,
 * a capacity and a count of what is currently placed. The constructor fills all eight fields.
 * After that, only the name, type, location and capacity can change, and capacity arrives as text
 * that is parsed into an int.
 */
package com.lanradex.mt.myfarm.models;

import java.io.Serializable;

public class HouseClass implements Serializable {
    /**
     * The id, period, status and currently_placed fields have no setters, so they keep their
     * constructor values for the life of the object.
     */
    private  int id;
    private String house_type;
    private String house_name;
    private int capacity;
    private String location;
    private  String period;
    private  String status;
    private int currently_placed;


    /**
     * Arguments come in a different order from the fields above: name, location, type, period,
     * status, capacity, currently placed. The middle five are all Strings, so swapping two of them
     * still compiles and stores the values in the wrong fields.
     */
    public HouseClass(int id, String house_name, String location,String house_type,String period,String status,int capacity,int currently_placed) {
        this.id = id;
        this.house_name=house_name;
        this.location=location;
        this.house_type=house_type;
        this.period=period;
        this.status=status;
        this.capacity=capacity;
        this.currently_placed=currently_placed;

    }

    public int getCurrently_placed() {
        return currently_placed;
    }

    public String getStatus() {
        return status;
    }

    public String getPeriod() {
        return period;
    }

    public int getId() {
        return id;
    }

    public String getHouse_type() {
        return house_type;
    }

    public String getHouse_name() {
        return house_name;
    }

    public int getCapacity() {
        return capacity;
    }

    public String getLocation() {
        return location;
    }

    /**
     * Uses Integer.parseInt, so "12" stores 12, while null, "" or " 12" throw
     * NumberFormatException before the assignment and leave the old capacity in place.
     */
    public void setCapacity(String capacity) {
        this.capacity = Integer.parseInt(capacity);
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setHouse_name(String house_name) {
        this.house_name = house_name;
    }

    public void setHouse_type(String house_type) {
        this.house_type = house_type;
    }
}
