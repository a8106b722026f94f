package com.lanradex.mt.myfarm.models;

/**
 * Represents one goat litter with the same field names as the pig litter class: serving and
 * farrowing dates, sow and boar ids, counts, birth weight and labour notes. It adds a name and a
 * kidsname, and keeps two byte-array photos plus two String photos and breeding contact details.
 * Four constructors fill different subsets, and skipped fields stay null until their setters run.
 * Like the pig class, wean data lands in weaned or datewened depending on the constructor.
 */
public class Litter_goat_Class {
    /**
     * Package-private String fields. getPiglets and setPiglets access the piqlets field, and
     * counts stay text until a caller parses them.
     */
    String piqlets,servingdate,farrowingdate,sowid,boarid,weaned,inducedlabour,
            farrowingease,bornalive,stillborn,datewened,noweaned,male,female,birthweight ,id,dbid;
    /**
     * name and kidsname are only set by the full constructor or by setName and setKidsname.
     */
    String pic3,pic4,creating_to_opt, sire_ownr, breeding_loction,telephone, address,name,kidsname;
    /**
     * Held by reference: stored and returned as the same array objects passed in.
     */
    byte[] pic1, pic2;
    public String getPic3() {
        return pic3;
    }

    public void setPic3(String pic3) {
        this.pic3 = pic3;
    }

    public String getPic4() {
        return pic4;
    }

    public void setPic4(String pic4) {
        this.pic4 = pic4;
    }


    public byte[] getPic1() {
        return pic1;
    }

    public void setPic1(byte[] pic1) {
        this.pic1 = pic1;
    }

    public byte[] getPic2() {
        return pic2;
    }

    public void setPic2(byte[] pic2) {
        this.pic2 = pic2;
    }
    /**
     * Argument order is id, dates, wean date, wean count, female, male, piqlets, birth weight,
     * boar id, sow id, then the photos. Swapped String arguments compile and are stored silently.
     * dbid, name, kidsname and the contact fields stay null.
     */
    public Litter_goat_Class(String id, String servingdate, String farrowingdate, String datewened,
                             String noweaned, String female, String male,String piqlets,
                             String birthweight ,String boarid,String sowid,byte[] pic1, byte[] pic2){
        this.id=id;
        this.servingdate=servingdate;
        this.farrowingdate=farrowingdate;
        this.datewened=datewened;
        this.noweaned=noweaned;
        this.female= female;
        this.male=male;
        this.piqlets=piqlets;
        this.birthweight=birthweight;
        this.boarid=boarid;
        this.sowid=sowid;
        this.pic1 = pic1;
        this.pic2 = pic2;

    }

    /**
     * The last two arguments are kidsname then name, the reverse of the field order and of the
     * getter names, so pass them in that order. Photos come as Strings in pic3 and pic4, and pic1
     * and pic2 stay null.
     */
    public Litter_goat_Class(String id, String dbid, String piqlets, String sowid, String boarid,
                             String servingdate, String farrowingdate,
                             String inducedlabour, String farrowingease,
                             String birthweight, String bornalive
            , String stillborn, String datewened,
                             String noweaned, String male, String female, String pic3, String pic4,
                             String creating_to_opt, String sire_ownr, String breeding_loction,
                             String telephone, String address, String kidsname,String name) {
        this.id=id;
        this.dbid=dbid;
        this.piqlets = piqlets;
        this.servingdate = servingdate;
        this.farrowingdate = farrowingdate;
        this.sowid = sowid;
        this.boarid = boarid;
        this.weaned=weaned;
        this.inducedlabour = inducedlabour;
        this.farrowingease = farrowingease;

        this.bornalive = bornalive;
        this.stillborn = stillborn;
        this.datewened = datewened;
        this.noweaned = noweaned;
        this.male = male;
        this.female = female;
        this.birthweight = birthweight;
        this.pic3=pic3;
        this.pic4=pic4;
        this.creating_to_opt = creating_to_opt;
        this.sire_ownr =sire_ownr;
        this.breeding_loction = breeding_loction;
        this.telephone = telephone;
        this.address = address;
        this.name=name;
        this.kidsname=kidsname;
    }

