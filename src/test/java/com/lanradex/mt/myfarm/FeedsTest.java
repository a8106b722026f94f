/*
 * Tests the rabbit feed stock and daily feeding screens: adding, editing and deleting feeds, and
 * recording feedings that draw down a feed's stock. feedStock() and feedings() open the two lists
 * from the home screen and wait until the given number of rows has loaded. feed() seeds a feeds
 * row directly. feeding() fills the daily feeding form once its feed types have loaded. Each test
 * signs in with its own email and checks both the screen and the rows stored for that user.
 */
package com.lanradex.mt.myfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.lanradex.mt.myfarm.activitys.Daily_Feed_Manager_Activity;
import com.lanradex.mt.myfarm.activitys.Daily_Feeding_list_Activity;
import com.lanradex.mt.myfarm.activitys.Feeds_Manager_Activity;
import com.lanradex.mt.myfarm.activitys.Feeds_list_Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** L-09 … L-16: feed stock and daily feedings (Rabbits). */
@RunWith(RobolectricTestRunner.class)
public class FeedsTest {

    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    /** The drawer's Feeds › Feed Stock, once the list has loaded this many rows (none: its "No Data Found"). */
    static Feeds_list_Activity feedStock(int rows) {
        // Builds the list from the Intent that HelpTest.help returns for the home screen, rather
        // than by tapping through the drawer.
        Activity home = Steps.home();
        Feeds_list_Activity list = Robolectric.buildActivity(Feeds_list_Activity.class, HelpTest.help(home, 4, 0)).setup().get();
        // With zero rows, Steps.listed is handed "No Data Found" as the empty-list message.
        // feedings() passes null instead.
        return Steps.listed(list, R.id.list_view, rows, "No Data Found");
    }

    /** The dashboard's Feeds tile: the daily feedings, once this many have loaded. */
    static Daily_Feeding_list_Activity feedings(int rows) {
        Activity home = Steps.home();
        Ui.tap(home, "Feeds");
        return Steps.listed(Ui.next(home, Daily_Feeding_list_Activity.class), R.id.list_view, rows, null);
    }

    /**
     * Inserts a feed with fixed category "Concentrate" and storage "Shed", which editsFeedStock
     * checks survive an update. Returns the stored row, whose "id" links daily feedings to this
     * feed.
     */
    private static Map<String, String> feed(String user, String type, String quantity) {
        return Ui.put("feeds", "userid", user, "animal", "Rabbits", "feed_type", type, "category", "Concentrate", "storage", "Shed",
                "date_purchsed", "1/5/2024", "supplier", "Agro", "total_cost", "2500", "feed_quantity", quantity, "warning_amt", "10", "des", "");
    }

    /** Picks the feed in the daily feeding form once its feed types have loaded, and types the feeding. */
    static void feeding(Daily_Feed_Manager_Activity form, String feed, String quantity) {
        Spinner types = form.findViewById(R.id.spn_feed_type);
        // The feed types arrive after the form opens. Waiting for more than one spinner entry
        // makes sure they are present before one is chosen by name.
        ServerSupport.waitUntil(() -> types.getCount() > 1);
        Ui.choose(types, feed);
        Ui.text(form, R.id.edt_Feeding_Date, "2/5/2024");
        Ui.text(form, R.id.edt_Quantity_Fed, quantity);
        Ui.text(form, R.id.edt_No_of_Animals, "12");
        Ui.text(form, R.id.edt_Comment, "morning");
        ((RadioButton) form.findViewById(R.id.rb_Breeders)).setChecked(true);
    }

    @Test
    public void addsFeedStockAndListsIt() {
        String u = Ui.signedIn("feed-add@livestock.test", "Rabbits");
        Feeds_list_Activity list = feedStock(0);
        list.findViewById(R.id.img_addfeed).performClick();
        Feeds_Manager_Activity form = Ui.next(list, Feeds_Manager_Activity.class);
        Ui.text(form, R.id.edt_Feedtype, "Rabbit pellets");
        Ui.text(form, R.id.edt_Datepurchased, "1/5/2024");
        Ui.text(form, R.id.edt_Supplier, "Agro");
        Ui.text(form, R.id.edt_Total_Cost, "2500");
        Ui.text(form, R.id.edt_Feed_Quantity, "100");
        Ui.text(form, R.id.edt_Warning_Amount, "10");
        ((RadioButton) form.findViewById(R.id.rb_Peuets)).setChecked(true);
        ((RadioButton) form.findViewById(R.id.rb_Store)).setChecked(true);
        form.findViewById(R.id.btn_add_Fedds).performClick();
        Ui.awaitToast("Feed added successfully");

        // Saving starts the feed stock list. The first row shows the radio choices as text
        // ("Pellets", "Store"), the cost with thousands grouping and no decimals, and the quantity
        // with "Kgs".
        View row = Steps.row(Steps.listed(Ui.next(form, Feeds_list_Activity.class), R.id.list_view, 1, null), R.id.list_view, 0);
        assertEquals("Rabbit pellets", Ui.textOf(row, R.id.tv_Feed_type));
        assertEquals("Pellets", Ui.textOf(row, R.id.tv_Category));
        assertEquals("Store", Ui.textOf(row, R.id.tv_Storage));
        assertEquals("USD 2,500", Ui.textOf(row, R.id.tv_total_cost));
        assertEquals("100 Kgs", Ui.textOf(row, R.id.tv_current_inventvry));
        assertEquals("Agro", Ui.rows("feeds", u).get(0).get("supplier"));
    }

