/*
 * A Serializable feed stock record with integer quantities and a flag saying whether the stock was
 * bought. The two constructors differ only by purchase data. The shorter one sets is_purchased to
 * false, leaves purchasedate and purchasedfrom null and leaves total_cost at zero. The longer one
 * stores those three values and sets the flag to true. After construction the flag is not tied to
 * the purchase fields: setIs_purchased and the purchase setters change them independently.
 */
package com.lanradex.mt.myfarm.models;

import java.io.Serializable;

public class FeedClass  implements Serializable {

    private String category;

    /**
     * Stored as given. No method here compares it with current_feeds, so any low-stock check
     * belongs to the caller.
     */
    private int warning_amount;

    private String source;

    private String feed_type;

    private String feed_unit;

    /**
     * total_feeds and current_feeds have getters but no setters, so their values are fixed at
     * construction.
     */
    private int total_feeds,current_feeds;

    private String storage;

    private String purchasedfrom,purchasedate;


    public FeedClass(int id, String storage, String feed_unit, String category, String feed_type, int warning_amount,
                     int total_feeds, int current_feeds, String source, String description) {
        this.storage = storage;
        this.category = category;
        this.feed_unit = feed_unit;
        this.feed_type = feed_type;
        this.warning_amount = warning_amount;
        this.source = source;
        this.total_feeds = total_feeds;
        this.current_feeds = current_feeds;
        // Marks the record as not bought; the purchase fields stay null and zero in this
        // constructor.
        is_purchased = false;
        this.description = description;
        this.id = id;
    }

    /**
     * Takes the first constructor's parameters in the same order, followed by purchasedate,
     * total_cost and purchasedfrom. Note that purchasedfrom comes after total_cost.
     */
    public FeedClass(int id, String storage, String feed_unit, String category, String feed_type, int warning_amount,
                     int total_feeds, int current_feeds, String source, String description, String purchasedate, int total_cost,
                     String purchasedfrom) {
        this.storage = storage;
        this.category = category;
        this.feed_unit = feed_unit;
        this.feed_type = feed_type;
        this.warning_amount = warning_amount;
        this.source = source;
        this.total_feeds = total_feeds;
        this.current_feeds = current_feeds;
        is_purchased = true;
        this.purchasedate = purchasedate;
        this.purchasedfrom = purchasedfrom;
        this.total_cost = total_cost;
        this.id = id;
        this.description = description;
    }

    public boolean isIs_purchased() {
        return is_purchased;
    }

    public void setIs_purchased(boolean is_purchased) {
        this.is_purchased = is_purchased;
    }

    private boolean is_purchased;

    private int total_cost;

    private String description;

    private int id;


    public String getPurchasedate() {
        return purchasedate;
    }

    public String getPurchasedfrom() {
        return purchasedfrom;
    }

    public int getTotal_cost() {
        return total_cost;
    }

    public void setTotal_cost(int total_cost) {
        this.total_cost = total_cost;
    }

    public void setPurchasedate(String purchasedate) {
        this.purchasedate = purchasedate;
    }

    public void setPurchasedfrom(String purchasedfrom) {
        this.purchasedfrom = purchasedfrom;
    }

    public String getCategory() {
        return category;
    }

    public String getSource() {
        return source;
    }

    public String getFeed_type() {
        return feed_type;
    }

    public String getFeed_unit() {
        return feed_unit;
    }

    public String getStorage() {
        return storage;
    }

    public int getWarning_amount() {
        return warning_amount;
    }


    public int getCurrent_feeds() {
        return current_feeds;
    }

    public int getTotal_feeds() {
        return total_feeds;
    }

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }
    public void setCategory(String category) {
        this.category = category;
    }
    /**
     * Lower-case setsource is the only setter for source.
     */
    public void setsource(String source) {
        this.source = source;
    }

    public void setFeed_type(String feed_type) {
        this.feed_type = feed_type;
    }
    public void setFeed_unit(String feed_unit) {
        this.feed_unit = feed_unit;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public void setWarning_amount(int warning_amount) {
        this.warning_amount = warning_amount;
    }
}
