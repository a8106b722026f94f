/*
 * Checks the drawer's archive lists for a Pigs user. Each test signs in, stores sows, boars,
 * weaners or piglets carrying a filed_type straight into the server's tables, then opens each list
 * through archive and checks its rows, or edits and deletes through them. The slaughter records
 * are reached from the Meatproduction tile, edited and deleted, and the server's rows are checked
 * after each change. The row helpers (breeder, weaner, rows, column, tapRow) come from the other
 * pig test classes.
 */
package com.lanradex.mt.myfarm;

import static com.lanradex.mt.myfarm.PigBreedersTest.breeder;
import static com.lanradex.mt.myfarm.PigBreedersTest.column;
import static com.lanradex.mt.myfarm.PigBreedersTest.rows;
import static com.lanradex.mt.myfarm.PigBreedersTest.tapRow;
import static com.lanradex.mt.myfarm.PigWeanersTest.weaner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.lanradex.mt.myfarm.Kits.Kits_Died_list_Activity;
import com.lanradex.mt.myfarm.Kits.Kits_Record_List;
import com.lanradex.mt.myfarm.Kits.Kits_Sold_list_Activity;
import com.lanradex.mt.myfarm.activitys.Culled_Activity;
import com.lanradex.mt.myfarm.activitys.Died_Activity;
import com.lanradex.mt.myfarm.activitys.Died_WENR_List_Activity;
import com.lanradex.mt.myfarm.activitys.Died_list_Activity;
import com.lanradex.mt.myfarm.activitys.Slaughter_list_Activity;
import com.lanradex.mt.myfarm.activitys.Slaughter_manager_Activity;
import com.lanradex.mt.myfarm.activitys.Slaughtered_Activity;
import com.lanradex.mt.myfarm.activitys.Sold_Activity;
import com.lanradex.mt.myfarm.activitys.Sold_WENR_Activity;
import com.lanradex.mt.myfarm.activitys.Sold_WENR_List_Activity;
import com.lanradex.mt.myfarm.activitys.Sold_list_Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * L-37 … L-47 for Pigs: the drawer's Archives lists of the sows, boars and weaners that died, were sold,
 * culled or slaughtered, and the slaughter records (list, edit, delete). L-39 and L-42 have no pig operation; P-38: died piglets.
 */
@RunWith(RobolectricTestRunner.class)
public class PigArchivesTest {

    @BeforeClass
    public static void server() {
        // Runs once before any test in the class, so the server is up before the first screen asks
        // it for data.
        ServerSupport.start();
    }

    /**
     * Opens the drawer's Archives entry: a child of the nested Died (0) or Sold (1) group, or with child -1 the
     * Culled (2) or Slaughtered (3) group, which opens its list when expanded. Returns that list's screen.
     */
    private static <T extends Activity> T archive(int group, int child, Class<T> screen) {
        // Each call starts from a fresh home screen, so archive can be called many times in one
        // test without reusing a screen.
        Activity home = Ui.home();
        ExpandableListView menu = home.findViewById(R.id.list);
        // The main looper is idled after expanding group 7 so that its child 0, the nested
        // archives list, is laid out before it is looked up.
        menu.expandGroup(7);
        shadowOf(Looper.getMainLooper()).idle();
        // The packed (group 7, child 0) position becomes a flat position; subtracting
        // getFirstVisiblePosition turns it into an index among the views on screen, e.g. flat
        // position 8 with first visible 2 gives child view 6.
        int row = menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(7, 0));
        View shown = menu.getChildAt(row - menu.getFirstVisiblePosition());
        // When the view at that index is not the nested list, or is null, the adapter builds the
        // child view instead, so the nested list is found either way.
        ExpandableListView archives = (ExpandableListView) (shown instanceof ExpandableListView ? shown
                : menu.getExpandableListAdapter().getChildView(7, 0, true, null, menu));
        archives.expandGroup(group);
        // With child -1 nothing is clicked; expanding the Culled or Slaughtered group by itself
        // starts their list screen.
        if (child >= 0) {
            int item = archives.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
            // performItemClick gets the child's flat position, the child index as its id and no
            // view.
            archives.performItemClick(null, item, child);
        }
        // The intent the home screen started must name the expected class; the screen is then
        // built from that same intent, so it gets its extras.
        Intent next = Ui.nextIntent(home);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static List<String> names(Activity list) {
        // rows waits for exactly one row, so names only fits lists expected to hold one animal;
        // the text keeps its "Name: " prefix.
        return column(rows(list, 1), R.id.txt_name);
    }

