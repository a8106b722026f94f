/*
 * Serializable record that holds one flock activity of any kind in one wide set of fields. Each of
 * the six constructors takes the inputs for one kind of entry and stores several of them twice:
 * once in a field specific to that kind, and once in the shared fields name, details, moredetails,
 * titale, activity and date. Code that reads only those shared getters can therefore list entries
 * of every kind side by side. Fields a constructor leaves alone keep Java defaults: null for
 * strings and 0 for ints. Each setter changes one field and never refreshes the mirrored copy.
 */
package com.lanradex.mt.myfarm.Flock_ops;

import java.io.Serializable;

public class Activities_Flock_Class implements Serializable {
    /**
     * previousMemberDate is set by no constructor. It is filled only through setPreviousMemberDate
     * and stays null otherwise.
     */
    String id, userid, dbid, date, previousMemberDate;
    String details, activity;
    /**
     * name, moredetails, titale and under take different inputs depending on which constructor
     * built the object. For example, moredetails may hold a supplier, a vendor, a cause of death,
     * a per-tray quantity or a database id.
     */
    String name, moredetails, titale, category, method_of_Payment, pending_Payment, comment, customer_Supplier, under;
    String medicine_name, supplier_name, dosage_start, dosage_end, medical_reson, administerd_by, vet_contact;
    String description;
    String transfer_Date, transfer_To, birds_Transfer;
    String date_of_Death,birds_Died,signs_nd_Symptoms,cause_of_Dathe;
    /**
     * These int fields read as 0 whenever the chosen constructor does not set them.
     */
    int tryas, taxes;
    int unit_Price, quantity;
    int birds_Sold ;
    String item, transaction;
    String dose_ani_prday, medical_id;

    /**
     * Builds a priced item entry. title is stored as both titale and transaction, name as both
     * name and item, and supplier as both customer_Supplier and moredetails. details, under and
     * tryas stay unset.
     */
    public Activities_Flock_Class(String id, String userid, String dbid, String title, String category, String name, int qty, int unitPrice, int taxes, String methodOfPayment, String pendingPayment, String supplier,  String comment, String activity, String date) {
        this.id = id;
        this.userid = userid;
        this.dbid = dbid;
        this.titale = title;
        this.category = category;
        this.name = name;
        this.quantity = qty;
        this.item = name;
        this.transaction = title;
        this.customer_Supplier = supplier;
        this.unit_Price = unitPrice;
        this.taxes = taxes;
        this.method_of_Payment = methodOfPayment;
        this.pending_Payment = pendingPayment;
        this.moredetails = supplier;
        this.comment = comment;
        this.activity = activity;
        this.date = date;

    }

    /**
     * Builds a medication-style entry from strings only. dosageStart fills date and dosage_start,
     * numberofDosages fills under and dose_ani_prday, and itemName fills details and
     * medical_reson. title fills titale and medical_id, and vendor fills supplier_name and
     * moredetails. The comment argument goes to description rather than the comment field, so
     * getComment returns null for these objects.
     */
    public Activities_Flock_Class(String id, String userid, String dbid, String title, String itemName, String medicine_name, String dosageStart, String dosageEnd, String numberofDosages, String vendor, String supervisor, String supervisor_number, String comment, String activity) {
        this.id = id;
        this.userid = userid;
        this.dbid = dbid;
        this.titale = title;
        this.activity = activity;
        this.details = itemName;
        this.name = medicine_name;
        this.medicine_name = medicine_name;
        this.date = dosageStart;
        this.dosage_end = dosageEnd;
        this.under = numberofDosages;
        this.dose_ani_prday = numberofDosages;
        this.supplier_name = vendor;
        this.dosage_start = dosageStart;
        this.medical_reson = itemName;
        this.medical_id = title;
        this.moredetails = vendor;
        this.administerd_by = supervisor;
        this.vet_contact = supervisor_number;
        this.description = comment;
        this.activity = activity;
    }
    /**
     * Builds a mortality entry. The single date argument becomes both date and date_of_Death, and
     * title becomes both titale and activity. The three detail strings are mirrored, in order,
     * into name, details and moredetails, so getName returns the number of birds that died as
     * text.
     */
    public Activities_Flock_Class(String id, String userid, String dbid, String date, String birds_Died, String signs_nd_Symptoms,String cause_of_Dathe, String title) {
        this.id = id;
        this.userid = userid;
        this.dbid = dbid;
        this.date = date;
        this.date_of_Death = date;
        this.birds_Died = birds_Died;
        this.signs_nd_Symptoms = signs_nd_Symptoms;
        this.cause_of_Dathe = cause_of_Dathe;
        this.name = birds_Died;
        this.details = signs_nd_Symptoms;
        this.moredetails = cause_of_Dathe;
        this.titale = title;
        this.activity = title;
    }


