/*
 * Tests the horse farm inventory list that opens from the dashboard's Semen tile, covering seven
 * item kinds stored in one farm_inventory table under an "activity" column. Items are seeded with
 * Ui.put, or added through the list's "Add new" menu and each kind's form. The list is read back
 * through titles() and the row's amount text. add() opens a form on an empty list, and saved()
 * fills and submits it, then checks both the reloaded list and the single stored row. The edit and
 * delete tests walk all seven seeded kinds in list order, reusing the list each save or
 * confirmation returns.
 */
package com.lanradex.mt.myfarm;

import static com.lanradex.mt.myfarm.HorsesTest.rowText;
import static com.lanradex.mt.myfarm.HorsesTest.save;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.Spinner;

import com.lanradex.mt.myfarm.Horses.Embryos_Manager;
import com.lanradex.mt.myfarm.Horses.Feed_Manager;
import com.lanradex.mt.myfarm.Horses.Fertilizers_Manager;
import com.lanradex.mt.myfarm.Horses.Medicine_Manager;
import com.lanradex.mt.myfarm.Horses.Seeds_Manager;
import com.lanradex.mt.myfarm.Horses.Semen_List;
import com.lanradex.mt.myfarm.Horses.Semen_Manager;
import com.lanradex.mt.myfarm.Horses.Spray_Manager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** H-31 … H-38, H-40, H-41: the farm inventory, from the dashboard's Semen tile (H-39 "Tools" is in HorsesTest). */
@RunWith(RobolectricTestRunner.class)
public class FarmInventoryTest {

    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    /** The dashboard's Semen tile, as the signed-in user: the loaded inventory list. */
    private static Semen_List inventory() {
        // Opens the Semen tile through HorsesTest.tile, for whatever user is currently signed in.
        return HorsesTest.tile("Semen", Semen_List.class);
    }

    /** The list's "Add new" menu item of this kind: the form it opens, on a list that had no data. */
    private static <T extends Activity> T add(String email, String kind, Class<T> form) {
        // Each add test passes its own email, so the list starts empty. The "No Data Found. !"
        // toast asserted next relies on that.
        Ui.signedIn(email, "Horses");
        Semen_List list = inventory();
        assertEquals("No Data Found. !", Ui.toast());
        list.findViewById(R.id.add_new).performClick();
        // Picks the menu entry named by kind, for example "Semen" or "Spray". Ui.next then expects
        // that kind's form class to have been started from the list.
        Ui.menu(kind);
        return Ui.next(list, form);
    }