    /** Saving an edit keeps the category the form shows (Concentrate stays Concentrate). */
    @Test
    public void editsFeedStock() {
        String u = Ui.signedIn("feed-edit@livestock.test", "Rabbits");
        feed(u, "Hay", "40");
        Feeds_list_Activity list = feedStock(1);
        // The edit form opens filled from the stored feed. Only the quantity is changed, from 40
        // to 60.
        Steps.row(list, R.id.list_view, 0).findViewById(R.id.btn_edit_feeds).performClick();
        Feeds_Manager_Activity form = Ui.next(list, Feeds_Manager_Activity.class);
        assertEquals("Hay", ((EditText) form.findViewById(R.id.edt_Feedtype)).getText().toString());
        Ui.text(form, R.id.edt_Feed_Quantity, "60");
        form.findViewById(R.id.btn_update_Fedds).performClick();
        Ui.awaitToast("Updated successfully");

        Map<String, String> stored = Steps.stored("feeds", u);
        assertEquals("60", stored.get("feed_quantity"));
        assertEquals("Concentrate", stored.get("category"));
        assertEquals("Shed", stored.get("storage"));
        // After the update, the form is expected to go back to the feed stock list.
        assertEquals(Feeds_list_Activity.class.getName(), Ui.nextIntent(form).getComponent().getClassName());
    }

    @Test
    public void deletesFeedStock() {
        String u = Ui.signedIn("feed-delete@livestock.test", "Rabbits");
        feed(u, "Hay", "40");
        Feeds_list_Activity list = feedStock(1);
        Steps.delete(Steps.row(list, R.id.list_view, 0).findViewById(R.id.btn_deletefeeds));
        assertEquals(0, Ui.rows("feeds", u).size());
    }

    /** A feeding recorded from a feed's "more" menu is listed, and the feed's stock left drops by it. */
    @Test
    public void recordsADailyFeedingFromTheFeedStock() {
        String u = Ui.signedIn("feeding-add@livestock.test", "Rabbits");
        // The feed's id is kept so the test can check the feeding stored against it in db_id.
        String feedId = feed(u, "Hay", "100").get("id");
        Feeds_list_Activity list = feedStock(1);
        Steps.row(list, R.id.list_view, 0).findViewById(R.id.btn_more).performClick();
        Ui.menu("Daily Feeding");
        Daily_Feed_Manager_Activity form = Ui.next(list, Daily_Feed_Manager_Activity.class);
        // 30 is fed from a stock of 100, so the stock later shown is 100 − 30 = "70 Kgs".
        feeding(form, "Hay", "30");
        Ui.tap(form, "Add Feeding");
        Ui.awaitToast("Feeding recorded successfully");

        View row = Steps.row(Steps.listed(Ui.next(form, Daily_Feeding_list_Activity.class), R.id.list_view, 1, null), R.id.list_view, 0);
        assertEquals("Hay", Ui.textOf(row, R.id.tv_Feed_type));
        assertEquals("Breeders", Ui.textOf(row, R.id.tv_Category));
        assertEquals("Feed Amount : 30 Kgs", Ui.textOf(row, R.id.txt_feed_amount));
        assertEquals(feedId, Ui.rows("daily_feeds_rabbit", u).get(0).get("db_id"));
        // A new feed stock list is opened so the stock is read from a fresh load that includes the
        // feeding.
        assertEquals("70 Kgs", Ui.textOf(Steps.row(feedStock(1), R.id.list_view, 0), R.id.tv_current_inventvry));
    }

    @Test
    public void editsADailyFeeding() {
        String u = Ui.signedIn("feeding-edit@livestock.test", "Rabbits");
        String feedId = feed(u, "Hay", "100").get("id");
        // The seeded feeding is in category "Weaners". The edit form is expected to open with that
        // radio checked, before feeding() switches it to Breeders.
        Ui.put("daily_feeds_rabbit", "userid", u, "db_id", feedId, "feed_type", "Hay", "feeding_date", "2/5/2024", "que_feed", "30",
                "no_of_animal", "12", "comment", "", "animal_cat", "Weaners", "cdate", "2024-05-02");
        Daily_Feeding_list_Activity list = feedings(1);
        Steps.row(list, R.id.list_view, 0).findViewById(R.id.btn_edit_feeds).performClick();
        Daily_Feed_Manager_Activity form = Ui.next(list, Daily_Feed_Manager_Activity.class);
        assertTrue(((RadioButton) form.findViewById(R.id.rb_Weaners)).isChecked());
        feeding(form, "Hay", "25");
        Ui.tap(form, "Update Feeding");
        Ui.awaitToast("Updated successfully");
        Map<String, String> stored = Steps.stored("daily_feeds_rabbit", u);
        assertEquals("25", stored.get("que_feed"));
        // The update changes the amount fed but keeps the link to the same feed.
        assertEquals(feedId, stored.get("db_id"));
    }

    @Test
    public void deletesADailyFeeding() {
        String u = Ui.signedIn("feeding-delete@livestock.test", "Rabbits");
        // db_id is set here without a matching feeds row; deleting the feeding needs only the
        // daily_feeds_rabbit row.
        Ui.put("daily_feeds_rabbit", "userid", u, "db_id", "1", "feed_type", "Hay", "que_feed", "30", "animal_cat", "Weaners");
        Daily_Feeding_list_Activity list = feedings(1);
        Steps.delete(Steps.row(list, R.id.list_view, 0).findViewById(R.id.btn_deletefeeds));
        assertEquals(0, Ui.rows("daily_feeds_rabbit", u).size());
    }
}
