/*
 * A text-only feed purchase record covering type, category, date bought, supplier, cost, storage,
 * quantity, warning amount, que_feed and description, plus a user id. The full constructor fills
 * everything except current_inventory, which only its setter assigns. The no-argument constructor
 * leaves all fields null so they can be filled through the setters. Nothing is parsed, so cost and
 * quantities are whatever strings the caller supplies.
 */
package com.lanradex.mt.myfarm.models;

public class Feeds_Class {

    /**
     * These fields are package-private. current_inventory has no constructor parameter and stays
     * null until it is assigned.
     */
    String id, userid,feedtype,current_inventory, category, datepurchased, supplier,
    total_Cost, storage, feed_Quantity, warning_Amount, que_feed, description;


    /**
     * Parameter order differs from field order: current_inventory is skipped, and category
     * directly follows feedtype.
     */
    public Feeds_Class(String id, String userid,String feedtype,
            String category,String datepurchased, String supplier,
                       String total_Cost,String storage, String feed_Quantity, String warning_Amount, String que_feed,String description){
        this.id=id;
        this.userid=userid;
        this.feedtype=feedtype;
        this.category=category;
        this.datepurchased=datepurchased;
        this.supplier=supplier;
        this.total_Cost=total_Cost;
        this.storage=storage;
        this.feed_Quantity=feed_Quantity;
        this.warning_Amount=warning_Amount;
        this.que_feed=que_feed;
        this.description=description;
    }

    public String getId() {return id;}
    public String getUserid() {return userid;}
    public String getFeedtype() {return feedtype;}
    public String getDatepurchased(){return datepurchased;}
    public String getSupplier(){return supplier;}
    public String getTotal_Cost(){return total_Cost;}
    public String getFeed_Quantity(){return feed_Quantity;}
    public String getWarning_Amount(){return warning_Amount;}
    public String getDescription(){return description;}
    public String getCategory(){return category;}
    public String getStorage(){return storage;}
    public String getQue_feed(){return que_feed;}
    public String getCurrent_inventory(){return current_inventory;}

    public void setId(String id){this.id =id;}
    public void setUserid(String userid){this.userid =userid;}
    public void setFeedtype(String feedtype){this.feedtype =feedtype;}
    public void setDatepurchased(String datepurchased){this.datepurchased =datepurchased;}
    public void setSupplier(String supplier){this.supplier =supplier;}
    public void setTotal_Cost(String total_Cost){this.total_Cost =total_Cost;}
    public void setFeed_Quantity(String feed_Quantity){this.feed_Quantity =feed_Quantity;}
    public void setWarning_Amount(String warning_Amount){this.warning_Amount =warning_Amount;}
    public void setDescription(String description){this.description =description;}
    public void setCategory(String category){this.category =category;}
    public void setStorage(String storage){
        this.storage =storage;
    }
    public void setQue_feed(String que_feed){
        this.que_feed =que_feed;
    }
    public void setCurrent_inventory(String current_inventory){
        this.current_inventory =current_inventory;
    }


    public Feeds_Class() {

    }

}
