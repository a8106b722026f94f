/*
 * Exercises the weaners list and each action on a weaner row against the test server. weaner seeds
 * a weaners_rabbit row and derives its display id, and weaners opens the list from the dashboard.
 * The tests then edit, delete, promote, record a death, sale or slaughter, or print a card or
 * pedigree, checking both the screens that follow and the stored rows. The maps returned by weaner
 * are read again after an action, so the tests expect them to show the stored row's current
 * fields, such as filed_type. Native graphics mode lets the card and pedigree views be drawn for
 * their PDFs.
 */
package com.lanradex.mt.myfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanradex.mt.myfarm.activitys.BreederActivity;
import com.lanradex.mt.myfarm.activitys.CageCardActivity;
import com.lanradex.mt.myfarm.activitys.Died_WENR_Activity;
import com.lanradex.mt.myfarm.activitys.Died_WENR_List_Activity;
import com.lanradex.mt.myfarm.activitys.Pedigree_Activity;
import com.lanradex.mt.myfarm.activitys.Slaughter_list_Activity;
import com.lanradex.mt.myfarm.activitys.Slaughter_manager_Activity;
import com.lanradex.mt.myfarm.activitys.Sold_WENR_Activity;
import com.lanradex.mt.myfarm.activitys.Sold_WENR_List_Activity;
import com.lanradex.mt.myfarm.activitys.Weaners_list_Activity;
import com.lanradex.mt.myfarm.activitys.Wenears_rabbit_Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** R-35 … R-43: the rabbit weaners list, its edit form and its row actions. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RabbitWeanersTest {

    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    /** Stores a weaner as add_wenars_rabit.php would (W and its row id as its name) with these fields. */
    static Map<String, String> weaner(String u, String name, String... kv) {
        // Defaults come first and the caller's pairs after them. editsAWeaner seeds sex Buck over
        // the default Doe and expects Buck, so a later pair is expected to replace an earlier one.
        List<String> all = new ArrayList<>(Arrays.asList("userid", u, "name", name, "sex", "Doe", "dob", "2024-03-01"));
        all.addAll(Arrays.asList(kv));
        Map<String, String> w = Ui.put("weaners_rabbit", all.toArray(new String[0]));
        // kits_id is W plus the row id padded to at least three digits: id 7 gives W007 and id
        // 1234 gives W1234. parseInt throws if the id is not numeric.
        w.put("kits_id", "W" + String.format("%03d", Integer.parseInt(w.get("id"))));
        return w;
    }

    /** Opens the weaners tile of the dashboard; returns the loaded list. */
    private static Weaners_list_Activity weaners() {
        Activity home = Ui.home();
        Ui.tap(home, "IE");
        return RabbitBreedersTest.reloaded(home, Weaners_list_Activity.class, R.id.listview_weaners);
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.listview_weaners);
    }

    private static void more(Weaners_list_Activity list, String item) {
        // Actions other than edit, delete and print sit behind the row's more button and are
        // picked from its menu by title. Only row 0 is used, so each test that calls this seeds a
        // single active weaner.
        Ui.row(list(list), 0).findViewById(R.id.btn_more).performClick();
        Ui.menu(item);
    }

    @Test
    public void listShowsTheActiveWeaners() {
        String u = Ui.signedIn("weaners-list@rabbits.test", "Rabbits");
        Map<String, String> pip = weaner(u, "Pip", "cage", "W1", "breed", "Rex");
        // Gone has filed_type DIED, so the list, which holds only active weaners, must show Pip
        // alone.
        weaner(u, "Gone", "filed_type", "DIED");

        Weaners_list_Activity list = weaners();

        assertEquals(1, Ui.count(list(list)));
        View row = Ui.row(list(list), 0);
        assertEquals("Name: Pip", Ui.textOf(row, R.id.txt_name));
        assertEquals("ID: " + pip.get("kits_id"), Ui.textOf(row, R.id.txt_id));
        assertEquals("Cage: W1", Ui.textOf(row, R.id.txt_cage));
        assertEquals("Breed: Rex", Ui.textOf(row, R.id.txt_breed));
    }

    @Test
    public void searchFiltersTheWeanersByKeyword() {
        String u = Ui.signedIn("weaners-search@rabbits.test", "Rabbits");
        weaner(u, "Pip", "color", "Grey");
        weaner(u, "Tom", "color", "Black");
        Weaners_list_Activity list = weaners();

        // The lowercase keyword matches Tom's colour Black, so the search is expected to ignore
        // case and to search the colour field. The wait covers the filter applying after the list
        // has first loaded both rows.
        RabbitBreedersTest.search(list, "black");
        ServerSupport.waitUntil(() -> Ui.count(list(list)) == 1);
        assertEquals("Name: Tom", Ui.textOf(Ui.row(list(list), 0), R.id.txt_name));
    }

    @Test
    public void editsAWeaner() {
        String u = Ui.signedIn("weaners-edit@rabbits.test", "Rabbits");
        Map<String, String> w = weaner(u, "Pip", "sex", "Buck", "cage", "W1", "weight", "0.8");
        Weaners_list_Activity list = weaners();
        Ui.row(list(list), 0).findViewById(R.id.btn_edit_breeder).performClick();
        Wenears_rabbit_Activity form = Ui.next(list, Wenears_rabbit_Activity.class);
        // The form builds one row of inputs per weaner inside linearfirst. Its children are found
        // by position, with 0 the name, 4 the weight and 5 the cage, so reordering the row's
        // inputs breaks these lines.
        ViewGroup row = (ViewGroup) ((ViewGroup) form.findViewById(R.id.linearfirst)).getChildAt(0);
        assertEquals("Pip", ((EditText) row.getChildAt(0)).getText().toString());
        ((EditText) row.getChildAt(4)).setText("1.1");
        ((EditText) row.getChildAt(5)).setText("W9");
        form.findViewById(R.id.btnupdateweaners).performClick();
        Ui.awaitToast("Weners Successfully Update..");

        assertEquals("1.1", w.get("weight"));
        assertEquals("W9", w.get("cage"));
        // Fields that were not typed into keep their seeded values.
        assertEquals("Buck", w.get("sex"));
        assertEquals("Pip", w.get("name"));
        Weaners_list_Activity reloaded = RabbitBreedersTest.reloaded(form, Weaners_list_Activity.class, R.id.listview_weaners);
        assertEquals("Cage: W9", Ui.textOf(Ui.row(list(reloaded), 0), R.id.txt_cage));
    }

    @Test
    public void deletesAWeaner() {
        String u = Ui.signedIn("weaners-delete@rabbits.test", "Rabbits");
        weaner(u, "Pip");
        Weaners_list_Activity list = weaners();
        Ui.row(list(list), 0).findViewById(R.id.btn_deletebreeder).performClick();
        Ui.dialogButton(AlertDialog.BUTTON_POSITIVE);
        Ui.awaitToast("Deleted!");

        assertTrue(Ui.rows("weaners_rabbit", u).isEmpty());
        // After the delete, the list is expected to reopen itself and show its empty toast, since
        // no rows are left.
        Ui.next(list, Weaners_list_Activity.class);
        Ui.awaitToast("No Data Found!...");
    }

    @Test
    public void promotesAWeanerToTheBreeders() {
        String u = Ui.signedIn("weaners-promote@rabbits.test", "Rabbits");
        Map<String, String> w = weaner(u, "Pip", "sex", "Buck", "breed", "Rex", "SireID", "B001", "DamID", "D002");
        Weaners_list_Activity list = weaners();
        more(list, "Breeder");
        Ui.awaitToast("Successfully!!");

        // Promotion marks the weaner TRANSFER rather than deleting it, and copies name, sex, breed
        // and DamID into a new breeders_rabbit row.
        assertEquals("TRANSFER", w.get("filed_type"));
        Map<String, String> b = Ui.rows("breeders_rabbit", u).get(0);
        assertEquals("Pip", b.get("name"));
        assertEquals("Buck", b.get("sex"));
        assertEquals("Rex", b.get("breed"));
        assertEquals("D002", b.get("DamID"));
        BreederActivity breeders = RabbitBreedersTest.reloaded(list, BreederActivity.class, R.id.breeders_list_view);
        assertEquals(b.get("bredid"), Ui.textOf(Ui.row(RabbitBreedersTest.list(breeders), 0), R.id.txt_id));
        // The new breeder gets its own bredid, beginning with B, which the breeders list shows as
        // its id.
        assertTrue(b.get("bredid").startsWith("B"));
    }

    @Test
    public void recordsAWeanersDeath() {
        String u = Ui.signedIn("weaners-died@rabbits.test", "Rabbits");
        Map<String, String> w = weaner(u, "Pip");
        Weaners_list_Activity list = weaners();
        more(list, "Died");
        Died_WENR_Activity died = Ui.next(list, Died_WENR_Activity.class);
        RabbitBreedersTest.died(died, "4/4/2024", R.id.txt_siqns, "Bloat");

        // Recording a death sets filed_type DIED, saves the text typed into txt_siqns, and then
        // opens the died list, which shows the weaner.
        assertEquals("DIED", w.get("filed_type"));
        assertEquals("Bloat", w.get("siqns"));
        ListView rows = RabbitBreedersTest.rowsOf(Ui.next(died, Died_WENR_List_Activity.class), R.id.breeders_list_view);
        assertEquals("Name: Pip", Ui.textOf(Ui.row(rows, 0), R.id.txt_name));
    }

    @Test
    public void sellsAWeaner() {
        String u = Ui.signedIn("weaners-sold@rabbits.test", "Rabbits");
        Map<String, String> w = weaner(u, "Pip");
        Weaners_list_Activity list = weaners();
        more(list, "Sell");
        Sold_WENR_Activity sold = Ui.next(list, Sold_WENR_Activity.class);
        RabbitBreedersTest.sold(sold, "5/5/2024", "15", "", "Save");

        // The sale stores the entered amount and marks the weaner SOLD before the sold list opens.
        assertEquals("SOLD", w.get("filed_type"));
        assertEquals("15", w.get("amount"));
        ListView rows = RabbitBreedersTest.rowsOf(Ui.next(sold, Sold_WENR_List_Activity.class), R.id.breeders_list);
        assertEquals("Date Sold: 5/5/2024", Ui.textOf(Ui.row(rows, 0), R.id.txt_date));
    }

    @Test
    public void slaughtersAWeaner() {
        String u = Ui.signedIn("weaners-slaughter@rabbits.test", "Rabbits");
        Map<String, String> w = weaner(u, "Pip");
        Weaners_list_Activity list = weaners();
        more(list, "Slaughter");
        Slaughter_manager_Activity form = Ui.next(list, Slaughter_manager_Activity.class);
        RabbitBreedersTest.slaughter(form, "6/6/2024", "2.4", "1.3");

        Map<String, String> record = Ui.rows("slaughter_rabbit", u).get(0);
        // The slaughter record points back to the weaner twice, by row id in wener_id and by
        // kits_id in animal_id. Its distribution is expected to be personal use.
        assertEquals(w.get("id"), record.get("wener_id"));
        assertEquals(w.get("kits_id"), record.get("animal_id"));
        assertEquals("personal use", record.get("distribution"));
        assertEquals("SLAUGHTER", w.get("filed_type"));
        assertEquals(1, Ui.count(RabbitBreedersTest.rowsOf(Ui.next(form, Slaughter_list_Activity.class), R.id.slaughter_list_view)));
    }

    @Test
    public void printsAWeanersCardAndPedigree() throws Exception {
        String u = Ui.signedIn("weaners-card@rabbits.test", "Rabbits");
        Map<String, String> sire = RabbitBreedersTest.breeder(u, "Bob", "Buck");
        Map<String, String> dam = RabbitBreedersTest.breeder(u, "Daisy", "Doe");
        // The parents are real breeders, and the weaner carries their bredid values as SireID and
        // DamID so that the pedigree can show their names.
        Map<String, String> w = weaner(u, "Pip", "SireID", sire.get("bredid"), "DamID", dam.get("bredid"));
        Ui.canShowPdfs();
        Weaners_list_Activity list = weaners();
        Ui.row(list(list), 0).findViewById(R.id.btn_cage_card).performClick();
        // Item 0 of the cage card dialog opens the card screen, titled for a weaner rather than a
        // breeder.
        Ui.dialogItem(0);
        CageCardActivity card = Ui.next(list, CageCardActivity.class);
        assertEquals("Weaner Card", ((TextView) card.findViewById(R.id.tvtitle)).getText().toString());
        RabbitBreedersTest.drawn();
        card.findViewById(R.id.createCageCard).performClick();
        RabbitBreedersTest.openedPdf(card);

        // The card screen took over, so the list is opened again before choosing item 1, the
        // pedigree.
        list = weaners();
        Ui.row(list(list), 0).findViewById(R.id.btn_cage_card).performClick();
        Ui.dialogItem(1);
        Pedigree_Activity pedigree = Ui.next(list, Pedigree_Activity.class);
        View page = pedigree.findViewById(R.id.pdf_layout);
        // The pedigree fills in after the parents load, so this waits for the dam's name before
        // checking the sire and the weaner's own id.
        ServerSupport.waitUntil(() -> Ui.withText(page, "Daisy") != null);
        assertTrue(Ui.withText(page, "Bob") != null);
        assertTrue(Ui.withText(page, w.get("kits_id")) != null);
        // Advances the main looper's clock by six seconds so that delayed tasks posted up to then
        // run before the PDF is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        RabbitBreedersTest.openedPdf(pedigree);
    }
}
