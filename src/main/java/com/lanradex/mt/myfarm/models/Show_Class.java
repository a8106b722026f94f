/*
 * Holds one show entry as plain strings: ids, show name, location, date and time, judge, class
 * placement, entry counts, ranking, award, leg mark and money figures. The full constructor maps
 * its arguments onto fields in an order of its own, and the no-argument constructor together with
 * the setters lets a record be built piece by piece. previousMemberDate is filled only through its
 * setter.
 */
package com.lanradex.mt.myfarm.models;

public class Show_Class {
	
	
	/**
	 * id is a String here, unlike the int id in Servicing_goat_Class.
	 */
	String id;
    String userid;
    String date;
    String award;
    String in_class;
    String exhibitors;
    String judge;
    String location;
    String placement_in_class;
    String show_name;
    String show_type;
    String ranking;
    String mark_as_leg;
    String time;
    String total_shown;
    String entry_fees;
    String primiums_earned;
    String previousMemberDate;
    
    /**
     * Argument mapping: user_id goes to userid, shwtime to time, shwtyp to show_type, totalshown
     * to total_shown and prim_earned to primiums_earned; entry_fees comes last although it sits
     * beside the other money field. Every value is stored as passed, with no parsing, so counts
     * such as total_shown stay text.
     */
    public Show_Class(String id, String user_id, String show_name, String location, String date, String shwtime, String shwtyp, String judge
    		, String placement_in_class, String in_class, String totalshown, String exhibitors
    		, String ranking, String award, String mark_as_leg, String prim_earned,
    		String entry_fees) {
		super();
		this.id = id;
		this.userid = user_id;
		this.show_name = show_name;
		this.location  = location;
		this.date      = date;
		this.time      = shwtime;
		this.show_type  = shwtyp;
		this.judge       = judge;
		this.placement_in_class = placement_in_class;
		this.in_class     =  in_class;
		this.total_shown  = totalshown;
		this.exhibitors   = exhibitors;
		this.ranking     = ranking;
		this.award      = award;
		this.mark_as_leg = mark_as_leg;
		this.primiums_earned = prim_earned;
		this.entry_fees   = entry_fees;
	}
	
	/**
	 * Used with the setters; every field starts null.
	 */
	public Show_Class() {
	}
	public void setId(String id){
    	this.id=id;
    }
    public void setUserid(String userid){
    	this.userid=userid;
    }
    public void setDate(String date){
    	this.date=date;
    }
    public void setJudge(String judge){
    	this.judge=judge;
    }
    public void setIn_class(String in_class){
    	this.in_class=in_class;
    }
    public void setLocation(String location){
    	this.location=location;
    }
    public void setPlacement_in_class(String placement_in_class){
    	this.placement_in_class=placement_in_class;
    }
    public void setExhibitors(String exhibitors){
    	this.exhibitors=exhibitors;
    }
    public void setAward(String award){
    	this.award=award;
    }
    public void setShow_name(String show_name){
    	this.show_name=show_name;
    }
    public void setRanking(String ranking){
    	this.ranking=ranking;
    }
    public void setShow_type(String show_type){
    	this.show_type=show_type;
    }
    public void setTime(String time){
    	this.time=time;
    }
    public void setTotal_shown(String total_shown){
    	this.total_shown=total_shown;
    }
    public void setEntry_fees(String entry_fees){
    	this.entry_fees=entry_fees;
    }
    public void setMark_as_leg(String mark_as_leg){
    	this.mark_as_leg=mark_as_leg;
    }
    public void setPrimiums_earned(String primiums_earned){
    	this.primiums_earned=primiums_earned;
    }
    /**
     * The only way to fill previousMemberDate, which no constructor sets.
     */
    public void setPreviousMemberDate(String previousMemberDate){
    	this.previousMemberDate=previousMemberDate;
    }
    public String getPreviousMemberDate() {
		return previousMemberDate;
	}
    public String getId() {
		return id;
	}

	public String getUserid() {
		return userid;
	}

	public String getDate() {
		return date;
	}

	public String getAward() {
		return award;
	}

	public String getExhibitors() {
		return exhibitors;
	}

	public String getIn_class() {
		return in_class;
	}

	public String getJudge() {
		return judge;
	}

	public String getLocation() {
		return location;
	}

	public String getPlacement_in_class() {
		return placement_in_class;
	}

	public String getShow_name() {
		return show_name;
	}

	public String getShow_type() {
		return show_type;
	}

	public String getRanking() {
		return ranking;
	}

	public String getMark_as_leg() {
		return mark_as_leg;
	}

	public String getTime() {
		return time;
	}

	public String getTotal_shown() {
		return total_shown;
	}

	public String getEntry_fees() {
		return entry_fees;
	}

	public String getPrimiums_earned() {
		return primiums_earned;
	}



}
