/*
 * Supplies fixed reminder texts for incubation days 1, 7, 15, 18, 19 and 21, each through its own
 * getter. There are no setters, so every instance returns the same six strings.
 */
package com.lanradex.mt.myfarm.models;

public class IncubationRemaindersClass {
    /**
     * Each message is an action reminder and a development note joined by a space, a newline and a
     * space. Splitting on the newline leaves a trailing space on the first part and a leading
     * space on the second.
     */
    private String day1_message="Turn on autoturn or start manual turnig.Check the brooder is working \n Donut shape or blastoderm indicates a fertilised egg. Embryo is starting to develop";
    private String day7_message="Candling remainder \n Egg tooth appears and comb growth begins";
    private String day15_message="Candling remainder \n Down is increasing in size";
    private String day18_message="Candling remainder, close to hatch day. Set up hatcher \n Any York is absorbed into navel.";
    private String day19_message="Turn off auto-turner or transfer to hatcher. Setup brooder. \n Internal pip into cell and chick breathes.";
    private String day21_message="Hatch day remainder. Switch brooder on.Transfer chicks when dry and fluffy. After hatch complete, clean your incubator and hatcher and store dry. \n Shell pipping continues to enlarge opening for hatching";

    /**
     * Days without their own message, such as day 2 or day 20, have no getter here, so a caller
     * has to choose which of the six texts to show.
     */
    public String getDay1_message() {
        return day1_message;
    }

    public String getDay7_message() {
        return day7_message;
    }

    public String getDay15_message() {
        return day15_message;
    }

    public String getDay18_message() {
        return day18_message;
    }

    public String getDay19_message() {
        return day19_message;
    }

    public String getDay21_message() {
        return day21_message;
    }

}
