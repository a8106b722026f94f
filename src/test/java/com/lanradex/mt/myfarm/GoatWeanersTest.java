/*
 * Covers the goat weaners list opened from the dashboard: listing, search, editing with and
 * without a photo pick, deletion, the row menu's moves to breeder, death, sale and slaughter, and
 * the cage card and pedigree printouts. weaner() seeds one weaner row per call, with defaults that
 * later key pairs can override. It also copies the W-prefixed label into the returned map, so
 * tests can compare it with displayed IDs and foreign keys. Each test seeds before calling list(),
 * because the list loads on opening. After each move the test checks the filed_type the server row
 * ends with.
 */
package com.lanradex.mt.myfarm;

import static com.lanradex.mt.myfarm.GoatBreedersTest.goat;
import static com.lanradex.mt.myfarm.GoatBreedersTest.tap;
import static com.lanradex.mt.myfarm.GoatBreedersTest.delete;
import static com.lanradex.mt.myfarm.GoatBreedersTest.more;
import static com.lanradex.mt.myfarm.GoatBreedersTest.search;
import static com.lanradex.mt.myfarm.GoatBreedersTest.file;
import static com.lanradex.mt.myfarm.GoatBreedersTest.home;
import static com.lanradex.mt.myfarm.GoatBreedersTest.loaded;
import static com.lanradex.mt.myfarm.GoatBreedersTest.me;
import static com.lanradex.mt.myfarm.GoatBreedersTest.pdf;
import static com.lanradex.mt.myfarm.GoatBreedersTest.pedigree;
import static com.lanradex.mt.myfarm.GoatBreedersTest.stored;
import static com.lanradex.mt.myfarm.GoatBreedersTest.waitFinished;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.lanradex.mt.myfarm.activitys.BreederActivity_Goat;
import com.lanradex.mt.myfarm.activitys.CageCardActivity_Goat;
import com.lanradex.mt.myfarm.activitys.Died_WENR_Activity;
import com.lanradex.mt.myfarm.activitys.Died_WENR_List_Activity;
import com.lanradex.mt.myfarm.activitys.Slaughter_list_Activity;
import com.lanradex.mt.myfarm.activitys.Slaughter_manager_Activity;
import com.lanradex.mt.myfarm.activitys.Sold_WENR_Activity;
import com.lanradex.mt.myfarm.activitys.Sold_WENR_List_Activity;
import com.lanradex.mt.myfarm.activitys.Weaners_goat_list_Activity;
import com.lanradex.mt.myfarm.activitys.Wenears_goat_Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

