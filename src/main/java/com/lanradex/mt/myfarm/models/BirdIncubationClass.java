/*
 * Holds one incubation batch: incubator, batch name, egg count, start date, expected hatch date
 * and a day count. It is Serializable and read-only after construction. BirdBrooderClass extends
 * it, and because the fields are private, subclasses reach them only through these getters.
 */
package com.lanradex.mt.myfarm.models;

import java.io.Serializable;

public class BirdIncubationClass implements Serializable {

    private String  incubator, batchname, start_date,expected_hatch__date;
    private int id, no_of_days, no_of_eggs;

    /**
     * The egg count sits between the batch name and the start date in the argument list, and
     * no_of_days comes last.
     */
    public BirdIncubationClass(int id, String incubator, String batchname, int no_of_eggs, String start_date,
                               String expected_hatch__date, int no_of_days) {
        this.batchname = batchname;
        this.expected_hatch__date = expected_hatch__date;
        this.id = id;
        this.incubator = incubator;
        this.no_of_days = no_of_days;
        this.no_of_eggs = no_of_eggs;
        this.start_date = start_date;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getExpected_hatch__date() {
        return expected_hatch__date;
    }

    public int getNo_of_eggs() {
        return no_of_eggs;
    }

    public String getIncubator() {
        return incubator;
    }

    public String getBatchname() {
        return batchname;
    }

    public int getId() {
        return id;
    }

    public int getNo_of_days() {
        return no_of_days;
    }
}
