// Part of the stand-in for the app's remote server (see StubServer): the farm inventory of the Horses screens.
package stubserver;

import java.util.Map;

/**
 * semen_list.php lists every kind of the user's inventory in one array, each row's "activity" naming its kind;
 * each kind has its own add, edit and delete script (add_semen.php, add_Medicine_inventory.php, ..), and an edit
 * or delete script changes only rows of its own kind.
 */
final class Inventory {
    private Inventory() {}

    /** Every key Semen_List reads for one kind or another. */
    private static final String[] KEYS = {"Active_Inqredients", "Alert_Threshold", "B", "Batch", "Batch_Invoice", "Batch_No",
        "Ca", "Cl", "Collection_Date", "Comment", "Conister", "Cost", "Cost_Per_Unit", "Cu", "Dam", "Date_of_Purchase",
        "Datepurchased", "Dressing", "Enter_date", "Expiry_Date", "Fe", "Feed_Cost", "Feed_Type", "Feeds", "Fertilizer_Name",
        "Fertilizer_Type", "For_Sale", "Grade", "Harvest_Interval", "K", "Manifactures", "Meat_days", "Medicine", "Mg",
        "Milk_days", "Mn", "Mo", "N", "Na", "Name", "P", "Purchase_Date", "Purchase_Units", "Purchased", "PurchasedFrom",
        "Purchasedprice", "Quantity", "S", "Seed_Name", "Serial", "Serial_No", "Sex", "Sire", "Spray_Name", "Spray_Type",
        "Stage", "Status", "Supplier", "TGW", "Tank", "Usage_Unit", "Variety", "Zn", "activity", "userid"};

    static void register() {
        // userid -> the user's inventory of every kind
        StubServer.on("semen_list.php", r -> Horses.rowsOrNone(Kinds.shaped(Store.of(Tables.FARM_INVENTORY, r.user()), KEYS)));
        // userid, Name, Tank, Enter_date, Collection_Date, Quantity, Conister, Serial_No, Batch_No, Purchased, Datepurchased, ..
        kind("Semen", "semen");
        // userid, Date_of_Purchase, Medicine, Supplier, Serial, Batch, Quantity, Alert_Threshold, Cost_Per_Unit, .. Purchase_Units
        kind("Medicine", "Medicine_inventory");
        // userid, Date_of_Purchase, Feeds, Feed_Type, Supplier, Manifactures, Batch_Invoice, Quantity, Alert_Threshold, Feed_Cost
        kind("Feed", "Feed_inventory");
        // userid, Purchase_Date, Fertilizer_Name, Fertilizer_Type, N, P, K, .. Na, Quantity, Batch, Serial, Supplier, Cost, Usage_Unit
        kind("Fertilizer", "Fertilizers_inventory");
        // userid, Purchase_Date, Seed_Name, Variety, Dressing, Quantity, Cost, Batch, Supplier, TGW, Usage_Unit
        kind("Seeds", "Seeds_inventory");
        // userid, Tank, Name, Dam, Sire, Grade, Stage, Status, Collection_Date, Cost, Comment, Sex, For_Sale, Quantity
        kind("Embryos", "Embryos_inventory");
        // userid, Purchase_Date, Spray_Name, Spray_Type, Active_Inqredients, Quantity, Cost, Batch, Supplier, .. Expiry_Date
        kind("Spray", "Spray_inventory");
    }

    /** add_<script>.php stores a row of this kind; edit_ and delete_<script>.php change only rows of this kind (by id). */
    private static void kind(String activity, String script) {
        StubServer.on("add_" + script + ".php", r -> {
            Map<String, String> v = r.values();
            v.put("activity", activity);
            Store.insert(Tables.FARM_INVENTORY, v);
            return Kinds.sm(1, "Added successfully");
        });
        StubServer.on("edit_" + script + ".php", r -> ofKind(r, activity) ? Kinds.update(Tables.FARM_INVENTORY).answer(r) : none());
        StubServer.on("delete_" + script + ".php", r -> ofKind(r, activity) ? Kinds.delete(Tables.FARM_INVENTORY).answer(r) : none());
    }

    private static boolean ofKind(Req r, String activity) {
        Map<String, String> row = Store.get(Tables.FARM_INVENTORY, r.p("id"));
        return row != null && activity.equals(row.get("activity"));
    }

    private static Map<String, Object> none() {
        return Kinds.sm(0, "Record not found");
    }
}
