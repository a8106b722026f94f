/*
 * Holds one competition record as plain strings read from the backend JSON, plus one display-only
 * field. Competition_List builds instances with the 22-argument constructor, sorts them by date
 * and then sets PreviousMemberDate on each. CompetitionAdapter reads the getters to fill a row and
 * to pass every value to the edit screen. No field is parsed or checked, so weights and positions
 * stay text, and empty or null values pass straight through.
 */
package com.lanradex.mt.myfarm.Horses;

/**
 * Every field is a String, numeric ones included; the sort in Competition_List compares Date as
 * text.
 */
public class CompetitionClass {
    String id;
    String Horse_id;
    String Date;
    String Location;
    String Category_Class;
    String Competition_Type;
    String Distance;
    String Event_Name;
    String after_Position;
    String Judges_total;
    String Race;
    String before_Position;
    String Result;
    String Rider;
    String Comment;
    String Time;
    String Horse_Weight;
    String Income_Generated;
    String Jockey;
    String Jockey_Weight;
    String Price;
    String Track_Type;
    /**
     * Not part of the server data: it holds the date of the record just before this one in the
     * sorted list, or the "2000-00-00" marker for the first record. CompetitionAdapter hides the
     * date header when this equals Date.
     */
    String PreviousMemberDate;

    /**
     * Leaves every field null, so Date at least must be set through its setter before a row is
     * drawn, because the adapter calls equals on it.
     */
    public CompetitionClass() {
    }

    /**
     * Arguments are positional and all Strings, in an order that differs from the field
     * declarations (type and event name come right after date). Competition_List passes them in
     * this order, and swapping two would mislabel values with no error. PreviousMemberDate is left
     * null here.
     */
    public CompetitionClass(String id, String horse_id, String date, String competition_Type, String event_Name,
                            String location, String category_Class, String rider, String result,
                            String judges_total, String race, String distance, String after_Position, String before_Position,
                            String track_Type, String price, String income_Generated, String time, String jockey,
                            String horse_Weight, String jockey_Weight, String comment) {
        this.id = id;
        Horse_id = horse_id;
        Date = date;
        Competition_Type = competition_Type;
        Event_Name = event_Name;
        Location = location;
        Category_Class = category_Class;
        Rider = rider;
        Result = result;
        Judges_total = judges_total;
        Race = race;
        Distance = distance;
        this.after_Position = after_Position;
        this.before_Position = before_Position;
        Track_Type = track_Type;
        Price = price;
        Income_Generated = income_Generated;
        Time = time;
        Jockey = jockey;
        Horse_Weight = horse_Weight;
        Jockey_Weight = jockey_Weight;
        Comment = comment;
    }

    public String getHorse_id() {return Horse_id;}

    public String getId() {
        return id;
    }

    public String getDate() {return Date;}

    public String getLocation() {
        return Location;
    }

    public String getCategory_Class() {
        return Category_Class;
    }

    public String getCompetition_Type() {return Competition_Type;}

    public String getDistance() {
        return Distance;
    }

    public String getEvent_Name() {
        return Event_Name;
    }

    public String getJudges_total() {
        return Judges_total;
    }

    public String getResult() {
        return Result;
    }

    public String getRider() {
        return Rider;
    }

    public String getRace() {return Race;}

    public String getAfter_Position() {return after_Position;}

    public String getComment() {
        return Comment;
    }

    public String getTime() {
        return Time;
    }

    public String getBefore_Position() {return before_Position;}

    public String getHorse_Weight() {
        return Horse_Weight;
    }

    public String getIncome_Generated() {
        return Income_Generated;
    }

    public String getJockey() {return Jockey;}

    public String getJockey_Weight() {return Jockey_Weight;}

    public String getPrice() {return Price;}

    public String getTrack_Type() {return Track_Type;}

    public String getPreviousMemberDate() {
        return PreviousMemberDate;
    }

    /**
     * Called by Competition_List after sorting; it must be set again if the list order changes, or
     * date headers will group the wrong rows.
     */
    public void setPreviousMemberDate(String previousMemberDate) {
        PreviousMemberDate = previousMemberDate;
    }

    public void setHorse_id(String horse_id) {Horse_id = horse_id;}

    public void setId(String id) {
        this.id = id;
    }

    public void setDate(String date) {Date = date;}

    public void setLocation(String location) {
        Location = location;
    }

    public void setCategory_Class(String category_Class) {
        Category_Class = category_Class;
    }

    public void setCompetition_Type(String competition_Type) {Competition_Type = competition_Type;}

    public void setDistance(String distance) {
        Distance = distance;
    }

    public void setEvent_Name(String event_Name) {
        Event_Name = event_Name;
    }

    public void setAfter_Position(String after_Position) {this.after_Position = after_Position;}

    public void setJudges_total(String judges_total) {
        Judges_total = judges_total;
    }

    public void setRace(String race) {Race = race;}

    public void setBefore_Position(String before_Position) {this.before_Position = before_Position;}

    public void setResult(String result) {
        Result = result;
    }

    public void setRider(String rider) {
        Rider = rider;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public void setTime(String time) {
        Time = time;
    }

    public void setHorse_Weight(String horse_Weight) {
        Horse_Weight = horse_Weight;
    }

    public void setIncome_Generated(String income_Generated) {
        Income_Generated = income_Generated;
    }

    public void setJockey(String jockey) {Jockey = jockey;}

    public void setJockey_Weight(String jockey_Weight) {Jockey_Weight = jockey_Weight;}

    public void setPrice(String price) {Price = price;}

    public void setTrack_Type(String track_Type) {Track_Type = track_Type;}
}
