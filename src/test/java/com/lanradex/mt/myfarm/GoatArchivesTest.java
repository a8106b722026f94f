/*
 * Runs the goat archive screens end to end against the shared test server. Each test signs in
 * through GoatBreedersTest's helpers and seeds breeders, weaners, kids and slaughter records
 * straight into the server's tables. It then opens screens as a user would and counts or reads
 * their rows. The archive helper walks the drawer's nested Archives menu, checks which screen the
 * click started and builds that screen. The second test opens the slaughter list from the drawer,
 * edits one record, deletes the other, and checks the server's rows after each step.
 */
package com.lanradex.mt.myfarm;

import static com.lanradex.mt.myfarm.GoatBreedersTest.drawer;
import static com.lanradex.mt.myfarm.GoatBreedersTest.tap;
import static com.lanradex.mt.myfarm.GoatBreedersTest.delete;
import static com.lanradex.mt.myfarm.GoatBreedersTest.goat;
import static com.lanradex.mt.myfarm.GoatBreedersTest.home;
import static com.lanradex.mt.myfarm.GoatBreedersTest.loaded;
import static com.lanradex.mt.myfarm.GoatBreedersTest.me;
import static com.lanradex.mt.myfarm.GoatBreedersTest.stored;
import static com.lanradex.mt.myfarm.GoatBreedersTest.waitFinished;
import static com.lanradex.mt.myfarm.GoatWeanersTest.weaner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.lanradex.mt.myfarm.Kits.Kits_Died_list_Activity;
import com.lanradex.mt.myfarm.Kits.Kits_Sold_list_Activity;
import com.lanradex.mt.myfarm.activitys.Culled_Activity;
import com.lanradex.mt.myfarm.activitys.Died_WENR_List_Activity;
import com.lanradex.mt.myfarm.activitys.Died_list_Activity;
import com.lanradex.mt.myfarm.activitys.Slaughter_list_Activity;
import com.lanradex.mt.myfarm.activitys.Slaughter_manager_Activity;
import com.lanradex.mt.myfarm.activitys.Slaughtered_Activity;
import com.lanradex.mt.myfarm.activitys.Sold_WENR_List_Activity;
import com.lanradex.mt.myfarm.activitys.Sold_list_Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The goat branch of L-37 … L-47: the drawer's Archives lists and the Meat Production slaughter records. */
@RunWith(RobolectricTestRunner.class)
public class GoatArchivesTest {

