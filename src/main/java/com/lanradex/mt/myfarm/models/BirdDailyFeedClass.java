/*
 * Holds one feeding entry: how many birds were fed, the quantity given, the feed type, the date
 * and a comment. It is Serializable so it can travel in an Intent or Bundle, and it is read-only
 * once built.
 */
package com.lanradex.mt.myfarm.models;

import java.io.Serializable;

public class BirdDailyFeedClass implements Serializable {

    private int id, no_birds_fed, quantity_fed;
    private String feeding_Date, comment, feed_type;

    /**
     * feed_type comes before feeding_Date in the argument list, so two adjacent Strings can be
     * swapped without a compiler error.
     */
    public BirdDailyFeedClass(int id, int no_birds_fed, int quantity_fed, String feed_type, String feeding_Date, String comment) {
        this.id = id;
        this.no_birds_fed = no_birds_fed;
        this.quantity_fed = quantity_fed;
        this.feed_type = feed_type;
        this.feeding_Date = feeding_Date;
        this.comment = comment;
    }

    public int getId() {
        return id;
    }

    public int getNo_birds_fed() {
        return no_birds_fed;
    }

    public int getQuantity_fed() {
        return quantity_fed;
    }

    public String getFeed_type() {
        return feed_type;
    }

    public String getFeeding_Date() {
        return feeding_Date;
    }


    public String getComment() {
        return comment;
    }
}