    /** Fills and saves the add form; the reloaded list shows the new item's title and amount. Returns the stored row. */
    private static Map<String, String> saved(Activity form, String button, String title, String amount, Object... fields) {
        // fields alternates a view id with a value, as in R.id.edt_Quantity, "12". The radio
        // buttons are given "true", as with R.id.rb_Yes.
        HorsesTest.fill(form, fields);
        // save() presses the named button and returns the list screen started after the save, so
        // the checks below run on the reloaded list, not the one add() opened.
        Semen_List list = save(form, button, Semen_List.class);
        assertEquals("Added Successfully !!", Ui.toast());
        assertEquals(Arrays.asList(title), titles(list));
        assertEquals(amount, rowText(list, 0, R.id.name));
        // Reads the rows stored under the id that sign-in left in the "pref" preferences. Exactly
        // one row means the form inserted a single item.
        List<Map<String, String>> rows = Ui.rows("farm_inventory", Ui.prefs("pref").getString("id", ""));
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    private static List<String> titles(Activity list) {
        List<String> shown = new ArrayList<>();
        // Reads each row's title from R.id.activity, counting the list view's rows on each pass of
        // the loop.
        for (int i = 0; i < Ui.count(list.findViewById(R.id.list_view)); i++) shown.add(rowText(list, i, R.id.activity));
        return shown;
    }

    private static Spinner spinner(Activity a, int id) {
        return (Spinner) a.findViewById(id);
    }

    /** One stored item of each kind, in the order the list shows them. */
    private static void everyKind(String u) {
        // Seeded in the order the list is expected to show them. The edit and delete tests rely on
        // row i being kinds[i] and EVERY_TITLE.get(i).
        Ui.put("farm_inventory", "userid", u, "activity", "Semen", "Name", "Blue Sire", "Tank", "T1", "Quantity", "10",
                "Purchased", "No");
        Ui.put("farm_inventory", "userid", u, "activity", "Medicine", "Medicine", "Bute", "Quantity", "20", "Purchase_Units", "g");
        Ui.put("farm_inventory", "userid", u, "activity", "Feed", "Feeds", "Oats", "Feed_Type", "Grain", "Quantity", "100");
        Ui.put("farm_inventory", "userid", u, "activity", "Fertilizer", "Fertilizer_Name", "NPK", "Fertilizer_Type", "Solid",
                "Quantity", "5", "Usage_Unit", "bag");
        Ui.put("farm_inventory", "userid", u, "activity", "Seeds", "Seed_Name", "Rye", "Variety", "Fast", "Quantity", "50",
                "Usage_Unit", "bag");
        Ui.put("farm_inventory", "userid", u, "activity", "Embryos", "Name", "E1", "Tank", "T2", "Quantity", "3", "Sex", "Female",
                "For_Sale", "No");
        Ui.put("farm_inventory", "userid", u, "activity", "Spray", "Spray_Name", "Clear", "Spray_Type", "Herbicide", "Quantity", "8",
                "Usage_Unit", "Kgs");
    }

    /**
     * Expected titles: Semen and Medicine show the name alone. The other kinds add a second field
     * in parentheses: Feed_Type, Fertilizer_Type, Variety, Tank for Embryos, and Spray_Type.
     */
    private static final List<String> EVERY_TITLE = Arrays.asList("Blue Sire", "Bute", "Oats(Grain)", "NPK(Solid)", "Rye(Fast)", "E1(T2)",
            "Clear(Herbicide)");

    @Test
    public void listShowsEveryKindAndFiltersByKind() {
        String u = Ui.signedIn("h31@horses.test", "Horses");
        everyKind(u);
        // A row under another userid that must not appear. The list is expected to hold only the
        // signed-in user's seven items.
        Ui.put("farm_inventory", "userid", "another user", "activity", "Feed", "Feeds", "Hay", "Feed_Type", "Dry", "Quantity", "9");
        Semen_List list = inventory();
        assertEquals(EVERY_TITLE, titles(list));
        // The Feed row has a quantity of 100 and no unit column. Its amount is expected as
        // "0/100Kgs".
        assertEquals("0/100Kgs", rowText(list, 2, R.id.name));

        Ui.choose(spinner(list, R.id.spn_search_bar), "Feed");
        // Changing the spinner reloads the list asynchronously, so the test waits for the filtered
        // contents before asserting.
        ServerSupport.waitUntil(() -> Ui.count(list.findViewById(R.id.list_view)) == 1);
        assertEquals(Arrays.asList("Oats(Grain)"), titles(list));
        Ui.choose(spinner(list, R.id.spn_search_bar), "Embryos");
        ServerSupport.waitUntil(() -> titles(list).equals(Arrays.asList("E1(T2)")));
        Ui.choose(spinner(list, R.id.spn_search_bar), "All");
        ServerSupport.waitUntil(() -> titles(list).equals(EVERY_TITLE));
    }

    @Test
    public void addSemen() {
        Semen_Manager form = add("h32@horses.test", "Semen", Semen_Manager.class);
        // Semen's amount is expected to be the bare quantity "12". The checked Yes radio is
        // expected to be stored as "Yes" in Purchased.
        Map<String, String> row = saved(form, "Add Seman", "Blue Sire", "12",
                R.id.edt_Name, "Blue Sire", R.id.edt_Tank, "T1", R.id.edt_Quantity, "12", R.id.edt_Batch_No, "B7", R.id.rb_Yes, "true",
                R.id.edt_PurchasedFrom, "Vale Stud");
        assertEquals("Semen", row.get("activity"));
        assertEquals("Yes", row.get("Purchased"));
        assertEquals("Vale Stud", row.get("PurchasedFrom"));
    }

    @Test
    public void addMedicine() {
        Medicine_Manager form = add("h33@horses.test", "Medicine", Medicine_Manager.class);
        Map<String, String> row = saved(form, "Add Medicine", "Bute", "0/20g",
                R.id.edt_Medicine, "Bute", R.id.edt_Quantity, "20", R.id.edt_Expiry_Date, "2026-1-1", R.id.spn_Purchase_Units, "g");
        assertEquals("Medicine", row.get("activity"));
        assertEquals("2026-1-1", row.get("Expiry_Date"));
    }

    @Test
    public void addFeed() {
        Feed_Manager form = add("h34@horses.test", "Feed", Feed_Manager.class);
        Map<String, String> row = saved(form, "Add Feed", "Oats(Grain)", "0/100Kgs",
                R.id.edt_Feeds, "Oats", R.id.edt_Feed_Type, "Grain", R.id.edt_Quantity, "100", R.id.edt_Feed_Cost, "40");
        assertEquals("Feed", row.get("activity"));
        assertEquals("40", row.get("Feed_Cost"));
    }

    @Test
    public void addFertilizerInLiquidUnits() {
        Fertilizers_Manager form = add("h35@horses.test", "Fertilizer", Fertilizers_Manager.class);
        // The type chosen in the spinner, Liquid, appears in the title, and the chosen unit "l"
        // follows the quantity in "0/5l".
        Map<String, String> row = saved(form, "Add Fertilizers", "NPK(Liquid)", "0/5l", R.id.edt_Fertilizer_Name, "NPK",
                R.id.edt_N, "20", R.id.edt_Quantity, "5", R.id.spn_Fertilizer_Type, "Liquid", R.id.spn_Usage_Unit, "l");
        assertEquals("Fertilizer", row.get("activity"));
        assertEquals("20", row.get("N"));
    }

    @Test
    public void addSeeds() {
        Seeds_Manager form = add("h36@horses.test", "Seeds", Seeds_Manager.class);
        Map<String, String> row = saved(form, "Add Seed", "Rye(Fast)", "0/50bag",
                R.id.edt_Seed_Name, "Rye", R.id.edt_Variety, "Fast", R.id.edt_Quantity, "50", R.id.edt_TGW, "38",
                R.id.spn_Usage_Unit, "bag");
        assertEquals("Seeds", row.get("activity"));
        assertEquals("38", row.get("TGW"));
    }

    @Test
    public void addEmbryos() {
        Embryos_Manager form = add("h37@horses.test", "Embryos", Embryos_Manager.class);
        // Embryos have no unit, so the amount is "0/3". The title takes Tank in parentheses:
        // "E1(T2)".
        Map<String, String> row = saved(form, "Add Embryos", "E1(T2)", "0/3",
                R.id.edt_Tank, "T2", R.id.edt_Name, "E1", R.id.edt_Grade, "A", R.id.edt_Quantity, "3", R.id.spn_Sex, "Female",
                R.id.rb_Yes, "true");
        assertEquals("Embryos", row.get("activity"));
        assertEquals("Yes", row.get("For_Sale"));
        assertEquals("Female", row.get("Sex"));
    }

    @Test
    public void addSpray() {
        Spray_Manager form = add("h38@horses.test", "Spray", Spray_Manager.class);
        Map<String, String> row = saved(form, "Add Spray", "Clear(Herbicide)", "0/8Kgs",
                R.id.edt_Spray_Name, "Clear", R.id.edt_Spray_Type, "Herbicide", R.id.edt_Quantity, "8", R.id.edt_Harvest_Interval, "14",
                R.id.spn_Usage_Unit, "Kgs");
        assertEquals("Spray", row.get("activity"));
        assertEquals("14", row.get("Harvest_Interval"));
    }

    /** H-40: each kind's Edit opens its own form, filled, and its update changes that item only. */
    @Test
    public void editOpensEachKindsFormAndUpdatesTheItem() {
        String u = Ui.signedIn("h40@horses.test", "Horses");
        everyKind(u);
        Object[][] kinds = {{Semen_Manager.class, "Edit Seman"}, {Medicine_Manager.class, "Edit Medicine"},
            {Feed_Manager.class, "Edit Feed"}, {Fertilizers_Manager.class, "Edit Fertilizers"}, {Seeds_Manager.class, "Edit Seed"},
            {Embryos_Manager.class, "Edit Embryos"}, {Spray_Manager.class, "Edit Spray"}};
        Semen_List list = inventory();
        // Row i holds kinds[i]'s item, because everyKind seeds them in list order and an edit
        // leaves the order unchanged (checked through EVERY_TITLE).
        for (int i = 0; i < kinds.length; i++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> manager = (Class<? extends Activity>) kinds[i][0];
            HorsesTest.inRow(list, i, R.id.edt_editfields).performClick();
            Activity form = Ui.next(list, manager);
            String quantity = Ui.textOf(form.getWindow().getDecorView(), R.id.edt_Quantity);
            // Appending "0" multiplies each quantity by ten, so the final check can tell every row
            // was updated: 10→100, 20→200, 100→1000, 5→50, 50→500, 3→30, 8→80.
            Ui.text(form, R.id.edt_Quantity, quantity + "0");
            // Save returns a fresh list, which is reused for the next row's Edit.
            list = save(form, (String) kinds[i][1], Semen_List.class);
            assertEquals("Update Successfully !!", Ui.toast());
            assertEquals(EVERY_TITLE, titles(list));
        }
        List<String> quantities = new ArrayList<>();
        for (Map<String, String> row : Ui.rows("farm_inventory", u)) quantities.add(row.get("Quantity"));
        assertEquals(Arrays.asList("100", "200", "1000", "50", "500", "30", "80"), quantities);
        // Columns the forms did not touch keep their values. Spray_Type on the seventh row and the
        // fertilizer's "bag" unit on the fourth row are checked after their updates.
        assertEquals("Herbicide", Ui.rows("farm_inventory", u).get(6).get("Spray_Type"));
        assertEquals("bag", Ui.rows("farm_inventory", u).get(3).get("Usage_Unit"));
    }

    /** H-41: each kind's Delete removes that item through its own script, down to an empty list. */
    @Test
    public void deleteRemovesEachKind() {
        String u = Ui.signedIn("h41@horses.test", "Horses");
        everyKind(u);
        Semen_List list = inventory();
        for (int i = 1; i <= EVERY_TITLE.size(); i++) {
            // Always deletes the top row. After i deletions, 7 − i rows remain, and the list shows
            // EVERY_TITLE from index i on, for example from "Bute" after the first.
            HorsesTest.inRow(list, 0, R.id.edt_deletefields).performClick();
            list = HorsesTest.confirmDelete(list, Semen_List.class);
            assertEquals(EVERY_TITLE.size() - i, Ui.rows("farm_inventory", u).size());
            // The last pass leaves no rows, so instead of titles the empty list is checked through
            // its toast.
            if (i < EVERY_TITLE.size()) assertEquals(EVERY_TITLE.subList(i, EVERY_TITLE.size()), titles(list));
        }
        assertEquals("No Data Found. !", Ui.toast());
    }
}
