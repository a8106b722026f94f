/*
 * Holds a brooder batch, extending the incubation record with a brooder id and name, A-grade and
 * B-grade counts, an unhatched count, and the placed and hatched dates. Every field is set once by
 * the constructor and exposed only through getters. Because it is a BirdIncubationClass, it is
 * Serializable through its parent.
 */
package com.lanradex.mt.myfarm.models;

//Unhatched means the total number of eggs that didn't hatch
public class BirdBrooderClass extends BirdIncubationClass {

    private String brooder_name, date_hatched, placedDate;
    private int a_grade, b_grade, brooder_id, unhatched_ ;

    /**
     * The first seven arguments go straight to the incubation constructor in its own order. Among
     * the rest, placedDate comes before date_hatched, the reverse of the getter order.
     */
    public BirdBrooderClass(int id, String incubator, String batchname, int no_of_eggs, String start_date,
                            String expected_hatch__date, int no_of_days, int brooder_id,
                            String brooder_name, int a_grade, int b_grade, int unhatched_, String placedDate, String date_hatched) {
        super(id, incubator, batchname, no_of_eggs, start_date, expected_hatch__date, no_of_days);

        this.a_grade = a_grade;
        this.b_grade = b_grade;
        this.brooder_id = brooder_id;
        this.brooder_name = brooder_name;
        this.unhatched_ = unhatched_;
        this.placedDate = placedDate;
        this.date_hatched =date_hatched;
    }

    public String getPlacedDate() {
        return placedDate;
    }

    public String getDate_hatched() {
        return date_hatched;
    }

    public int getA_grade() {
        return a_grade;
    }

    public int getB_grade() {
        return b_grade;
    }

    public int getBrooder_id() {
        return brooder_id;
    }

    public int getUnhatched_() {
        return unhatched_;
    }

    public String getBrooder_name() {
        return brooder_name;
    }
}
