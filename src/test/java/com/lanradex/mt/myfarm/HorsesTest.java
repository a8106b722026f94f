package com.lanradex.mt.myfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.lanradex.mt.myfarm.Horses.Horses_List;
import com.lanradex.mt.myfarm.Horses.Horses_Manager;
import com.lanradex.mt.myfarm.Horses.Semen_List;
import com.lanradex.mt.myfarm.Kits.Kits_Sold_Activity;
import com.lanradex.mt.myfarm.Kits.Kits_Sold_list_Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

/** H-01 … H-04 and H-07 the horses, and H-05, H-06, H-39, H-42, which the code leaves "Coming Soon". */
@RunWith(RobolectricTestRunner.class)
public class HorsesTest {

    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    /** Stores a horse of the user (as Horses_Manager would have); returns its id. */
    static String horse(String user, String name, String sex) {
        return Ui.put("horses", "userid", user, "name", name, "sex", sex, "breed", "Arabian", "colour", "Bay", "weight", "450",
                "number_type", "2", "status", "Active", "source", "Purchased").get("id");
    }

    /** Runs the looper until the screen's "Please Wait.." dialog is gone: the server's answer has been handled. */
    static void loaded() {
        ServerSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The signed-in user's home screen, its own permission requests passed over. */
    static Activity home() {
        Activity home = Ui.home();
        assertNull(Ui.nextIntent(home));
        return home;
    }

    /** The screen a dashboard tile opens for the signed-in user, once its list has loaded. */
    static <T extends Activity> T tile(String label, Class<T> screen) {
        Activity home = home();
        Ui.tap(home, label);
        T list = Ui.next(home, screen);
        loaded();
        return list;
    }

    /** The dashboard's Horses tile: the loaded horse list. */
    static Horses_List horseList() {
        return tile("Horses", Horses_List.class);
    }

    /** Fills a form: (view id, value) pairs for its text fields, spinners and check boxes ("true"). */
    static void fill(Activity form, Object... fields) {
        for (int i = 0; i < fields.length; i += 2) {
            View v = form.findViewById((Integer) fields[i]);
            String value = (String) fields[i + 1];
            if (v instanceof Spinner) Ui.choose((Spinner) v, value);
            else if (v instanceof CompoundButton) ((CompoundButton) v).setChecked(Boolean.parseBoolean(value));
            else ((EditText) v).setText(value);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The view with this id in a row of the screen's list. */
    static View inRow(Activity screen, int position, int id) {
        return Ui.row(screen.findViewById(R.id.list_view), position).findViewById(id);
    }

    /** The text a row of the screen's list shows in the TextView with this id. */
    static String rowText(Activity screen, int position, int id) {
        return Ui.textOf(Ui.row(screen.findViewById(R.id.list_view), position), id);
    }

    /** Taps "Yes" on the delete confirmation, waits for "Deleted!" and returns the reloaded list screen. */
    static <T extends Activity> T confirmDelete(Activity list, Class<T> reloaded) {
        ShadowToast.reset();
        Ui.dialogButton(AlertDialog.BUTTON_POSITIVE);
        Ui.awaitToast("Deleted!");
        T next = Ui.next(list, reloaded);
        loaded();
        return next;
    }

    /** Taps the form's button and returns the list screen it goes back to once the server has answered. */
    static <T extends Activity> T save(Activity form, String button, Class<T> list) {
        Ui.tap(form, button);
        ServerSupport.waitUntil(form::isFinishing);
        T next = Ui.next(form, list);
        loaded();
        return next;
    }

    /** The stored row of this table with this id. */
    static Map<String, String> stored(String table, String id) {
        return ServerSupport.rows(table).stream().filter(r -> r.get("id").equals(id)).findFirst().orElse(null);
    }

    @Test
    public void listShowsTheUsersHorsesWithTheirAge() {
        String u = Ui.signedIn("h01@horses.test", "Horses");
        Ui.put("horses", "userid", u, "name", "Bella", "sex", "Mare", "breed", "Arabian", "weight", "450", "status", "Active",
                "birth_date", LocalDate.now().minusYears(3).minusMonths(2).toString());
        horse(u, "Duke", "Stallion");
        horse("another user", "Other", "Mare");

        Horses_List list = horseList();
        assertEquals(2, Ui.count(list.findViewById(R.id.list_view)));
        assertEquals("Bella", rowText(list, 0, R.id.edt_name));
        assertEquals("Mare", rowText(list, 0, R.id.edt_sex));
        assertEquals("3 Years 2 Months", rowText(list, 0, R.id.txt_age));
        assertEquals("450 Kgs", rowText(list, 0, R.id.txt_weight));
        assertEquals("Duke", rowText(list, 1, R.id.edt_name));
    }

    @Test
    public void emptyListSaysNoDataFound() {
        Ui.signedIn("h01-none@horses.test", "Horses");
        Horses_List list = horseList();
        assertEquals("No Data Found..!", Ui.toast());
        assertNull(((ListView) list.findViewById(R.id.list_view)).getAdapter());
    }

    @Test
    public void drawerAddHorseStoresItAndShowsTheList() {
        String u = Ui.signedIn("h02@horses.test", "Horses");
        Activity home = home();
        Intent add = HelpTest.help(home, 1, 0);
        Horses_Manager form = Robolectric.buildActivity(Horses_Manager.class, add).setup().get();
        fill(form, R.id.edt_name, "Storm", R.id.edt_number, "H-7", R.id.edt_breed, "Friesian", R.id.edt_birth_date, "2019-4-2",
                R.id.edt_weight, "510", R.id.spn_sex, "Stallion", R.id.spn_source, "Born on Farm");

        Horses_List list = save(form, "Add Horse", Horses_List.class);
        assertEquals("Added Successfully !!", Ui.toast());
        assertEquals("Storm", rowText(list, 0, R.id.edt_name));
        List<Map<String, String>> rows = Ui.rows("horses", u);
        assertEquals(1, rows.size());
        assertEquals("Friesian", rows.get(0).get("breed"));
        assertEquals("Stallion", rows.get(0).get("sex"));
        assertEquals("H-7", rows.get(0).get("number"));
        assertEquals("2019-4-2", rows.get(0).get("birth_date"));
        assertEquals("Born on Farm", rows.get(0).get("source"));
    }

    @Test
    public void rowEditUpdatesTheHorse() {
        String u = Ui.signedIn("h03@horses.test", "Horses");
        String id = horse(u, "Bella", "Mare");
        Horses_List list = horseList();
        inRow(list, 0, R.id.btn_edit_breeder).performClick();
        Horses_Manager form = Ui.next(list, Horses_Manager.class);
        assertEquals("Bella", Ui.textOf(form.getWindow().getDecorView(), R.id.edt_name));
        assertEquals("Mare", ((Spinner) form.findViewById(R.id.spn_sex)).getSelectedItem());
        fill(form, R.id.edt_name, "Bella Rose", R.id.spn_status, "Retired");

        Horses_List reloaded = save(form, "Update Horse", Horses_List.class);
        assertEquals("Update Successfully !!", Ui.toast());
        assertEquals("Bella Rose", rowText(reloaded, 0, R.id.edt_name));
        assertEquals("Retired", stored("horses", id).get("status"));
        assertEquals("Arabian", stored("horses", id).get("breed"));
    }

    @Test
    public void rowDeleteRemovesTheHorse() {
        String u = Ui.signedIn("h04@horses.test", "Horses");
        horse(u, "Bella", "Mare");
        String duke = horse(u, "Duke", "Stallion");
        Horses_List list = horseList();
        inRow(list, 0, R.id.btn_deletebreeder).performClick();
        Horses_List reloaded = confirmDelete(list, Horses_List.class);
        assertEquals(1, Ui.count(reloaded.findViewById(R.id.list_view)));
        assertEquals("Duke", rowText(reloaded, 0, R.id.edt_name));
        assertEquals(duke, Ui.rows("horses", u).get(0).get("id"));
        assertEquals(1, Ui.rows("horses", u).size());
    }

    /**
     * H-07: "more" › Sell posts the sale to the kits script (edit_litter_kits_record.php) under the horse's id, which
     * names no kit of this user, so no row changes; the app then shows its sold kits list, which a Horses user reaches
     * as the kits script's other non-goat users do.
     */
    @Test
    public void rowSellPostsTheSaleAndOpensTheSoldList() {
        String u = Ui.signedIn("h07@horses.test", "Horses");
        String id = horse(u, "Duke", "Stallion");
        // another farm's kits, so that a kit row has the horse's id too (each table numbers its own rows)
        for (int i = 0; i < Integer.parseInt(id); i++) Ui.put("kits_rabbit", "userid", "a rabbit farm", "name", "Kit " + i);
        Horses_List list = horseList();
        inRow(list, 0, R.id.btn_more).performClick();
        Ui.menu("Sell");
        Kits_Sold_Activity sell = Ui.next(list, Kits_Sold_Activity.class);
        Ui.tap(sell, "Save");
        assertEquals("Please Insert Required Data!!", Ui.toast());

        fill(sell, R.id.txt_datesold, "2024-6-1", R.id.txt_amount, "900", R.id.txt_buyeremail, "buyer@horses.test");
        Ui.tap(sell, "Save");
        Ui.awaitToast("Successfully!!");
        Kits_Sold_list_Activity sold = Ui.next(sell, Kits_Sold_list_Activity.class);
        Ui.awaitToast("No Data Found!...");
        assertEquals("Sold Kits List", sold.getTitle().toString());
        assertEquals("Active", stored("horses", id).get("status"));
        assertTrue(ServerSupport.rows("kits_rabbit").stream().noneMatch(r -> "buyer@horses.test".equals(r.get("byer_email"))));
    }

    /** H-05, H-06 (drawer entries that only close it), H-42 (tiles and drawer groups) and H-39 (inventory "Tools"). */
    @Test
    public void notBuiltEntriesShowOnlyComingSoon() {
        Ui.signedIn("h42@horses.test", "Horses");
        Activity home = home();
        assertNull(HelpTest.help(home, 1, 1));
        assertNull(HelpTest.help(home, 1, 2));
        assertNull(HelpTest.help(home, 2, 0));
        assertNull(HelpTest.help(home, 3, 0));
        assertNull(Ui.toast());
        for (String tile : new String[] {"Foals", "Pastures", "Income/Expenses", "Tasks", "Feeds", "Reports", "Buy and Sell"}) {
            ShadowToast.reset();
            Ui.tap(home, tile);
            assertEquals(tile, "Coming Soon...!", Ui.toast());
            assertNull(tile, Ui.nextIntent(home));
        }

        Ui.tap(home, "Semen");
        Semen_List inventory = Ui.next(home, Semen_List.class);
        loaded();
        inventory.findViewById(R.id.add_new).performClick();
        Ui.menu("Tools");
        assertEquals("Coming Soon..", Ui.toast());
        assertNull(Ui.nextIntent(inventory));
        assertTrue(ServerSupport.rows("farm_inventory").stream().noneMatch(r -> "Tools".equals(r.get("activity"))));
    }
}
