/*
 * Tests a Pigs user's sows and boars: listing, search, adding one or several, editing, deleting,
 * printing, recording a death, a sale with transfer, a cull, the card and the pedigree. Each test
 * signs in its own user, stores rows through breeder or Ui.put, opens a screen from a dashboard
 * tile or a drawer entry, and waits on the server with rows, opened or awaitToast before checking
 * what is shown and what is stored. The package-private static helpers are also used by the other
 * pig test classes, e.g. the archive tests use breeder, rows, column and tapRow.
 */
package com.lanradex.mt.myfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.lanradex.mt.myfarm.activitys.ActivityBreeder_pigs;
import com.lanradex.mt.myfarm.activitys.BreederActivity_pigs;
import com.lanradex.mt.myfarm.activitys.BreederManager_pigs;
import com.lanradex.mt.myfarm.activitys.CageCard_Pigs_Activity;
import com.lanradex.mt.myfarm.activitys.Died_Activity;
import com.lanradex.mt.myfarm.activitys.Died_list_Activity;
import com.lanradex.mt.myfarm.activitys.Pedigree_Activity;
import com.lanradex.mt.myfarm.activitys.Slaughter_list_Activity;
import com.lanradex.mt.myfarm.activitys.Slaughter_manager_Activity;
import com.lanradex.mt.myfarm.activitys.Sold_Activity;
import com.lanradex.mt.myfarm.activitys.Sold_list_Activity;
import com.lanradex.mt.myfarm.activitys.breederspdf_pigs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * P-01 … P-12: a Pigs user's sows and boars, from the dashboard's breeders tile and the drawer's Sows &amp; Boars
 * entries. The static helpers serve the other pig test classes too.
 */
@RunWith(RobolectricTestRunner.class)
public class PigBreedersTest {

    @BeforeClass
    public static void server() {
        // Runs once before any test, so every screen opened later finds the server up.
        ServerSupport.start();
    }

    /** A sow or boar as the add form leaves it on the server (bredid: the sex's letter and the row id). */
    static Map<String, String> breeder(String user, String name, String sex, String... more) {
        // The required pairs come first and the caller's extra (key, value) pairs follow, so more
        // must hold an even number of strings.
        List<String> kv = new ArrayList<>(Arrays.asList("userid", user, "Name", name, "Sex", sex));
        kv.addAll(Arrays.asList(more));
        Map<String, String> b = Ui.put("breeders_pig", kv.toArray(new String[0]));
        // bredid is built here as the first letter of the sex plus the row id, e.g. "Sow" with id
        // 7 gives "S7"; it is set on the returned map after the put.
        b.put("bredid", sex.charAt(0) + b.get("id"));
        return b;
    }

    /** The stored row of a table with this id. */
    static Map<String, String> stored(String table, String id) {
        // A linear scan over all rows of the table; when no row has this id the result is null.
        for (Map<String, String> row : ServerSupport.rows(table)) {
            if (row.get("id").equals(id)) return row;
        }
        return null;
    }

    /** Opens the dashboard and taps the tile with this id; returns the screen it opens. */
    static <T extends Activity> T tile(int id, Class<T> screen) {
        // A fresh home screen is opened on every call, so tile can be used repeatedly within one
        // test.
        Activity home = Ui.home();
        home.findViewById(id).performClick();
        return Ui.next(home, screen);
    }

