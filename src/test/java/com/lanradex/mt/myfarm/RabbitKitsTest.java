/*
 * Tests the kits screens of one rabbit litter under Robolectric against the shared test server,
 * reusing the breeder and litter helpers of the other rabbit tests. litterOfTwo stores a doe, a
 * buck and two litters, with two kits in one litter and a kit named Elsewhere in the other. kits
 * then walks from the dashboard to the first litter's kits through the overflow menu. Each test
 * changes one kit through the app, then checks the stored kit map, the archive screen the app
 * opens next, and the reloaded kit list.
 */
package com.lanradex.mt.myfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;

import com.lanradex.mt.myfarm.Kits.Kits_Died_Activity;
import com.lanradex.mt.myfarm.Kits.Kits_Died_list_Activity;
import com.lanradex.mt.myfarm.Kits.Kits_Record_List;
import com.lanradex.mt.myfarm.Kits.Kits_Record_Manager;
import com.lanradex.mt.myfarm.Kits.Kits_Sold_Activity;
import com.lanradex.mt.myfarm.Kits.Kits_Sold_list_Activity;
import com.lanradex.mt.myfarm.activitys.LitterActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** R-44 … R-48: a litter's kits, listed, edited, deleted, died and sold. */
@RunWith(RobolectricTestRunner.class)
public class RabbitKitsTest {

    @BeforeClass
    public static void server() {
        // The server must be running before any test signs in or stores rows.
        ServerSupport.start();
    }

    /** Signs in with a litter of two kits (Kit 1, Kit 2) and another litter's kit; returns the two kits. */
    private static List<Map<String, String>> litterOfTwo(String email) {
        String u = Ui.signedIn(email, "Rabbits");
        Map<String, String> doe = RabbitBreedersTest.breeder(u, "Daisy", "Doe");
        Map<String, String> buck = RabbitBreedersTest.breeder(u, "Bob", "Buck");
        // The Born date and Kits figure are passed to the litter helper as key, value pairs.
        Map<String, String> l = RabbitLittersTest.litter(u, doe, buck, "Born", "2024-03-01", "Kits", "2");
        Map<String, String> other = RabbitLittersTest.litter(u, doe, buck, "Born", "2024-01-01");
        // A kit in another litter of the same user. The kit list is expected to leave it out, so
        // kits are picked by their litter's id in dbid, not by user.
        Ui.put("kits_rabbit", "userid", u, "dbid", other.get("id"), "name", "Elsewhere");
        // Only the first kit has a sex, so the list test can tell the rows apart by more than
        // name.
        return List.of(Ui.put("kits_rabbit", "userid", u, "dbid", l.get("id"), "name", "Kit 1", "dob", "2024-03-01", "sex", "Doe"),
                Ui.put("kits_rabbit", "userid", u, "dbid", l.get("id"), "name", "Kit 2", "dob", "2024-03-01"));
    }

    /** Opens the litters from the dashboard and the first litter's Kits; returns them loaded. */
    private static Kits_Record_List kits() {
        // Expects row 0 of the litters list to be the litter holding Kit 1 and Kit 2.
        LitterActivity litters = RabbitBreedersTest.listed(Ui.home(), R.id.tv_itter, LitterActivity.class, R.id.litters_list_view);
        Ui.row(litters.findViewById(R.id.litters_list_view), 0).findViewById(R.id.btn_more).performClick();
        Ui.menu("Kits");
        // reloaded takes the kit list started from the menu and waits for its rows.
        return RabbitBreedersTest.reloaded(litters, Kits_Record_List.class, R.id.list_view);
    }

    private static ListView list(Activity a, int id) {
        return a.findViewById(id);
    }

    @Test
    public void listsTheLittersKits() {
        litterOfTwo("kits-list@rabbits.test");
        Kits_Record_List kits = kits();

        assertEquals(2, Ui.count(list(kits, R.id.list_view)));
        assertEquals("Kit 1", Ui.textOf(Ui.row(list(kits, R.id.list_view), 0), R.id.edt_name));
        // The first kit's stored sex, Doe, must show in its row.
        assertEquals("Doe", Ui.textOf(Ui.row(list(kits, R.id.list_view), 0), R.id.edt_sex));
        assertEquals("Kit 2", Ui.textOf(Ui.row(list(kits, R.id.list_view), 1), R.id.edt_name));
    }

