/*
 * Holds one farm inventory record of any of several kinds, with every value stored as a String and
 * nothing parsed or checked. Each overloaded constructor fills only the fields for one kind, plus
 * id, userid and activity; every other field stays null. All parameters are String, so Java picks
 * the overload purely by argument count: 12, 13, 14, 15, 16, 17 or 26. Passing arguments in the
 * wrong order silently fills the wrong fields. Setters exist only for the fields of the
 * 16-argument constructor. The other fields can be written only through a constructor or by
 * same-package code touching the package-private fields.
 */
package com.lanradex.mt.myfarm.Horses;

public class SemenClass {
    /**
     * id, userid and activity are assigned by every constructor except the no-argument one, so
     * they are the only fields shared by all record kinds.
     */
    String id;
    String userid;
    /**
     * There are three separate purchase-date fields: the 15- and 12-argument constructors fill
     * Date_of_Purchase, the 26-, 13- and 14-argument ones fill Purchase_Date, and the 16-argument
     * one fills Datepurchased. Readers must use the getter that matches the constructor used.
     */
    String Date_of_Purchase;
   String Feeds;
    String Feed_Type;
    String Supplier;
    String Manifactures;
    String Batch_Invoice;
    /**
     * Every parameterized constructor assigns Quantity, but each passes it at a different
     * position. For example, it is the 7th argument of the 16-argument overload and the 16th of
     * the 17-argument one.
     */
    String Quantity;
    String Alert_Threshold;
    String Feed_Cost;
  String activity;
    String Purchase_Date;
    String Seed_Name;
    String Variety;
    String Dressing;
    /**
     * Cost is filled by the 26-, 13-, 17- and 14-argument constructors. The other kinds keep their
     * price in Cost_Per_Unit, Feed_Cost or Purchasedprice instead.
     */
    String Cost;
    /**
     * The lowercase batch is set by the 15-, 26-, 13- and 14-argument constructors. Batch_Invoice
     * and Batch_No are distinct fields filled by other overloads, so a batch value lives in only
     * one of the three.
     */
    String batch;
    String TGW;
    String Usage_Unit;
    String Spray_Name;
    String Spray_Type;
    String Active_Inqredients;
    String Harvest_Interval;
    String Expiry_Date;
    String Medicine;
    /**
     * Serial is filled by the 15- and 26-argument constructors, while Serial_No is filled only by
     * the 16-argument one and has its own getter and setter.
     */
    String Serial;
    String Cost_Per_Unit;
    String Meat_days;
    String Milk_days;
    String Purchase_Units;
    String  Name;
    String Tank;
    String Enter_date;
    String Collection_Date;
    String Conister;
    String Serial_No;
    String Batch_No;
    String Purchased;
    String Datepurchased;
    String PurchasedFrom;
    String Purchasedprice;
    String Sire;
    String Dam;
    String Sex;
    String Grade;
    String Stage;
    String Status;
    String For_Sale;
    String Comment;
    String Fertilizer_Type;
    String Fertilizer_Name;
    /**
     * These fourteen short-named fields are assigned only by the 26-argument constructor and stay
     * null for every other kind.
     */
    String N;
    String P;
    String K;
    String Ca;
    String Mg;
    String S;
    String B;
    String Mn;
    String Cl;
    String Mo;
    String Cu;
    String Zn;
    String Fe;
    String Na;

    /**
     * Leaves every field null. A record built this way can then be filled through the setters,
     * which cover only the 16-argument constructor's fields.
     */
    public SemenClass() {
    }

