/*
 * Holds one ledger record as a mutable bean. The six-argument constructor fills every field, while
 * the no-argument one leaves id at 0 and each string null until the setters run. Amount and date
 * are kept as text, so no parsing, validation or formatting happens here. The fields are
 * package-private, so classes in this package can also read them directly.
 */
package com.lanradex.mt.myfarm.models;

/**
 * One income or expense entry: an int id and five String values (item, category, type, amount, date).
 */
public class IncomeExpensesClass {

    int id;
    String item;
    String category;
    String type;
    /**
     * Stored as text: a caller that sums or compares amounts has to parse this string itself.
     */
    String amount;
    String date;

    public IncomeExpensesClass() {
    }

    public IncomeExpensesClass(int id, String item, String category, String type, String amount, String date) {
        this.id = id;
        this.item = item;
        this.category = category;
        this.type = type;
        this.amount = amount;
        this.date = date;
    }

    public int getId() {
        return id;
    }

    public String getItem() {
        return item;
    }

    public String getCategory() {
        return category;
    }

    public String getType() {
        return type;
    }

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
