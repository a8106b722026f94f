/*
 * Plain value object for one farrier record, with every field held as a string.
 */
package com.lanradex.mt.myfarm.Horses;

public class FarrierClass {
    /**
     * Neither constructor sets previousMemberDate; it stays null until setPreviousMemberDate is
     * called, and FarrierAdapter compares it with date to decide whether to hide a row's date.
     */
    String id, horse_id, date, cost, previousMemberDate, date_next_due, comment, shoeing_type, farrier;

    /**
     * Leaves every field null, so the setters must fill it.
     */
    public FarrierClass() {
    }

        /**
         * Argument order differs from field order: shoeing_type comes before farrier, then cost,
         * date_next_due and comment, so swapped strings still compile.
         */
        public FarrierClass(String id,  String horse_id, String date,String shoeing_type, String farrier, String cost, String date_next_due, String comment) {
        this.id = id;
        this.horse_id = horse_id;
        this.date = date;
        this.shoeing_type = shoeing_type;
        this.farrier = farrier;
        this.cost = cost;
        this.date_next_due = date_next_due;
        this.comment = comment;
    }

    public String getId() {
        return id;
    }

    public String getHorse_id() {
        return horse_id;
    }

    public String getDate() {
        return date;
    }

    public String getCost() {
        return cost;
    }

    public String getPreviousMemberDate() {
        return previousMemberDate;
    }

    public String getDate_next_due() {
        return date_next_due;
    }

    public String getComment() {
        return comment;
    }

    public String getFarrier() {
        return farrier;
    }

    public String getShoeing_type() {
        return shoeing_type;
    }

    public void setFarrier(String farrier) {
        this.farrier = farrier;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDate_next_due(String date_next_due) {
        this.date_next_due = date_next_due;
    }

    public void setShoeing_type(String shoeing_type) {
        this.shoeing_type = shoeing_type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setHorse_id(String horse_id) {
        this.horse_id = horse_id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    /**
     * When this value equals date, FarrierAdapter hides the row's date header.
     */
    public void setPreviousMemberDate(String previousMemberDate) {
        this.previousMemberDate = previousMemberDate;
    }
}
