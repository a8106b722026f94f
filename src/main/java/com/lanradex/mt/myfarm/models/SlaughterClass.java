/*
 * Holds one slaughter record as strings: two identifiers, id and dbid, plus lot, weights,
 * distribution, income, a note, age and other details. Values are set either all at once by the
 * eleven-argument constructor or one at a time through setters, and read back through getters.
 */
package com.lanradex.mt.myfarm.models;

public class SlaughterClass {
    String id, lot,weight, carcassWeight,dbid;
    String distribution,incomeGenerated, datepurch,slaughternte,slaughter,slaughter_age,other;
	
    public String getDbid() {
		return dbid;
	}

	public void setDbid(String dbid) {
		this.dbid = dbid;
	}

	public SlaughterClass() {
	}

	/**
	 * Arguments map by meaning, not position: income goes to incomeGenerated, snte to slaughternte
	 * and age to slaughter_age, and dbid comes second although it is declared last. datepurch is
	 * not among the arguments, so it is null after construction until setDatepurch is called.
	 */
	public SlaughterClass(String id, String dbid, String slaughter, String lot, String weight,
			String carcassWeight, String distribution, String income, String snte, String other, String age) {
		super();
		this.dbid             =  dbid;
		this.id = id;
		this.slaughter        = slaughter;
		this.lot   = lot;
		this.weight = weight;
		this.carcassWeight = carcassWeight;
		this.datepurch = datepurch;
		this.incomeGenerated = income;
		this.slaughternte     = snte;
		this.distribution = distribution;
		this.slaughter_age    = age;
		this.other            = other;
	}

	public String getId() {
		return id;
	}
    
	public String getSlaughter() {
		return slaughter;
	}

	public String getSlaughter_age() {
		return slaughter_age;
	}

	public String getLot() {
		return lot;
	}
	
	public String getOther() {
		return other;
	}

	public String getWeight() {
		return weight;
	}

	public String getCarcassWeight() {
		return carcassWeight;
	}

	public String getDatepurch() {
		return datepurch;
	}

	public String getIncomeGenerated() {
		return incomeGenerated;
	}

	public String getSlaughternte() {
		return slaughternte;
	}

	public String getDistribution() {
		return distribution;
	}

	public void setId(String Sid) {
		this.id =Sid;
	}
	
	public void setSlaughter(String slaught) {
		this.slaughter =slaught;
	}
	public void setSlaughter_age(String slaugh_age) {
		this.slaughter_age =slaugh_age;
	}
	
	public void setLot(String lot) {
		this.lot = lot;
	}
	public void setOther(String other) {
		this.other =other;
	}

	public void setWeight(String weight) {
		this.weight =weight;
	}

	public void setCarcassWeight(String carcassWeight) {
		this.carcassWeight =carcassWeight;
	}

	public void setDatepurch(String datepurch) {
		this.datepurch =datepurch;
	}

	public void setIncomeGenerated(String incomeGntd) {
		this.incomeGenerated =incomeGntd;
	}

	public void setSlaughternte(String Slaughternte) {
		this.slaughternte =Slaughternte;
	}

	public void setDistribution(String Distribution) {
		this.distribution =Distribution;
	}

}