    /**
     * Sixteen arguments, in this order: id, userid, name, tank, then enter and collection dates,
     * then quantity. This order differs from the 17-argument overload, which takes tank before
     * name.
     */
    public SemenClass(String id, String userid, String name, String tank, String enter_date, String collection_Date, String quantity, String conister, String serial_No, String batch_No, String purchased, String datepurchased, String purchasedFrom, String purchasedprice, String sire, String activity) {
        this.id = id;
        this.userid = userid;
        this.Name = name;
        this.Tank = tank;
        this.Enter_date = enter_date;
        this.Collection_Date = collection_Date;
        this.Quantity = quantity;
        this.Conister = conister;
        this.Serial_No = serial_No;
        this.Batch_No = batch_No;
        this.Purchased = purchased;
        this.Datepurchased = datepurchased;
        this.PurchasedFrom = purchasedFrom;
        this.Purchasedprice = purchasedprice;
        this.Sire = sire;
        this.activity = activity;
    }

    /**
     * Fifteen arguments. Serial comes before batch here, whereas the 26-argument overload takes
     * batch before serial, so positional mix-ups swap those two values.
     */
    public SemenClass(String id, String userid, String date_of_Purchase, String medicine, String supplier, String serial, String batch, String quantity, String alert_Threshold, String cost_Per_Unit, String expiry_Date, String meat_days, String milk_days, String purchase_Units, String activity) {
        this.id = id;
        this.userid = userid;
        this.Date_of_Purchase = date_of_Purchase;
        this.Medicine = medicine;
        this.Supplier = supplier;
        this.Serial = serial;
        this.batch = batch;
        this.Quantity = quantity;
        this.Alert_Threshold = alert_Threshold;
        this.Cost_Per_Unit = cost_Per_Unit;
        this.Expiry_Date = expiry_Date;
        this.Meat_days = meat_days;
        this.Milk_days = milk_days;
        this.Purchase_Units = purchase_Units;
        this.activity = activity;
    }

    /**
     * Twelve arguments, the fewest of any overload, so this is the one chosen for a 12-value call.
     */
    public  SemenClass(String id, String userid, String date_of_Purchase, String feeds, String feed_Type, String supplier, String manifactures, String batch_Invoice, String quantity, String alert_Threshold, String feed_Cost, String activity) {
        this.id = id;
        this.userid = userid;
        this.Date_of_Purchase = date_of_Purchase;
        this.Feeds = feeds;
        this.Feed_Type = feed_Type;
        this.Supplier = supplier;
        this.Manifactures = manifactures;
        this.Batch_Invoice = batch_Invoice;
        this.Quantity = quantity;
        this.Alert_Threshold = alert_Threshold;
        this.Feed_Cost = feed_Cost;
        this.activity = activity;
    }

    /**
     * Twenty-six arguments. The first three short fields come right after the name, followed by
     * quantity, batch, serial, supplier, usage unit and cost, and only then the remaining eleven
     * short fields. The trailing activity is the 26th argument.
     */
    public SemenClass(String id, String userid, String purchase_Date, String fertilizer_Type, String fertilizer_Name, String n, String p, String k, String quantity, String batch, String serial, String supplier, String usage_Unit, String cost, String ca, String mg, String s, String b, String mn, String cl, String mo, String cu, String zn, String fe, String na, String activity) {
        this.id = id;
        this.userid = userid;
        this.Purchase_Date = purchase_Date;
        this.Fertilizer_Type = fertilizer_Type;
        this.Fertilizer_Name = fertilizer_Name;
        this.N = n;
        this.P = p;
        this.K = k;
        this.Quantity = quantity;
        this.batch = batch;
        this.Serial = serial;
        this.Supplier = supplier;
        this.Usage_Unit = usage_Unit;
        this.Cost = cost;
        this.Ca = ca;
        this.Mg = mg;
        this.S = s;
        this.B = b;
        this. Mn = mn;
        this.Cl = cl;
        this.Mo = mo;
        this.Cu = cu;
        this.Zn = zn;
        this.Fe = fe;
        this.Na = na;
        this.activity = activity;
    }

