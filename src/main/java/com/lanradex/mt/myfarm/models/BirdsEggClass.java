/*
 * Holds one egg-collection entry for a date: the total collected, the number of hens that laid,
 * counts by shell colour (brown, coloured, white), counts of good and spoilt eggs, and a comment.
 * It is Serializable for passing between screens and read-only once built. The constructor stores
 * each count as given and does not check the counts against each other, so the colour counts or
 * good plus spoilt need not add up to the total collected.
 */
package com.lanradex.mt.myfarm.models;

import java.io.Serializable;

public class BirdsEggClass implements Serializable {

    private String date,comment;
    /**
     * The collected-count field starts with a capital N, unlike the other count fields; its getter
     * is still named getNumber_eggs_collected.
     */
    private int id, Number_eggs_collected, number_hens_laid, number_eggs_brown, number_eggs_coloured,
              number_eggs_white, number_eggs_spoilt, number_eggs_good;

    /**
     * The arguments take the comment before the date, and all seven counts follow the id in the
     * order collected, hens laid, brown, coloured, white, spoilt, good.
     */
    public BirdsEggClass(int id, int number_eggs_collected, int number_hens_laid, int number_eggs_brown,
                         int number_eggs_coloured, int number_eggs_white, int number_eggs_spoilt,
                         int number_eggs_good, String comment, String date) {
        this.id = id;
        this.number_eggs_brown = number_eggs_brown;
        this.Number_eggs_collected = number_eggs_collected;
        this.number_eggs_coloured = number_eggs_coloured;
        this.number_eggs_good = number_eggs_good;
        this.number_eggs_brown = number_eggs_brown;
        this.number_hens_laid = number_hens_laid;
        this.number_eggs_spoilt = number_eggs_spoilt;
        this.number_eggs_white = number_eggs_white;
        this.date = date;
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }

    public int getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public int getNumber_eggs_brown() {
        return number_eggs_brown;
    }

    public int getNumber_eggs_collected() {
        return Number_eggs_collected;
    }

    public int getNumber_eggs_coloured() {
        return number_eggs_coloured;
    }

    public int getNumber_eggs_good() {
        return number_eggs_good;
    }

    public int getNumber_eggs_spoilt() {
        return number_eggs_spoilt;
    }

    public int getNumber_eggs_white() {
        return number_eggs_white;
    }

    public int getNumber_hens_laid() {
        return number_hens_laid;
    }
}
