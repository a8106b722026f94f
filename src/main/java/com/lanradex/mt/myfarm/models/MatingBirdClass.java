/*
 * Holds one hen and rooster pairing in a yard, with its pairing, split and laying dates and an egg
 * count. Values arrive together through the constructor and are read back through getters, and
 * only the hen can change afterwards. Dates are plain strings, so no format or order between them
 * is checked.
 */
package com.lanradex.mt.myfarm.models;

import java.io.Serializable;

public class MatingBirdClass implements Serializable {
    private int id;
    private String hen;
    private String rooster;
    private String yard;
    private  String date_paired;
    private  String date_split;
    private int total_eggs_laid;
    private String date_last_laid;
    private String date_started_laying;

    /**
     * Stores the nine arguments exactly as passed, without checks, so nulls, empty strings or a
     * negative egg count are kept. Several neighbouring parameters are Strings, so swapped
     * arguments still compile.
     */
    public MatingBirdClass(int id, String hen, String rooster, String yard, String date_paired, String date_split, int total_eggs_laid, String date_last_laid, String date_started_laying) {
        this.id = id;
        this.hen = hen;
        this.rooster = rooster;
        this.yard = yard;
        this.date_paired = date_paired;
        this.date_split = date_split;
        this.total_eggs_laid = total_eggs_laid;
        this.date_last_laid = date_last_laid;
        this.date_started_laying = date_started_laying;
    }


    public String getDate_paired() {
        return date_paired;
    }

    public String getHen() {
        return hen;
    }

    public String getRooster() {
        return rooster;
    }

    public String getYard() {
        return yard;
    }

    /**
     * This is the only setter; every other field stays as the constructor left it.
     */
    public void setHen(String hen) {
        this.hen = hen;
    }

    public String getDate_split() {
        return date_split;
    }

    public int getId() {
        return id;
    }

    public String getDate_last_laid() {
        return date_last_laid;
    }

    public int getTotal_eggs_laid() {
        return total_eggs_laid;
    }

    public String getDate_started_laying() {
        return date_started_laying;
    }
}
