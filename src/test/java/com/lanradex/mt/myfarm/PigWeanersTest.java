/*
 * Drives the pig weaner screens that open from the dashboard tile, under Robolectric and against
 * the test server, and checks both what the screens show and what ends up stored. Each test signs
 * in its own user and seeds weaners_pig rows straight on the server through weaner(). It then
 * opens the list with list(n), which waits for n rows, and acts on a row through its buttons or
 * its "more" menu. Filing actions (promotion, death, sale, slaughter) are checked by the
 * filed_type they leave on the stored row. Row taps, searches and stored-row lookups come from the
 * breeder tests' helpers.
 */
package com.lanradex.mt.myfarm;

import static com.lanradex.mt.myfarm.PigBreedersTest.all;
import static com.lanradex.mt.myfarm.PigBreedersTest.breeder;
import static com.lanradex.mt.myfarm.PigBreedersTest.card;
import static com.lanradex.mt.myfarm.PigBreedersTest.column;
import static com.lanradex.mt.myfarm.PigBreedersTest.deleteFirst;
import static com.lanradex.mt.myfarm.PigBreedersTest.filed;
import static com.lanradex.mt.myfarm.PigBreedersTest.opened;
import static com.lanradex.mt.myfarm.PigBreedersTest.pedigree;
import static com.lanradex.mt.myfarm.PigBreedersTest.rows;
import static com.lanradex.mt.myfarm.PigBreedersTest.search;
import static com.lanradex.mt.myfarm.PigBreedersTest.stored;
import static com.lanradex.mt.myfarm.PigBreedersTest.tapRow;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.lanradex.mt.myfarm.activitys.BreederActivity_pigs;
import com.lanradex.mt.myfarm.activitys.Died_WENR_Activity;
import com.lanradex.mt.myfarm.activitys.Died_WENR_List_Activity;
import com.lanradex.mt.myfarm.activitys.Slaughter_list_Activity;
import com.lanradex.mt.myfarm.activitys.Slaughter_manager_Activity;
import com.lanradex.mt.myfarm.activitys.Sold_WENR_Activity;
import com.lanradex.mt.myfarm.activitys.Sold_WENR_List_Activity;
import com.lanradex.mt.myfarm.activitys.Weaners_pig_list_Activity;
import com.lanradex.mt.myfarm.activitys.Wenears_pig_Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** P-29 … P-37: pig weaners, from the dashboard's weaners tile. */
@RunWith(RobolectricTestRunner.class)
public class PigWeanersTest {

    /**
     * Runs once before any test in the class; every test here reads and writes through this shared
     * server.
     */
    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    /** A weaner as weaning a farrowing leaves it on the server (kits_id: W and the row id). */
    static Map<String, String> weaner(String user, String name, String sex, String... more) {
        // The fixed dob, unit, ear tag, breed and weight are what later assertions compare
        // against. For example, dob 2025-04-26 shows as "DOB: 26/04/2025" in the list and as
        // "2025/04/26" on a promoted boar.
        Map<String, String> w = Ui.put("weaners_pig", "userid", user, "name", name, "sex", sex, "dob", "2025-04-26",
                "Unit_no", "P1", "Ear_tag", "E1", "breed", "Duroc", "weight", "8");
        // The returned map uses the row id the server assigned, so id 7 gives "W7"; this is the
        // value the list row's "ID:" is expected to show.
        w.put("kits_id", "W" + w.get("id"));
        // more holds key/value pairs read two at a time, and a later pair replaces a default key;
        // an odd count throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < more.length; i += 2) w.put(more[i], more[i + 1]);
        return w;
    }

    /** The weaners list from the dashboard's weaners tile, once it shows n rows. */
    private static ListView list(int n) {
        // Taps the weaners tile on a fresh dashboard, then waits for the list screen and for n
        // rows in it.
        Activity home = Ui.home();
        Ui.tap(home, "IE");
        return rows(Ui.next(home, Weaners_pig_list_Activity.class), n);
    }

    /** Chooses an item of the "more" menu of row i; returns the screen it opens. */
    private static <T extends Activity> T more(ListView list, String item, Class<T> screen) {
        // Always uses row 0's more button; the chosen menu item then opens the screen, which is
        // awaited from the list's own activity.
        tapRow(list, 0, R.id.btn_more);
        Ui.menu(item);
        return Ui.next((Activity) list.getContext(), screen);
    }

