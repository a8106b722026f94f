/*
 * Holds one income or expense transaction: item, category, counterparty, payment method, comment
 * and date, plus integer unit price, tax, final price and quantity. It is Serializable for passing
 * between screens. The pending state arrives as an int and is stored as a boolean; all other
 * values are stored as given, with only getters afterwards.
 */
package com.lanradex.mt.myfarm.models;

import java.io.Serializable;

public class BirdIncomeExpenseClass implements Serializable {

    private String  category, comment,
            item, supplier_or_customer, transaction, method_of_payment;
    private int id, unit_price, taxes, final_price,
             quantity;
    private boolean is_pending;
    private String date;

    /**
     * Nothing here derives final_price from unit_price, quantity and taxes; each is stored exactly
     * as passed.
     */
    public BirdIncomeExpenseClass(int id, int unit_price, int taxes, int final_price, int pending,
                                  String transaction, String category, String item, int quantity, String supplier_or_customer
            , String method_of_payment, String comment, String date) {
        this.id = id;
        this.unit_price = unit_price;
        this.taxes = taxes;
        this.final_price = final_price;
        // Any positive pending value means pending, and zero or a negative value does not, so 1
        // gives true while 0 and -1 give false.
        if (pending > 0) {
            this.is_pending = true;
        } else {
            this.is_pending = false;
        }
        this.transaction = transaction;
        this.category = category;
        this.item = item;
        this.quantity = quantity;
        this.supplier_or_customer = supplier_or_customer;
        this.method_of_payment = method_of_payment;
        this.comment = comment;
        this.date = date;
    }

    public int getId() {
        return id;
    }

    public int getTaxes() {
        return taxes;
    }

    public int getFinal_price() {
        return final_price;
    }

    public int getUnit_price() {
        return unit_price;
    }

    public String getCategory() {
        return category;
    }

    public String getComment() {
        return comment;
    }

    public String getItem() {
        return item;
    }

    public String getSupplier_or_customer() {
        return supplier_or_customer;
    }

    public String getTransaction() {
        return transaction;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getMethod_of_payment() {
        return method_of_payment;
    }

    public boolean isIs_pending() {
        return is_pending;
    }

    public String getDate() {
        return date;
    }
}
