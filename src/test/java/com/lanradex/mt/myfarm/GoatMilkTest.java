/*
 * Drives the goat lactation and milking screens under Robolectric against the test server that
 * starts once per class. Rows are seeded with Ui.put and read back with stored. lactation() files
 * one doe's lactation for the signed-in user, and milking() hangs a milking on it through the
 * lactation's id. Each test seeds first and only then opens a list, because the list loads on
 * opening. Lists are reached from the drawer (entry 8/0 for lactations, 8/1 for milkings) or from
 * the dashboard's milk tile. Tests check both the rendered row text and the stored columns after a
 * save or delete.
 */
package com.lanradex.mt.myfarm;

import static com.lanradex.mt.myfarm.GoatBreedersTest.drawer;
import static com.lanradex.mt.myfarm.GoatBreedersTest.tap;
import static com.lanradex.mt.myfarm.GoatBreedersTest.delete;
import static com.lanradex.mt.myfarm.GoatBreedersTest.more;
import static com.lanradex.mt.myfarm.GoatBreedersTest.home;
import static com.lanradex.mt.myfarm.GoatBreedersTest.loaded;
import static com.lanradex.mt.myfarm.GoatBreedersTest.me;
import static com.lanradex.mt.myfarm.GoatBreedersTest.stored;
import static com.lanradex.mt.myfarm.GoatBreedersTest.tile;
import static com.lanradex.mt.myfarm.GoatBreedersTest.waitFinished;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.lanradex.mt.myfarm.activitys.Lactaion_List_Activity;
import com.lanradex.mt.myfarm.activitys.Lactaion_manager_Activity;
import com.lanradex.mt.myfarm.activitys.Milk_List_Activity;
import com.lanradex.mt.myfarm.activitys.Milk_Manager_Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** G-40 … G-46: lactations and milkings, from the drawer's Milk Production entries and the dashboard's milk tile. */
@RunWith(RobolectricTestRunner.class)
public class GoatMilkTest {

    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    /** A doe's lactation as the app stored it. */
    private static Map<String, String> lactation() {
        // The lactation starts with production and daily_avg at 0 and location "1", which the list
        // shows as the lactation number; the totals on screen therefore come from the milkings,
        // not from these columns.
        return Ui.put("lactations_goat", "userid", me(), "db_id", "D4", "location", "1", "freshening_date", "2024/4/1",
                "drying_date", "31/01/2025", "freshening_age", "2 Years", "production", "0", "daily_avg", "0");
    }

    /**
     * dbid takes the lactation map's id entry, which links the milking to that lactation;
     * location_id repeats the doe's D4, and every milking is dated 2024/4/2.
     */
    private static Map<String, String> milking(Map<String, String> lactation, String morning, String evening) {
        return Ui.put("milkings_goat", "userid", me(), "dbid", lactation.get("id"), "location_id", "D4",
                "milking_date", "2024/4/2", "morning_total", morning, "evening_total", evening);
    }

    private static ListView lactations(Activity home) {
        // Seeds must exist before this call, since the list fetches its rows when it opens and
        // loaded waits for that answer.
        return loaded(drawer(home, 8, 0, Lactaion_List_Activity.class), R.id.list_view_lactation);
    }

    private static ListView milkings(Activity list) {
        return loaded(list, R.id.list_view_milk);
    }

    @Test
    public void lactationsAreListedWithTheirProduction() {
        Activity home = home("milk-lact@goats.test");
        Map<String, String> l = lactation();
        // An empty total counts as zero: milkings 2 + 1.5 = 3.5 and 3 + "" = 3 give 6.50 Ltr, and
        // 6.50 over the two milking records gives the 3.25 Ltr daily average.
        milking(l, "2", "1.5");
        milking(l, "3", "");

        View row = Ui.row(lactations(home), 0);

        assertEquals("D4", Ui.textOf(row, R.id.txt_id));
        // The padding spaces inside each label belong to the expected text and must match the
        // row's strings exactly.
        assertEquals("#Lactation             :  1", Ui.textOf(row, R.id.txt_Lactation));
        assertEquals("Production             :  6.50 Ltr", Ui.textOf(row, R.id.txt_Production));
        assertEquals("Daily Average        :  3.25 Ltr", Ui.textOf(row, R.id.txt_DailyAverage));
    }

    @Test
    public void noLactationsSaysNoDataFound() {
        drawer(home("milk-none@goats.test"), 8, 0, Lactaion_List_Activity.class);
        // With no lactations for this user, the list shows this toast instead of rows.
        Ui.awaitToast("No Data Found!...");
    }

