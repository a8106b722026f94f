/*
 * Robolectric tests for flocks, their activity log and the flock report, plus the static helpers
 * that PoultryEggsFeedsTest also imports. The helpers build on each other: home waits for the
 * dashboard, tile taps into it, list starts the next screen and waits for its adapter. fill, click
 * and save drive forms; rowButton, openRow and deleteRow act on list rows. assertRow and shown
 * read row texts, and last returns the user's most recent stored row. Each test signs in its own
 * user, seeds rows with Ui.put, acts through the screens, then checks both the rows shown and the
 * stored data.
 */
package com.lanradex.mt.myfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanradex.mt.myfarm.Flock_ops.Activities_Activity_Flock;
import com.lanradex.mt.myfarm.Flock_ops.Flock_Medicate_Activity;
import com.lanradex.mt.myfarm.Flock_ops.Flock_Report_Activity;
import com.lanradex.mt.myfarm.Flock_ops.Income_Expence_Activity;
import com.lanradex.mt.myfarm.Flock_ops.Record_Death_Activity;
import com.lanradex.mt.myfarm.Flock_ops.Sell_Activity;
import com.lanradex.mt.myfarm.Flock_ops.Sell_Egg_Activity;
import com.lanradex.mt.myfarm.Flock_ops.Transfer_Activity;
import com.lanradex.mt.myfarm.activitys.ActivityFlockList;
import com.lanradex.mt.myfarm.activitys.ActivityFlockManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.Map;

/** B-01 … B-13 and B-51: flocks, their activity log, and the flock report. */
@RunWith(RobolectricTestRunner.class)
public class PoultryFlocksTest {

    /**
     * Runs once before any test in this class.
     */
    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    // ---- helpers shared by the poultry tests ----

    /**
     * Opens the signed-in user's dashboard and waits until it has loaded its totals and reminders (whose answers
     * must not reach a later test).
     */
    static Activity home() {
        Activity home = Ui.home();
        TextView reminders = home.findViewById(R.id.unread_counter);
        ServerSupport.waitUntil(() -> reminders.length() > 0);
        return home;
    }

    /** Opens the signed-in user's dashboard and taps the tile that shows this text (or the view with this id). */
    static Activity tile(Object tile) {
        Activity home = home();
        // A String is tapped as visible text; any other value is cast to an Integer view id, so
        // any other type throws ClassCastException.
        if (tile instanceof String) Ui.tap(home, (String) tile);
        else home.findViewById((Integer) tile).performClick();
        return home;
    }

    /** Starts the screen that the activity opened last and waits until its list has been loaded from the server. */
    static <T extends Activity> T list(Activity from, Class<T> screen, int listId) {
        // Ui.next starts the activity that from launched last, as the given class.
        T a = Ui.next(from, screen);
        ListView l = a.findViewById(listId);
        // The adapter stays null until the server's answer has filled the list, so rows cannot be
        // read before this wait ends.
        ServerSupport.waitUntil(() -> l.getAdapter() != null);
        return a;
    }

    /** Types values into text fields, picks them in spinners and ticks boxes ("true"): id, value, id, value, ... */
    static void fill(Activity a, Object... idValue) {
        // The arguments come in id/value pairs; an odd count fails on idValue[i + 1] with
        // ArrayIndexOutOfBoundsException. A CompoundButton is a TextView, so it is tested first;
        // otherwise setText would change its label instead of ticking it. Any value other than
        // "true" (ignoring case) unticks.
        for (int i = 0; i < idValue.length; i += 2) {
            View v = a.findViewById((Integer) idValue[i]);
            if (v instanceof Spinner) Ui.choose((Spinner) v, (String) idValue[i + 1]);
            else if (v instanceof CompoundButton) ((CompoundButton) v).setChecked(Boolean.parseBoolean((String) idValue[i + 1]));
            else ((TextView) v).setText((String) idValue[i + 1]);
        }
    }

