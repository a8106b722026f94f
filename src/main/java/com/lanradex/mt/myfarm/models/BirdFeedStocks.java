/*
 * Pairs a feed type with its available amount, both fixed at construction and read-only.
 */
package com.lanradex.mt.myfarm.models;

public class BirdFeedStocks {
    private int available_amount;
    private String type;

    public BirdFeedStocks(int available_amount, String type) {
        this.available_amount = available_amount;
        this.type = type;
    }

    public int getAvailable_amount() {
        return available_amount;
    }

    public String getType() {
        return type;
    }
}
