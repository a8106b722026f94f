/*
 * Holds one invoice line item as strings. getFinalamount computes a total from rate, taxrate and
 * quntity instead of returning the stored finalamount field.
 */
package com.lanradex.mt.myfarm.invoice;

public class Invoice_Class {

    String id;
    String user;
    String productname;
    String productcode;
    String unit;
    String description;
    String rate;
    String taxrate;
    String discount;
    String quntity;
    String position;
    /**
     * The constructor and setFinalamount assign this field, but getFinalamount never reads it.
     */
    String finalamount;

    /**
     * finalamount arrives as an Integer and is stored through String.valueOf, so a null argument
     * is stored as the text "null".
     */
    public Invoice_Class(String id, String user, String productname, String productcode, String unit,
                         String description, String rate, String taxrate, String discount,
                         String quntity, String position, Integer finalamount) {
        this.id = id;
        this.user = user;
        this.productname = productname;
        this.productcode = productcode;
        this.unit=unit;
        this.description = description;
        this.rate = rate;
        this.taxrate = taxrate;
        this.discount = discount;
        this.quntity = quntity;
        this.position = position;
        this.finalamount = String.valueOf(finalamount);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getProductcode() {
        return productcode;
    }

    public void setProductcode(String productcode) {
        this.productcode = productcode;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getTaxrate() {
        return taxrate;
    }

    public void setTaxrate(String taxrate) {
        this.taxrate = taxrate;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getQuntity() {
        return quntity;
    }

    public void setQuntity(String quntity) {
        this.quntity = quntity;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * Empty strings count as absent. Tax is a whole percentage applied with integer division,
     * which truncates: rate 99, taxrate 5 and quntity 3 give 495/100 = 4, then (99+4)*3 = 309. A
     * null field throws NullPointerException, and non-numeric text throws NumberFormatException.
     */
    public String getFinalamount() {
        // With neither taxrate nor quntity set, rate is returned unchanged, even if it is empty.
        if(taxrate.equals("")&&quntity.equals("")){
            return rate;
        }else if(taxrate.equals("")){
            return String.valueOf(Integer.valueOf(rate)*Integer.valueOf(quntity)) ;
        }else if(quntity.equals("")){
            // With no quantity, the result is rate plus tax: rate 200 and taxrate 18 give 36, so
            // "236" is returned.
            int ta=(Integer.valueOf(rate)*Integer.valueOf(taxrate))/100;
            return String.valueOf(Integer.valueOf(rate)+ta);
        }else{
            int ta=(Integer.valueOf(rate)*Integer.valueOf(taxrate))/100;
            return  String.valueOf(((Integer.valueOf(rate)+ta)*Integer.valueOf(quntity)));
        }
    }

    public void setFinalamount(String finalamount) {
        this.finalamount = finalamount;
    }


}