    /** Clicks the button with this id and waits for the toast. */
    static void click(Activity a, int button, String toast) {
        // The toast confirms that the click's work finished, so later reads see its result.
        a.findViewById(button).performClick();
        Ui.awaitToast(toast);
    }

    /** Taps a view of a list row, e.g. its edit or delete button. */
    static void rowButton(Activity a, int listId, int position, int button) {
        // Ui.row gives the row view at this position, and the click goes to the given view inside
        // it.
        Ui.row(a.findViewById(listId), position).findViewById(button).performClick();
    }

    /** Taps the list's add button and starts the form it opens. */
    static <T extends Activity> T fab(Activity list, Class<T> form) {
        // R.id.fab is the add button every list screen here has.
        list.findViewById(R.id.fab).performClick();
        return Ui.next(list, form);
    }

    /** Fills the form as fill does, clicks its button, waits for the toast and returns the list the form opens next. */
    static <T extends Activity> T save(Activity form, int button, String toast, Class<T> screen, int listId, Object... fields) {
        // Fields are filled before the click, and the returned list has already loaded.
        fill(form, fields);
        click(form, button, toast);
        return list(form, screen, listId);
    }

    /** Taps a button of a list row and starts the screen it opens. */
    static <T extends Activity> T openRow(Activity list, int listId, int position, int button, Class<T> screen) {
        // The row button launches the screen, which Ui.next then starts.
        rowButton(list, listId, position, button);
        return Ui.next(list, screen);
    }

    /** Answers Yes to the delete confirmation and waits for "Deleted!". */
    static void confirmDelete() {
        // BUTTON_POSITIVE is the dialog's Yes.
        Ui.dialogButton(AlertDialog.BUTTON_POSITIVE);
        Ui.awaitToast("Deleted!");
    }

    /** Deletes the first row of a list by its delete button. */
    static void deleteRow(Activity list, int listId, int button) {
        // Always row 0; tests that delete seed only one row.
        rowButton(list, listId, 0, button);
        confirmDelete();
    }

    /** Asserts the texts a list row shows: text view id, text, id, text, ... */
    static void assertRow(Activity a, int listId, int position, Object... idText) {
        View row = Ui.row(a.findViewById(listId), position);
        // The pairs are id, expected text; the row view's text is compared to the expected string.
        for (int i = 0; i < idText.length; i += 2) assertEquals(idText[i + 1], Ui.textOf(row, (Integer) idText[i]));
    }

    static String shown(Activity a, int listId, int position, int textId) {
        // Text of one view in one row, for single assertions.
        return Ui.textOf(Ui.row(a.findViewById(listId), position), textId);
    }

    /** The signed-in user's flock activity stored last. */
    private static Map<String, String> activity() {
        // The signed-in user's id is read from the "pref" preferences under "id", or the empty
        // string if absent.
        return last("flock_activities", Ui.prefs("pref").getString("id", ""));
    }