    @Test
    public void archivedSalesAndDeathsAreEdited() {
        String u = Ui.signedIn("archive-edits@pigs.test", "Pigs");
        // One sold sow, one died sow and one sold weaner are stored; each is then edited from its
        // own archive list.
        Map<String, String> sue = breeder(u, "Sue", "Sow", "filed_type", "SOLD", "date_sold", "2/2/2025", "amount", "250");
        Map<String, String> dot = breeder(u, "Dot", "Sow", "filed_type", "DIED", "dod", "1/2/2025");
        Map<String, String> pop = weaner(u, "Pop", "Female", "filed_type", "SOLD", "date_sold", "3/2/2025", "amount", "90");

        Steps.editFirst(rows(archive(1, 0, Sold_list_Activity.class), 1), R.id.btn_notebreeder, Sold_Activity.class, R.id.txt_amount, "300");
        // The condition reads the map breeder returned, so it can only pass once that map shows
        // the amount typed on the sold form.
        ServerSupport.waitUntil(() -> "300".equals(sue.get("amount")));
        // Died sows are reached through Died child 0 and edited through the same btn_notebreeder
        // as sold sows.
        Steps.editFirst(rows(archive(0, 0, Died_list_Activity.class), 1), R.id.btn_notebreeder, Died_Activity.class, R.id.txt_causeofdeath, "Fever");
        ServerSupport.waitUntil(() -> "Fever".equals(dot.get("cause_of_death")));
        // Sold weaners sit under Sold child 1 and their rows use btn_note, not btn_notebreeder.
        Steps.editFirst(rows(archive(1, 1, Sold_WENR_List_Activity.class), 1), R.id.btn_note, Sold_WENR_Activity.class, R.id.txt_amount, "95");
        ServerSupport.waitUntil(() -> "95".equals(pop.get("amount")));
    }

    @Test
    public void diedAndSoldPigletsAreDeleted() {
        String u = Ui.signedIn("archive-piglets@pigs.test", "Pigs");
        // A piglet row with filed_type DIED is what the died piglets list (Died child 2) shows.
        Ui.put("kits_rabbit", "userid", u, "dbid", "1", "name", "Piglet 3", "filed_type", "DIED", "dod", "5/2/2025");
        Kits_Died_list_Activity died = archive(0, 2, Kits_Died_list_Activity.class);
        tapRow(rows(died, 1), 0, R.id.btn_deletebreeder);
        Ui.dialogButton(AlertDialog.BUTTON_POSITIVE);
        Ui.awaitToast("Deleted!");
        // This piglet has no filed_type; after the delete, the died list screen goes on to
        // Kits_Record_List, where this piglet is the only row.
        Ui.put("kits_rabbit", "userid", u, "dbid", "0", "name", "Piglet 5");
        tapRow(rows(Ui.next(died, Kits_Record_List.class), 1), 0, R.id.btn_deletebreeder);
        Ui.dialogButton(AlertDialog.BUTTON_POSITIVE);
        Ui.awaitToast("Deleted!");
        // The third piglet is marked SOLD so it shows under Sold child 2.
        Ui.put("kits_rabbit", "userid", u, "dbid", "1", "name", "Piglet 4", "filed_type", "SOLD", "date_sold", "6/2/2025");
        tapRow(rows(archive(1, 2, Kits_Sold_list_Activity.class), 1), 0, R.id.btn_deletebreeder);
        Ui.dialogButton(AlertDialog.BUTTON_POSITIVE);
        Ui.awaitToast("Deleted!");
        // All three piglet rows were removed through the screens, so none is left on the server
        // for this user.
        assertTrue(Ui.rows("kits_rabbit", u).isEmpty());
    }

