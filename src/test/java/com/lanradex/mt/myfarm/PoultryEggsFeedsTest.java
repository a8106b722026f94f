/*
 * Robolectric tests for the egg records, feed stocks and daily feedings screens. Each test signs
 * in its own user, seeds server rows with Ui.put and drives the screens through the helpers
 * imported from PoultryFlocksTest. It then checks both what the list rows show and what the server
 * stored, read back with last or Ui.rows. The feeding tests depend on the stock seeded by feed: 80
 * of 100 kg left. They assert current_feeds after a feeding is saved, refused, edited or deleted,
 * so the stock arithmetic is part of what they test.
 */
package com.lanradex.mt.myfarm;

import static com.lanradex.mt.myfarm.PoultryFlocksTest.assertRow;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.click;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.deleteRow;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.fab;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.fill;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.home;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.last;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.list;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.openRow;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.save;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.shown;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanradex.mt.myfarm.Flock_ops.Record_Eggs_Activity;
import com.lanradex.mt.myfarm.activitys.ActivityAddFeed;
import com.lanradex.mt.myfarm.activitys.ActivityBirdEggs;
import com.lanradex.mt.myfarm.activitys.ActivityBirdsDailyFeeds;
import com.lanradex.mt.myfarm.activitys.ActivityBirdsEggsLists;
import com.lanradex.mt.myfarm.activitys.ActivityDailyFeedList;
import com.lanradex.mt.myfarm.activitys.ActivityFeedList;
import com.lanradex.mt.myfarm.models.BirdDailyFeedClass;
import com.lanradex.mt.myfarm.models.NavDrawerItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

/** B-38 … B-48: egg records, feed stocks and daily feedings (which draw on the stocks). */
@RunWith(RobolectricTestRunner.class)
public class PoultryEggsFeedsTest {
    /**
     * Ids of the three list views; each test uses one of them to wait for its list to load and to
     * read its rows.
     */
    private static final int EGGS = R.id.list_view_eggs, FEEDS = R.id.list_view_feed, FEEDINGS = R.id.daily_feed_list_view;

    /**
     * Runs once before any test in this class, so every test talks to the same running server
     * support.
     */
    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    // ---- eggs ----

    private static void eggs(String user) {
        // One egg record of 40 collected, 2 spoilt and 38 good. The list test reads date,
        // collected and spoilt. The edit test relies on number_hens_laid being 38 to show that
        // untouched fields survive an update.
        Ui.put("eggs", "userid", user, "date", "2024-04-06", "number_eggs_collected", "40", "number_hens_laid", "38",
                "number_eggs_brown", "30", "number_eggs_white", "10", "number_eggs_spoilt", "2", "number_eggs_good", "38");
    }

    private static ActivityBirdsEggsLists eggList() {
        // Taps the dashboard view lv_task and waits until the egg list's adapter is set.
        return list(tile(R.id.lv_task), ActivityBirdsEggsLists.class, EGGS);
    }

    @Test
    public void listsTheEggRecords() {
        eggs(Ui.signedIn("b38@poultry.test", "Chicken"));
        ActivityBirdsEggsLists list = eggList();

        // Each row text is a label followed by the stored value, for example "Eggs Collected: "
        // plus 40.
        assertRow(list, EGGS, 0, R.id.txt_date, "Date: 2024-04-06", R.id.txt_eggs_collected, "Eggs Collected: 40",
                R.id.txt_eggs_spoilt, "Spoilt: 2");
    }

    @Test
    public void recordsEggsCollected() {
        String u = Ui.signedIn("b39@poultry.test", "Chicken");
        ActivityBirdsEggsLists list = eggList();
        ActivityBirdEggs form = fab(list, ActivityBirdEggs.class);
        // The date is typed as "2024/4/7" with slashes. save fills every id/value pair, clicks
        // save, waits for the toast and returns the egg list the form opens next, already loaded.
        ActivityBirdsEggsLists again = save(form, R.id.save, "Eggs Added Successfully !!", ActivityBirdsEggsLists.class, EGGS,
                R.id.ed_date, "2024/4/7", R.id.eggs_collected, "25", R.id.hens_laid, "24", R.id.number_of_brown, "20",
                R.id.number_of_white, "5", R.id.number_of_coloured, "0", R.id.number_spoilt, "1", R.id.number_good, "24", R.id.comment, "Warm day");
        assertRow(again, EGGS, 0, R.id.txt_eggs_collected, "Eggs Collected: 25", R.id.txt_comment, "Warm day");
        // number_good typed as "24" must reach the stored row as number_eggs_good.
        assertEquals("24", last("eggs", u).get("number_eggs_good"));
    }

