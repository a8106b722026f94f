package com.lanradex.mt.myfarm.models;

import java.util.Date;

/**
 * One calendar event read from the local events table: its date, display colour, title and description.
 */
public class EventsModel {

    Date date;
    int color;
    String title;
    String description;

    public EventsModel() {
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