    /**
     * Starts the shared test server once for the class, before any test signs in or seeds rows.
     */
    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    /**
     * Opens a list of the drawer's Archives menu: a nested group (0 Died, 1 Sold, 2 Culled, 3 Slaughtered) and, for
     * Died and Sold, its row (0 Breeders, 1 Weaners, 2 Kids); returns the count of the rows that list shows.
     */
    private static <T extends Activity> int archive(Activity home, int group, int child, Class<T> screen, int list) {
        ExpandableListView menu = home.findViewById(R.id.list);
        // Group 7 of the drawer is Archives. Its child (7, 0) is itself an expandable list, taken
        // from the adapter rather than found in the view tree, and it is expanded next.
        menu.expandGroup(7);
        ExpandableListView nested = (ExpandableListView) menu.getExpandableListAdapter().getChildView(7, 0, true, null, menu);
        nested.expandGroup(group);
        // A negative child means the group has no rows to pick, so the expansion alone must have
        // started the screen; Culled (group 2) and Slaughtered (group 3) are opened that way.
        if (child >= 0) {
            nested.performItemClick(null, nested.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), child);
        }
        // Reading the next started intent consumes it, so each call sees only the screen that its
        // own expansion or click opened.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // loaded waits for at least one row, so an archive opened here with no rows would never
        // satisfy the wait.
        return Ui.count(loaded(Robolectric.buildActivity(screen, next).setup().get(), list));
    }

    @Test
    public void archivesListTheDiedSoldCulledAndSlaughteredGoats() {
        Activity home = home("arch-lists@goats.test");
        // Each kind gets one unfiled animal plus one per filed type. Every archive expecting
        // exactly 1 row shows that Bella, Snow and K3 are kept out of the archive lists.
        goat("Bella", "Doe");
        goat("Dot", "Doe", "filed_type", "DIED", "dod", "2024/3/1");
        goat("Sue", "Doe", "filed_type", "SOLD", "amount", "150");
        Map<String, String> culled = goat("Cull", "Buck", "filed_type", "SLAUGHTER");
        // The culled buck's slaughter record points at it through breed_id (its numeric id); the
        // weaner's record below uses wener_id instead.
        Ui.put("slaughter_goat", "userid", me(), "breed_id", culled.get("id"), "slaughter_date", "5/3/2024");
        weaner("Snow");
        weaner("Wes", "filed_type", "DIED");
        weaner("Wen", "filed_type", "SOLD");
        Map<String, String> slaughtered = weaner("Wil", "filed_type", "SLAUGHTER");
        Ui.put("slaughter_goat", "userid", me(), "wener_id", slaughtered.get("id"), "slaughter_date", "6/5/2024");
        Ui.put("kits_goat", "userid", me(), "dbid", "1", "name", "K1", "filed_type", "DIED");
        Ui.put("kits_goat", "userid", me(), "dbid", "1", "name", "K2", "filed_type", "SOLD");
        Ui.put("kits_goat", "userid", me(), "dbid", "1", "name", "K3");

        // Arguments read as (group, row): (0, 0) is Died then Breeders, (1, 2) is Sold then Kids,
        // and (2, -1) opens Culled directly.
        assertEquals(1, archive(home, 0, 0, Died_list_Activity.class, R.id.breeders_list));
        assertEquals(1, archive(home, 0, 1, Died_WENR_List_Activity.class, R.id.breeders_list_view));
        assertEquals(1, archive(home, 0, 2, Kits_Died_list_Activity.class, R.id.breeders_list_view));
        assertEquals(1, archive(home, 1, 0, Sold_list_Activity.class, R.id.breeders_list));
        assertEquals(1, archive(home, 1, 1, Sold_WENR_List_Activity.class, R.id.breeders_list));
        assertEquals(1, archive(home, 1, 2, Kits_Sold_list_Activity.class, R.id.breeders_list));
        assertEquals(1, archive(home, 2, -1, Culled_Activity.class, R.id.breeders_list_view));
        assertEquals(1, archive(home, 3, -1, Slaughtered_Activity.class, R.id.listview_weaners_pig));
    }

    @Test
    public void slaughterRecordsAreListedEditedAndDeleted() {
        Activity home = home("arch-meat@goats.test");
        // The first record carries every figure and the second only a lot, so the list shows two
        // rows and row 0 is Lot 7.
        Ui.put("slaughter_goat", "userid", me(), "animal_id", "D1", "breed_id", "1", "slaughter_date", "5/3/2024",
                "lot", "Lot 7", "weight", "40", "carcass_weight", "18", "distribution", "Retail", "income_genrated", "200");
        Ui.put("slaughter_goat", "userid", me(), "animal_id", "W2", "wener_id", "2", "slaughter_date", "6/5/2024", "lot", "Lot 8");

        // Drawer group 9, row 0 opens the slaughter list.
        Slaughter_list_Activity list = drawer(home, 9, 0, Slaughter_list_Activity.class);
        ListView records = loaded(list, R.id.slaughter_list_view);
        assertEquals(2, Ui.count(records));
        // The expected strings keep the screen's padded labels exactly, spaces included.
        assertEquals("Lot#                           :  Lot 7", Ui.textOf(Ui.row(records, 0), R.id.txt_Lot));
        assertEquals("Income Generated   :  200", Ui.textOf(Ui.row(records, 0), R.id.txt_Income_Generated));

        tap(records, 0, R.id.btn_edit_mating);
        Slaughter_manager_Activity form = Ui.next(list, Slaughter_manager_Activity.class);
        // Only the carcass weight is changed, so the later Retail check shows that the form
        // resends the fields it was opened with.
        Ui.text(form, R.id.txt_CarcassWeight_BMG, "19");
        form.findViewById(R.id.btn_edit_Slaughter_goat).performClick();
        // The list is reopened only once the form has finished, so the edited row is on the server
        // by then.
        Slaughter_list_Activity edited = Ui.next(waitFinished(form), Slaughter_list_Activity.class);
        assertEquals("19", stored("slaughter_goat").get(0).get("carcass_weight"));
        assertEquals("Retail", stored("slaughter_goat").get(0).get("distribution"));

        // Row 1 is the Lot 8 record, so after the delete the one stored row left is Lot 7.
        delete(loaded(edited, R.id.slaughter_list_view), 1, R.id.btn_deletemating, "Deleted!");
        assertEquals(1, stored("slaughter_goat").size());
        assertTrue(stored("slaughter_goat").get(0).get("lot").equals("Lot 7"));
    }
}