    @Test
    public void editsAnEggRecord() {
        String u = Ui.signedIn("b40@poultry.test", "Chicken");
        eggs(u);
        ActivityBirdsEggsLists list = eggList();
        // The row's edit button opens the form filled from the record, which the next line
        // confirms with the collected count of 40.
        ActivityBirdEggs form = openRow(list, EGGS, 0, R.id.btn_edit, ActivityBirdEggs.class);
        assertEquals("40", Ui.textOf(form.getWindow().getDecorView(), R.id.eggs_collected));

        fill(form, R.id.eggs_collected, "42");
        click(form, R.id.update, "Eggs Updated Successfully !!");

        // The update reopens the egg list. Row 0 must show only the changed count, while hens_laid
        // stays 38 in storage.
        assertEquals("Eggs Collected: 42", shown(list(form, ActivityBirdsEggsLists.class, EGGS), EGGS, 0, R.id.txt_eggs_collected));
        assertEquals("38", last("eggs", u).get("number_hens_laid"));
    }

    /** The flock's own egg form (Record_Eggs_Activity), opened on a record, updates that record. */
    @Test
    public void theFlockEggFormUpdatesARecord() {
        String u = Ui.signedIn("b40f@poultry.test", "Chicken");
        eggs(u);
        Map<String, String> record = last("eggs", u);
        // The form is given the record only through a BirdDailyFeedClass extra whose first
        // argument is the stored id parsed to int; the other arguments are zero or empty.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), Record_Eggs_Activity.class)
                .putExtra("BirdDailyFeedObj", new BirdDailyFeedClass(Integer.parseInt(record.get("id")), 0, 0, "", "", ""));
        // setup() takes the activity through create, start and resume, so its views exist before
        // fill.
        Record_Eggs_Activity form = Robolectric.buildActivity(Record_Eggs_Activity.class, edit).setup().get();
        fill(form, R.id.ed_date, "2024-4-6", R.id.ed_eggs_collected, "42", R.id.ed_goodeggs, "40", R.id.ed_spoliteggs, "2");
        // The expected toast has two spaces between "Updated" and "Successfully".
        click(form, R.id.update, "Updated  Successfully !!");

        // The three stored fields must now hold the values typed into the flock's form: 42
        // collected, 40 good and 2 spoilt.
        assertEquals(Arrays.asList("42", "40", "2"), Arrays.asList(record.get("number_eggs_collected"), record.get("number_eggs_good"),
                record.get("number_eggs_spoilt")));
    }

    @Test
    public void deletesAnEggRecord() {
        String u = Ui.signedIn("b40d@poultry.test", "Chicken");
        eggs(u);
        // Deletes row 0 and answers Yes to the confirmation; the user then has no egg rows at all.
        deleteRow(eggList(), EGGS, R.id.btn_delete);

        assertTrue(Ui.rows("eggs", u).isEmpty());
    }

    // ---- feed stocks ----

    private static void feed(String user) {
        // One stock of Layers Mash with 80 of 100 kg left and a cost of 250. The list shows it as
        // "80/100kg" and "UGX 250", and the feeding tests subtract from or add to the 80.
        Ui.put("bird_feeds", "userid", user, "type", "Layers Mash", "feed_units", "kg", "category", "Grain", "storage", "store",
                "source", "Purchased", "total_feeds", "100", "current_feeds", "80", "warning_amount", "10", "description", "",
                "purchase_date", "2024-04-01", "purchased_from", "Agrovet", "purchase_cost", "250");
    }

    /** Opens the drawer's "Stocked Feeds" entry. */
    private static ActivityFeedList stockedFeeds() {
        // home() waits for the dashboard to load before the drawer is used.
        Activity home = home();
        ExpandableListView menu = home.findViewById(R.id.list);
        ExpandableListAdapter items = menu.getExpandableListAdapter();
        // Stays -1 if no group is titled "Stocked Feeds"; if several are, the loop keeps the last
        // match.
        int entry = -1;
        for (int i = 0; i < items.getGroupCount(); i++) {
            if (((NavDrawerItem) items.getGroup(i)).getTitle().equals("Stocked Feeds")) entry = i;
        }
        // The ListView position counts the header views while the adapter index does not, so the
        // header count is added. The group view is built fresh with no view to reuse.
        menu.performItemClick(items.getGroupView(entry, false, null, menu), entry + menu.getHeaderViewsCount(), entry);
        return list(home, ActivityFeedList.class, FEEDS);
    }

