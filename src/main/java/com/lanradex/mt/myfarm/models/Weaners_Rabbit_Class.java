/*
 * Holds one animal record as strings: the ids of the record, user, sire, dam and kits, plus name,
 * color, sex, breed, weight, cage, birth date and photo. The two filled constructors cover
 * different states: one adds age and date, the other adds dod, siqns and cause of death. Fields
 * that the chosen constructor does not set stay null until their setter is called.
 */
package com.lanradex.mt.myfarm.models;

public class Weaners_Rabbit_Class {
	String id;
	String user_id;
	String Sireid;
	String Damid;
	String kits_id;
	String name;
	String color;
	String sex;
	String breed;
	String weight;
	String cage;
	String dob;
	String photo;
	String date;
	String age;
	String dod;
	String siqns;
	String causeofdeth;

	/**
	 * Empty record for the setters to fill.
	 */
	public Weaners_Rabbit_Class() {
	}

	/**
	 * Fifteen-argument form: the last two arguments are age and then date, and photo comes right
	 * after dob. dod, siqns and causeofdeth stay null.
	 */
	public Weaners_Rabbit_Class(String id, String user_id,String sireid, String damid, String kitsid , String name,
			String color, String sex, String breed, String weight, String cage,
			String dob, String photo, String age, String date) {
		super();
		this.id = id;
		this.user_id = user_id;
		this.Sireid = sireid;
		this.Damid = damid;
		this.kits_id = kitsid;
		this.name = name;
		this.color = color;
		this.sex = sex;
		this.breed = breed;
		this.weight = weight;
		this.cage = cage;
		this.dob = dob;
		this.photo = photo;
		this.date = date;
		this.age = age;
	}
	
	/**
	 * Sixteen-argument form: dh fills causeofdeth and photo comes last, while age and date stay
	 * null. Because every parameter is a String, the argument count alone selects the form, and a
	 * misplaced argument still compiles.
	 */
	public Weaners_Rabbit_Class(String id, String user_id, String sireid, String damid, String kits_id, String name,
			String color, String sex, String breed, String weight,
			String cage, String dob, String dod, String siqns, String dh, String photo) {
		super();
		this.id = id;
		this.user_id = user_id;
		this.Sireid=sireid;
		this.Damid = damid;
		this.kits_id = kits_id;
		this.name = name;
		this.color = color;
		this.sex = sex;
		this.breed = breed;
		this.weight = weight;
		this.cage = cage;
		this.dob = dob;
		this.photo = photo;
		this.dod=dod;
		this.siqns = siqns;
		this.causeofdeth = dh;
	}

	public String getId() {
		return id;
	}

	public String getUser_id() {
		return user_id;
	}
	
	public String getSireid() {
		return Sireid;
	}
	public String getDamid() {
		return Damid;
	}
	public String getKits_id() {
		return kits_id;
	}
	public String getName() {
		return name;
	}
	public String getColor() {
		return color;
	}

	public String getSex() {
		return sex;
	}

	public String getCage() {
		return cage;
	}

	public String getWeight() {
		return weight;
	}

	public String getDob() {
		return dob;
	}

	public String getPhoto() {
		return photo;
	}
	
	public String getBreed() {
		return breed;
	}
	
	public String getDod() {
		return dod;
	}
	public String getSiqns() {
		return siqns;
	}

	public String getCauseofdeth() {
		return causeofdeth;
	}
	
	public String getDate() {
		return date;
	}
	
	public void setDate(String date){
		this.date = date;
	}
	public void setId(String id){
		this.id=id;
	}
	public void setUser_id(String user_id){
		this.user_id=user_id;
	}
	public void setSireid(String sid){
		this.Sireid=sid;
	}
	
	public void setDamid(String did){
		this.Damid=did;
	}
	public void setKits_id(String id){
		this.kits_id=id;
	}
	
	public void setColor(String color){
		this.color=color;
	}
	public void setWeight(String weight){
		this.weight=weight;
	}
	public void setDob(String dob){
		this.dob=dob;
	}
	public void setPhoto(String photo){
		this.photo=photo;
	}
	public void setName(String name){
		this.name=name;
	}
	public void setCage(String cage){
		this.cage=cage;
	}
	public void setBreed(String breed){
		this.breed=breed;
	}
	public void setSex(String sex){
		this.sex=sex;
	}
	
	public void setDod(String dod){
		this.dod=dod;
	}
	public void setSiqns(String siqns){
		this.siqns=siqns;
	}
	public void setCauseofdeth(String causeofdeth){
		this.causeofdeth=causeofdeth;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}
}
