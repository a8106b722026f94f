package com.lanradex.mt.myfarm.Kits;

/**
 * A dated note (title and text) attached to a kit (dbid). All values are Strings.
 * previousMemberDate is set by the list screen after sorting, so the row can hide a repeated date.
 */
public class Kits_Note_Class {

    String id;
    String userid;
    String dbid;
    String date;
    String title;
    String note;
    String previousMemberDate;

    public Kits_Note_Class() {
    }

    /**
     * Arguments in the order of the note's JSON keys: id, userid, dbid, Date, Titale, Note.
     */
    public Kits_Note_Class(String id, String userid, String dbid, String date, String title, String note) {
        this.id = id;
        this.userid = userid;
        this.dbid = dbid;
        this.date = date;
        this.title = title;
        this.note = note;
    }

    public String getId() {
        return id;
    }

    public String getUserid() {
        return userid;
    }

    public String getDbid() {
        return dbid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPreviousMemberDate() {
        return previousMemberDate;
    }

    public void setPreviousMemberDate(String previousMemberDate) {
        this.previousMemberDate = previousMemberDate;
    }
}