    /**
     * Sets weaned rather than datewened. id, dbid, name, kidsname, the photos and the contact
     * fields stay null until set.
     */
    public Litter_goat_Class(String servingdate, String farrowingdate,
                             String weaned, String noweaned,
                             String female, String male, String piqlets,

                             String birthweight ,String boarid,String sowid){

        this.servingdate=servingdate;
        this.farrowingdate=farrowingdate;
        this.weaned=weaned;
        this.noweaned=noweaned;
        this.female= female;
        this.male=male;
        this.piqlets=piqlets;
        this.birthweight=birthweight;
        this.boarid=boarid;
        this.sowid=sowid;

    }

    /**
     * Empty record for filling through setters. Every getter returns null until then.
     */
    public Litter_goat_Class(){

    }

    public String getId() {
        return id;
    }

    /**
     * Returns null unless the full constructor or setName supplied a value.
     */
    public String getName() {
        return name;
    }

    public String getDbid() {
        return dbid;
    }

    public String getPiglets() {
        return piqlets;
    }

    public String getServingdate() {
        return servingdate;
    }

    public String getFarrowingdate() {
        return farrowingdate;
    }

    public String getSowid() {
        return sowid;
    }

    public String getBoarid() {
        return boarid;
    }
    public String getInducedlabour(){
        return inducedlabour;}

    public String getFarrowingease() {
        return farrowingease;
    }

    public String getBornalive() {
        return bornalive;
    }

    public String getStillborn() {
        return stillborn;
    }

    /**
     * Filled by the byte-array and full constructors. The ten-argument form fills weaned instead,
     * which getWeaned returns.
     */
    public String getDatewened() {
        return datewened;
    }

    public String getNoweaned() {
        return noweaned;
    }

    public String getWeaned() {
        return weaned;
    }

    public String getMale() {
        return male;
    }

    public String getFemale() {
        return female;
    }

    public String getBirthweight() {
        return birthweight;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDbid(String dbid) {
        this.dbid = dbid;
    }

    public void setPiglets(String piqlets) {
        this.piqlets = piqlets;
    }

    public void setServingdate(String servingdate) {
        this.servingdate = servingdate;
    }

    public void setFarrowingdate(String farrowingdate) {
        this.farrowingdate = farrowingdate;
    }

    public void setSowid(String sowid) {
        this.sowid = sowid;
    }

    public void setBoarid(String boarid) {
        this.boarid = boarid;
    }

    public void setInducedlabour(String inducedlabour) {
        this.inducedlabour = inducedlabour;
    }

    public void setFarrowingease(String farrowingease) {
        this.farrowingease = farrowingease;
    }

    public void setBornalive(String bornalive) {
        this.bornalive = bornalive;
    }

    public void setStillborn(String stillborn) {
        this.stillborn = stillborn;
    }

    public void setDatewened(String datewened) {
        this.datewened = datewened;
    }

    public void setNoweaned(String noweaned) {
        this.noweaned = noweaned;
    }

    public void setWeaned(String weaned) {
        this.weaned = weaned;
    }

    public void setMale(String male) {
        this.male = male;
    }

    public void setFemale(String female) {
        this.female = female;
    }

    public void setBirthweight(String birthweight) {
        this.birthweight = birthweight;
    }


    /**
     * The contact getters return null unless the full constructor or the matching setter set them.
     */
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

    public void setCreating_to_opt(String creating_to_opt) {
        this.creating_to_opt = creating_to_opt;
    }

    public void setSire_ownr(String sire_ownr) {
        this.sire_ownr = sire_ownr;
    }

    public void setBreeding_loction(String breeding_loction) {
        this.breeding_loction = breeding_loction;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Set through the full constructor's second-to-last argument or through setKidsname.
     */
    public String getKidsname() {
        return kidsname;
    }

    public void setKidsname(String kidsname) {
        this.kidsname = kidsname;
    }
}
