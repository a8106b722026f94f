/*
 * A text-only record of one weight check for an animal: ids, date, weight, notes, and the
 * weightGrain and averageDailyGrain values, each with a getter and setter. Nothing is computed
 * here. The grain figures are stored exactly as the caller passes them, so they match the weights
 * only if the caller derives them.
 */
package com.lanradex.mt.myfarm.models;

public class Growth_Class {

    String id, userid,db_id,
            date, weight, notes, weightGrain, averageDailyGrain;


    /**
     * Argument order matches the field declaration order.
     */
    public Growth_Class(String id, String userid,String db_id,
                       String date,String weight, String notes,String weightGrain, String averageDailyGrain){
        this.id=id;
        this.userid=userid;
        this.db_id=db_id;
        this.date=date;
        this.weight=weight;
        this.notes=notes;
        this.weightGrain=weightGrain;
        this.averageDailyGrain=averageDailyGrain;
    }

    public String getId() {return id;}
    public String getUserid() {return userid;}
    public String getDb_id() {return db_id;}
    public String getDate() {return date;}
    public String getWeight(){return weight;}
    public String getNotes(){return notes;}
    public String getWeightGrain(){return weightGrain;}
    public String getAverageDailyGrain(){return averageDailyGrain;}

    public void setId(String id){this.id =id;}
    public void setUserid(String userid){this.userid =userid;}
    public void setDb_id(String db_id){this.db_id =db_id;}
    public void setDate(String date){this.date =date;}
    public void setWeight(String weight){this.weight =weight;}
    public void setNotes(String notes){this.notes =notes;}
    public void setWeightGrain(String weightGrain){this.weightGrain =weightGrain;}
    public void setAverageDailyGrain(String averageDailyGrain){
        this.averageDailyGrain =averageDailyGrain;}

    /**
     * Leaves every field null, so the record can be filled through the setters.
     */
    public Growth_Class() {

    }

}
