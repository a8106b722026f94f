/*
 * Carries feeding data as text in two unrelated field groups. One group is an available amount
 * with its type. The other is a dated feeding entry with user, category, quantity, animal count,
 * comment and feed type. Each constructor fills just one group and leaves the other null, and only
 * the second group has setters.
 */
package com.lanradex.mt.myfarm.models;

public class Daily_Feeding_Class {

    /**
     * Set only by the two-argument constructor; with no setters and private access, these fields
     * cannot change once the object is built.
     */
    private String available_amount,type;

    public Daily_Feeding_Class() {

    }

    public Daily_Feeding_Class(String available_amount,String type){
        this.available_amount=available_amount;
        this.type=type;
    }

    public String getAvailable_amount() {
        return available_amount;
    }

    public String getType() {
        return type;
    }



    /**
     * These fields are package-private, so other classes in this package may assign them directly
     * as well as through the setters below.
     */
    String id, userid,feeding_date,
            animal_cat,que_feed,no_of_animal, comment, cdate, feed_type;


    /**
     * Argument order matches the field declaration order. available_amount and type stay null for
     * objects built here.
     */
    public Daily_Feeding_Class(String id, String userid,String feeding_date,
                                String animal_cat,String que_feed,String no_of_animal, String comment, String cdate, String feed_type){
        this.id=id;
        this.userid=userid;
        this.feeding_date=feeding_date;
        this.animal_cat=animal_cat;
        this.que_feed=que_feed;
        this.no_of_animal=no_of_animal;
        this.comment=comment;
        this.cdate=cdate;
        this.feed_type=feed_type;
    }

    public String getId() {return id;}
    public String getUserid() {return userid;}
    public String getFeeding_date() {return feeding_date;}
    public String getAnimal_cat() {return animal_cat;}
    public String getQue_feed() {return que_feed;}
    public String getNo_of_animal() {return no_of_animal;}
    public String getComment(){return comment;}
    public String getCdate(){return cdate;}
    public String getFeed_type(){return feed_type;}

    public void setId(String id){this.id =id;}
    public void setUserid(String userid){this.userid =userid;}
    public void setFeeding_date(String feeding_date){this.feeding_date =feeding_date;}
    public void setAnimal_cat(String animal_cat){this.animal_cat =animal_cat;}
    public void setQue_feed(String que_feed){this.que_feed =que_feed;}
    public void setNo_of_animal(String no_of_animal){this.no_of_animal =no_of_animal;}
    public void setComment(String comment){this.comment =comment;}
    public void setCdate(String cdate){this.cdate =cdate;}
    public void setFeed_type(String feed_type){
        this.feed_type =feed_type;}
    

}
