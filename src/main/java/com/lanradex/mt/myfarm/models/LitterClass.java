/*
 * Represents one litter record whose values, dates and counts alike, are Strings, plus two photos
 * as byte arrays and two more as Strings. Four constructors fill different subsets: ids with
 * byte-array photos; the full stored form with string photos, breeding contacts, cage and kit
 * names; a form without id or photos; and an empty one filled through setters. Any field a
 * constructor skips stays null until its setter runs, so readers must expect null for data the
 * chosen constructor did not supply.
 */
package com.lanradex.mt.myfarm.models;

public class LitterClass {
    /**
     * All fields are package-private. Counts such as kits, bornalive, borndead and noweaned are
     * text, so summing or comparing them needs parsing first, and an empty or null value has to be
     * handled by the caller.
     */
    String id, bred, born, weaned, noweaned, buck, doe, kits,
            weight, doeid, buckid,dbid,bornalive,borndead,female,male;
    String pic3,pic4,creating_to_opt, sire_ownr, breeding_loction,telephone, address,cageid,kitsname;
    /**
     * Byte arrays are held by reference. The constructor and setters store the array passed in,
     * and the getters hand back that same array, so changes either side makes to its contents show
     * on both sides.
     */
    byte[] pic1, pic2;

    /**
     * dbid sits apart from id: the full constructor takes both, while the two shorter forms with
     * data set neither dbid nor, in one case, id.
     */
    public String getDbid() {
        return dbid;
    }

    public void setDbid(String dbid) {
        this.dbid = dbid;
    }

    public String getBorndead() {
        return borndead;
    }

    public void setBorndead(String borndead) {
        this.borndead = borndead;
    }

    public String getBornalive() {
        return bornalive;
    }

    public void setBornalive(String bornalive) {
        this.bornalive = bornalive;
    }

    /**
     * pic3 and pic4 hold photos as Strings, while pic1 and pic2 hold them as bytes. Which pair is
     * set depends on the constructor used.
     */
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
     * Fills id, dates, counts, parents, weight and the two byte-array photos. dbid, the birth
     * counts, pic3, pic4, the contact fields, cageid and kitsname stay null.
     */
    public LitterClass(String id, String bred, String born, String weaned, String noweaned, String buck, String doe, String kits, String weight, String doeid, String buckid, byte[] pic1, byte[] pic2) {
        this.id = id;
        this.bred = bred;
        this.born = born;
        this.weaned = weaned;
        this.noweaned = noweaned;
        this.buck = buck;
        this.doe = doe;
        this.kits = kits;
        this.weight = weight;
        this.doeid = doeid;
        this.buckid = buckid;
        this.pic1 = pic1;
        this.pic2 = pic2;
    }

    /**
     * Sets every String field except female and male, and leaves pic1 and pic2 null. After buckid
     * the argument order is pic3, pic4, dbid, bornalive, borndead, then the contact fields, cageid
     * and kitsname. This differs from the field order, so compare positions when adding a call.
     */
    public LitterClass(String id, String bred, String born, String weaned, String noweaned,
                       String buck, String doe, String kits, String weight, String doeid, String buckid,
                       String pic3,String pic4,String dbid,String bornalive,String borndead,
                       String creating_to_opt, String sire_ownr, String breeding_loction,
                       String telephone, String address
            ,String cageid,String kitsname) {
        this.dbid=dbid;
        this.bornalive=bornalive;
        this.borndead=borndead;
        this.id = id;
        this.bred = bred;
        this.born = born;
        this.weaned = weaned;
        this.noweaned = noweaned;
        this.buck = buck;
        this.doe = doe;
        this.kits = kits;
        this.weight = weight;
        this.doeid = doeid;
        this.buckid = buckid;
        this.pic3=pic3;
        this.pic4=pic4;
        this.creating_to_opt = creating_to_opt;
        this.sire_ownr =sire_ownr;
        this.breeding_loction = breeding_loction;
        this.telephone = telephone;
        this.address = address;
        this.cageid=cageid;
        this.kitsname=kitsname;
    }

    /**
     * Builds a litter with no id, dbid, photos or contact details, so those read back null until
     * their setters are called.
     */
    public LitterClass(String bred, String born, String weaned, String noweaned, String buck, String doe, String kits, String weight, String doeid, String buckid) {
        this.bred = bred;
        this.born = born;
        this.weaned = weaned;
        this.noweaned = noweaned;
        this.buck = buck;
        this.doe = doe;
        this.kits = kits;
        this.weight = weight;
        this.doeid = doeid;
        this.buckid = buckid;
    }

    /**
     * Empty record for filling field by field through setters. Every getter returns null until
     * then.
     */
    public LitterClass() {

    }


    public String getKitsname() {
        return kitsname;
    }

    public String getId() {
        return id;
    }

    public String getCageid() {
        return cageid;
    }

    public String getBred() {
        return bred;
    }

    public String getBorn() {
        return born;
    }

    public String getWeaned() {
        return weaned;
    }

    public String getNoweaned() {
        return noweaned;
    }

    public String getBuck() {
        return buck;
    }

    public String getDoe() {
        return doe;
    }

    public String getKits() {
        return kits;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCageid(String cageid) {
        this.cageid = cageid;
    }

    public void setBred(String bred) {
        this.bred = bred;
    }

    public void setBorn(String born) {
        this.born = born;
    }

    public void setWeaned(String weaned) {
        this.weaned = weaned;
    }

    public void setNoweaned(String noweaned) {
        this.noweaned = noweaned;
    }

    public void setBuck(String buck) {
        this.buck = buck;
    }

    public void setDoe(String doe) {
        this.doe = doe;
    }

    public void setKits(String kits) {
        this.kits = kits;
    }

    /**
     * weight is text as well, so units and decimal format are whatever the caller stored.
     */
    public String getWeight() {
        return weight;
    }

    public String getDoeid() {
        return doeid;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setDoeid(String doeid) {
        this.doeid = doeid;
    }

    /**
     * The breeding contact getters return null for objects built by any constructor except the
     * full one, unless the matching setters have been called.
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
     * buckid and doeid pair with buck and doe. Each is a separate String field set independently.
     */
    public String getBuckid() {
        return buckid;
    }

    public void setBuckid(String buckid) {
        this.buckid = buckid;
    }

    public void setKitsname(String kitsname) {
        this.kitsname = kitsname;
    }
}