    @Test
    public void lactationIsEdited() {
        Activity home = home("milk-lactedit@goats.test");
        lactation();
        ListView list = lactations(home);
        tap(list, 0, R.id.btn_edit_breeder);
        // The row's button starts the form from the list activity, so the form is looked up from
        // the list view's context rather than from home.
        Lactaion_manager_Activity form = Ui.next((Activity) list.getContext(), Lactaion_manager_Activity.class);
        Ui.text(form, R.id.edt_lactationnumber_BMG, "3");
        Ui.text(form, R.id.edt_lactationnotes_BMG, "Strong");
        Ui.tap(form, "Editlactation BMG");

        // The form has to finish after its save before the freshly opened list is taken and waited
        // on.
        ListView reloaded = loaded(Ui.next(waitFinished(form), Lactaion_List_Activity.class), R.id.list_view_lactation);
        // The number typed into edt_lactationnumber_BMG is stored in the location column, which is
        // why the reloaded row shows #Lactation 3.
        assertEquals("3", stored("lactations_goat").get(0).get("location"));
        assertEquals("Strong", stored("lactations_goat").get(0).get("note"));
        assertEquals("#Lactation             :  3", Ui.textOf(Ui.row(reloaded, 0), R.id.txt_Lactation));
    }

    @Test
    public void lactationIsDeleted() {
        Activity home = home("milk-lactdel@goats.test");
        lactation();
        delete(lactations(home), 0, R.id.btn_deletebreeder, "Deleted!");
        // Deleting the only lactation must empty the server's table, not just the list.
        assertTrue(stored("lactations_goat").isEmpty());
    }

    @Test
    public void milkRecordsTileListsTheMilkings() {
        Activity home = home("milk-list@goats.test");
        Map<String, String> l = lactation();
        milking(l, "", "2.5");

        View row = Ui.row(milkings(tile(home, R.id.lv_milk_record, Milk_List_Activity.class)), 0);

        assertEquals("Milking Date : 2024/4/2", Ui.textOf(row, R.id.txt_Milking_Date));
        // An empty morning total is shown as 0, and the daily total 0 + 2.5 is formatted to two
        // decimals as 2.50; the double space in "Daily  Total" is the label as rendered.
        assertEquals("Morning Total : 0", Ui.textOf(row, R.id.txt_Morning_Total));
        assertEquals("Evening Total : 2.5", Ui.textOf(row, R.id.txt_Evening_Total));
        assertEquals("Daily  Total : 2.50", Ui.textOf(row, R.id.txt_Daily_Total));
    }

    @Test
    public void milkingIsRecordedForALactation() {
        Activity home = home("milk-add@goats.test");
        Map<String, String> l = lactation();
        ListView list = lactations(home);
        // Choosing Milk from row 0's menu starts the milking form for that lactation, so the saved
        // milking carries its id and the doe's D4.
        more(list, 0, "Milk");
        Milk_Manager_Activity form = Ui.next((Activity) list.getContext(), Milk_Manager_Activity.class);
        Ui.tap(form, "Save");
        // Saving with empty fields is refused with this toast, and the same form then takes the
        // entries below.
        assertEquals("Please Insert Required Data!!", Ui.toast());

        Ui.text(form, R.id.edt_milking_date, "2024/4/3");
        Ui.text(form, R.id.edt_morning_total, "2");
        Ui.text(form, R.id.edt_evening_total, "1");
        Ui.tap(form, "Save");

        Ui.awaitToast("Added Successfully !!");
        Map<String, String> m = stored("milkings_goat").get(0);
        assertEquals(l.get("id"), m.get("dbid"));
        assertEquals("D4", m.get("location_id"));
        assertEquals("2", m.get("morning_total"));
        // After saving, the form opens the milking list, where 2 + 1 shows as a 3.00 daily total.
        assertEquals("Daily  Total : 3.00", Ui.textOf(Ui.row(milkings(Ui.next(form, Milk_List_Activity.class)), 0), R.id.txt_Daily_Total));
    }

    @Test
    public void milkingIsEdited() {
        Activity home = home("milk-edit@goats.test");
        milking(lactation(), "2", "1");
        Milk_List_Activity list = drawer(home, 8, 1, Milk_List_Activity.class);
        tap(milkings(list), 0, R.id.btn_edit_mating);
        Milk_Manager_Activity form = Ui.next(list, Milk_Manager_Activity.class);
        Ui.text(form, R.id.edt_evening_total, "4");
        // The same form class edits when opened from a row, and its button is then Update instead
        // of Save; the expected toast below has two spaces.
        Ui.tap(form, "Update");

        Ui.awaitToast("Updated  Successfully !!");
        assertEquals("4", stored("milkings_goat").get(0).get("evening_total"));
        assertEquals("Evening Total : 4", Ui.textOf(Ui.row(milkings(Ui.next(form, Milk_List_Activity.class)), 0), R.id.txt_Evening_Total));
    }

    @Test
    public void milkingIsDeleted() {
        Activity home = home("milk-del@goats.test");
        milking(lactation(), "2", "1");
        Milk_List_Activity list = drawer(home, 8, 1, Milk_List_Activity.class);
        delete(milkings(list), 0, R.id.btn_deletemating, "Deleted!");
        assertTrue(stored("milkings_goat").isEmpty());
    }
}