    /** Opens a row of the drawer's menu (group, child) from the dashboard; returns the screen it opens. */
    static <T extends Activity> T menu(int group, int child, Class<T> screen) {
        Intent next = HelpTest.help(Ui.home(), group, child);
        // The drawer row must start the expected class; the screen is built from the same intent,
        // so it gets its extras, and setup brings it up to resumed.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The screen that the activity starts once the server has answered. */
    static <T extends Activity> T opened(Activity from, Class<T> screen) {
        // Waits until the activity has started something, since the screen is only started after
        // the server replies; peeking leaves the intent for Ui.next to take.
        ServerSupport.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return Ui.next(from, screen);
    }

    /** The screen's list, once it shows n rows. */
    static ListView rows(Activity a, int n) {
        // The first ListView found in a depth-first walk of the window, so a screen with several
        // lists gives its outermost, earliest one.
        ListView list = find(a.getWindow().getDecorView(), ListView.class);
        // The count must equal n exactly; a list that shows more or fewer rows keeps the wait
        // going, so callers pass the count they expect.
        ServerSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
        return list;
    }

    /** What each row of the list shows in the view with this id. */
    static List<String> column(ListView list, int id) {
        List<String> out = new ArrayList<>();
        // One entry per adapter row, read in row order through Ui.row.
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(Ui.textOf(Ui.row(list, i), id));
        return out;
    }

    /** Taps the view with this id in row i of the list. */
    static void tapRow(ListView list, int i, int id) {
        Ui.row(list, i).findViewById(id).performClick();
    }

    static <T extends View> T find(View root, Class<T> type) {
        // Throws IndexOutOfBoundsException when the tree holds no view of that type.
        return all(root, type).get(0);
    }

    /** The views of this type under root, in layout order. */
    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        // Pre-order: root comes before its children and children go in index order, which gives
        // the layout order the callers rely on.
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    /** Types into the field under root that shows this hint (the rows the multi-add screens build). */
    static void type(View root, String hint, String value) {
        for (EditText field : all(root, EditText.class)) {
            // String.valueOf turns a missing hint into "null", so such a field matches only that
            // literal; the first matching field wins.
            if (hint.equals(String.valueOf(field.getHint()))) {
                field.setText(value);
                return;
            }
        }
        // Failing here names the hint, which tells which multi-add field was not found.
        throw new AssertionError("no field " + hint);
    }

    /** The PDF that the screen wrote and handed to the viewer. */
    static File pdfShown(Activity a) throws Exception {
        // The next started intent must be a view of a PDF; its data URI's last segment names the
        // file.
        Intent view = Ui.nextIntent(a);
        assertNotNull("no PDF was opened", view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The file is looked up in the MyFarm folder of external storage, where the screen is
        // expected to have written it.
        File pdf = new File(new File(Environment.getExternalStorageDirectory(), "MyFarm"), view.getData().getLastPathSegment());
        // ISO-8859-1 maps each byte to one char, so the "%PDF" header can be checked as a string
        // even when the rest is binary.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
        return pdf;
    }

    /** Searches the list screen for the keyword; returns its list once it shows n rows. */
    static ListView search(Activity screen, String keyword, int n) {
        Ui.text(screen, R.id.edt_search_bar, keyword);
        // The search runs on tapping img_search, not on typing alone, so the tap is needed before
        // waiting for n rows.
        screen.findViewById(R.id.img_search).performClick();
        return rows(screen, n);
    }

    /** Deletes row 0 of the list (its delete button, then Yes); returns the list it goes back to once it shows n rows. */
    static ListView deleteFirst(ListView list, int button, String toast, Class<? extends Activity> back, int n) {
        tapRow(list, 0, button);
        Ui.dialogButton(AlertDialog.BUTTON_POSITIVE);
        Ui.awaitToast(toast);
        // After the delete the list screen starts itself again; the new list is returned once it
        // shows n rows.
        return rows(Ui.next((Activity) list.getContext(), back), n);
    }

    /** Once the print screen shows this text, taps its print button and checks the PDF it opens. */
    static void prints(Activity print, String shows) throws Exception {
        // Printing before the print screen has loaded this text would produce a PDF without it, so
        // the wait comes first.
        ServerSupport.waitUntil(() -> Ui.withText(print.getWindow().getDecorView(), shows) != null);
        print.findViewById(R.id.createCageCard).performClick();
        pdfShown(print);
    }

    /** Row i's card button, "1. Generate Card": the card, checked for its print button's label and printed. */
    static View card(ListView list, int i, String print) throws Exception {
        tapRow(list, i, R.id.btn_cage_card);
        // Item 0 of the card button's dialog is the card; item 1, used by pedigree, is the
        // pedigree.
        Ui.dialogItem(0);
        CageCard_Pigs_Activity card = Ui.next((Activity) list.getContext(), CageCard_Pigs_Activity.class);
        View shown = card.getWindow().getDecorView();
        // The print button's label depends on the animal, e.g. "Print Sow Card" for a sow.
        assertEquals(print, Ui.textOf(shown, R.id.createCageCard));
        card.findViewById(R.id.createCageCard).performClick();
        pdfShown(card);
        return shown;
    }

    /** Row i's card button, "2. Generate Pedigree": the pedigree, once the tree shows this main name. */
    static Pedigree_Activity pedigree(ListView list, int i, int id, String shows) {
        tapRow(list, i, R.id.btn_cage_card);
        Ui.dialogItem(1);
        Pedigree_Activity pedigree = Ui.next((Activity) list.getContext(), Pedigree_Activity.class);
        // The pedigree loads its tree from the server; the view with this id must show the main
        // name before the tree is read.
        ServerSupport.waitUntil(() -> Ui.textOf(pedigree.getWindow().getDecorView(), id).equals(shows));
        return pedigree;
    }

    /**
     * Types each (view id, text) pair into a died or sold form, taps its button, and returns the names that the list
     * it opens on the server's "Successfully!!" shows.
     */
    static List<String> filed(Activity form, String button, Class<? extends Activity> list, Object... fields) {
        // fields alternate a view id (Integer) and its text, e.g. (R.id.txt_amount, "250").
        for (int i = 0; i < fields.length; i += 2) Ui.text(form, (Integer) fields[i], (String) fields[i + 1]);
        Ui.tap(form, button);
        Ui.awaitToast("Successfully!!");
        // The list opened after the success toast must hold exactly one row.
        return column(rows(Ui.next(form, list), 1), R.id.txt_name);
    }

    /** The list reached from the dashboard's breeders tile, once it shows n rows. */
    private static ListView list(int n) {
        // Always goes through the dashboard's breeders tile, so the list reflects the server at
        // that moment.
        return rows(tile(R.id.tv_breeder, BreederActivity_pigs.class), n);
    }

    /** Chooses an item of the "more" menu of row i; returns the screen it opens. */
    private static <T extends Activity> T more(ListView list, int i, String item, Class<T> screen) {
        tapRow(list, i, R.id.btn_more);
        // Ui.menu picks the popup item by its text, such as "Died", "Sell" or "Cull".
        Ui.menu(item);
        return Ui.next((Activity) list.getContext(), screen);
    }

    @Test
    public void listShowsTheActiveSowsAndBoarsWithTheirFarrowings() {
        String u = Ui.signedIn("list@pigs.test", "Pigs");
        // Sally gets one farrowing below, Bert none, and Dot is filed as died, so only two rows
        // may show.
        Map<String, String> sally = breeder(u, "Sally", "Sow", "Weight", "120", "Born", "1/1/2024");
        breeder(u, "Bert", "Boar");
        breeder(u, "Dot", "Sow", "filed_type", "DIED");
        // The litter links to the sow through its bredid; its piglet count 11 is what the row's
        // kits field shows.
        Ui.put("litters_pig", "userid", u, "sow_id", sally.get("bredid"), "plqlets", "11");

        // The DIED sow is left out, so the list settles at exactly two rows.
        ListView list = list(2);
        assertEquals(Arrays.asList("Name: Sally", "Name: Bert"), column(list, R.id.txt_name));
        View row = Ui.row(list, 0);
        assertEquals(sally.get("bredid"), Ui.textOf(row, R.id.txt_id));
        assertEquals("120 Kgs", Ui.textOf(row, R.id.txt_weight));
        // One litter row for this sow gives a farrowing count of 1, and its 11 piglets give the
        // kits figure.
        assertEquals("1", Ui.textOf(row, R.id.txt_Litters));
        assertEquals("11", Ui.textOf(row, R.id.txt_kits));
    }

    @Test
    public void searchFiltersOnTheKeywordAndSaysWhenNothingMatches() {
        String u = Ui.signedIn("search@pigs.test", "Pigs");
        breeder(u, "Sally", "Sow", "Breed", "Duroc");
        breeder(u, "Bert", "Boar", "Breed", "Large White");
        Activity screen = (Activity) list(2).getContext();

        // The keyword is typed in lower case yet matches the breed "Duroc", so only Sally's row is
        // left.
        assertEquals(Arrays.asList("Name: Sally"), column(search(screen, "duroc", 1), R.id.txt_name));

        Ui.text(screen, R.id.edt_search_bar, "Tamworth");
        screen.findViewById(R.id.img_search).performClick();
        // With no match the list is not re-read; the toast is the only sign checked.
        Ui.awaitToast("No Data Found...!!");
    }

    @Test
    public void addsASowWithItsSireAndDam() {
        String u = Ui.signedIn("add@pigs.test", "Pigs");
        Map<String, String> sally = breeder(u, "Sally", "Sow");
        Map<String, String> bert = breeder(u, "Bert", "Boar");
        BreederManager_pigs form = menu(1, 0, BreederManager_pigs.class);
        Spinner sire = form.findViewById(R.id.spn_Sire_BMP), dam = form.findViewById(R.id.spn_Dam_BMP);
        // The sire and dam spinners are filled from the server; choosing before the sire spinner
        // is visible would find no items.
        ServerSupport.waitUntil(() -> sire.getVisibility() == View.VISIBLE);

        Ui.text(form, R.id.edt_name_BMP, "Daisy");
        ((RadioButton) form.findViewById(R.id.rb_sow_BMP)).setChecked(true);
        Ui.text(form, R.id.edt_unitno_BMP, "U7");
        Ui.text(form, R.id.edt_eartag_BMP, "T77");
        Ui.text(form, R.id.edt_breed_BMP, "Duroc");
        Ui.text(form, R.id.txt_dob_BMP, "2/3/2024");
        Ui.text(form, R.id.txt_weight_BMP, "95");
        // Spinner items read bredid, a space, then the name, e.g. "B2 Bert".
        Ui.choose(sire, bert.get("bredid") + " Bert");
        Ui.choose(dam, sally.get("bredid") + " Sally");
        Ui.tap(form, "Add Breeder");
        Ui.awaitToast("Breeder Successfully Added..");

        // The new sow is the third row, after the two stored above, both on screen and on the
        // server.
        ListView list = rows(Ui.next(form, BreederActivity_pigs.class), 3);
        assertEquals("Name: Daisy", Ui.textOf(Ui.row(list, 2), R.id.txt_name));
        Map<String, String> daisy = Ui.rows("breeders_pig", u).get(2);
        // The app stores bredid as "S" plus the row id, the same rule breeder follows.
        assertEquals("S" + daisy.get("id"), daisy.get("bredid"));
        assertEquals(Arrays.asList("Sow", "U7", "T77", bert.get("bredid"), sally.get("bredid")),
                Arrays.asList(daisy.get("Sex"), daisy.get("unitno"), daisy.get("ear_tag"), daisy.get("SireID"), daisy.get("DamID")));
    }

    @Test
    public void addsSeveralAtOnceAndAsksForTheirNames() {
        String u = Ui.signedIn("several@pigs.test", "Pigs");
        ActivityBreeder_pigs form = menu(1, 1, ActivityBreeder_pigs.class);
        // One tap on btnadd, then saving with all fields empty must be refused with a toast.
        form.findViewById(R.id.btnadd).performClick();
        form.findViewById(R.id.btnaddbreeder).performClick();
        assertEquals("Please Insert Required Data!", Ui.toast());

        ViewGroup rows = form.findViewById(R.id.linearfirst);
        String[][] pigs = {{"Ann", "Sow", "U1"}, {"Ben", "Boar", "U2"}};
        // Each row of linearfirst holds the name field at child 0, the sex spinner at 1 and the
        // unit field at 2; the loop fills rows 0 and 1.
        for (int i = 0; i < pigs.length; i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            ((EditText) row.getChildAt(0)).setText(pigs[i][0]);
            Ui.choose((Spinner) row.getChildAt(1), pigs[i][1]);
            ((EditText) row.getChildAt(2)).setText(pigs[i][2]);
        }
        form.findViewById(R.id.btnaddbreeder).performClick();
        Ui.awaitToast("Breeders Successfully Added..");

        rows(Ui.next(form, BreederActivity_pigs.class), 2);
        List<Map<String, String>> stored = Ui.rows("breeders_pig", u);
        // Stored rows follow the form's row order, and each bredid starts with its sex's letter:
        // "S" for the sow, "B" for the boar.
        assertEquals(Arrays.asList("Ann", "Sow", "U1", "S" + stored.get(0).get("id")),
                Arrays.asList(stored.get(0).get("Name"), stored.get(0).get("Sex"), stored.get(0).get("unitno"), stored.get(0).get("bredid")));
        assertEquals(Arrays.asList("Ben", "Boar", "B" + stored.get(1).get("id")),
                Arrays.asList(stored.get(1).get("Name"), stored.get(1).get("Sex"), stored.get(1).get("bredid")));
    }

    @Test
    public void editsASow() {
        String u = Ui.signedIn("edit@pigs.test", "Pigs");
        Map<String, String> sally = breeder(u, "Sally", "Sow", "Weight", "120", "unitno", "U3");
        ListView list = list(1);
        tapRow(list, 0, R.id.btn_edit_breeder);
        BreederManager_pigs form = Ui.next((Activity) list.getContext(), BreederManager_pigs.class);
        // The edit form opens already filled with the stored name and unit number.
        assertEquals("Sally", ((EditText) form.findViewById(R.id.edt_name_BMP)).getText().toString());
        assertEquals("U3", ((EditText) form.findViewById(R.id.edt_unitno_BMP)).getText().toString());

        Ui.text(form, R.id.txt_weight_BMP, "135");
        Ui.tap(form, "Update Breeder");
        Ui.awaitToast("Breeder Updated Successfully !!");

        // The list the form goes back to shows the new weight with its " Kgs" suffix, and the
        // server row holds the bare figure.
        assertEquals("135 Kgs", Ui.textOf(Ui.row(rows(Ui.next(form, BreederActivity_pigs.class), 1), 0), R.id.txt_weight));
        assertEquals("135", stored("breeders_pig", sally.get("id")).get("Weight"));
    }

    @Test
    public void deletesASow() {
        String u = Ui.signedIn("delete@pigs.test", "Pigs");
        breeder(u, "Sally", "Sow");
        breeder(u, "Bert", "Boar");
        // Row 0 is Sally; after the delete the list comes back with Bert alone.
        ListView left = deleteFirst(list(2), R.id.btn_deletebreeder, "Deleted successfully", BreederActivity_pigs.class, 1);
        assertEquals(Arrays.asList("Name: Bert"), column(left, R.id.txt_name));
        assertEquals(1, Ui.rows("breeders_pig", u).size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void printsTheListAsPdf() throws Exception {
        String u = Ui.signedIn("print@pigs.test", "Pigs");
        breeder(u, "Sally", "Sow", "Breed", "Duroc");
        // Set before printing so the PDF view intent has somewhere to go.
        Ui.canShowPdfs();
        breederspdf_pigs print = menu(1, 2, breederspdf_pigs.class);
        prints(print, "Sally");
        // The print screen shows the breed as well as the name.
        assertNotNull(Ui.withText(print.getWindow().getDecorView(), "Duroc"));
    }

    @Test
    public void recordsADeathAndAsksForItsDate() {
        String u = Ui.signedIn("died@pigs.test", "Pigs");
        Map<String, String> sally = breeder(u, "Sally", "Sow");
        Died_Activity died = more(list(1), 0, "Died", Died_Activity.class);
        // Saving the died form empty is refused with a toast before anything is sent.
        Ui.tap(died, "Adddied");
        assertEquals("Please Insert Required Data!!", Ui.toast());

        assertEquals(Arrays.asList("Name: Sally"),
                filed(died, "Adddied", Died_list_Activity.class, R.id.txt_dateofdeath, "3/2/2025", R.id.txt_causeofdeath, "Fever"));
        Map<String, String> row = stored("breeders_pig", sally.get("id"));
        // Filing the death sets filed_type to DIED and stores the date and cause on the sow's own
        // row.
        assertEquals(Arrays.asList("DIED", "3/2/2025", "Fever"), Arrays.asList(row.get("filed_type"), row.get("dod"), row.get("cause_of_death")));
    }

    @Test
    public void sellsAndTransfersToTheBuyersFarm() {
        // The buyer is stored first, so the buyer email typed on the sold form finds a user.
        Map<String, String> buyer = Ui.put("users", "email", "buyer@pigs.test", "password", "x", "animal", "Pigs");
        String u = Ui.signedIn("sold@pigs.test", "Pigs");
        Map<String, String> sally = breeder(u, "Sally", "Sow", "Breed", "Duroc");
        Sold_Activity sold = more(list(1), 0, "Sell", Sold_Activity.class);
        assertEquals(Arrays.asList("Name: Sally"), filed(sold, "Saveandtransfer", Sold_list_Activity.class,
                R.id.txt_datesold, "4/2/2025", R.id.txt_amount, "250", R.id.txt_buyeremail, "buyer@pigs.test"));
        Map<String, String> row = stored("breeders_pig", sally.get("id"));
        // The seller's row keeps the sale: SOLD, the amount and the transfer mark.
        assertEquals(Arrays.asList("SOLD", "250", "transfer"), Arrays.asList(row.get("filed_type"), row.get("amount"), row.get("transfer")));
        Map<String, String> theirs = Ui.rows("breeders_pig", buyer.get("id")).get(0);
        // The buyer gets a new active row with the same name and breed, no filed_type and a bredid
        // built from the buyer's own row id.
        assertEquals(Arrays.asList("Sally", "Duroc", null, "S" + theirs.get("id")),
                Arrays.asList(theirs.get("Name"), theirs.get("Breed"), theirs.get("filed_type"), theirs.get("bredid")));
    }

    @Test
    public void cullsASowIntoTheSlaughterRecords() {
        String u = Ui.signedIn("cull@pigs.test", "Pigs");
        Map<String, String> sally = breeder(u, "Sally", "Sow", "Born", "1/1/2023");
        Slaughter_manager_Activity cull = more(list(1), 0, "Cull", Slaughter_manager_Activity.class);
        Ui.text(cull, R.id.edt_Slaughterdate_BMG, "5/2/2025");
        Ui.text(cull, R.id.edt_Lot_BMG, "Lot 4");
        Ui.text(cull, R.id.txt_Weight_BMG, "180");
        Ui.text(cull, R.id.txt_CarcassWeight_BMG, "130");
        Ui.text(cull, R.id.txt_IncomeGenerated_BMG, "300");
        Ui.choose((Spinner) cull.findViewById(R.id.spn_Distribution_BMG), "Retail");
        // The cull form is saved through the button shown as "Slaughter".
        Ui.tap(cull, "Slaughter");

        // The records list opens only after the server answers, so opened waits for it.
        ListView records = rows(opened(cull, Slaughter_list_Activity.class), 1);
        assertEquals("Lot#                           :  Lot 4", Ui.textOf(Ui.row(records, 0), R.id.txt_Lot));
        Map<String, String> record = Ui.rows("slaughter_pig", u).get(0);
        // The record links to the sow by her row id (breed_id) and her bredid (animal_id).
        assertEquals(Arrays.asList(sally.get("id"), sally.get("bredid"), "Retail", "300"),
                Arrays.asList(record.get("breed_id"), record.get("animal_id"), record.get("distribution"), record.get("income_genrated")));
        // The sow is now filed as SLAUGHTER, the state the Culled archive lists.
        assertEquals("SLAUGHTER", stored("breeders_pig", sally.get("id")).get("filed_type"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void printsASowCard() throws Exception {
        String u = Ui.signedIn("card@pigs.test", "Pigs");
        Map<String, String> sally = breeder(u, "Sally", "Sow", "Breed", "Duroc");
        Ui.canShowPdfs();
        View card = card(list(1), 0, "Print Sow Card");
        // The card shows the sow's bredid and name.
        assertEquals(Arrays.asList(sally.get("bredid"), "Sally"), Arrays.asList(Ui.textOf(card, R.id.breederIdView), Ui.textOf(card, R.id.nameView)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pedigreeShowsThreeGenerationsFromTheStoredSireAndDam() throws Exception {
        String u = Ui.signedIn("pedigree@pigs.test", "Pigs");
        // Four rows: Grand sires Bert, and Bert and Sally are Daisy's sire and dam, which gives
        // three generations from Daisy.
        Map<String, String> grandsire = breeder(u, "Grand", "Boar");
        Map<String, String> bert = breeder(u, "Bert", "Boar", "SireID", grandsire.get("bredid"));
        Map<String, String> sally = breeder(u, "Sally", "Sow");
        Map<String, String> daisy = breeder(u, "Daisy", "Sow", "SireID", bert.get("bredid"), "DamID", sally.get("bredid"));
        Ui.canShowPdfs();
        // Daisy is the fourth row stored, index 3 of the list, and the wait holds until the tree's
        // main name reads Daisy.
        Pedigree_Activity pedigree = pedigree(list(4), 3, R.id.txt_namemain, "Daisy");
        View tree = pedigree.getWindow().getDecorView();
        // Main id is Daisy's bredid, second generation is Bert and Sally, and Bert's sire Grand is
        // in the third generation's first slot.
        assertEquals(Arrays.asList(daisy.get("bredid"), "Bert", "Sally", "Grand"), Arrays.asList(Ui.textOf(tree, R.id.txt_idmain),
                Ui.textOf(tree, R.id.txt_namesecond), Ui.textOf(tree, R.id.txt_namesecond2), Ui.textOf(tree, R.id.txt_namethird1)));

        // Advances the paused main looper six seconds, so work the pedigree screen posted with a
        // delay of up to that long runs before the PDF is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        pdfShown(pedigree);
    }
}
