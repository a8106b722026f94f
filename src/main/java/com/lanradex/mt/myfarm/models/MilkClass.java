/*
 * Holds one milking entry for a Lactation_id: the date, morning and evening totals, and a note.
 * All six values, the id included, are strings, and no total is summed or parsed here. It can be
 * built whole, or built empty and filled through setters.
 */
package com.lanradex.mt.myfarm.models;

public class MilkClass {
    String id;
    String Milking_Date;
    String Morning_Total;
    String Evening_Total;
    String Note;
    String Lactation_id;

    public MilkClass(){

    }

    // Constructor
    public MilkClass(String id, String Milking_Date, String Morning_Total, String Evening_Total, String Note, String Lactation_id){

        // Arguments are stored in the order given, without checks.
        this.id=id;
        this.Milking_Date=Milking_Date;
        this.Morning_Total=Morning_Total;
        this.Evening_Total=Evening_Total;
        this.Note=Note;
        this.Lactation_id=Lactation_id;
    }
    public String getId() {
        return id;
    }

    public String getLactation_id() {
        return Lactation_id;
    }

    public String getMilking_Date() {
        return Milking_Date;
    }

    public String getMorning_Total() {
        return Morning_Total;
    }

    public String getEvening_Total() {
        return Evening_Total;
    }

    public String getNote() {
        return Note;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the plain
     * assignment writes the field without needing this.
     */
    public void setMilking_Date(String milking_Date) {
        Milking_Date = milking_Date;
    }

    public void setLactation_id(String lactation_id) {
        Lactation_id = lactation_id;
    }

    public void setMorning_Total(String morning_Total) {
        Morning_Total = morning_Total;
    }

    public void setEvening_Total(String evening_Total) {
        Evening_Total = evening_Total;
    }

    public void setNote(String note) {
        Note = note;
    }

}