    @Test
    public void archivesListThePigsThatLeftAndTheSlaughterRecordsChange() {
        String u = Ui.signedIn("archives@pigs.test", "Pigs");
        // Before anything is stored the died list has no rows and says so in a toast.
        archive(0, 0, Died_list_Activity.class);
        Ui.awaitToast("No Data Found!...");

        // One animal is stored for each archive group; the SLAUGHTER sow and weaner are the ones
        // the Culled and Slaughtered groups list.
        breeder(u, "Dot", "Sow", "Born", "2022/1/1", "filed_type", "DIED", "dod", "1/2/2025");
        breeder(u, "Sue", "Sow", "Born", "2022/1/1", "filed_type", "SOLD", "date_sold", "2/2/2025");
        Map<String, String> cull = breeder(u, "Olga", "Sow", "Born", "2021/1/1", "filed_type", "SLAUGHTER");
        weaner(u, "Pip", "Male", "filed_type", "DIED");
        weaner(u, "Pop", "Female", "filed_type", "SOLD");
        Map<String, String> sam = weaner(u, "Sam", "Male", "filed_type", "SLAUGHTER");
        Ui.put("kits_rabbit", "userid", u, "dbid", "1", "name", "Piglet 2", "filed_type", "DIED", "dod", "5/2/2025");
        // A sow's slaughter record links to it by breed_id and its bredid; the weaner's record
        // below uses wener_id and its kits_id.
        Ui.put("slaughter_pig", "userid", u, "breed_id", cull.get("id"), "animal_id", cull.get("bredid"), "slaughter_date", "3/2/2025",
                "lot", "Lot 1", "weight", "180", "carcass_weight", "130", "income_genrated", "300", "distribution", "Retail");
        Ui.put("slaughter_pig", "userid", u, "wener_id", sam.get("id"), "animal_id", sam.get("kits_id"), "slaughter_date", "4/2/2025",
                "lot", "Lot 2", "weight", "90", "carcass_weight", "60", "income_genrated", "120", "distribution", "personal use");

        // Each list shows only its single matching animal, which also shows that filed_type, and
        // not sex or kind alone, picks the list.
        assertEquals(Arrays.asList("Name: Dot"), names(archive(0, 0, Died_list_Activity.class)));
        assertEquals(Arrays.asList("Name: Pip"), names(archive(0, 1, Died_WENR_List_Activity.class)));
        // The piglet list shows the bare name in edt_name rather than "Name: " in txt_name.
        assertEquals(Arrays.asList("Piglet 2"), column(rows(archive(0, 2, Kits_Died_list_Activity.class), 1), R.id.edt_name));
        assertEquals(Arrays.asList("Name: Sue"), names(archive(1, 0, Sold_list_Activity.class)));
        assertEquals(Arrays.asList("Name: Pop"), names(archive(1, 1, Sold_WENR_List_Activity.class)));
        assertEquals(Arrays.asList("Name: Olga"), names(archive(2, -1, Culled_Activity.class)));
        assertEquals(Arrays.asList("Name: Sam"), names(archive(3, -1, Slaughtered_Activity.class)));

        Activity home = Ui.home();
        Ui.tap(home, "Meatproduction");
        // Both slaughter records, the sow's and the weaner's, are in the one list opened from the
        // Meatproduction tile.
        ListView records = rows(Ui.next(home, Slaughter_list_Activity.class), 2);
        // The label's padding spaces are part of the shown text and are compared as they are.
        assertEquals(Arrays.asList("Lot#                           :  Lot 1", "Lot#                           :  Lot 2"), column(records, R.id.txt_Lot));

        tapRow(records, 0, R.id.btn_edit_mating);
        // The edit form is started from the list's own screen, taken from the ListView's context.
        Slaughter_manager_Activity edit = Ui.next((Activity) records.getContext(), Slaughter_manager_Activity.class);
        Ui.text(edit, R.id.edt_Lot_BMG, "Lot 1b");
        edit.findViewById(R.id.btn_edit_Slaughter_goat).performClick();
        // Saving restarts the list only after the server answers, so opened waits for that start
        // before the list is read.
        records = rows(PigBreedersTest.opened(edit, Slaughter_list_Activity.class), 2);
        assertEquals("Lot#                           :  Lot 1b", Ui.textOf(Ui.row(records, 0), R.id.txt_Lot));

        // Row 1 holds Lot 2, the weaner's record, which the delete removes.
        tapRow(records, 1, R.id.btn_deletemating);
        Ui.dialogButton(AlertDialog.BUTTON_POSITIVE);
        Ui.awaitToast("Deleted!");
        // The list screen started after the delete has to settle at one row before the server's
        // table is checked.
        rows(Ui.next((Activity) records.getContext(), Slaughter_list_Activity.class), 1);
        List<Map<String, String>> left = Ui.rows("slaughter_pig", u);
        // Only the edited record is left, with its new lot and its distribution as stored.
        assertEquals(Arrays.asList(1, "Lot 1b", "Retail"), Arrays.asList(left.size(), left.get(0).get("lot"), left.get(0).get("distribution")));
    }
}