    @Test
    public void listsTheFeedStocks() {
        feed(Ui.signedIn("b41@poultry.test", "Chicken"));
        ActivityFeedList feeds = stockedFeeds();

        assertRow(feeds, FEEDS, 0, R.id.txt_type, "Feed Type : Layers Mash", R.id.txt_current_inventory, "Inventory: 80/100kg",
                R.id.txt_total_cost, "Total Cost: UGX 250");
    }

    @Test
    public void addsAFeedStock() {
        String u = Ui.signedIn("b42@poultry.test", "Chicken");
        ActivityFeedList feeds = stockedFeeds();
        ActivityAddFeed form = fab(feeds, ActivityAddFeed.class);
        // rb_purchased is ticked with "true", which stores source "Purchased". A new stock's
        // current amount equals its total, so the row reads 200/200kg.
        ActivityFeedList again = save(form, R.id.save, "Feed Added Successfully !!", ActivityFeedList.class, FEEDS,
                R.id.feed_type, "Grower Pellets", R.id.feed_unit, "kg", R.id.category, "concentrate", R.id.storage, "silo",
                R.id.total_feeds, "200", R.id.warning_amount, "20", R.id.rb_purchased, "true", R.id.purchasedate, "2024/4/2",
                R.id.purchasedfrom, "Mill", R.id.total_cost, "400");
        assertRow(again, FEEDS, 0, R.id.txt_type, "Feed Type : Grower Pellets",
                R.id.txt_current_inventory, "Inventory: 200/200kg");
        assertEquals("Purchased", last("bird_feeds", u).get("source"));
    }

    @Test
    public void editsAFeedStock() {
        String u = Ui.signedIn("b43@poultry.test", "Chicken");
        feed(u);
        ActivityFeedList feeds = stockedFeeds();
        // The edit form must preselect the stored storage and category in their spinners, which
        // the next two lines check.
        ActivityAddFeed form = openRow(feeds, FEEDS, 0, R.id.btn_edit_feed, ActivityAddFeed.class);
        assertEquals("store", ((Spinner) form.findViewById(R.id.storage)).getSelectedItem());
        assertEquals("Grain", ((Spinner) form.findViewById(R.id.category)).getSelectedItem());

        fill(form, R.id.feed_type, "Layers Mash 2");
        // Updating a stock shows the same toast as adding one.
        click(form, R.id.update, "Feed Added Successfully !!");

        assertEquals("Feed Type : Layers Mash 2", shown(list(form, ActivityFeedList.class, FEEDS), FEEDS, 0, R.id.txt_type));
        // storage and feed_units were not touched, so the update must keep "store" and "kg".
        assertEquals("store", last("bird_feeds", u).get("storage"));
        assertEquals("kg", last("bird_feeds", u).get("feed_units"));
    }

    @Test
    public void deletesAFeedStock() {
        String u = Ui.signedIn("b44@poultry.test", "Chicken");
        feed(u);
        deleteRow(stockedFeeds(), FEEDS, R.id.btn_deletefeed);

        assertTrue(Ui.rows("bird_feeds", u).isEmpty());
    }

    // ---- daily feedings ----

    private static void feeding(String user) {
        // Seeds the stock first, so the feeding's feed type matches it. Seeding the feeding row
        // does not lower current_feeds, which stays 80; the edit and delete tests start from that.
        feed(user);
        Ui.put("daily_feeds", "userid", user, "feed_type", "Layers Mash", "feeding_Date", "2024-04-06", "no_birds_fed", "100",
                "quantity_fed", "10", "comment", "");
    }

    private static ActivityDailyFeedList feedings() {
        // Taps the dashboard view lv_feed_second and waits for the feedings list.
        return list(tile(R.id.lv_feed_second), ActivityDailyFeedList.class, FEEDINGS);
    }

    /** Opens a new daily feeding and picks the stored feed once the stocks are in. */
    private static ActivityBirdsDailyFeeds newFeeding() {
        ActivityDailyFeedList list = feedings();
        ActivityBirdsDailyFeeds form = fab(list, ActivityBirdsDailyFeeds.class);
        Spinner type = form.findViewById(R.id.spn_feed_type);
        // With one stored stock the feed spinner holds two entries once the stocks have loaded.
        // Choosing "Layers Mash" before then would find nothing to pick.
        ServerSupport.waitUntil(() -> type.getAdapter() != null && type.getCount() == 2);
        fill(form, R.id.spn_feed_type, "Layers Mash");
        return form;
    }