    /**
     * Builds an egg sale entry whose title is always the literal "Egg Sales". The int tryas is
     * kept as-is and also copied as text into name, so 12 gives tryas 12 and name "12".
     * numberofTray goes into unit_Price, methodOfPayment into both method_of_Payment and under,
     * and purchaser into details and customer_Supplier. The comment goes into activity and
     * quantityperttray into moredetails. dbid is the last parameter here, unlike the other
     * constructors.
     */
    public Activities_Flock_Class(String id, String userid, int tryas, String collectionDate, int numberofTray, String methodOfPayment, String pendingPayment, String purchaser, String comment, String quantityperttray, String dbid) {
        this.id = id;
        this.userid = userid;
        this.tryas = tryas;
        this.name = String.valueOf(tryas);
        this.date = collectionDate;
        this.unit_Price = numberofTray;
        this.method_of_Payment = methodOfPayment;
        this.under = methodOfPayment;
        this.pending_Payment = pendingPayment;
        this.details = purchaser;
        this.customer_Supplier = purchaser;
        this.activity = comment;
        this.titale = "Egg Sales";
        this.moredetails = quantityperttray;
        this.dbid = dbid;
    }
    /**
     * Builds a birds-sold entry. The dbid argument goes into moredetails, not dbid, so getDbid
     * returns null. birdssold and pricePertBird are each stored as an int and as text: 40 birds at
     * 150 gives birds_Sold 40, name "40", unit_Price 150 and details "150".
     */
    public Activities_Flock_Class(String id, String userid, String dbid, String transDate, int birdssold,int pricePertBird,  String transferTo) {
        this.id = id;
        this.userid = userid;
        this.moredetails = dbid;
        this.date = transDate;
        this.name = String.valueOf(birdssold);
        this.birds_Sold = birdssold;
        this.unit_Price = pricePertBird;
        this.details = String.valueOf(pricePertBird);
        this.activity = transferTo;
        this.titale = transferTo;
    }
    /**
     * Builds a transfer entry. The dbid argument is written into both moredetails and userid, and
     * the dbid field stays null. transDate, birdstransfer and transferTo fill date, name and
     * details as well as their transfer_ fields.
     */
    public Activities_Flock_Class(String id, String dbid, String transDate, String birdstransfer, String transferTo, String title) {
        this.id = id;
        this.moredetails = dbid;
        this.userid = dbid;
        this.date = transDate;
        this.name = birdstransfer;
        this.details = transferTo;
        this.transfer_Date = transDate;
        this.birds_Transfer = birdstransfer;
        this.transfer_To = transferTo;
        this.activity = title;
        this.titale = title;
    }
    /**
     * Changes date only. date_of_Death, dosage_start and transfer_Date keep whatever the
     * constructor copied into them.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public void setTryas(int tryas) {
        this.tryas = tryas;
    }

    public void setMedicine_name(String medicine_name) {
        this.medicine_name = medicine_name;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDosage_end(String dosage_end) {
        this.dosage_end = dosage_end;
    }

    public void setTransfer_Date(String transferDate) {
        this.transfer_Date = transferDate;
    }

    public void setDate_of_Death(String dateOfDeath) {
        this.date_of_Death = dateOfDeath;
    }

    /**
     * Changes birds_Died only. The copy the mortality constructor placed in name is left as it
     * was, so both setters are needed to keep the two equal.
     */
    public void setBirds_Died(String birdsDied) {
        this.birds_Died = birdsDied;
    }

    public void setSigns_nd_Symptoms(String signsNdSymptoms) {
        this.signs_nd_Symptoms = signsNdSymptoms;
    }

    public void setCause_of_Dathe(String causeOfDathe) {
        this.cause_of_Dathe = causeOfDathe;
    }