    @Test
    public void listSaysWhenThereAreNoneThenShowsTheWeaners() {
        // No weaner exists for this new user yet, so opening the list must report no data with a
        // toast.
        String u = Ui.signedIn("list@weaners.test", "Pigs");
        Activity home = Ui.home();
        Ui.tap(home, "IE");
        Ui.next(home, Weaners_pig_list_Activity.class);
        Ui.awaitToast("No Data Found!...");

        // The SOLD weaner is seeded next to Pip, yet list(1) and the row check expect Pip as the
        // only row shown.
        Map<String, String> w = weaner(u, "Pip", "Male");
        weaner(u, "Gone", "Male", "filed_type", "SOLD");
        View row = Ui.row(list(1), 0);
        assertEquals(Arrays.asList("Name: Pip", "ID: " + w.get("kits_id"), "Sex: Male", "DOB: 26/04/2025", "Unit No: P1"), Arrays.asList(
                Ui.textOf(row, R.id.txt_name), Ui.textOf(row, R.id.txt_id), Ui.textOf(row, R.id.txt_sex), Ui.textOf(row, R.id.txt_dob),
                Ui.textOf(row, R.id.txt_unitno)));
    }

    @Test
    public void searchFindsAWeanerByName() {
        String u = Ui.signedIn("search@weaners.test", "Pigs");
        weaner(u, "Pip", "Male");
        weaner(u, "Pop", "Female");
        // Searching the lowercase "pop" finds "Pop", narrowing the list from 2 rows to 1.
        assertEquals(Arrays.asList("Name: Pop"), column(search((Activity) list(2).getContext(), "pop", 1), R.id.txt_name));
    }

    @Test
    public void editsAWeaner() {
        String u = Ui.signedIn("edit@weaners.test", "Pigs");
        Map<String, String> w = weaner(u, "Pip", "Female");
        ListView list = list(1);
        tapRow(list, 0, R.id.btn_edit_breeder);
        Wenears_pig_Activity form = Ui.next((Activity) list.getContext(), Wenears_pig_Activity.class);
        // Form fields are taken in layout order under linearfirst. The checks below show index 0
        // is the name, 3 the weight and 5 the unit number.
        List<EditText> fields = all(form.findViewById(R.id.linearfirst), EditText.class);
        assertEquals("Pip", fields.get(0).getText().toString());
        fields.get(3).setText("11");
        fields.get(5).setText("P4");
        Ui.tap(form, "Updateweaners");
        Ui.awaitToast("Weners Successfully Update..");

        // The update returns to a fresh list whose only row must now show the new unit.
        assertEquals("Unit No: P4", Ui.textOf(Ui.row(rows(Ui.next(form, Weaners_pig_list_Activity.class), 1), 0), R.id.txt_unitno));
        Map<String, String> row2 = stored("weaners_pig", w.get("id"));
        // Name, ear tag and sex keep their seeded values while weight and unit take the edited
        // ones.
        assertEquals(Arrays.asList("Pip", "11", "P4", "E1", "Female"),
                Arrays.asList(row2.get("name"), row2.get("weight"), row2.get("Unit_no"), row2.get("Ear_tag"), row2.get("sex")));
    }

    @Test
    public void deletingAWeanerReturnsToThePigWeaners() {
        String u = Ui.signedIn("delete@weaners.test", "Pigs");
        weaner(u, "Pip", "Male");
        weaner(u, "Pop", "Female");
        // Deletes row 0 (Pip) through its delete button, waits for the "Deleted!" toast and for
        // the reopened list to hold one row.
        ListView left = deleteFirst(list(2), R.id.btn_deletebreeder, "Deleted!", Weaners_pig_list_Activity.class, 1);
        assertEquals(Arrays.asList("Name: Pop"), column(left, R.id.txt_name));
        // Ui.rows reads this user's rows from the server, so the deletion is checked in storage as
        // well as on screen.
        assertEquals(1, Ui.rows("weaners_pig", u).size());
    }

    @Test
    public void promotesAMaleWeanerToABoar() {
        String u = Ui.signedIn("promote@weaners.test", "Pigs");
        Map<String, String> sally = breeder(u, "Sally", "Sow", "Born", "2023/1/1");
        // DamID ties the weaner to Sally's bredid, which promotion must carry over to the new
        // boar.
        Map<String, String> w = weaner(u, "Pip", "Male", "DamID", sally.get("bredid"));
        ListView list = list(1);
        tapRow(list, 0, R.id.btn_more);
        // The "Breeder" item promotes the weaner at once; the success toast comes before the
        // breeder list opens with both animals.
        Ui.menu("Breeder");
        Ui.awaitToast("Successfully!!");

        ListView breeders = rows(Ui.next((Activity) list.getContext(), BreederActivity_pigs.class), 2);
        assertEquals(Arrays.asList("Name: Sally", "Name: Pip"), column(breeders, R.id.txt_name));
        Map<String, String> boar = Ui.rows("breeders_pig", u).get(1);
        // A male weaner becomes Sex "Boar" with a bredid of "B" plus its new row id. Its dob
        // 2025-04-26 is rewritten as "2025/04/26", and its dam and unit are copied.
        assertEquals(Arrays.asList("Boar", "B" + boar.get("id"), "2025/04/26", sally.get("bredid"), "P1"),
                Arrays.asList(boar.get("Sex"), boar.get("bredid"), boar.get("Born"), boar.get("DamID"), boar.get("unitno")));
        // The weaner row is kept on the server but marked TRANSFER.
        assertEquals("TRANSFER", stored("weaners_pig", w.get("id")).get("filed_type"));
    }