    public SemenClass(String id, String userid, String purchase_Date, String seed_Name, String variety, String dressing, String quantity, String cost, String batch, String supplier, String tgw, String usage_Unit, String activity) {
        this.id = id;
        this.userid = userid;
        this.Purchase_Date = purchase_Date;
        this.Seed_Name = seed_Name ;
        this.Variety= variety;
        this.Dressing =dressing;
        this.Quantity =quantity;
        this.Cost =cost;
        this.batch =batch;
        this.Supplier = supplier;
        this.TGW = tgw;
        this.Usage_Unit = usage_Unit;
        this.activity = activity;
    }
    // the last parameter is accepted but not stored
    public SemenClass(String id, String userid, String tank, String name, String dam, String sire, String sex, String grade, String stage, String status, String collection_Date, String for_Sale, String cost, String comment, String activity,String quantity, String unused) {
        this.id = id;
        this.userid = userid;
        this.Tank = tank;
        this.Name = name;
        this.Dam = dam;
        this.Sire = sire;
        this.Sex = sex;
        this.Grade = grade;
        this.Stage = stage;
        this.Status = status;
        this.Collection_Date = collection_Date;
        this.For_Sale = for_Sale;
        this.Cost = cost;
        this.Comment = comment;
        this.activity = activity;
        this.Quantity = quantity;
    }
    /**
     * Fourteen arguments. Expiry_Date is the 13th, while the 15-argument overload takes it 11th.
     */
    public SemenClass(String id, String userid, String purchase_Date, String spray_Name, String spray_Type, String quantity, String cost, String batch, String supplier, String active_Inqredients, String harvest_Interval, String usage_Unit, String expiry_Date, String activity) {
        this.id = id;
        this.userid = userid;
        this.Purchase_Date = purchase_Date;
        this.Spray_Name =spray_Name;
        this.Spray_Type = spray_Type;
        this.Quantity = quantity;
        this.Cost = cost;
        this.batch = batch;
        this.Supplier =supplier;
        this.Active_Inqredients= active_Inqredients;
        this.Harvest_Interval=harvest_Interval;
        this.Usage_Unit=usage_Unit;
        this.Expiry_Date = expiry_Date;
        this.activity = activity;
    }

    /**
     * Getters hand back the stored reference unchanged, which is null for any field the chosen
     * constructor did not assign.
     */
    public String getId() {
        return id;
    }

    public String getUserid() {
        return userid;
    }

    public String getName() {
        return Name;
    }

    public String getBatch_No() {
        return Batch_No;
    }

    public String getCollection_Date() {
        return Collection_Date;
    }

    public String getConister() {
        return Conister;
    }

    public String getEnter_date() {
        return Enter_date;
    }

    /**
     * Returned as text. Any arithmetic or comparison against Alert_Threshold needs the caller to
     * parse both values first.
     */
    public String getQuantity() {
        return Quantity;
    }

    public String getSerial_No() {
        return Serial_No;
    }

    public String getTank() {
        return Tank;
    }

    public String getPurchased() {
        return Purchased;
    }

    public String getPurchasedprice() {
        return Purchasedprice;
    }

    public String getDatepurchased() {
        return Datepurchased;
    }

    public String getPurchasedFrom() {
        return PurchasedFrom;
    }

    public String getSire() {
        return Sire;
    }

    /**
     * Set by every parameterized constructor and changeable later through setActivity.
     */
    public String getActivity() {
        return activity;
    }

    /**
     * The setters cover only id, userid, activity and the 16-argument constructor's fields.
     * Changing any other field requires building a new object.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setBatch_No(String batch_No) {
        Batch_No = batch_No;
    }

    public void setCollection_Date(String collection_Date) {
        Collection_Date = collection_Date;
    }

    public void setConister(String conister) {
        Conister = conister;
    }

    public void setEnter_date(String enter_date) {
        Enter_date = enter_date;
    }

    public void setPurchased(String purchased) {
        Purchased = purchased;
    }

    /**
     * Replaces the quantity for any record kind, since all kinds share this one field.
     */
    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    public void setSerial_No(String serial_No) {
        Serial_No = serial_No;
    }

    public void setTank(String tank) {
        Tank = tank;
    }

    public void setDatepurchased(String datepurchased) {
        Datepurchased = datepurchased;
    }

    public void setPurchasedprice(String purchasedprice) {
        Purchasedprice = purchasedprice;
    }

