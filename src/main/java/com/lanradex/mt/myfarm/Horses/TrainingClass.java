/*
 * Holds one training record as plain strings. It is filled either through the ten-argument
 * constructor or field by field through setters, and TrainingAdapter reads it back for display and
 * for edit extras. previousMemberDate is outside the constructor and is set separately.
 * TrainingAdapter compares it with arrival_date to decide whether a row repeats the previous date.
 */
package com.lanradex.mt.myfarm.Horses;

public class TrainingClass {

    String id;
    String horse_id;
    String training_type;
    String arrival_date;
    String departure;
    String training_center;
    String trainer;
    /**
     * Fee and dates are kept as text, with no parsing or validation.
     */
    String training_fee;
    String target_competition;
    String comment;
    /**
     * Stays null unless setPreviousMemberDate is called. A null value never equals the arrival
     * date, so such a row shows its date.
     */
    String previousMemberDate;

    /**
     * Leaves every field null until setters run.
     */
    public TrainingClass() {
    }


    /**
     * Argument order matters because every parameter is a String: id, horse id, type, arrival
     * date, departure, center, trainer, fee, target competition, comment. A swap still compiles.
     */
    public TrainingClass(String id,String horse_id, String training_type, String arrival_date, String departure,
                         String training_center, String trainer, String training_fee,
                         String target_competition, String comment) {

        this.id=id;
        this. horse_id = horse_id;
        this.training_type = training_type;
        this.arrival_date = arrival_date;
        this.departure = departure;
        this.training_center = training_center;
        this.trainer = trainer;
        this.training_fee = training_fee;
        this.target_competition = target_competition;
        this.comment = comment;


    }

    public void setId(String id) {
        this.id = id;
    }

    public void setArrival_date(String arrival_date) {
        this.arrival_date = arrival_date;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDeparture(String departure) {
        this.departure = departure;
    }

    public void setHorse_id(String horse_id) {
        this.horse_id = horse_id;
    }

    public void setTarget_competition(String target_competition) {
        this.target_competition = target_competition;
    }

    public void setTrainer(String trainer) {
        this.trainer = trainer;
    }

    public void setTraining_center(String training_center) {
        this.training_center = training_center;
    }

    public void setTraining_fee(String training_fee) {
        this.training_fee = training_fee;
    }

    public void setTraining_type(String training_type) {
        this.training_type = training_type;
    }

    /**
     * Read by TrainingAdapter for the same-date grouping check.
     */
    public String getPreviousMemberDate() {
        return previousMemberDate;
    }

    public void setPreviousMemberDate(String previousMemberDate) {
        this.previousMemberDate = previousMemberDate;
    }

    public String getComment() {
        return comment;
    }

    public String getId() {
        return id;
    }

    public String getArrival_date() {
        return arrival_date;
    }

    public String getDeparture() {
        return departure;
    }

    public String getHorse_id() {
        return horse_id;
    }

    public String getTarget_competition() {
        return target_competition;
    }

    public String getTrainer() {
        return trainer;
    }

    public String getTraining_fee() {
        return training_fee;
    }

    public String getTraining_center() {
        return training_center;
    }

    public String getTraining_type() {
        return training_type;
    }


}
