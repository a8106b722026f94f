/*
 * Robolectric tests for the rabbit archive lists reached through the home screen's nested drawer
 * menu, and for the slaughter records under Meat Production. Each test signs in its own user
 * against the shared local server and seeds rows, some through helpers in RabbitBreedersTest and
 * RabbitWeanersTest. It then opens a list with archive or slaughterRecords and checks the row
 * text. Died and sold lists filter on filed_type. Culled and slaughtered lists also need a
 * slaughter_rabbit row that links back to the animal, which record builds. Several tests keep the
 * map that Ui.put returns and read it after an edit, expecting the server's change to appear in
 * it.
 */
package com.lanradex.mt.myfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.lanradex.mt.myfarm.Kits.Kits_Died_Activity;
import com.lanradex.mt.myfarm.Kits.Kits_Died_list_Activity;
import com.lanradex.mt.myfarm.Kits.Kits_Sold_list_Activity;
import com.lanradex.mt.myfarm.activitys.Culled_Activity;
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
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * L-37 … L-44 for rabbits: the died, sold, culled and slaughtered animals listed from the drawer's Archives
 * entries; L-45 … L-47: the slaughter records (Meat Production) listed, edited and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class RabbitArchivesTest {

    @BeforeClass
    public static void server() {
        // Started once for the class, before any test opens a screen that loads data.
        ServerSupport.start();
    }

    /**
     * Opens the drawer's Archives menu (group 7, drawn as a nested menu) and its entry: a child of Died (0) or
     * Sold (1), or, with child -1, the group that opens its list when expanded (Culled 2, Slaughtered 3).
     */
    static <T extends Activity> T archive(int group, int child, Class<T> screen) {
        Activity home = Ui.home();
        ExpandableListView menu = home.findViewById(R.id.list);
        // Group 7 is opened first so its child view, the Archives submenu, can be built.
        menu.expandGroup(7);
        // The submenu is a second ExpandableListView, taken from the adapter as the child view at
        // group 7, child 0.
        ExpandableListView archives = (ExpandableListView) menu.getExpandableListAdapter().getChildView(7, 0, true, null, menu);
        archives.expandGroup(group);
        if (child >= 0) {
            // performItemClick needs the flat row index, so the packed group and child position is
            // converted first; for group 0, child 1 this is the row of the second child under the
            // expanded Died group.
            int row = archives.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
            // The child index is passed as the item id.
            archives.performItemClick(null, row, child);
        }
        // Returns the activity of the given class started from home, whichever way it was opened.
        return Ui.next(home, screen);
    }

    /** Opens Meat Production › Slaughter Records (drawer group 8); returns the loaded records. */
    private static Slaughter_list_Activity slaughterRecords() {
        Activity home = Ui.home();
        ExpandableListView menu = home.findViewById(R.id.list);
        menu.expandGroup(8);
        // The first child of group 8 is Slaughter Records; its flat row index is what the click
        // needs.
        int row = menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(8, 0));
        menu.performItemClick(null, row, 0);
        Slaughter_list_Activity records = Ui.next(home, Slaughter_list_Activity.class);
        // The ListView this returns is dropped; callers look the list up again from the returned
        // activity.
        RabbitBreedersTest.rowsOf(records, R.id.slaughter_list_view);
        return records;
    }

    private static Map<String, String> record(String u, String animal, String... kv) {
        // Six fixed entries plus the caller's pairs; for example record(u, "D001", "lot", "L7")
        // builds 8 strings.
        String[] all = new String[kv.length + 6];
        // Every record gets the user, the animal id and "Retail" distribution ahead of the
        // caller's pairs, and the edit test later checks that distribution is kept.
        System.arraycopy(new String[] {"userid", u, "animal_id", animal, "distribution", "Retail"}, 0, all, 0, 6);
        System.arraycopy(kv, 0, all, 6, kv.length);
        return Ui.put("slaughter_rabbit", all);
    }

    @Test
    public void diedBreedersAreListed() {
        String u = Ui.signedIn("archive-died-breeders@rabbits.test", "Rabbits");
        // One died breeder and one live one, so the died list must show exactly one row.
        RabbitBreedersTest.breeder(u, "Willow", "Doe", "filed_type", "DIED", "dod", "2/2/2024");
        RabbitBreedersTest.breeder(u, "Alive", "Doe");

        ListView rows = RabbitBreedersTest.rowsOf(archive(0, 0, Died_list_Activity.class), R.id.breeders_list);
        assertEquals(1, Ui.count(rows));
        assertEquals("Name: Willow", Ui.textOf(Ui.row(rows, 0), R.id.txt_name));
        assertEquals("DOD : 2/2/2024", Ui.textOf(Ui.row(rows, 0), R.id.txt_dod));
    }

    @Test
    public void diedWeanersAreListed() {
        String u = Ui.signedIn("archive-died-weaners@rabbits.test", "Rabbits");
        // As with breeders, only the weaner marked DIED should appear.
        RabbitWeanersTest.weaner(u, "Pip", "filed_type", "DIED", "dod", "3/3/2024");
        RabbitWeanersTest.weaner(u, "Tom");

        ListView rows = RabbitBreedersTest.rowsOf(archive(0, 1, Died_WENR_List_Activity.class), R.id.breeders_list_view);
        assertEquals(1, Ui.count(rows));
        assertEquals("Name: Pip", Ui.textOf(Ui.row(rows, 0), R.id.txt_name));
    }

    @Test
    public void diedKitsAreListedAndTheirDeathEdited() {
        String u = Ui.signedIn("archive-died-kits@rabbits.test", "Rabbits");
        // The kit map is kept and polled after the edit for the saved cause of death.
        Map<String, String> kit = Ui.put("kits_rabbit", "userid", u, "dbid", "1", "name", "Kit 3", "filed_type", "DIED", "dod", "4/4/2024");
        Ui.put("kits_rabbit", "userid", u, "dbid", "1", "name", "Kit 4");

        ListView rows = RabbitBreedersTest.rowsOf(archive(0, 2, Kits_Died_list_Activity.class), R.id.breeders_list_view);
        assertEquals(1, Ui.count(rows));
        assertEquals("Kit 3", Ui.textOf(Ui.row(rows, 0), R.id.edt_name));
        assertEquals("4/4/2024", Ui.textOf(Ui.row(rows, 0), R.id.edt_dod));
        // Opens the first row's edit button to reach Kits_Died_Activity, sets the cause of death
        // to "Cold" and saves.
        Steps.editFirst(rows, R.id.btn_editother, Kits_Died_Activity.class, R.id.txt_causeofdeath, "Cold");
        ServerSupport.waitUntil(() -> "Cold".equals(kit.get("cause_of_death")));
    }

    /** L-40, and a sold breeder row's "edit sale" (R-09's form, filled with the sale). */
    @Test
    public void soldBreedersAreListedAndTheirSaleEdited() {
        String u = Ui.signedIn("archive-sold-breeders@rabbits.test", "Rabbits");
        Map<String, String> b = RabbitBreedersTest.breeder(u, "Pepper", "Buck", "filed_type", "SOLD", "date_sold", "5/5/2024", "amount", "40");

        Sold_list_Activity sold = archive(1, 0, Sold_list_Activity.class);
        ListView rows = RabbitBreedersTest.rowsOf(sold, R.id.breeders_list);
        assertEquals("Name: Pepper", Ui.textOf(Ui.row(rows, 0), R.id.txt_name));
        assertEquals("Date Sold : 5/5/2024", Ui.textOf(Ui.row(rows, 0), R.id.txt_dod));

        // On a sold row the note button opens the sale form filled with the stored amount.
        Ui.row(rows, 0).findViewById(R.id.btn_note).performClick();
        Sold_Activity form = Ui.next(sold, Sold_Activity.class);
        assertEquals("40", Ui.textOf(form.getWindow().getDecorView(), R.id.txt_amount));
        Ui.text(form, R.id.txt_amount, "45");
        form.findViewById(R.id.btn_edit_died).performClick();
        Ui.awaitToast("Successfully!!");
        // The sale edit changes the amount but must leave the animal filed as SOLD.
        assertEquals("45", b.get("amount"));
        assertEquals("SOLD", b.get("filed_type"));
    }

    @Test
    public void soldWeanersAreListedAndTheirSaleEdited() {
        String u = Ui.signedIn("archive-sold-weaners@rabbits.test", "Rabbits");
        Map<String, String> tom = RabbitWeanersTest.weaner(u, "Tom", "filed_type", "SOLD", "date_sold", "6/6/2024");

        ListView rows = RabbitBreedersTest.rowsOf(archive(1, 1, Sold_WENR_List_Activity.class), R.id.breeders_list);
        assertEquals("Name: Tom", Ui.textOf(Ui.row(rows, 0), R.id.txt_name));
        assertEquals("Date Sold: 6/6/2024", Ui.textOf(Ui.row(rows, 0), R.id.txt_date));
        // The weaner's sale is edited to 35 through the note button, and the stored map is polled
        // until it shows it.
        Steps.editFirst(rows, R.id.btn_note, Sold_WENR_Activity.class, R.id.txt_amount, "35");
        ServerSupport.waitUntil(() -> "35".equals(tom.get("amount")));
    }

    @Test
    public void soldKitsAreListed() {
        String u = Ui.signedIn("archive-sold-kits@rabbits.test", "Rabbits");
        Ui.put("kits_rabbit", "userid", u, "dbid", "1", "name", "Kit 5", "filed_type", "SOLD", "date_sold", "7/7/2024");

        ListView rows = RabbitBreedersTest.rowsOf(archive(1, 2, Kits_Sold_list_Activity.class), R.id.breeders_list);
        assertEquals("Kit 5", Ui.textOf(Ui.row(rows, 0), R.id.edt_name));
    }

    @Test
    public void culledBreedersAreListedWithTheirCullDate() {
        String u = Ui.signedIn("archive-culled@rabbits.test", "Rabbits");
        // A culled breeder needs both a SLAUGHTER filing and a slaughter record pointing at it:
        // animal_id holds its bredid, and breed_id holds its row id.
        Map<String, String> b = RabbitBreedersTest.breeder(u, "Ginger", "Doe", "filed_type", "SLAUGHTER");
        record(u, b.get("bredid"), "breed_id", b.get("id"), "slaughter_date", "8/8/2024");

        ListView rows = RabbitBreedersTest.rowsOf(archive(2, -1, Culled_Activity.class), R.id.breeders_list_view);
        assertEquals("Name: Ginger", Ui.textOf(Ui.row(rows, 0), R.id.txt_name));
        // The cull date shown comes from the slaughter record, not from the breeder row.
        assertEquals("Date Culled  : 8/8/2024", Ui.textOf(Ui.row(rows, 0), R.id.txt_id2));
    }

    @Test
    public void slaughteredWeanersAreListedWithTheirDate() {
        String u = Ui.signedIn("archive-slaughtered@rabbits.test", "Rabbits");
        Map<String, String> w = RabbitWeanersTest.weaner(u, "Pip", "filed_type", "SLAUGHTER");
        // For a weaner the record links through kits_id and wener_id instead.
        record(u, w.get("kits_id"), "wener_id", w.get("id"), "slaughter_date", "9/9/2024");

        ListView rows = RabbitBreedersTest.rowsOf(archive(3, -1, Slaughtered_Activity.class), R.id.listview_weaners_pig);
        assertEquals("Name: Pip", Ui.textOf(Ui.row(rows, 0), R.id.txt_name));
        assertEquals("Date Slaughtered : 9/9/2024", Ui.textOf(Ui.row(rows, 0), R.id.txt_date));
    }

    @Test
    public void anEmptyArchiveSaysSo() {
        Ui.signedIn("archive-empty@rabbits.test", "Rabbits");
        // With nothing seeded, the Died breeders list should report that no data was found.
        archive(0, 0, Died_list_Activity.class);
        Ui.awaitToast("No Data Found!...");
    }

    @Test
    public void slaughterRecordsAreListedFromMeatProduction() {
        String u = Ui.signedIn("meat-list@rabbits.test", "Rabbits");
        record(u, "D001", "slaughter_date", "1/2/2024", "lot", "L7", "weight", "4", "carcass_weight", "2.1");

        ListView rows = slaughterRecords().findViewById(R.id.slaughter_list_view);
        assertEquals(1, Ui.count(rows));
        // The row text carries a label before the value, so only the ending is compared.
        assertTrue(Ui.textOf(Ui.row(rows, 0), R.id.txt_Lot).endsWith("L7"));
        assertTrue(Ui.textOf(Ui.row(rows, 0), R.id.txt_Slaughter_Date).endsWith("1/2/2024"));
    }

    @Test
    public void editsASlaughterRecord() {
        String u = Ui.signedIn("meat-edit@rabbits.test", "Rabbits");
        // breed_id is seeded even though the form never shows it, so the edit can be checked to
        // keep it.
        Map<String, String> r = record(u, "D001", "slaughter_date", "1/2/2024", "lot", "L7", "weight", "4", "breed_id", "12");
        Slaughter_list_Activity records = slaughterRecords();
        Ui.row(records.findViewById(R.id.slaughter_list_view), 0).findViewById(R.id.btn_edit_mating).performClick();
        Slaughter_manager_Activity form = Ui.next(records, Slaughter_manager_Activity.class);
        Ui.text(form, R.id.edt_Lot_BMG, "L8");
        Ui.text(form, R.id.txt_IncomeGenerated_BMG, "30");
        form.findViewById(R.id.btn_edit_Slaughter_goat).performClick();
        // The stored values are read only after the form has finished.
        ServerSupport.waitUntil(form::isFinishing);

        assertEquals("L8", r.get("lot"));
        assertEquals("30", r.get("income_genrated"));
        // Distribution and breed_id are not on the form and must be kept on update.
        assertEquals("Retail", r.get("distribution"));
        assertEquals("12", r.get("breed_id"));
        // After saving, the form goes back to the slaughter list, which must show the new lot.
        ListView rows = RabbitBreedersTest.rowsOf(Ui.next(form, Slaughter_list_Activity.class), R.id.slaughter_list_view);
        assertTrue(Ui.textOf(Ui.row(rows, 0), R.id.txt_Lot).endsWith("L8"));
    }

    @Test
    public void deletesASlaughterRecord() {
        String u = Ui.signedIn("meat-delete@rabbits.test", "Rabbits");
        record(u, "D001", "lot", "L7");
        Slaughter_list_Activity records = slaughterRecords();
        Ui.row(records.findViewById(R.id.slaughter_list_view), 0).findViewById(R.id.btn_deletemating).performClick();
        // Deleting asks for confirmation; the positive button confirms it.
        Ui.dialogButton(AlertDialog.BUTTON_POSITIVE);
        Ui.awaitToast("Deleted!");

        assertTrue(Ui.rows("slaughter_rabbit", u).isEmpty());
    }
}