    public void setPurchasedFrom(String purchasedFrom) {
        PurchasedFrom = purchasedFrom;
    }

    public void setSire(String sire) {
        Sire = sire;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    /**
     * From here on, getters read fields that have no setter, so their values are fixed once the
     * object is constructed by outside code.
     */
    public String getManifactures() {
        return Manifactures;
    }

    public String getFeeds() {
        return Feeds;
    }

    public String getFeed_Type() {
        return Feed_Type;
    }

    public String getFeed_Cost() {
        return Feed_Cost;
    }

    public String getBatch_Invoice() {
        return Batch_Invoice;
    }

    /**
     * Stored alongside Quantity by the 15- and 12-argument constructors. It stays null for every
     * other kind.
     */
    public String getAlert_Threshold() {
        return Alert_Threshold;
    }

    public String getDate_of_Purchase() {
        return Date_of_Purchase;
    }

    public String getSupplier() {
        return Supplier;
    }

    public String getPurchase_Units() {
        return Purchase_Units;
    }

    public String getMilk_days() {
        return Milk_days;
    }

    public String getExpiry_Date() {
        return Expiry_Date;
    }

    public String getMeat_days() {
        return Meat_days;
    }

    public String getSerial() {
        return Serial;
    }

    public String getMedicine() {
        return Medicine;
    }

    public String getCost_Per_Unit() {
        return Cost_Per_Unit;
    }

    public String getBatch() {
        return batch;
    }

    /**
     * Returns the shared Cost field, which is null for records built with the 16-, 15- or
     * 12-argument constructors.
     */
    public String getCost() {
        return Cost;
    }

    public String getComment() {
        return Comment;
    }

    public String getStatus() {
        return Status;
    }

    public String getSex() {
        return Sex;
    }

    public String getDam() {
        return Dam;
    }

    public String getActive_Inqredients() {
        return Active_Inqredients;
    }

    /**
     * Like the other short-named getters below, this returns a value set only by the 26-argument
     * constructor.
     */
    public String getB() {
        return B;
    }

    public String getCa() {
        return Ca;
    }

    public String getCl() {
        return Cl;
    }

    public String getCu() {
        return Cu;
    }

    public String getDressing() {
        return Dressing;
    }

    public String getFe() {
        return Fe;
    }

    public String getFertilizer_Name() {
        return Fertilizer_Name;
    }

    public String getFertilizer_Type() {
        return Fertilizer_Type;
    }

    public String getFor_Sale() {
        return For_Sale;
    }

    public String getGrade() {
        return Grade;
    }

    public String getHarvest_Interval() {
        return Harvest_Interval;
    }

    public String getK() {
        return K;
    }

    public String getMn() {
        return Mn;
    }

    public String getMg() {
        return Mg;
    }

    public String getMo() {
        return Mo;
    }

    public String getN() {
        return N;
    }

    public String getNa() {
        return Na;
    }

    public String getP() {
        return P;
    }

    /**
     * Returns null for records built with the 16-, 15-, 12- or 17-argument constructors, since
     * only the 26-, 13- and 14-argument ones assign Purchase_Date.
     */
    public String getPurchase_Date() {
        return Purchase_Date;
    }

    public String getS() {
        return S;
    }

    public String getSeed_Name() {
        return Seed_Name;
    }

    public String getSpray_Name() {
        return Spray_Name;
    }

    public String getSpray_Type() {
        return Spray_Type;
    }

    public String getStage() {
        return Stage;
    }

    /**
     * Filled only by the 13-argument constructor.
     */
    public String getTGW() {
        return TGW;
    }

    /**
     * Shared by the 26-, 13- and 14-argument constructors, and null for every other kind.
     */
    public String getUsage_Unit() {
        return Usage_Unit;
    }

    public String getVariety() {
        return Variety;
    }

    /**
     * Last getter. Zn is assigned only as the 25th argument of the 26-argument constructor.
     */
    public String getZn() {
        return Zn;
    }
}
