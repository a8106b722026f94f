package com.lanradex.mt.myfarm;

import static org.junit.Assert.assertEquals;


import com.lanradex.mt.myfarm.activitys.Buy_Sell_Activity_Goat;
import com.lanradex.mt.myfarm.activitys.Buy_Sell_Manager_Goat;
import com.lanradex.mt.myfarm.activitys.Feeds_Manager_Activity;
import com.lanradex.mt.myfarm.activitys.Feeds_list_Activity;
import com.lanradex.mt.myfarm.activitys.Growth_Manager;
import com.lanradex.mt.myfarm.activitys.Growth_Records;
import com.lanradex.mt.myfarm.activitys.IncomeAndExpensesManager;
import com.lanradex.mt.myfarm.activitys.IncomeandExpensesActivity;
import com.lanradex.mt.myfarm.activitys.Madicine_manager;
import com.lanradex.mt.myfarm.activitys.MedicationActivity;
import com.lanradex.mt.myfarm.activitys.Task_Activity;
import com.lanradex.mt.myfarm.activitys.Tasks_Manager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The Pig and Goat branches of the shared screens: a medication, a feed, a task, an income, a weighing and a market
 * offer added and listed for each species, through that species' operations and tables.
 */
@RunWith(RobolectricTestRunner.class)
public class PigsAndGoatsTest {

    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    @Test
    public void pigsKeepTheirOwnRecords() {
        Map<String, String> sow = records("pigs@livestock.test", "Pigs", "pig", "Sow", R.id.lv_task);
        assertEquals("S" + sow.get("id"), Ui.rows("medications_pig", sow.get("userid")).get(0).get("animal_id"));
    }

    /** Goats keep their first weighing as it is: tapping its edit icon says so. */
    @Test
    public void goatsKeepTheirOwnRecords() {
        Map<String, String> doe = records("goats@livestock.test", "Goats", "goat", "Doe", R.id.lv_taskgoat);
        Growth_Records tracker = GrowthTest.breederTracker(doe);
        GrowthTest.icon(tracker, 0, 0).performClick();
        assertEquals("Not Editable Now", Ui.toast());
    }

    /** Adds and lists each record for a user of this species; returns the breeder they were kept for. */
    private static Map<String, String> records(String email, String species, String suffix, String sex, int taskTile) {
        String u = Ui.signedIn(email, species);
        Map<String, String> breeder = Ui.put("breeders_" + suffix, "userid", u, "Name", "Peggy", "Sex", sex, "Breed", "Mixed", "Born", "2023-01-05");
        String label = sex.substring(0, 1) + breeder.get("id");

        Madicine_manager medications = MedicationTest.medications(0);
        Ui.tap(medications, "New Add");
        MedicationActivity medication = Ui.next(medications, MedicationActivity.class);
        MedicationTest.fill(medication, label, "Ivermectin");
        Ui.tap(medication, "Addmedication");
        Ui.awaitToast("Medicine Added Successfully !!");
        Steps.listed(Ui.next(medication, Madicine_manager.class), R.id.Medicine_list_view, 1, null);

        Feeds_list_Activity feeds = FeedsTest.feedStock(0);
        feeds.findViewById(R.id.img_addfeed).performClick();
        Feeds_Manager_Activity feed = Ui.next(feeds, Feeds_Manager_Activity.class);
        Ui.text(feed, R.id.edt_Feedtype, "Sow meal");
        Ui.text(feed, R.id.edt_Feed_Quantity, "200");
        Ui.tap(feed, "Add Feeds");
        Ui.awaitToast("Feed added successfully");
        Steps.listed(Ui.next(feed, Feeds_list_Activity.class), R.id.list_view, 1, null);
        assertEquals(species, Ui.rows("feeds", u).get(0).get("animal"));

        Tasks_Manager task = TasksTest.newTask(TasksTest.tasks(taskTile, 0), "Vaccinate", "2024-7-1");
        Ui.tap(task, "Addtask");
        Ui.awaitToast("Added Successfully !!");
        Steps.listed(Ui.next(task, Task_Activity.class), R.id.task_list_view, 1, null);

        IncomeAndExpensesManager income = IncomeExpensesTest.newEntry("Piglets sold", "Income", "900");
        Ui.tap(income, "Add Income And Expenses");
        Ui.awaitToast("Income/Expenses Added Successfully !!");
        Steps.listed(Ui.next(income, IncomeandExpensesActivity.class), R.id.income_expenses_list_view, 1, null);
        assertEquals("900", Ui.rows("incomeexpense_" + suffix, u).get(0).get("amount"));

        Growth_Records tracker = GrowthTest.breederTracker(breeder);
        Ui.tap(tracker, "Newweight");
        Growth_Records weighed = GrowthTest.save(Ui.next(tracker, Growth_Manager.class), "Add Growth", Growth_Records.class, "2024-1-5", "80");
        assertEquals("80", GrowthTest.cells(weighed, 0).get(2));
        assertEquals(breeder.get("id"), Ui.rows("growth_" + suffix, u).get(0).get("db_id"));

        Buy_Sell_Activity_Goat market = MarketTest.market();
        Ui.tap(market, "Sell");
        Buy_Sell_Manager_Goat offer = Ui.next(market, Buy_Sell_Manager_Goat.class);
        Ui.choose(MarketTest.animals(offer), label + " Peggy");
        Ui.text(offer, R.id.edt_location, "Kumasi");
        Ui.text(offer, R.id.edt_price, "700");
        Ui.tap(offer, "Add Buynd Sell");
        Ui.awaitToast("Added Successfully !!");
        Buy_Sell_Activity_Goat reloaded = Steps.listed(Ui.next(offer, Buy_Sell_Activity_Goat.class), R.id.buyselllist, -1, null);
        assertEquals("Mixed", Ui.textOf(MarketTest.offerOf(reloaded, label), R.id.edt_breed));
        assertEquals(label, Ui.rows("market_" + suffix, u).get(0).get("animal_id"));
        return breeder;
    }
}