    /** The user's row of this table stored last, or null. */
    static Map<String, String> last(String table, String user) {
        List<Map<String, String>> rows = Ui.rows(table, user);
        // The row stored last is the end of the list. Callers call .get on the result directly, so
        // an empty table gives a NullPointerException.
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    // ---- flocks ----

    static Map<String, String> flock(String user, String name) {
        // 100 ordered + 5 extra - 2 dead on arrival make the "#Birds : 103" the list shows. The
        // other fields fill the rest of the row.
        return Ui.put("flocks", "userid", user, "name", name, "batch_n0", "B7", "breed", "Leghorn", "source", "Hatchery",
                "date_acquired", "2024-01-10", "date_hatched", "2024-01-01", "number_ordered", "100", "extra_added", "5",
                "died_on_arrival", "2", "House", "Coop A", "avg_weight", "1.5", "cost_per_bird", "3", "females", "90", "males", "10");
    }

    private static ActivityFlockList flocks() {
        // Opens the dashboard tile whose text is "Flock".
        return list(tile("Flock"), ActivityFlockList.class, R.id.flock_list_view);
    }

    /** Opens the flock list and chooses this item of the first flock's "more" menu. */
    private static ActivityFlockList more(String item) {
        ActivityFlockList flocks = flocks();
        // Opens row 0's "more" menu; Ui.menu picks the item by its title.
        rowButton(flocks, R.id.flock_list_view, 0, R.id.btn_more);
        Ui.menu(item);
        return flocks;
    }

    /**
     * Signs in a user with one flock, records an activity from the flock's "more" menu and returns the activity log
     * that opens next.
     */
    private static Activities_Activity_Flock record(String email, String item, Class<? extends Activity> screen, String toast,
            Object... fields) {
        // A new user with one flock, so row 0 of the flock list is that flock.
        flock(Ui.signedIn(email, "Chicken"), "Layers");
        Activity form = Ui.next(more(item), screen);
        fill(form, fields);
        click(form, R.id.save, toast);
        // Saving the activity opens the flock's log, returned once loaded.
        return list(form, Activities_Activity_Flock.class, R.id.list_view);
    }

    /** Opens the first flock's activity log from its row. */
    private static Activities_Activity_Flock log() {
        ActivityFlockList flocks = flocks();
        // The activities button of row 0 opens the log of the first flock.
        rowButton(flocks, R.id.flock_list_view, 0, R.id.btn_activities);
        return list(flocks, Activities_Activity_Flock.class, R.id.list_view);
    }

    @Test
    public void listsTheFlocksWithTheirHouseBirdsAndEggs() {
        String u = Ui.signedIn("b01@poultry.test", "Chicken");
        String id = flock(u, "Layers").get("id");
        // Two egg records tied to the flock by its dbid: 30 + 12 = 42, the total the flock row
        // shows.
        Ui.put("eggs", "userid", u, "dbid", id, "number_eggs_collected", "30");
        Ui.put("eggs", "userid", u, "dbid", id, "number_eggs_collected", "12");

        ActivityFlockList flocks = flocks();

        assertEquals(1, Ui.count(flocks.findViewById(R.id.flock_list_view)));
        assertRow(flocks, R.id.flock_list_view, 0, R.id.txt_name, "Name: Layers", R.id.txt_no_of_birds, "#Birds : 103",
                R.id.txt_house, "House: Coop A", R.id.txt_total_eggs, "42");
    }

    @Test
    public void addsAFlockInAStoredHouse() {
        String u = Ui.signedIn("b02@poultry.test", "Chicken");
        Ui.put("houses", "userid", u, "name", "Coop A");
        ActivityFlockList flocks = flocks();
        ActivityFlockManager form = fab(flocks, ActivityFlockManager.class);
        Spinner house = form.findViewById(R.id.sp_house_name);
        // With one stored house the spinner holds two entries once houses are loaded. Picking
        // "Coop A" earlier would fail.
        ServerSupport.waitUntil(() -> house.getCount() == 2);

        // Birds: 50 ordered + 2 extra - 1 dead on arrival = 51.
        ActivityFlockList again = save(form, R.id.save, "Flock Added Successfully !!", ActivityFlockList.class,
                R.id.flock_list_view, R.id.sp_house_name, "Coop A", R.id.flock_name, "Broilers", R.id.batch_n0, "B9", R.id.number_ordered, "50",
                R.id.extra_added, "2", R.id.died_on_arrival, "1", R.id.date_hatched, "2024-03-01");
        assertRow(again, R.id.flock_list_view, 0, R.id.txt_name, "Name: Broilers", R.id.txt_no_of_birds, "#Birds : 51",
                R.id.txt_house, "House: Coop A");
        assertEquals("B9", last("flocks", u).get("batch_n0"));
    }

    @Test
    public void editsAFlock() {
        String u = Ui.signedIn("b03@poultry.test", "Chicken");
        Ui.put("houses", "userid", u, "name", "Coop A");
        flock(u, "Layers");
        ActivityFlockManager form = Ui.next(more("Edit"), ActivityFlockManager.class);
        assertEquals("Layers", Ui.textOf(form.getWindow().getDecorView(), R.id.flock_name));
        Spinner house = form.findViewById(R.id.sp_house_name);
        ServerSupport.waitUntil(() -> "Coop A".equals(house.getSelectedItem()));

        // Only name and count change: 120 + 5 - 2 = 123 birds.
        ActivityFlockList again = save(form, R.id.updateFlock, "Flock Updated Successfully !!", ActivityFlockList.class,
                R.id.flock_list_view, R.id.flock_name, "Layers 2", R.id.number_ordered, "120");
        assertRow(again, R.id.flock_list_view, 0, R.id.txt_name, "Name: Layers 2", R.id.txt_no_of_birds, "#Birds : 123");
        assertEquals("Coop A", last("flocks", u).get("House"));
    }

    @Test
    public void deletesAFlock() {
        String u = Ui.signedIn("b04@poultry.test", "Chicken");
        flock(u, "Layers");
        ActivityFlockList flocks = more("Delete");
        confirmDelete();

        assertTrue(Ui.rows("flocks", u).isEmpty());
        // The flock list reopens after the delete and must show no rows.
        assertEquals(0, Ui.count(list(flocks, ActivityFlockList.class, R.id.flock_list_view).findViewById(R.id.flock_list_view)));
    }

    // ---- the activity log ----

    @Test
    public void activityLogListsNewestFirstAndFiltersByKind() {
        String u = Ui.signedIn("b05@poultry.test", "Chicken");
        String id = flock(u, "Layers").get("id");
        // Stored first, so it appears second in the log, which lists the newest first.
        Ui.put("flock_activities", "userid", u, "dbid", id, "activity", "Record_Death", "Date_of_Death", "2024-03-05",
                "Birds_Died", "3", "Signs_nd_Symptoms", "Cough", "Cause_of_Date", "Cold");
        // 10 birds sold at 7 show as "USD 70" in row 0.
        Ui.put("flock_activities", "userid", u, "dbid", id, "activity", "Sell", "Date", "2024-03-09", "Birds_Sold", "10", "Unit_Price", "7");

        Activities_Activity_Flock log = log();

        assertEquals(2, Ui.count(log.findViewById(R.id.list_view)));
        assertRow(log, R.id.list_view, 0, R.id.activity, "Sold", R.id.details, "USD 70");
        assertEquals("Mortality", shown(log, R.id.list_view, 1, R.id.activity));
        // Picking "Mortality" in the search spinner and tapping the search image leaves only the
        // death entry, whose cause "Cold" sits in moredetails.
        fill(log, R.id.spn_search_bar, "Mortality");
        log.findViewById(R.id.img_search).performClick();
        assertEquals(1, Ui.count(log.findViewById(R.id.list_view)));
        assertEquals("Cold", shown(log, R.id.list_view, 0, R.id.moredetails));
    }

    @Test
    public void emptyActivityLogSaysNoDataFound() {
        String u = Ui.signedIn("b05e@poultry.test", "Chicken");
        flock(u, "Layers");
        ActivityFlockList flocks = flocks();
        rowButton(flocks, R.id.flock_list_view, 0, R.id.btn_activities);
        Ui.next(flocks, Activities_Activity_Flock.class);
        // A flock with no activities shows this toast when its log opens.
        Ui.awaitToast("No Data Found. !");
    }

    @Test
    public void medicatesAFlock() {
        // Medicate form: a vaccination with a dose and a reason; the log row shows the name with
        // the dose in brackets.
        Activities_Activity_Flock log = record("b06@poultry.test", "Medicate", Flock_Medicate_Activity.class,
                "Medication Added Successfully !!", R.id.ed_medical_typ, "Vaccination", R.id.medicinename, "Newcastle",
                R.id.dosep_animal_pd, "1 drop", R.id.dosage_start_date, "2024/4/1", R.id.treatment_reason, "Prevention");

        assertRow(log, R.id.list_view, 0, R.id.activity, "Vaccination", R.id.name, "Newcastle( 1 drop )");
        Map<String, String> stored = activity();
        assertEquals("Medicate", stored.get("activity"));
        // The entry is tied to the flock by dbid, which equals the flock's stored id.
        assertEquals(last("flocks", stored.get("userid")).get("id"), stored.get("dbid"));
        assertEquals("Prevention", stored.get("Medical_reson"));

        // Updating without changes must keep the medical type stored under Medical_id.
        Flock_Medicate_Activity edit = openRow(log, R.id.list_view, 0, R.id.edt_editfields, Flock_Medicate_Activity.class);
        click(edit, R.id.update, "Medication updated Successfully !!");
        assertEquals("Vaccination", stored.get("Medical_id"));
    }

    @Test
    public void transfersBirdsOut() {
        // A transfer of 20 birds to "Coop B" is stored with activity "Transfer" and shown as
        // "Transferred".
        Activities_Activity_Flock log = record("b07@poultry.test", "Transfer", Transfer_Activity.class, "Saved  Successfully !!",
                R.id.transfer_date, "2024/4/2", R.id.birds_transfer, "20", R.id.transfer_to, "Coop B");

        assertRow(log, R.id.list_view, 0, R.id.activity, "Transferred", R.id.name, "#Birds : 20", R.id.details, "Coop B");
        assertEquals("Transfer", activity().get("activity"));
    }

    @Test
    public void recordsAFlockIncome() {
        // Revenue of 4 at 25 plus 10 tax shows as "USD 110": 4 * 25 + 10.
        Activities_Activity_Flock log = record("b08@poultry.test", "Income/Expense", Income_Expence_Activity.class,
                "Added Successfully !!", R.id.transaction, "Revenue", R.id.method_of_payment, "Cash", R.id.category, "Manure",
                R.id.item, "Manure bags", R.id.date, "2024-4-3", R.id.quantity, "4", R.id.unit_price, "25", R.id.taxes, "10");

        assertRow(log, R.id.list_view, 0, R.id.activity, "Revenue", R.id.name, "Manure bags( 4 )", R.id.details, "USD 110");
        assertEquals("Income_Expence", activity().get("activity"));
    }

    @Test
    public void recordsFlockMortality() {
        // A death of 3 birds shows as "Mortality", and the cause "Cold" appears in moredetails.
        Activities_Activity_Flock log = record("b09@poultry.test", "Record Mortality", Record_Death_Activity.class,
                "Saved  Successfully !!", R.id.date_of_death, "2024/4/4", R.id.birds_died, "3", R.id.signs, "Cough",
                R.id.casue_of_death, "Cold");

        assertRow(log, R.id.list_view, 0, R.id.activity, "Mortality", R.id.name, "#Birds : 3", R.id.moredetails, "Cold");
        assertEquals("3", activity().get("Birds_Died"));
    }

    @Test
    public void sellsBirds() {
        // 10 birds at 7 show as "USD 70".
        Activities_Activity_Flock log = record("b10@poultry.test", "Sell Birds", Sell_Activity.class, "Saved  Successfully !!",
                R.id.date, "2024/4/5", R.id.birds_sold, "10", R.id.unit_price, "7");

        assertRow(log, R.id.list_view, 0, R.id.activity, "Sold", R.id.details, "USD 70");
        assertEquals("10", activity().get("Birds_Sold"));
    }

    @Test
    public void sellsEggs() {
        // The field with id category takes the number of trays: 6 trays at 4 give "USD 24 ( Cash )
        // ".
        Activities_Activity_Flock log = record("b11@poultry.test", "Sell Eggs", Sell_Egg_Activity.class, "Added Successfully !!",
                R.id.method_of_payment, "Cash", R.id.category, "6", R.id.date, "2024-4-6", R.id.unit_price, "4",
                R.id.customer_or_supplier, "Shop");

        assertRow(log, R.id.list_view, 0, R.id.name, "#Trays : 6", R.id.details, "#buyer : Shop",
                R.id.moredetails, "USD 24 ( Cash ) ");
        assertEquals("Flock_Sell_Eggs", activity().get("activity"));
    }

    @Test
    public void editsALogEntry() {
        String u = Ui.signedIn("b12@poultry.test", "Chicken");
        String id = flock(u, "Layers").get("id");
        // Pending_Payment "1" and Customer_Supplier "Shop" are not on the form's changed fields,
        // so the update must keep them.
        Ui.put("flock_activities", "userid", u, "dbid", id, "activity", "Flock_Sell_Eggs", "date", "2024-04-06", "Trays", "6",
                "Unit_Price", "4", "Method_of_Payment", "Cheque", "Customer_Supplier", "Shop", "Pending_Payment", "1");
        Activities_Activity_Flock log = log();
        Sell_Egg_Activity form = openRow(log, R.id.list_view, 0, R.id.edt_editfields, Sell_Egg_Activity.class);
        assertEquals("6", Ui.textOf(form.getWindow().getDecorView(), R.id.category));
        assertEquals("Cheque", ((Spinner) form.findViewById(R.id.method_of_payment)).getSelectedItem());

        // Only the tray count changes, from 6 to 8.
        Activities_Activity_Flock again = save(form, R.id.update, "updated Successfully !!", Activities_Activity_Flock.class,
                R.id.list_view, R.id.category, "8");
        assertEquals("#Trays : 8", shown(again, R.id.list_view, 0, R.id.name));
        assertEquals("8", activity().get("Trays"));
        assertEquals("Shop", activity().get("Customer_Supplier"));
        assertEquals("1", activity().get("Pending_Payment"));

        // A second user signs in, so log() now opens that user's "Broilers" flock and its single
        // income/expense entry.
        String v = Ui.signedIn("b12i@poultry.test", "Chicken");
        Ui.put("flock_activities", "userid", v, "dbid", flock(v, "Broilers").get("id"), "activity", "Income_Expence", "date", "2024-04-03",
                "Transaction", "Expense", "Item", "Grit", "Quantity", "2", "Unit_Price", "5", "Taxes", "0", "Pending_Payment", "1");
        Income_Expence_Activity income = openRow(log(), R.id.list_view, 0, R.id.edt_editfields, Income_Expence_Activity.class);
        // Update with no changes; no toast is awaited, so the test waits until the form is
        // finishing.
        income.findViewById(R.id.update).performClick();
        ServerSupport.waitUntil(income::isFinishing);
        // activity() now reads the second user's last entry, whose Pending_Payment must stay "1".
        assertEquals("1", activity().get("Pending_Payment"));
    }

    @Test
    public void deletesALogEntry() {
        String u = Ui.signedIn("b13@poultry.test", "Chicken");
        String id = flock(u, "Layers").get("id");
        Ui.put("flock_activities", "userid", u, "dbid", id, "activity", "Transfer", "Transfer_Date", "2024-04-02",
                "Birds_Transfer", "20", "Transfer_To", "Coop B");
        Activities_Activity_Flock log = log();
        // After the delete the log screen is started again and, now empty, must show the "No Data
        // Found" toast.
        deleteRow(log, R.id.list_view, R.id.edt_deletefields);

        assertTrue(Ui.rows("flock_activities", u).isEmpty());
        Ui.next(log, Activities_Activity_Flock.class);
        Ui.awaitToast("No Data Found. !");
    }

    // ---- the flock report ----

    @Test
    public void reportNeedsBothDates() {
        String u = Ui.signedIn("b51e@poultry.test", "Chicken");
        flock(u, "Layers");
        Flock_Report_Activity report = Ui.next(more("Report"), Flock_Report_Activity.class);
        // Only the from date is filled, so asking for the report must show this toast.
        fill(report, R.id.from_date_date, "2024-4-1");
        click(report, R.id.date_select, "Please Enter Date ..!");
    }

    @Test
    public void reportsAFlocksFiguresAndSavesThemAsImageAndPdf() {
        String u = Ui.signedIn("b51@poultry.test", "Chicken");
        String id = flock(u, "Layers").get("id");
        // Entries dated 2 to 5 April fall inside the report range, while the sale on 20 May (50 *
        // 7) lies outside it and must not count. Dates mix slash and dash formats.
        Ui.put("flock_activities", "userid", u, "dbid", id, "activity", "Record_Death", "Date_of_Death", "2024/4/2", "Birds_Died", "5");
        Ui.put("flock_activities", "userid", u, "dbid", id, "activity", "Sell", "Date", "2024/4/3", "Birds_Sold", "10", "Unit_Price", "7");
        Ui.put("flock_activities", "userid", u, "dbid", id, "activity", "Flock_Sell_Eggs", "date", "2024-4-4", "Trays", "6", "Unit_Price", "5");
        Ui.put("flock_activities", "userid", u, "dbid", id, "activity", "Income_Expence", "date", "2024-4-5", "Transaction", "Expense",
                "Quantity", "2", "Unit_Price", "20", "Taxes", "0");
        Ui.put("flock_activities", "userid", u, "dbid", id, "activity", "Sell", "Date", "2024/5/20", "Birds_Sold", "50", "Unit_Price", "7");
        Ui.put("eggs", "userid", u, "dbid", id, "date", "2024/4/6", "number_eggs_collected", "80");
        Ui.put("daily_feeds", "userid", u, "dbid", id, "feeding_Date", "2024/4/6", "quantity_fed", "12");

        Flock_Report_Activity report = Ui.next(more("Report"), Flock_Report_Activity.class);
        fill(report, R.id.from_date_date, "2024-4-1", R.id.to_date_txt, "2024-4-10");
        report.findViewById(R.id.date_select).performClick();
        TextView profit = report.findViewById(R.id.total_profit_txt);
        // The report is filled from the server; a non-empty profit shows it has arrived.
        ServerSupport.waitUntil(() -> profit.length() > 0);

        assertEquals("5", Ui.textOf(report.getWindow().getDecorView(), R.id.mortality_txt));
        // The expected 4.85 matches 5 deaths among the flock's 103 birds: 5 / 103 * 100 = 4.854.
        assertEquals("4.85", Ui.textOf(report.getWindow().getDecorView(), R.id.permortality_txt));
        assertEquals("12", Ui.textOf(report.getWindow().getDecorView(), R.id.feed_consumption_txt));
        // The expected 8 matches 80 eggs over the ten days from 1 to 10 April.
        assertEquals("8", Ui.textOf(report.getWindow().getDecorView(), R.id.av_eggs_perday_txt));
        // Revenue is 10 birds * 7 + 6 trays * 5 = 100, expenses 2 * 20 = 40, and profit 100 - 40 =
        // 60.
        assertEquals("100", Ui.textOf(report.getWindow().getDecorView(), R.id.revanue_generated_txt));
        assertEquals("40", Ui.textOf(report.getWindow().getDecorView(), R.id.total_expendcture_txt));
        assertEquals("60", profit.getText().toString());

        // Grants the storage permission so the report can write its files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers a viewer for PDF view intents so the package manager can resolve the intent
        // the report sends.
        Intent view = new Intent(Intent.ACTION_VIEW).setType("application/pdf");
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "pdf.viewer";
        viewer.activityInfo.name = "Viewer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(view, viewer);
        report.findViewById(R.id.generate_pdf).performClick();
        // The last intent the report started must be a PDF view.
        Intent opened = Ui.nextIntent(report);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("application/pdf", opened.getType());
        // Exactly one non-empty PDF must be written under MyFarm in external storage.
        File[] pdfs = new File(Environment.getExternalStorageDirectory(), "MyFarm").listFiles();
        assertEquals(1, pdfs.length);
        assertTrue(pdfs[0].length() > 0);

        // Saving the report writes one non-empty image under Pictures/MyFarm Report, and the
        // screen then finishes.
        report.findViewById(R.id.save_report).performClick();
        File[] images = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyFarm Report").listFiles();
        assertEquals(1, images.length);
        assertTrue(images[0].length() > 0);
        assertTrue(report.isFinishing());
    }
}