    @Test
    public void editsAKit() {
        Map<String, String> kit = litterOfTwo("kits-edit@rabbits.test").get(0);
        Kits_Record_List kits = kits();
        Ui.row(list(kits, R.id.list_view), 0).findViewById(R.id.btn_edit_breeder).performClick();
        Kits_Record_Manager form = Ui.next(kits, Kits_Record_Manager.class);
        // Clearing the name and saving must be refused, so the kit name is a required field.
        Ui.text(form, R.id.edt_kit_name, "");
        form.findViewById(R.id.btn_update_kit).performClick();
        assertEquals("Please Insert Required Data!!", Ui.toast());

        Ui.text(form, R.id.edt_kit_name, "Snowy");
        Ui.text(form, R.id.edt_kit_color, "White");
        Ui.text(form, R.id.edt_kit_weight, "0.6");
        form.findViewById(R.id.btn_update_kit).performClick();
        Ui.awaitToast("Updated  Successfully !!");

        // The kit map must hold the new name, color and weight after the update.
        assertEquals("Snowy", kit.get("name"));
        assertEquals("White", kit.get("color"));
        assertEquals("0.6", kit.get("weight"));
        Kits_Record_List reloaded = RabbitBreedersTest.reloaded(form, Kits_Record_List.class, R.id.list_view);
        assertEquals("Snowy", Ui.textOf(Ui.row(list(reloaded, R.id.list_view), 0), R.id.edt_name));
    }

    @Test
    public void deletesAKit() {
        List<Map<String, String>> two = litterOfTwo("kits-delete@rabbits.test");
        Kits_Record_List kits = kits();
        Ui.row(list(kits, R.id.list_view), 0).findViewById(R.id.btn_deletebreeder).performClick();
        Ui.dialogButton(AlertDialog.BUTTON_POSITIVE);
        Ui.awaitToast("Deleted!");

        List<Map<String, String>> left = Ui.rows("kits_rabbit", two.get(0).get("userid"));
        // Two rows must remain for the user: Kit 2 and the other litter's kit. The deleted kit's
        // id must be gone.
        assertEquals(2, left.size());
        assertTrue(left.stream().noneMatch(k -> k.get("id").equals(two.get(0).get("id"))));
        // The reloaded list shows only the remaining kit of this litter.
        assertEquals(1, Ui.count(list(RabbitBreedersTest.reloaded(kits, Kits_Record_List.class, R.id.list_view), R.id.list_view)));
    }

    @Test
    public void recordsAKitsDeath() {
        Map<String, String> kit = litterOfTwo("kits-died@rabbits.test").get(1);
        Kits_Record_List kits = kits();
        // Row 1 is Kit 2, the kit whose map is checked after the death is saved.
        Ui.row(list(kits, R.id.list_view), 1).findViewById(R.id.btn_more).performClick();
        Ui.menu("Died");
        Kits_Died_Activity died = Ui.next(kits, Kits_Died_Activity.class);
        RabbitBreedersTest.died(died, "9/3/2024", R.id.txt_causeofdeath, "Chilled");

        assertEquals("DIED", kit.get("filed_type"));
        assertEquals("Chilled", kit.get("cause_of_death"));
        // After saving, the app opens the list of died kits, which must show Kit 2.
        Kits_Died_list_Activity archive = RabbitBreedersTest.reloaded(died, Kits_Died_list_Activity.class, R.id.breeders_list_view);
        assertEquals("Kit 2", Ui.textOf(Ui.row(list(archive, R.id.breeders_list_view), 0), R.id.edt_name));
    }

    @Test
    public void sellsAKit() {
        Map<String, String> kit = litterOfTwo("kits-sold@rabbits.test").get(0);
        Kits_Record_List kits = kits();
        Ui.row(list(kits, R.id.list_view), 0).findViewById(R.id.btn_more).performClick();
        Ui.menu("Sell");
        Kits_Sold_Activity sold = Ui.next(kits, Kits_Sold_Activity.class);
        // Uses the plain Save button, so no transfer to another account is checked here.
        RabbitBreedersTest.sold(sold, "1/5/2024", "12", "kit.buyer@rabbits.test", "Save");

        assertEquals("SOLD", kit.get("filed_type"));
        // The buyer's email is stored under the byer_email key.
        assertEquals("kit.buyer@rabbits.test", kit.get("byer_email"));
        Kits_Sold_list_Activity archive = RabbitBreedersTest.reloaded(sold, Kits_Sold_list_Activity.class, R.id.breeders_list);
        assertEquals("Kit 1", Ui.textOf(Ui.row(list(archive, R.id.breeders_list), 0), R.id.edt_name));
        // Opening the kits again from the dashboard shows one kit, so a sold kit leaves the
        // litter's list.
        assertEquals(1, Ui.count(list(kits(), R.id.list_view)));
    }
}