    @Test
    public void recordsAWeanersDeath() {
        String u = Ui.signedIn("died@weaners.test", "Pigs");
        Map<String, String> w = weaner(u, "Pip", "Male");
        // filed sets the death date and signs, saves with "Adddied" and returns the names the died
        // list shows.
        Died_WENR_Activity died = more(list(1), "Died", Died_WENR_Activity.class);
        assertEquals(Arrays.asList("Name: Pip"),
                filed(died, "Adddied", Died_WENR_List_Activity.class, R.id.txt_dateofdeath, "6/5/2025", R.id.txt_siqns, "Cough"));
        Map<String, String> row = stored("weaners_pig", w.get("id"));
        // Death marks the row DIED and stores the date and signs in dod and siqns.
        assertEquals(Arrays.asList("DIED", "6/5/2025", "Cough"), Arrays.asList(row.get("filed_type"), row.get("dod"), row.get("siqns")));
    }

    @Test
    public void sellsAFemaleWeanerAsASow() {
        String u = Ui.signedIn("sold@weaners.test", "Pigs");
        Map<String, String> w = weaner(u, "Pop", "Female");
        Sold_WENR_Activity sold = more(list(1), "Sell", Sold_WENR_Activity.class);
        // Saving before a date or amount is entered is refused with a toast; the filled save
        // follows.
        Ui.tap(sold, "Save");
        assertEquals("Please Insert Required Data!!", Ui.toast());
        assertEquals(Arrays.asList("Name: Pop"),
                filed(sold, "Save", Sold_WENR_List_Activity.class, R.id.txt_datesold, "7/5/2025", R.id.txt_amount, "90"));
        Map<String, String> row = stored("weaners_pig", w.get("id"));
        // Selling a Female weaner stores its sex as "Sow" alongside the sale date and amount.
        assertEquals(Arrays.asList("SOLD", "7/5/2025", "90", "Sow"), Arrays.asList(row.get("filed_type"), row.get("date_sold"), row.get("amount"), row.get("sex")));
    }

    @Test
    public void slaughtersAWeaner() {
        String u = Ui.signedIn("slaughter@weaners.test", "Pigs");
        Map<String, String> w = weaner(u, "Pip", "Male");
        Slaughter_manager_Activity form = more(list(1), "Slaughter", Slaughter_manager_Activity.class);
        // The slaughter form's date, lot, live weight, carcass weight and distribution are all set
        // before saving.
        Ui.text(form, R.id.edt_Slaughterdate_BMG, "8/9/2025");
        Ui.text(form, R.id.edt_Lot_BMG, "Lot 9");
        Ui.text(form, R.id.txt_Weight_BMG, "95");
        Ui.text(form, R.id.txt_CarcassWeight_BMG, "70");
        Ui.choose((Spinner) form.findViewById(R.id.spn_Distribution_BMG), "Wholesale");
        Ui.tap(form, "Slaughter");

        // After saving, the slaughter list must open and hold exactly one row.
        assertEquals(1, rows(opened(form, Slaughter_list_Activity.class), 1).getCount());
        Map<String, String> record = Ui.rows("slaughter_pig", u).get(0);
        // The slaughter record points back to the weaner twice: wener_id holds its row id, and
        // animal_id holds its kits_id.
        assertEquals(Arrays.asList(w.get("id"), w.get("kits_id"), "Lot 9", "Wholesale"),
                Arrays.asList(record.get("wener_id"), record.get("animal_id"), record.get("lot"), record.get("distribution")));
        assertEquals("SLAUGHTER", stored("weaners_pig", w.get("id")).get("filed_type"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void printsTheCardAndShowsThePedigreeOfAWeaner() throws Exception {
        String u = Ui.signedIn("card@weaners.test", "Pigs");
        Map<String, String> sally = breeder(u, "Sally", "Sow"), bert = breeder(u, "Bert", "Boar");
        // SireID and DamID link the weaner to Bert and Sally, whose names the pedigree tree must
        // show.
        Map<String, String> w = weaner(u, "Pip", "Male", "SireID", bert.get("bredid"), "DamID", sally.get("bredid"));
        // Prepares the environment so the printed card can be shown as a PDF.
        Ui.canShowPdfs();
        card(list(1), 0, "Print Weaner Card");
        // Reopens the list for the pedigree. The tree shows the weaner's kits_id, the sire in
        // namesecond and the dam in namesecond2.
        View tree = pedigree(list(1), 0, R.id.txt_namemain, "Pip").getWindow().getDecorView();
        assertEquals(Arrays.asList(w.get("kits_id"), "Bert", "Sally"),
                Arrays.asList(Ui.textOf(tree, R.id.txt_idmain), Ui.textOf(tree, R.id.txt_namesecond), Ui.textOf(tree, R.id.txt_namesecond2)));
    }
}
