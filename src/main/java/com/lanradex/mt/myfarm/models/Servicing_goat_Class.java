/*
 * Holds one servicing record as string fields plus an int id, with getters and setters that move
 * it between storage and screens. The long constructor fills the whole record, including outcome
 * and contact details. The short one fills only the serve date, sowID, boarID and the farrow,
 * piglet and weaning fields, and leaves the rest null. Both constructors replace an empty or
 * "Choose..." boarID with "Unknown", but setBoarID stores whatever it is given.
 */
package com.lanradex.mt.myfarm.models;

public class Servicing_goat_Class {

	int id;
	String name;
	String dateserved;
	String unitno;
	String sowID;
	String boarID;
	String farrowprepartion;
	String farrowDue;
	String pigletsborn;
	String dateweaned;
	String dateDue;
	String methodology;
	String seman;
	String technician;
	String dose;
	String outcome;
	String outnote;
	String outdate;
	String hour;
	String source;
	String comment;
	String kits_born;
	String creating_to_opt;
	String sire_ownr;
	String breeding_loction;
	String telephone;
	String address;
    
	/**
	 * Argument order differs from field order: hour, source and comment come before outcome,
	 * outnote and outdate, and the last six arguments fill creating_to_opt, sire_ownr,
	 * breeding_loction, telephone, address and name. id2 is unboxed into the int field, so a null
	 * Integer throws NullPointerException.
	 */
	public Servicing_goat_Class(Integer id2, String dateserved,String unitno, String sowID, String boarID,
			String farrowpr, String farrowDue,String pigletsborn, String dateweaned,
			String methodology, String seman,String technician, String dose,
			String hour, String source,String comment, String outcome, String outnote,
			String outdate,String typeofoptn,String siresownr, String locationbreeding, String telephon, String addr,String foremn) {
		super();
        this.id = id2;
		this.dateserved = dateserved;
		this.unitno = unitno;
		this.sowID = sowID;
		
		// boarID must not be null because isEmpty is called on it; an empty string or the literal
		// "Choose..." is stored as "Unknown", for example "" becomes "Unknown" while "B12" is
		// kept.
		if(!boarID.isEmpty() && !boarID.equals("Choose...")){
			this.boarID = boarID;
		}else{
			this.boarID = "Unknown";	
		}
		this.farrowprepartion = farrowpr;
		this.farrowDue = farrowDue;
		this.pigletsborn = pigletsborn;
		this.dateweaned = dateweaned;
		this.methodology = methodology;
		this.seman = seman;
		this.hour = hour;
		this.source = source;
		this.comment = comment;
		this.technician = technician;
		this.dose = dose;
		this.outcome = outcome;
		this.outnote = outnote;
		this.outdate = outdate;
		this.creating_to_opt = typeofoptn;
		this.sire_ownr       = siresownr;
		this.breeding_loction = locationbreeding;
		this.telephone        = telephon;
		this.address          = addr;
		this.name             = foremn;
		
	}
	
	/**
	 * Fills only the seven given fields; id stays 0 and every other string stays null until a
	 * setter is called.
	 */
	public Servicing_goat_Class(String dateserved,
			String sowID, String boarID, String farrowpr, String farrowDue,
			String pigletsborn, String dateweaned) {
		super();
		this.dateserved = dateserved;
		this.sowID = sowID;
		
		if(!boarID.isEmpty() && !boarID.equals("Choose...")){
			this.boarID = boarID;
		}else{
			this.boarID = "Unknown";	
		}
		
		this.farrowprepartion = farrowpr;
		this.farrowDue = farrowDue;
		this.pigletsborn = pigletsborn;
		this.dateweaned = dateweaned;

	}

	/**
	 * Empty record to be filled field by field through the setters.
	 */
	public Servicing_goat_Class() {
	}

	public int getId() {
		return id;
	}

	public String getDateserved() {
		return dateserved;
	}

	public String getName() {
		return name;
	}
	public String getUnitno() {
		return unitno;
	}

	public String getSowID() {
		return sowID;
	}

	public String getBoarID() {
		return boarID;
	}

	public String getFarrowpreprtion() {
		return farrowprepartion;
	}

	public String getFarrowDue() {
		return farrowDue;
	}

	public String getPigletsborn() {
		return pigletsborn;
	}

	public String getDateweaned() {
		return dateweaned;
	}

	public String getMethodology() {
		return methodology;
	}

	public String getSeman() {
		return seman;
	}

	public String getTechnician() {
		return technician;
	}

	public String getDose() {
		return dose;
	}

	public String getOutnote() {
		return outnote;
	}

	public String getOutcome() {
		return outcome;
	}

	public String getOutdate() {
		return outdate;
	}

	public String getHour() {
		return hour;
	}

	public String getSource() {
		return source;
	}

	public String getComment() {
		return comment;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
	public void setDateserved(String dateserved) {
		this.dateserved = dateserved;
	}

	public void setUnitno(String unitno) {
		this.unitno = unitno;
	}
	
	public void setSowID(String sowID) {
		this.sowID = sowID;
	}

	/**
	 * Unlike the constructors, this applies no substitution, so an empty or "Choose..." value is
	 * stored unchanged.
	 */
	public void setBoarID(String boarID) {
		this.boarID = boarID;
	}

	public void setDateDue(String dateDue) {
		this.dateDue = dateDue;
	}
	public void setFarrowprepartion(String farrowprepartion) {
		this.farrowprepartion = farrowprepartion;
	}

	public void setFarrowDue(String farrowDue) {
		this.farrowDue = farrowDue;
	}

	public void setPigletsborn(String pigletsborn) {
		this.pigletsborn = pigletsborn;
	}

	public void setDateweaned(String dateweaned) {
		this.dateweaned = dateweaned;
	}

	public void setMethodology(String methodology) {
		this.methodology = methodology;
	}

	public void setSeman(String seman) {
		this.seman = seman;
	}
	public void setKitsborn(String kits_born) {
		this.kits_born = kits_born;
	}
	public void setTechnician(String technician) {
		this.technician = technician;
	}

	public void setDose(String dose) {
		this.dose = dose;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public void setOutnote(String outnote) {
		this.outnote = outnote;
	}

	public void setOutdate(String outdate) {
		this.outdate = outdate;
	}

	public void setOutcome(String outcome) {
		this.outcome = outcome;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getCreating_to_opt() {
		return creating_to_opt;
	}
	public String getSire_ownr() {
		return sire_ownr;
	}
	public String getBreeding_loction() {
		return breeding_loction;
	}
	public String getTelephone() {
		return telephone;
	}
	public String getAddress() {
		return address;
	}
	public void setCreating_to_opt(String  creating_to_opt) {
		this.creating_to_opt = creating_to_opt;
	}
	public void setSire_ownr(String  sire_ownr) {
		this.sire_ownr = sire_ownr;
	}
	public void setBreeding_loction(String  breeding_loction) {
		this.breeding_loction = breeding_loction;
	}
	public void setTelephone(String  telephone) {
		this.telephone = telephone;
	}
	public void setAddress(String address){
		this.address=address;
	}

}
