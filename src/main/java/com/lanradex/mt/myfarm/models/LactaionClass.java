/*
 * Carries one lactation record as plain text: lactation number, freshening and drying dates, age
 * at freshening, production, daily average, notes and identifiers. Every value is a String, so any
 * date or number parsing is left to callers. An object can be built empty and filled through
 * setters, or built in one step through the nine-argument constructor.
 */
package com.lanradex.mt.myfarm.models;

public class LactaionClass {
    /**
     * The fields are package-private, so classes in this package can read them directly. db_id and
     * dbid are two separate fields with separate getters and setters.
     */
    String id,lactationnumber,fresheningdate,drying_date,freshening_age
            ,production,daily_avg,lactationnotes,db_id,dbid;

    public String getDbid() {
        return dbid;
    }

    public void setDbid(String dbid) {
        this.dbid = dbid;
    }

    /**
     * Every field stays null until a setter fills it.
     */
    public LactaionClass(){}

    /**
     * Sets db_id but not dbid, so getDbid returns null unless setDbid is called afterwards. The
     * arguments follow the field order, and because all nine are Strings, a swapped pair compiles
     * without complaint.
     */
    public LactaionClass(String id, String lactationnumber, String fresheningdate, String drying_date, String freshening_age, String production, String daily_avg, String lactationnotes, String db_id) {
        this.id = id;
        this.lactationnumber = lactationnumber;
        this.fresheningdate = fresheningdate;
        this.drying_date = drying_date;
        this.freshening_age = freshening_age;
        this.production = production;
        this.daily_avg = daily_avg;
        this.lactationnotes = lactationnotes;
        this.db_id = db_id;
    }

    public String getId() {
        return id;
    }

    public String getFresheningdate() {
        return fresheningdate;
    }

    public String getLactationnumber() {
        return lactationnumber;
    }

    public String getLactationnotes() {
        return lactationnotes;
    }

    public String getDaily_avg() {
        return daily_avg;
    }

    public String getDb_id() {
        return db_id;
    }

    public String getDrying_date() {
        return drying_date;
    }

    public String getFreshening_age() {
        return freshening_age;
    }

    public String getProduction() {
        return production;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDrying_date(String drying_date) {
        this.drying_date = drying_date;
    }

    public void setFreshening_age(String freshening_age) {
        this.freshening_age = freshening_age;
    }

    public void setProduction(String production) {
        this.production = production;
    }

    public void setDaily_avg(String daily_avg) {
        this.daily_avg = daily_avg;
    }

    public void setDb_id(String db_id) {
        this.db_id = db_id;
    }

    public void setFresheningdate(String fresheningdate) {
        this.fresheningdate = fresheningdate;
    }

    public void setLactationnumber(String lactationnumber) {
        this.lactationnumber = lactationnumber;
    }

    public void setLactationnotes(String lactationnotes) {
        this.lactationnotes = lactationnotes;
    }
}