    public void setBirds_Transfer(String birdsTransfer) {
        this.birds_Transfer = birdsTransfer;
    }


    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }

    public void setCustomer_Supplier(String customerSupplier) {
        this.customer_Supplier = customerSupplier;
    }

    public void setBirds_Sold(int birdsSold) {
        this.birds_Sold = birdsSold;
    }

    /**
     * For an egg sale unit_Price holds the tray count, and for a birds-sold entry the per-bird
     * price. Setting it leaves the text copy in details unchanged.
     */
    public void setUnit_Price(int unitPrice) {
        this.unit_Price = unitPrice;
    }

    public void setTransfer_To(String transferTo) {
        this.transfer_To = transferTo;
    }

    public void setAdministerd_by(String administerd_by) {
        this.administerd_by = administerd_by;
    }

    public void setVet_contact(String vet_contact) {
        this.vet_contact = vet_contact;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDose_ani_prday(String dose_ani_prday) {
        this.dose_ani_prday = dose_ani_prday;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }

    public void setDosage_start(String dosage_start) {
        this.dosage_start = dosage_start;
    }

    public void setMedical_reson(String medical_reson) {
        this.medical_reson = medical_reson;
    }

    public void setMedical_id(String medical_id) {
        this.medical_id = medical_id;
    }

    public void setTitale(String titale) {
        this.titale = titale;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setTaxes(int taxes) {
        this.taxes = taxes;
    }

    public void setMethod_of_Payment(String method_of_Payment) {
        this.method_of_Payment = method_of_Payment;
    }

    public void setPending_Payment(String pending_Payment) {
        this.pending_Payment = pending_Payment;
    }

    public void setDbid(String dbid) {
        this.dbid = dbid;
    }


    public void setDetails(String details) {
        this.details = details;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMoredetails(String moredetails) {
        this.moredetails = moredetails;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUnder(String under) {
        this.under = under;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserid() {
        return userid;
    }

    public void setPreviousMemberDate(String previousMemberDate) {
        this.previousMemberDate = previousMemberDate;
    }

    public String getPreviousMemberDate() {
        return previousMemberDate;
    }

    public String getActivity() {
        return activity;
    }

    public String getDbid() {
        return dbid;
    }

    public String getDate() {
        return date;
    }

    public String getDetails() {
        return details;
    }

    public String getId() {
        return id;
    }

    public String getMoredetails() {
        return moredetails;
    }

    public String getName() {
        return name;
    }

    public String getUnder() {
        return under;
    }

    public String getTitale() {
        return titale;
    }

    public String getCategory() {
        return category;
    }

    public int getTaxes() {
        return taxes;
    }

    /**
     * Returns 0 for any object not built by the egg sale constructor, unless setTryas was called.
     */
    public int getTryas() {
        return tryas;
    }

    public String getMethod_of_Payment() {
        return method_of_Payment;
    }

    public String getPending_Payment() {
        return pending_Payment;
    }

    public String getComment() {
        return comment;
    }

    public String getDosage_end() {
        return dosage_end;
    }

    public String getAdministerd_by() {
        return administerd_by;
    }

    public String getVet_contact() {
        return vet_contact;
    }

    public String getDescription() {
        return description;
    }

    public String getTransfer_Date() {
        return transfer_Date;
    }

    public String getBirds_Transfer() {
        return birds_Transfer;
    }

    public String getTransfer_To() {
        return transfer_To;
    }

    public int getBirds_Sold() {
        return birds_Sold;
    }

    public int getUnit_Price() {
        return unit_Price;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getItem() {
        return item;
    }

    public String getTransaction() {
        return transaction;
    }

    public String getCustomer_Supplier() {
        return customer_Supplier;
    }

    public String getDose_ani_prday() {
        return dose_ani_prday;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public String getDosage_start() {
        return dosage_start;
    }

    public String getMedical_reson() {
        return medical_reson;
    }

    public String getMedical_id() {
        return medical_id;
    }

    public String getDate_of_Death() {
        return date_of_Death;
    }

    public String getBirds_Died() {
        return birds_Died;
    }

    public String getSigns_nd_Symptoms() {
        return signs_nd_Symptoms;
    }

    public String getCause_of_Dathe() {
        return cause_of_Dathe;
    }

    public String getMedicine_name() {
        return medicine_name;
    }
}