    private static String stock(String user) {
        // current_feeds of the user's last stored stock, as a string.
        return last("bird_feeds", user).get("current_feeds");
    }

    @Test
    public void listsTheDailyFeedings() {
        feeding(Ui.signedIn("b45@poultry.test", "Chicken"));
        ActivityDailyFeedList list = feedings();

        assertRow(list, FEEDINGS, 0, R.id.txt_date, "Date: 2024-04-06", R.id.txt_feedtype, ": Layers Mash",
                R.id.txt_no_of_birds, ": 100");
    }

    @Test
    public void recordsADailyFeedingFromTheStock() {
        String u = Ui.signedIn("b46@poultry.test", "Chicken");
        feed(u);
        ActivityBirdsDailyFeeds form = newFeeding();
        // "Available(80)" shows the stock's current_feeds once "Layers Mash" is chosen.
        assertEquals("Available(80)", ((TextView) form.findViewById(R.id.tv_available)).getText().toString());
        ActivityDailyFeedList list = save(form, R.id.save, "Saved  Successfully !!", ActivityDailyFeedList.class, FEEDINGS,
                R.id.feeding_Date, "2024/4/7", R.id.no_birds_fed, "90", R.id.quantity_fed, "12");
        assertEquals(": 90", shown(list, FEEDINGS, 0, R.id.txt_no_of_birds));
        // Saving a feeding of 12 lowers the stock from 80 to 68.
        assertEquals("68", stock(u));
    }

    @Test
    public void feedingMoreThanTheStockIsRefused() {
        String u = Ui.signedIn("b46e@poultry.test", "Chicken");
        feed(u);
        ActivityBirdsDailyFeeds form = newFeeding();
        // 81 is one more than the 80 available.
        fill(form, R.id.feeding_Date, "2024/4/7", R.id.no_birds_fed, "90", R.id.quantity_fed, "81");
        // The save is refused with this toast; no feeding is stored and the stock stays 80.
        click(form, R.id.save, "Only 80 of Layers Mash is available");

        assertTrue(Ui.rows("daily_feeds", u).isEmpty());
        assertEquals("80", stock(u));
    }

    @Test
    public void aFeedingWithoutItsQuantityIsRefused() {
        String u = Ui.signedIn("b46q@poultry.test", "Chicken");
        feed(u);
        ActivityBirdsDailyFeeds form = newFeeding();
        // quantity_fed is left blank, so the save must be refused without storing a row.
        fill(form, R.id.feeding_Date, "2024/4/7", R.id.no_birds_fed, "90");
        click(form, R.id.save, "Please enter a whole number quantity");

        assertTrue(Ui.rows("daily_feeds", u).isEmpty());
    }

    @Test
    public void editsADailyFeedingAndTheStock() {
        String u = Ui.signedIn("b47@poultry.test", "Chicken");
        feeding(u);
        ActivityDailyFeedList list = feedings();
        ActivityBirdsDailyFeeds form = openRow(list, FEEDINGS, 0, R.id.btn_edit, ActivityBirdsDailyFeeds.class);
        // The form loads its stocks from the server, so the stored feed type must be selected
        // before the quantity is changed.
        ServerSupport.waitUntil(() -> "Layers Mash".equals(((Spinner) form.findViewById(R.id.spn_feed_type)).getSelectedItem()));
        assertEquals("10", Ui.textOf(form.getWindow().getDecorView(), R.id.quantity_fed));

        fill(form, R.id.quantity_fed, "15");
        click(form, R.id.update, "Updated  Successfully !!");

        list(form, ActivityDailyFeedList.class, FEEDINGS);
        assertEquals("15", last("daily_feeds", u).get("quantity_fed"));
        // Only the difference is taken from the stock: 80 - (15 - 10) = 75.
        assertEquals("75", stock(u));
    }

    @Test
    public void deletesADailyFeedingAndReturnsItsFeed() {
        String u = Ui.signedIn("b48@poultry.test", "Chicken");
        feeding(u);
        deleteRow(feedings(), FEEDINGS, R.id.btn_delete);

        assertTrue(Ui.rows("daily_feeds", u).isEmpty());
        // Deleting the feeding of 10 returns it to the stock: 80 + 10 = 90.
        assertEquals("90", stock(u));
    }
}
