package com.lanradex.mt.myfarm.models;

import java.io.Serializable;

public class ClutchClass implements Serializable {
    private String dam;
    private String dam_image;
    private String sire_image;
    private String sire;
    private String yard;


    /**
     * The counts are supplied by the constructor. No code here checks that hatched stays within
     * laid or that male plus female matches hatched.
     */
    private int male,id,died,hatched,laid;
    private String date_hatched;

    public String getDam_image() {
        return dam_image;
    }

    public String getSire_image() {
        return sire_image;
    }

    public int getId() {
        return id;
    }

    public String getDate_hatched() {
        return date_hatched;
    }

    public String getDate_laid() {
        return date_laid;
    }

    private int female;

    private String date_laid, comment;

    public String getDam() {
        return dam;
    }

    public String getDate_paired() {
        return date_paired;
    }

    public String getDate_split() {
        return date_split;
    }

    public String getComment() {
        return comment;
    }

    public String getSire() {
        return sire;
    }

    public String getYard() {
        return yard;
    }

    public int getDied() {
        return died;
    }

    public int getHatched() {
        return hatched;
    }

    public int getMale() {
        return male;
    }

    /**
     * Reads the field female; the plural form appears only in the getFemales and setFemales pair.
     */
    public int getFemales() {
        return female;
    }

    public int getLaid() {
        return laid;
    }


    private String date_paired;

    private String date_split;

    /**
     * The trailing ints run female, male, died, laid, hatched, which is not the field order. For
     * example, a clutch with 10 laid, 8 hatched, 1 died, 3 male and 4 female is passed as 4, 3, 1,
     * 10, 8.
     */
    public ClutchClass(int id,String dam,String sire,String dam_image,String sire_image,String date_paired,String date_split,String date_hatched,
                       String date_laid,String yard,String comment,int female,int male,int died,int laid,int hatched){
        this.dam=dam;
        this.date_paired=date_paired;
        this.date_split=date_split;
        this.date_hatched=date_hatched;
        this.date_laid=date_laid;
        this.comment=comment;
        this.sire=sire;
        this.yard=yard;
        this.died=died;
        this.hatched=hatched;
        this.female=female;
        this.laid=laid;
        this.male=male;
        this.id=id;
        this.dam_image=dam_image;
        this.sire_image=sire_image;
    }


    public void setDam(String dam) {
        this.dam = dam;
    }

    public void setDate_paired(String date_paired) {
        this.date_paired = date_paired;
    }

    public void setSire(String sire) {
        this.sire = sire;
    }

    public void setDate_split(String date_split) {
        this.date_split = date_split;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setYard(String yard) {
        this.yard = yard;
    }

    public void setDied(int died) {
        this.died = died;
    }

    public void setHatched(int hatched) {
        this.hatched = hatched;
    }

    public void setLaid(int laid) {
        this.laid = laid;
    }

    public void setMale(int male) {
        this.male = male;
    }

    public void setFemales(int female) {
        this.female = female;
    }



}