/** G-31 … G-39: weaners, from the dashboard's weaners tile. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoatWeanersTest {

    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    /** A weaner the app filed on weaning, with the label the server gave it (W and its id). */
    static Map<String, String> weaner(String name, String... kv) {
        // Five default pairs make ten strings, so the array is ten longer than the extras; kv must
        // hold an even number of strings for the pairs to line up.
        String[] all = new String[kv.length + 10];
        System.arraycopy(new String[] {"userid", me(), "name", name, "sex", "Male", "dob", "2024-03-01", "weight", "9"}, 0, all, 0, 10);
        // Extras follow the defaults, so a repeated key such as sex takes the later value, which
        // editWeanerChangesTheStoredRow relies on for Female.
        System.arraycopy(kv, 0, all, 10, kv.length);
        Map<String, String> w = Ui.put("weaners_goat", all);
        // Only the local map gets kits_id, built from the row id: a row with id 7 is expected as
        // W7.
        w.put("kits_id", "W" + w.get("id"));
        return w;
    }

    private static Weaners_goat_list_Activity list(Activity home) {
        // Tapping IE on the dashboard opens the weaners list, which is looked up as the next
        // started activity.
        Ui.tap(home, "IE");
        return Ui.next(home, Weaners_goat_list_Activity.class);
    }

    private static ListView weaners(Activity list) {
        return loaded(list, R.id.listview_weaners_pig);
    }

    /** Opens the first weaner's "more" menu and chooses an item; returns the list screen. */
    private static Weaners_goat_list_Activity menu(Activity home, String item) {
        Weaners_goat_list_Activity list = list(home);
        more(weaners(list), 0, item);
        return list;
    }

    @Test
    public void weanersTileListsTheWeaners() {
        Activity home = home("wn-list@goats.test");
        Map<String, String> w = weaner("Snow", "pen", "P2");

        View row = Ui.row(weaners(list(home)), 0);

        assertEquals("Name: Snow", Ui.textOf(row, R.id.txt_name));
        assertEquals("ID: " + w.get("kits_id"), Ui.textOf(row, R.id.txt_id));
        assertEquals("Pen: P2", Ui.textOf(row, R.id.txt_unitno));
        // The stored 2024-03-01 is shown day first, as 01/03/2024.
        assertEquals("DOB: 01/03/2024", Ui.textOf(row, R.id.txt_dob));
    }

    @Test
    public void noWeanersSaysNoDataFound() {
        list(home("wn-none@goats.test"));
        Ui.awaitToast("No Data Found!...");
    }

    @Test
    public void searchKeepsTheMatchingWeaners() {
        Activity home = home("wn-search@goats.test");
        weaner("Snow");
        weaner("Coco");
        Weaners_goat_list_Activity list = list(home);
        ListView view = weaners(list);

        search(list, "coc", view, 1);
        // The search ignores case: coc keeps Coco, drops Snow, and leaves Coco in row 0.
        assertEquals("Name: Coco", Ui.textOf(Ui.row(view, 0), R.id.txt_name));
    }

    @Test
    public void editWeanerChangesTheStoredRow() {
        Activity home = home("wn-edit@goats.test");
        weaner("Snow", "sex", "Female", "photo", "uploads/snow.jpg");
        Weaners_goat_list_Activity list = list(home);
        tap(weaners(list), 0, R.id.btn_edit_breeder);
        Wenears_goat_Activity form = Ui.next(list, Wenears_goat_Activity.class);
        // The first child of linearfirst is the weaner's entry row, where child 0 is the name
        // field and child 4 the weight field.
        ViewGroup row = (ViewGroup) ((ViewGroup) form.findViewById(R.id.linearfirst)).getChildAt(0);
        assertEquals("Snow", ((EditText) row.getChildAt(0)).getText().toString());

        ((EditText) row.getChildAt(4)).setText("12");
        form.findViewById(R.id.btnupdateweaners).performClick();

        // The toast text, spelling included, must match the app's exactly.
        Ui.awaitToast("Weners Successfully Update..");
        Map<String, String> w = stored("weaners_goat").get(0);
        assertEquals("12", w.get("weight"));
        // The update sends back the photo path and sex the form loaded, so the untouched fields
        // keep uploads/snow.jpg and Female.
        assertEquals("uploads/snow.jpg", w.get("photo"));
        assertEquals("Female", w.get("sex"));
        assertEquals(1, Ui.count(weaners(Ui.next(form, Weaners_goat_list_Activity.class))));
    }

    @Test
    public void aCancelledPhotoPickLeavesTheWeanersPhoto() {
        Activity home = home("wn-edit-nophoto@goats.test");
        weaner("Snow", "photo", "uploads/snow.jpg");
        Weaners_goat_list_Activity list = list(home);
        tap(weaners(list), 0, R.id.btn_edit_breeder);
        Wenears_goat_Activity form = Ui.next(list, Wenears_goat_Activity.class);
        Button photo = (Button) Ui.withText(form.findViewById(R.id.linearfirst), "Add Photo");
        // The media provider is registered under MediaStore's authority before the Add Photo tap.
        Robolectric.setupContentProvider(GalleryJobs.MediaProvider.class, MediaStore.AUTHORITY);
        photo.performClick();
        // The activity the button started is answered with RESULT_CANCELED and no data, so no
        // photo is chosen and the button keeps its Add Photo label.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("Add Photo", photo.getText().toString());

        form.findViewById(R.id.btnupdateweaners).performClick();
        Ui.awaitToast("Weners Successfully Update..");
        // The earlier photo path must survive an update that follows a cancelled pick.
        assertEquals("uploads/snow.jpg", stored("weaners_goat").get(0).get("photo"));
    }

    @Test
    public void deleteWeanerRemovesIt() {
        Activity home = home("wn-delete@goats.test");
        weaner("Snow");
        Weaners_goat_list_Activity list = list(home);
        delete(weaners(list), 0, R.id.btn_deletebreeder, "Deleted!");
        assertTrue(stored("weaners_goat").isEmpty());
    }

    @Test
    public void promotedWeanerBecomesABreeder() {
        Activity home = home("wn-promote@goats.test");
        weaner("Snow", "breed", "Boer", "DamID", "D3");
        Weaners_goat_list_Activity list = menu(home, "Move to Breeder");

        Ui.awaitToast("Successfully!!");
        // Moving to breeder keeps the weaner row, filed as TRANSFER, and adds a breeders_goat row.
        assertEquals("TRANSFER", stored("weaners_goat").get(0).get("filed_type"));
        Map<String, String> b = stored("breeders_goat").get(0);
        assertEquals("Snow", b.get("Name"));
        // The weaner's Male becomes Buck, the breeder's bredid is B plus its own row id (a breeder
        // with id 12 gets B12), and DamID D3 carries over.
        assertEquals("Buck", b.get("Sex"));
        assertEquals("B" + b.get("id"), b.get("bredid"));
        assertEquals("D3", b.get("DamID"));
        // After the move the app opens the goat breeders list, whose first row must be the new
        // breeder.
        ListView breeders = loaded(Ui.next(list, BreederActivity_Goat.class), R.id.breeders_list_view);
        assertEquals("Name : Snow", Ui.textOf(Ui.row(breeders, 0), R.id.txt_name));
    }

    @Test
    public void weanersDeathIsRecorded() {
        Activity home = home("wn-died@goats.test");
        weaner("Snow");
        Died_WENR_Activity died = Ui.next(menu(home, "Died"), Died_WENR_Activity.class);
        Ui.text(died, R.id.txt_siqns, "Cough");
        file(died, "Adddied", R.id.txt_dateofdeath, "2024/5/1");

        // Recording the death keeps the row, filed as DIED with the signs text, and the died list
        // then holds that one weaner.
        assertEquals("DIED", stored("weaners_goat").get(0).get("filed_type"));
        assertEquals("Cough", stored("weaners_goat").get(0).get("siqns"));
        assertEquals(1, Ui.count(loaded(Ui.next(died, Died_WENR_List_Activity.class), R.id.breeders_list_view)));
    }

    @Test
    public void weanerIsSold() {
        Activity home = home("wn-sold@goats.test");
        weaner("Snow");
        Sold_WENR_Activity sold = Ui.next(menu(home, "Sell"), Sold_WENR_Activity.class);
        Ui.text(sold, R.id.txt_amount, "60");
        file(sold, "Save", R.id.txt_datesold, "2/5/2024");

        Map<String, String> w = stored("weaners_goat").get(0);
        assertEquals("SOLD", w.get("filed_type"));
        assertEquals("60", w.get("amount"));
        // Selling stores the weaner's sex as Buck, as the move to breeder does.
        assertEquals("Buck", w.get("sex"));
        ListView list = loaded(Ui.next(sold, Sold_WENR_List_Activity.class), R.id.breeders_list);
        assertEquals(1, Ui.count(list));
        // The sold list's note button reopens the sale form; the amount edited to 70 must reach
        // the stored row, which is polled until it does.
        Steps.editFirst(list, R.id.btn_note, Sold_WENR_Activity.class, R.id.txt_amount, "70");
        ServerSupport.waitUntil(() -> "70".equals(w.get("amount")));
    }

    @Test
    public void weanerIsSlaughtered() {
        Activity home = home("wn-slaughter@goats.test");
        Map<String, String> w = weaner("Snow");
        Slaughter_manager_Activity form = Ui.next(menu(home, "Slaughter"), Slaughter_manager_Activity.class);
        Ui.text(form, R.id.edt_Slaughterdate_BMG, "6/5/2024");
        Ui.text(form, R.id.txt_Weight_BMG, "20");
        Ui.tap(form, "Slaughter");

        ListView records = loaded(Ui.next(waitFinished(form), Slaughter_list_Activity.class), R.id.slaughter_list_view);
        Map<String, String> record = stored("slaughter_goat").get(0);
        // The slaughter record links back through wener_id, the weaner's row id, and animal_id,
        // its W label, while the weaner itself is filed as SLAUGHTER.
        assertEquals(w.get("id"), record.get("wener_id"));
        assertEquals(w.get("kits_id"), record.get("animal_id"));
        assertEquals("SLAUGHTER", stored("weaners_goat").get(0).get("filed_type"));
        assertEquals(1, Ui.count(records));
    }

    @Test
    public void weanerCardAndPedigreeArePrinted() {
        Activity home = home("wn-card@goats.test");
        Map<String, String> sire = goat("Billy", "Buck");
        Map<String, String> dam = goat("Bella", "Doe");
        Map<String, String> w = weaner("Snow", "SireID", sire.get("bredid"), "DamID", dam.get("bredid"));
        Weaners_goat_list_Activity list = list(home);
        tap(weaners(list), 0, R.id.btn_cage_card);
        // The cage-card button offers a choice: item 0 opens the card screen, and item 1 below
        // opens the pedigree.
        Ui.dialogItem(0);
        CageCardActivity_Goat card = Ui.next(list, CageCardActivity_Goat.class);
        assertEquals("Snow", Ui.textOf(card.getWindow().getDecorView(), R.id.wenernameView));
        // The PDF name is Weners_ plus the W label, for example Weners_W7.pdf.
        assertEquals("Weners_" + w.get("kits_id") + ".pdf", pdf(card, R.id.createCageCard).getName());

        Weaners_goat_list_Activity again = list(home);
        tap(weaners(again), 0, R.id.btn_cage_card);
        Ui.dialogItem(1);
        // The pedigree must name sire Billy and dam Bella, which it reaches through SireID and
        // DamID holding their bredids.
        pedigree(again, w.get("kits_id"), "Billy", "Bella");
    }
}
