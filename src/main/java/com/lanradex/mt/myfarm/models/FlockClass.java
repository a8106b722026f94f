/*
 * A Serializable description of a bird flock or batch. It holds identity, breed, dates, source,
 * average weight, cost per bird and sex counts. It also holds ordering figures, houses, a
 * description, an image reference and an egg total. The full constructor takes every field at
 * once, while the empty one leaves numbers at zero and strings null for later setters. Setters
 * cover most fields but not id or houses, which only the full constructor sets.
 */
package com.lanradex.mt.myfarm.models;

import java.io.Serializable;

public class FlockClass implements Serializable {
    private String name;
    private int id;
    private String batch_n0;
    private String flock_breed;
    private String date_acquired;
    private String date_hatched;
    private String source;
    /**
     * The only floating-point value; the other numbers are ints, and the egg total is text.
     */
    private double average_weight;

    /**
     * An int, so cost per bird holds whole units with no fractional part.
     */
    private int cost_per_bird;

    /**
     * No method relates these counts to number_ordered, extra_added or died_on_arrival, so any
     * arrived total must be worked out by the caller. For example, 100 ordered plus 2 extra minus
     * 3 dead on arrival gives 99.
     */
    private int no_of_females, no_of_males;

    private int number_ordered,extra_added, died_on_arrival;

    private String description;

    private String houses;
    private String image;
    /**
     * The egg total is kept as a string and read and written through getTotl_eggs and
     * setTotl_eggs.
     */
    private String totl_eggs;

    public FlockClass(){
    }

    /**
     * Arguments follow field declaration order, except that houses comes before description here
     * while the fields list description first. image and totl_eggs come last.
     */
    public FlockClass(int id, String name, String batch_n0, String flock_breed, String date_acquired,
                      String date_hatched, String source, double average_weight, int cost_per_bird
            , int no_of_females, int no_of_males,  int number_ordered, int extra_added,
                      int died_on_arrival, String houses, String description,String image,String totl_eggs) {
        this.id = id;
        this.name = name;
        this.batch_n0 = batch_n0;
        this.flock_breed = flock_breed;
        this.date_acquired = date_acquired;
        this.date_hatched = date_hatched;
        this.source = source;
        this.average_weight = average_weight;
        this.cost_per_bird = cost_per_bird;
        this.no_of_females = no_of_females;
        this.no_of_males = no_of_males;
        this.number_ordered = number_ordered;
        this.extra_added = extra_added;
        this.died_on_arrival = died_on_arrival;
        this.description = description;
        this.houses = houses;
        this.image=image;
        this.totl_eggs=totl_eggs;
    }

    public int getId() {
        return id;
    }

    public String getHouses() {
        return houses;
    }

    public String getName() {
        return name;
    }

    public String getBatch_n0() {
        return batch_n0;
    }

    public String getFlock_breed() {
        return flock_breed;
    }

    public String getDate_acquired() {
        return date_acquired;
    }

    public String getDate_hatched() {
        return date_hatched;
    }

    public String getSource() {
        return source;
    }

    public double getAverage_weight() {
        return average_weight;
    }

    public int getCost_per_bird() {
        return cost_per_bird;
    }

    public int getNo_of_females() {
        return no_of_females;
    }
    public String getTotl_eggs(){return totl_eggs; }

    public int getNo_of_males() {
        return no_of_males;
    }

    public int getNumber_ordered() {
        return number_ordered;
    }


    public int getDied_on_arrival() {
        return died_on_arrival;
    }

    public int getExtra_added() {
        return extra_added;
    }

    public String getDescription() {
        return description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTotl_eggs(String totl_eggs){
        this.totl_eggs=totl_eggs;
    }

    public void setBatch_n0(String batch_n0) {
        this.batch_n0 = batch_n0;
    }

    public void setFlock_breed(String flock_breed) {
        this.flock_breed = flock_breed;
    }

    public void setDate_acquired(String date_acquired) {
        this.date_acquired = date_acquired;
    }

    public void setDate_hatched(String date_hatched) {
        this.date_hatched = date_hatched;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setAverage_weight(double average_weight) {
        this.average_weight = average_weight;
    }

    public void setCost_per_bird(int cost_per_bird) {
        this.cost_per_bird = cost_per_bird;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDied_on_arrival(int died_on_arrival) {
        this.died_on_arrival = died_on_arrival;
    }

    public void setNo_of_females(int no_of_females) {
        this.no_of_females = no_of_females;
    }

    public void setExtra_added(int extra_added) {
        this.extra_added = extra_added;
    }

    public void setNo_of_males(int no_of_males) {
        this.no_of_males = no_of_males;
    }

    public void setNumber_ordered(int number_ordered) {
        this.number_ordered = number_ordered;
    }

    /**
     * The image is held as a string reference, not as bytes.
     */
    public void setImage(String image){this.image=image;}
    public String getImage(){return image;}
}
