/*
 * Runs one shared scenario for a pig user and for a goat user, and checks each record lands in
 * that species' own tables, named with the suffix "pig" or "goat". Feeds share one table and are
 * tagged with the species instead. records() seeds one breeder on the server and then, in order,
 * adds a medication, a feed, a task and an income entry. It then offers the breeder on the market,
 * opens its pedigree there, and finally weighs it from the breeder list. It returns the weight
 * tracker so each test can add a check of its own; screen work is done through the other test
 * classes' helpers.
 */
package com.lanradex.mt.myfarm;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lanradex.mt.myfarm.activitys.BreederActivity_Goat;
import com.lanradex.mt.myfarm.activitys.BreederActivity_pigs;
import com.lanradex.mt.myfarm.activitys.Buy_Sell_Activity_Goat;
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
 * The Pig and Goat branches of the shared screens: a medication, a feed, a task, an income, a market offer with its
 * pedigree and a weighing (from the breeder's row) added and listed for each species, through that species'
 * operations and tables.
 */
@RunWith(RobolectricTestRunner.class)
public class PigsAndGoatsTest {

    /**
     * Runs once before either test; both scenarios read and write through this shared server.
     */
    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    @Test
    public void pigsKeepTheirOwnRecords() throws Exception {
        // Pigs use the lv_task tile for tasks and the "Weight Tracker" menu item for weighing.
        records("pigs@livestock.test", "Pigs", "pig", "Sow", R.id.lv_task, BreederActivity_pigs.class, "Weight Tracker");
        // The medication added in records() must name the breeder by its bredid label, not its row
        // id.
        String u = GoatBreedersTest.me();
        assertEquals(Ui.rows("breeders_pig", u).get(0).get("bredid"), Ui.rows("medications_pig", u).get(0).get("animal_id"));
    }

    /** Goats keep their first weighing as it is: tapping its edit icon says so. */
    @Test
    public void goatsKeepTheirOwnRecords() throws Exception {
        Growth_Records tracker = records("goats@livestock.test", "Goats", "goat", "Doe", R.id.lv_taskgoat, BreederActivity_Goat.class, "Growth Records");
        // The edit icon of the first weighing (row 0, icon 0) is tapped; goats refuse the edit
        // with a toast.
        GrowthTest.icon(tracker, 0, 0).performClick();
        assertEquals("Not Editable Now", Ui.toast());
    }

    /**
     * Adds and lists each record for a user of this species, offers the breeder on the market and opens its pedigree
     * there, then weighs it from its row's "more" menu (this item); returns the weight tracker.
     */
    private static Growth_Records records(String email, String species, String suffix, String sex, int taskTile,
            Class<? extends Activity> breeders, String weightItem) throws Exception {
        String u = Ui.signedIn(email, species);
        Map<String, String> breeder = Ui.put("breeders_" + suffix, "userid", u, "Name", "Peggy", "Sex", sex, "Breed", "Mixed", "Born", "2023-01-05");
        // The label is the sex's first letter plus the row id, so a Sow with id 3 gives "S3".
        // Every later screen picks the breeder by this label.
        String label = sex.substring(0, 1) + breeder.get("id");
        breeder.put("bredid", label);
        // Needed before the market pedigree below, which is shown as a PDF.
        Ui.canShowPdfs();

        // Opens the medication list expecting zero rows, since this user has none yet.
        Madicine_manager medications = MedicationTest.medications(0);
        Ui.tap(medications, "New Add");
        MedicationActivity medication = Ui.next(medications, MedicationActivity.class);
        MedicationTest.fill(medication, label, "Ivermectin");
        medication.findViewById(R.id.addmadication).performClick();
        Ui.awaitToast("Medicine Added Successfully !!");
        Steps.listed(Ui.next(medication, Madicine_manager.class), R.id.Medicine_list_view, 1, null);

        Feeds_list_Activity feeds = FeedsTest.feedStock(0);
        feeds.findViewById(R.id.img_addfeed).performClick();
        Feeds_Manager_Activity feed = Ui.next(feeds, Feeds_Manager_Activity.class);
        Ui.text(feed, R.id.edt_Feedtype, "Sow meal");
        Ui.text(feed, R.id.edt_Feed_Quantity, "200");
        feed.findViewById(R.id.btn_add_Fedds).performClick();
        Ui.awaitToast("Feed added successfully");
        Steps.listed(Ui.next(feed, Feeds_list_Activity.class), R.id.list_view, 1, null);
        // Feeds go to one shared table, so the species is told apart by its animal column rather
        // than by a suffix.
        assertEquals(species, Ui.rows("feeds", u).get(0).get("animal"));

        // The task tile differs per species, which is why its view id is a parameter.
        Tasks_Manager task = TasksTest.newTask(TasksTest.tasks(taskTile, 0), "Vaccinate", "2024-7-1");
        Ui.tap(task, "Addtask");
        Ui.awaitToast("Added Successfully !!");
        Steps.listed(Ui.next(task, Task_Activity.class), R.id.task_list_view, 1, null);

        IncomeAndExpensesManager income = IncomeExpensesTest.newEntry("Piglets sold", "Income", "900");
        income.findViewById(R.id.addExpenses).performClick();
        Ui.awaitToast("Income/Expenses Added Successfully !!");
        Steps.listed(Ui.next(income, IncomeandExpensesActivity.class), R.id.income_expenses_list_view, 1, null);
        // Income entries land in the species' own incomeexpense_ table.
        assertEquals("900", Ui.rows("incomeexpense_" + suffix, u).get(0).get("amount"));

        // The offer names the breeder as label plus name, e.g. "S3 Peggy", and its breed is filled
        // from the stored breeder.
        Buy_Sell_Activity_Goat market = MarketTest.sell(MarketTest.sellForm(), label + " Peggy", "Kumasi", "700");
        assertEquals("Mixed", Ui.textOf(MarketTest.offerOf(market, label), R.id.edt_breed));
        assertEquals(label, Ui.rows("market_" + suffix, u).get(0).get("animal_id"));
        // The pedigree title joins name and label, e.g. "Peggy (S3) Pedigree".
        MarketTest.pedigree(market, label, "Peggy (" + label + ") Pedigree", "Mixed", "Hill Farm");

        Activity home = Steps.home();
        home.findViewById(R.id.tv_breeder).performClick();
        Activity list = Ui.next(home, breeders);
        // The breeder list must show the one seeded breeder before its more-menu item opens the
        // tracker.
        Growth_Records tracker = GrowthTest.tracker(list, PigBreedersTest.rows(list, 1), weightItem, Growth_Records.class);
        Ui.tap(tracker, "Newweight");
        // Saves an 80 weighing dated 2024-1-5; the weight is the third cell of row 0.
        Growth_Records weighed = GrowthTest.save(Ui.next(tracker, Growth_Manager.class), "Add Growth", Growth_Records.class, "2024-1-5", "80");
        assertEquals("80", GrowthTest.cells(weighed, 0).get(2));
        // The growth row refers to the breeder by its row id in db_id, unlike the label used by
        // medication and market.
        assertEquals(breeder.get("id"), Ui.rows("growth_" + suffix, u).get(0).get("db_id"));
        return weighed;
    }
}
