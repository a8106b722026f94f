/*
 * Plain data holder for one horse movement record, with every value kept as a string. The full
 * constructor fills every field except PreviousMemberDate, which is set only through its setter.
 * MovementAdapter compares that value with Departure_Date to decide whether a row's date is
 * hidden. Roundtrip is read as the exact text Yes to decide whether Return_Date is shown.
 */
package com.lanradex.mt.myfarm.Horses;

public class MovementClass {
    String  id,horse_id,Movement_Reason, Transport_Type,Roundtrip,Departure_Date,Movement_To,
    Personnel,Cost,Comment,PreviousMemberDate,Return_Date;

    /**
     * Leaves every field null, so values must then come through the setters.
     */
    public MovementClass(){

    }

    /**
     * Argument order differs from the field declarations: Return_Date comes before Comment, so
     * callers must pass them in that order.
     */
    public MovementClass(String id ,String horse_id,String Movement_Reason,String Transport_Type,
    String Roundtrip,String Departure_Date,String Movement_To,String Personnel,String Cost,String Return_Date,String Comment){

        this.id = id;
        this.horse_id = horse_id;
        this.Movement_Reason = Movement_Reason;
        this.Transport_Type = Transport_Type;
        this.Roundtrip = Roundtrip;
        this.Departure_Date = Departure_Date;
        this.Movement_To = Movement_To;
        this.Personnel = Personnel;
        this.Cost = Cost;
        this.Return_Date = Return_Date;
        this.Comment = Comment;
    }

    public String getHorse_id(){ return horse_id;}

    public String getId() {
        return id;
    }

    public String getComment() {
        return Comment;
    }

    public String getPersonnel() {
        return Personnel;
    }

    public String getCost() {
        return Cost;
    }

    public String getDeparture_Date() {
        return Departure_Date;
    }

    public String getMovement_Reason() {
        return Movement_Reason;
    }

    public String getRoundtrip() {
        return Roundtrip;
    }

    public String getMovement_To() {
        return Movement_To;
    }

    public String getTransport_Type() {
        return Transport_Type;
    }

    /**
     * Null unless setPreviousMemberDate was called after construction.
     */
    public String getPreviousMemberDate() {
        return PreviousMemberDate;
    }

    public String getReturn_Date() {
        return Return_Date;
    }

    public void setHorse_id(String horse_id) {
        this.horse_id = horse_id;
    }

    /**
     * When this value equals Departure_Date, MovementAdapter hides the row's date.
     */
    public void setPreviousMemberDate(String previousMemberDate) {
        PreviousMemberDate = previousMemberDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPersonnel(String personnel) {
        Personnel = personnel;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public void setCost(String cost) {
        Cost = cost;
    }

    public void setDeparture_Date(String departure_Date) {
        Departure_Date = departure_Date;
    }

    public void setMovement_Reason(String movement_Reason) {
        Movement_Reason = movement_Reason;
    }

    public void setTransport_Type(String transport_Type) {
        Transport_Type = transport_Type;
    }

    public void setMovement_To(String movement_To) {
        Movement_To = movement_To;
    }

    public void setRoundtrip(String roundtrip) {
        Roundtrip = roundtrip;
    }

    public void setReturn_Date(String return_Date) {
        Return_Date = return_Date;
    }
}
