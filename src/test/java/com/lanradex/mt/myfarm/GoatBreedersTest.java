/*
 * Drives the goat breeder screens under Robolectric against the shared test server, and holds the
 * static helpers that the other goat tests import. A typical test calls home to sign in, then goat
 * or Ui.put to seed server rows. It reaches a screen through tile, drawer or menu and waits for
 * its list with loaded. It then acts through taps, typed text and dialogs and checks both what the
 * screen shows and the rows the server stored. Native graphics mode is set for the class, so
 * bitmaps such as the QR code and the PDF pages are drawn by real graphics code.
 */
package com.lanradex.mt.myfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanradex.mt.myfarm.activitys.ActivityBreeder_Goat;
import com.lanradex.mt.myfarm.activitys.BreederActivity_Goat;
import com.lanradex.mt.myfarm.activitys.BreederManager_Goat;
import com.lanradex.mt.myfarm.activitys.CageCardActivity_Goat;
import com.lanradex.mt.myfarm.activitys.Died_Activity;
import com.lanradex.mt.myfarm.activitys.Died_list_Activity;
import com.lanradex.mt.myfarm.activitys.Lactaion_List_Activity;
import com.lanradex.mt.myfarm.activitys.Lactaion_manager_Activity;
import com.lanradex.mt.myfarm.activitys.Pedigree_Activity_Goat;
import com.lanradex.mt.myfarm.activitys.Slaughter_list_Activity;
import com.lanradex.mt.myfarm.activitys.Slaughter_manager_Activity;
import com.lanradex.mt.myfarm.activitys.Sold_Activity;
import com.lanradex.mt.myfarm.activitys.Sold_list_Activity;
import com.lanradex.mt.myfarm.activitys.breederspdf_Goat;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

/** G-01 … G-13 and Q-04: a goat farmer's breeders, from the dashboard's Breeders tile and the drawer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoatBreedersTest {

    @BeforeClass
    public static void server() {
        // Starts the shared test server once for the class; every helper below talks to it.
        ServerSupport.start();
    }

    // ---- shared by the goat tests ----

    /** The home of a signed-in Goats user who has allowed storage and camera, with a PDF viewer installed. */
    static Activity home(String email) {
        // "Goats" is the species the user signs up with, which is what routes the home to the goat
        // screens these tests open.
        Ui.signedIn(email, "Goats");
        Ui.canShowPdfs();
        return Ui.home();
    }

    /** The user's id (pref "id"). */
    static String me() {
        // Falls back to an empty string when no id is stored, so rows seeded before signing in
        // would carry an empty userid.
        return Ui.prefs("pref").getString("id", "");
    }

    /** A breeder the app stored earlier, with the label the server gave it (D or B and its id). */
    static Map<String, String> goat(String name, String sex, String... kv) {
        String[] all = new String[kv.length + 6];
        // The six fixed entries (userid, Name, Sex and their values) come first and the caller's
        // pairs follow, so kv must itself alternate keys and values.
        System.arraycopy(new String[] {"userid", me(), "Name", name, "Sex", sex}, 0, all, 0, 6);
        System.arraycopy(kv, 0, all, 6, kv.length);
        Map<String, String> row = Ui.put("breeders_goat", all);
        // The label is the first letter of the sex plus the server's id: a Doe stored as id 4 gets
        // D4, a Buck as id 7 gets B7. Tests compare server fields such as SireID, DamID and
        // animal_id against it.
        row.put("bredid", sex.substring(0, 1) + row.get("id"));
        return row;
    }

    /** The screen a dashboard tile opens. */
    static <T extends Activity> T tile(Activity home, int tile, Class<T> screen) {
        home.findViewById(tile).performClick();
        return Ui.next(home, screen);
    }

    /** The screen a drawer menu entry opens. */
    static <T extends Activity> T drawer(Activity home, int group, int child, Class<T> screen) {
        // HelpTest.help opens the drawer entry at (group, row) and returns the intent it started.
        // Checking the class first fails with a readable message instead of building the wrong
        // screen.
        Intent next = HelpTest.help(home, group, child);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The list of the screen, once the server's rows are in it. */
    static ListView loaded(Activity a, int list) {
        ListView view = a.findViewById(list);
        // The wait is for a non-empty adapter, not just any adapter, so a screen that loads zero
        // rows never satisfies it; the empty case is checked by its toast instead.
        ServerSupport.waitUntil(() -> view.getAdapter() != null && view.getAdapter().getCount() > 0);
        return view;
    }

    /** The server's rows of a table for the signed-in user. */
    static List<Map<String, String>> stored(String table) {
        return Ui.rows(table, me());
    }

    /** Picks a date in the picker a date field opens. */
    static void pickDate(Activity a, int field, LocalDate date) {
        a.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so April (4) is passed as 3. The idle afterwards runs
        // whatever the OK click posted to the main looper.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Taps the screen's print button (none: 0) once it is laid out, then runs its timers and the main looper until
     * it opens its PDF; returns the written file.
     */
    static File pdf(Activity a, int button) {
        // Runs pending main-looper work first, so the screen is laid out before printing starts.
        ShadowLooper.idleMainLooper();
        // The pedigree helper passes 0 and relies on that screen to write its PDF by itself.
        if (button != 0) a.findViewById(button).performClick();
        ServerSupport.waitUntil(() -> {
            // Each poll advances the main looper by one second, so the screen's delayed tasks come
            // due; polling stops at the first started activity.
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            return shadowOf(a).peekNextStartedActivity() != null;
        });
        Intent view = Ui.nextIntent(a);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The file is looked for under MyFarm in external storage, by the last path segment of the
        // viewer intent's data; a zero-length file fails the check.
        File file = new File(Environment.getExternalStorageDirectory(), "MyFarm/" + view.getData().getLastPathSegment());
        assertTrue(file.length() > 0);
        return file;
    }

    /** Taps a button of a list's row. */
    static void tap(ListView list, int row, int button) {
        Ui.row(list, row).findViewById(button).performClick();
    }

    /** Deletes a list's row (its delete button, then Yes) and waits for the toast. */
    static void delete(ListView list, int row, int button, String toast) {
        tap(list, row, button);
        // Yes is the confirmation dialog's positive button; waiting for the toast covers the
        // server round trip of the delete.
        Ui.dialogButton(AlertDialog.BUTTON_POSITIVE);
        Ui.awaitToast(toast);
    }

    /** Chooses an item of a row's "more" menu. */
    static void more(ListView list, int row, String item) {
        tap(list, row, R.id.btn_more);
        Ui.menu(item);
    }

    /** Searches a list screen for the key and waits until it shows count rows. */
    static void search(Activity list, String key, ListView view, int count) {
        // The query is typed and then the search icon is tapped. Waiting for the exact count means
        // the list must shrink to it, for example "bil" leaves Billy alone out of two breeders.
        Ui.text(list, R.id.edt_search_bar, key);
        list.findViewById(R.id.img_search).performClick();
        ServerSupport.waitUntil(() -> Ui.count(view) == count);
    }

    /** Files an animal as died or sold: saving without the date asks for it; with it the server answers. */
    static void file(Activity form, String save, int dateField, String date) {
        Ui.tap(form, save);
        // The first save has no date and must be refused at once with the required-data toast;
        // only the second save, with the date filled in, reaches the success toast.
        assertEquals("Please Insert Required Data!!", Ui.toast());
        Ui.text(form, dateField, date);
        Ui.tap(form, save);
        Ui.awaitToast("Successfully!!");
    }

    /** The pedigree the list opened: it shows these values from the server's tree, then writes its PDF. */
    static void pedigree(Activity list, String... shown) {
        Pedigree_Activity_Goat pedigree = Ui.next(list, Pedigree_Activity_Goat.class);
        View tree = pedigree.getWindow().getDecorView();
        // Each value is waited for in turn because the tree fills in from the server after the
        // screen opens.
        for (String value : shown) ServerSupport.waitUntil(() -> Ui.withText(tree, value) != null);
        pdf(pedigree, 0);
    }

    // ---- the jobs ----

    private static ListView breeders(BreederActivity_Goat list) {
        return loaded(list, R.id.breeders_list_view);
    }

    @Test
    public void breedersTileListsTheHerdWithItsFigures() {
        Activity home = home("goat-list@goats.test");
        Map<String, String> bella = goat("Bella", "Doe", "Pen", "P1", "Born", "2023/1/5");
        goat("Billy", "Buck");
        // One litter of 3 kits is filed under Bella's label, so her row must show 1 litter and 3
        // kits.
        Ui.put("litters_goat", "userid", me(), "DoeID", bella.get("bredid"), "Kits", "3", "litterid", "L90");

        ListView list = breeders(tile(home, R.id.tv_breeder, BreederActivity_Goat.class));

        // Row 0 is Bella, the first breeder stored.
        assertEquals(2, Ui.count(list));
        View row = Ui.row(list, 0);
        assertEquals("Name : Bella", Ui.textOf(row, R.id.txt_name));
        assertEquals("Pen : P1", Ui.textOf(row, R.id.txt_pen));
        assertEquals("ID: " + bella.get("bredid"), Ui.textOf(row, R.id.txt_id));
        assertEquals("1", Ui.textOf(row, R.id.txt_Litters));
        assertEquals("3", Ui.textOf(row, R.id.txt_kits));
    }

    @Test
    public void noBreedersSaysNoDataFound() {
        Activity home = home("goat-none@goats.test");
        // With no rows, loaded would never finish waiting, so the empty herd is checked by the
        // toast alone.
        tile(home, R.id.tv_breeder, BreederActivity_Goat.class);
        Ui.awaitToast("No Data Found!...");
    }

    @Test
    public void searchKeepsTheMatchingBreeders() {
        Activity home = home("goat-search@goats.test");
        goat("Bella", "Doe");
        goat("Billy", "Buck");
        BreederActivity_Goat list = tile(home, R.id.tv_breeder, BreederActivity_Goat.class);
        ListView view = breeders(list);

        // The lower-case "bil" still finds Billy, so the search ignores case.
        search(list, "bil", view, 1);
        assertEquals("Name : Billy", Ui.textOf(Ui.row(view, 0), R.id.txt_name));
    }

    @Test
    public void addBreederFromTheDrawerStoresItWithItsParents() {
        Activity home = home("goat-add@goats.test");
        Map<String, String> sire = goat("Billy", "Buck");
        Map<String, String> dam = goat("Daisy", "Doe");
        // Drawer group 1, row 0 is the add-breeder form.
        BreederManager_Goat form = drawer(home, 1, 0, BreederManager_Goat.class);
        Spinner sires = form.findViewById(R.id.spn_Sire_BMG);
        // The sire spinner fills from the server; choosing before it holds more than one entry
        // would not find Billy.
        ServerSupport.waitUntil(() -> sires.getCount() > 1);

        Ui.text(form, R.id.edt_name_BMG, "Bella");
        Ui.text(form, R.id.edt_pen_BMG, "P4");
        Ui.text(form, R.id.txt_weight_BMG, "31");
        ((android.widget.RadioButton) form.findViewById(R.id.rb_doe_BMG)).setChecked(true);
        // Parents are chosen by the spinners' "label name" text, for example "B1 Billy".
        Ui.choose(sires, sire.get("bredid") + " Billy");
        Ui.choose(form.findViewById(R.id.spn_dam_bmg), dam.get("bredid") + " Daisy");
        form.findViewById(R.id.btn_addbreeder_BMG).performClick();

        Ui.awaitToast("Breeder Added Successfully !!");
        // Index 2, because the two seeded parents come first.
        Map<String, String> bella = stored("breeders_goat").get(2);
        assertEquals("Bella", bella.get("Name"));
        assertEquals("P4", bella.get("Pen"));
        assertEquals("D" + bella.get("id"), bella.get("bredid"));
        // Sire and dam are stored by their labels, not by their numeric ids.
        assertEquals(sire.get("bredid"), bella.get("SireID"));
        assertEquals(dam.get("bredid"), bella.get("DamID"));
        ListView list = breeders(Ui.next(form, BreederActivity_Goat.class));
        assertEquals("Name : Bella", Ui.textOf(Ui.row(list, 2), R.id.txt_name));
    }

    @Test
    public void addSeveralBreedersFromTheList() {
        Activity home = home("goat-multi@goats.test");
        goat("Billy", "Buck");
        BreederActivity_Goat list = tile(home, R.id.tv_breeder, BreederActivity_Goat.class);
        breeders(list);
        Ui.tap(list, "New Breeder");
        ActivityBreeder_Goat form = Ui.next(list, ActivityBreeder_Goat.class);

        // Add appends a second empty row. Each row is a LinearLayout whose child 0 is the name
        // field and child 1 the sex spinner.
        form.findViewById(R.id.btnadd).performClick();
        android.widget.LinearLayout rows = form.findViewById(R.id.linearfirst);
        android.widget.LinearLayout first = (android.widget.LinearLayout) rows.getChildAt(0);
        android.widget.LinearLayout second = (android.widget.LinearLayout) rows.getChildAt(1);
        ((android.widget.EditText) first.getChildAt(0)).setText("Bella");
        // Saving while the second row's name is empty must be refused with the required-data
        // toast.
        form.findViewById(R.id.btnaddbreeder).performClick();
        assertEquals("Please Insert Required Data!", Ui.toast());

        ((android.widget.EditText) second.getChildAt(0)).setText("Bruno");
        ((Spinner) second.getChildAt(1)).setSelection(1);
        form.findViewById(R.id.btnaddbreeder).performClick();

        ServerSupport.waitUntil(() -> form.isFinishing());
        List<Map<String, String>> goats = stored("breeders_goat");
        // Three rows means Billy plus Bella and Bruno, which also shows that the refused first
        // save stored nothing.
        assertEquals(3, goats.size());
        assertEquals("Bella", goats.get(1).get("Name"));
        assertEquals("D" + goats.get(1).get("id"), goats.get(1).get("bredid"));
        assertEquals("Bruno", goats.get(2).get("Name"));
        assertEquals("B" + goats.get(2).get("id"), goats.get(2).get("bredid"));
        assertEquals(3, Ui.count(breeders(Ui.next(form, BreederActivity_Goat.class))));
    }

    @Test
    public void editBreederChangesTheStoredRow() {
        Activity home = home("goat-edit@goats.test");
        Map<String, String> bella = goat("Bella", "Doe", "Pen", "P1", "Horn_type", "Polled", "Ear_type", "Erect",
                "Eye_color", "Blue", "Mouth", "Correct", "Birth_type", "Twin", "purchasedate", "");
        ListView list = breeders(tile(home, R.id.tv_breeder, BreederActivity_Goat.class));
        tap(list, 0, R.id.btn_edit_breeder);
        // The list's context is the list screen, which is the activity that starts the form.
        BreederManager_Goat form = Ui.next((Activity) list.getContext(), BreederManager_Goat.class);
        assertEquals("Bella", Ui.textOf(form.getWindow().getDecorView(), R.id.edt_name_BMG));

        Ui.text(form, R.id.edt_pen_BMG, "P9");
        form.findViewById(R.id.btn_edit_breeder_goat).performClick();

        Ui.awaitToast("Updated Successfully !!");
        assertEquals("P9", stored("breeders_goat").get(0).get("Pen"));
        assertEquals("Blue", stored("breeders_goat").get(0).get("Eye_color"));
        assertEquals("Pen : P9", Ui.textOf(Ui.row(breeders(Ui.next(form, BreederActivity_Goat.class)), 0), R.id.txt_pen));
        // Editing must not change the breeder's label.
        assertEquals(bella.get("bredid"), stored("breeders_goat").get(0).get("bredid"));
    }

    @Test
    public void deleteBreederRemovesIt() {
        Activity home = home("goat-delete@goats.test");
        goat("Bella", "Doe");
        goat("Billy", "Buck");
        BreederActivity_Goat list = tile(home, R.id.tv_breeder, BreederActivity_Goat.class);
        // Row 0 is Bella, so only Billy remains afterwards.
        delete(breeders(list), 0, R.id.btn_deletebreeder, "Deleted!");
        assertEquals(1, stored("breeders_goat").size());
        ListView reloaded = breeders(Ui.next(list, BreederActivity_Goat.class));
        assertEquals("Name : Billy", Ui.textOf(Ui.row(reloaded, 0), R.id.txt_name));
    }

    @Test
    public void printBreederListWritesAPdf() {
        Activity home = home("goat-print@goats.test");
        goat("Bella", "Doe", "Breed", "Boer");
        // Drawer group 1, row 2 opens the printable breeder list.
        breederspdf_Goat print = drawer(home, 1, 2, breederspdf_Goat.class);
        // Printing waits until Bella has been rendered into the page's layout.
        ServerSupport.waitUntil(() -> Ui.withText(print.findViewById(R.id.linearmain), "Bella") != null);

        pdf(print, R.id.createCageCard);
    }

    /** Opens a breeder's "more" menu on the list and chooses an item; returns the list screen. */
    private static BreederActivity_Goat menu(Activity home, String item) {
        // The chosen item always applies to row 0 of the list.
        BreederActivity_Goat list = tile(home, R.id.tv_breeder, BreederActivity_Goat.class);
        more(breeders(list), 0, item);
        return list;
    }

    @Test
    public void deathIsRecordedAndListed() {
        Activity home = home("goat-died@goats.test");
        goat("Bella", "Doe");
        Died_Activity died = Ui.next(menu(home, "Died"), Died_Activity.class);
        Ui.text(died, R.id.txt_causeofdeath, "Bloat");
        // "Adddied" is the save button's text as Ui.tap looks it up.
        file(died, "Adddied", R.id.txt_dateofdeath, "2024/3/1");

        Map<String, String> bella = stored("breeders_goat").get(0);
        assertEquals("DIED", bella.get("filed_type"));
        assertEquals("Bloat", bella.get("cause_of_death"));
        ListView list = loaded(Ui.next(died, Died_list_Activity.class), R.id.breeders_list);
        assertEquals(1, Ui.count(list));
    }

    @Test
    public void saleWithTransferFilesACopyOnTheBuyersFarm() {
        // The buyer signs in first, so their account and id exist. Signing in as the seller
        // afterwards makes me() return the seller.
        Ui.signedIn("goat-buyer@goats.test", "Goats");
        String buyer = me();
        Activity home = home("goat-sold@goats.test");
        goat("Bella", "Doe", "Weight", "30");
        Sold_Activity sold = Ui.next(menu(home, "Sold"), Sold_Activity.class);
        Ui.text(sold, R.id.txt_amount, "150");
        Ui.text(sold, R.id.txt_buyeremail, "goat-buyer@goats.test");
        file(sold, "Saveandtransfer", R.id.txt_datesold, "2024/3/2");

        Map<String, String> bella = stored("breeders_goat").get(0);
        assertEquals("SOLD", bella.get("filed_type"));
        assertEquals("150", bella.get("amount"));
        List<Map<String, String>> bought = Ui.rows("breeders_goat", buyer);
        assertEquals(1, bought.size());
        assertEquals("Bella", bought.get(0).get("Name"));
        // filed_type may be absent on the copy; null counts as empty, so the buyer's copy must not
        // be filed as anything.
        assertEquals("", bought.get(0).get("filed_type") == null ? "" : bought.get(0).get("filed_type"));
        ListView list = loaded(Ui.next(sold, Sold_list_Activity.class), R.id.breeders_list);
        assertEquals(1, Ui.count(list));
        // The note button on a sold row reopens the sale form, where the amount is changed to 160.
        Steps.editFirst(list, R.id.btn_notebreeder, Sold_Activity.class, R.id.txt_amount, "160");
        ServerSupport.waitUntil(() -> "160".equals(bella.get("amount")));
    }

    @Test
    public void slaughterKeepsARecordAndCullsTheBreeder() {
        Activity home = home("goat-cull@goats.test");
        Map<String, String> bella = goat("Bella", "Doe", "Born", "2022/1/1");
        Slaughter_manager_Activity form = Ui.next(menu(home, "Slaughter"), Slaughter_manager_Activity.class);
        // The slaughter date is typed as day/month/year text, unlike the year/month/day dates used
        // elsewhere.
        Ui.text(form, R.id.edt_Slaughterdate_BMG, "5/3/2024");
        Ui.text(form, R.id.edt_Lot_BMG, "Lot 7");
        Ui.text(form, R.id.txt_CarcassWeight_BMG, "18");
        Ui.choose(form.findViewById(R.id.spn_Distribution_BMG), "Retail");
        Ui.tap(form, "Slaughter");

        Slaughter_list_Activity records = Ui.next(waitFinished(form), Slaughter_list_Activity.class);
        Map<String, String> record = stored("slaughter_goat").get(0);
        // The record links the breeder twice: breed_id holds its numeric id and animal_id holds
        // its label.
        assertEquals(bella.get("id"), record.get("breed_id"));
        assertEquals(bella.get("bredid"), record.get("animal_id"));
        assertEquals("Retail", record.get("distribution"));
        assertEquals("SLAUGHTER", stored("breeders_goat").get(0).get("filed_type"));
        assertEquals(1, Ui.count(loaded(records, R.id.slaughter_list_view)));
    }

    static <T extends Activity> T waitFinished(T a) {
        // Many forms finish themselves after the server answers, so the next screen is read only
        // once this one is finishing.
        ServerSupport.waitUntil(a::isFinishing);
        return a;
    }

    @Test
    public void lactationStartsForADoe() {
        Activity home = home("goat-lact@goats.test");
        Map<String, String> bella = goat("Bella", "Doe", "Born", "2022/1/1");
        Lactaion_manager_Activity form = Ui.next(menu(home, "Lactation"), Lactaion_manager_Activity.class);
        // Freshening is picked through the date dialog, so it is stored in the picker's
        // year/month/day form.
        pickDate(form, R.id.edt_fresheningdate_BMG, LocalDate.of(2024, 4, 1));
        Ui.text(form, R.id.edt_lactationnumber_BMG, "2");
        Ui.tap(form, "Addlactation BMG");

        ListView list = loaded(Ui.next(waitFinished(form), Lactaion_List_Activity.class), R.id.list_view_lactation);
        Map<String, String> lactation = stored("lactations_goat").get(0);
        assertEquals(bella.get("bredid"), lactation.get("db_id"));
        assertEquals("2024/4/1", lactation.get("freshening_date"));
        // The drying date is 305 days after freshening (1 Apr 2024 + 305 days = 31 Jan 2025) and
        // is stored as day/month/year.
        assertEquals("31/01/2025", lactation.get("drying_date"));
        assertEquals("#Lactation             :  2", Ui.textOf(Ui.row(list, 0), R.id.txt_Lactation));
    }

    /** Opens the breeder's card dialog and chooses "1. Generate Card" or "2. Generate Pedigree". */
    private static BreederActivity_Goat card(Activity home, int item) {
        BreederActivity_Goat list = tile(home, R.id.tv_breeder, BreederActivity_Goat.class);
        tap(breeders(list), 0, R.id.btn_cage_card);
        // Item 0 generates the card and item 1 the pedigree.
        Ui.dialogItem(item);
        return list;
    }

    @Test
    public void cageCardIsPrinted() {
        Activity home = home("goat-card@goats.test");
        goat("Bella", "Doe", "Breed", "Boer");
        CageCardActivity_Goat card = Ui.next(card(home, 0), CageCardActivity_Goat.class);
        assertEquals("Bella", Ui.textOf(card.getWindow().getDecorView(), R.id.nameView));

        pdf(card, R.id.createCageCard);
    }

    @Test
    public void pedigreeShowsParentsAndGrandparentsFromTheServer() {
        Activity home = home("goat-pedigree@goats.test");
        Map<String, String> grandsire = goat("Grandpa", "Buck");
        Map<String, String> sire = goat("Billy", "Buck", "SireID", grandsire.get("bredid"));
        Map<String, String> dam = goat("Daisy", "Doe");
        Map<String, String> bella = goat("Bella", "Doe", "SireID", sire.get("bredid"), "DamID", dam.get("bredid"));
        BreederActivity_Goat list = tile(home, R.id.tv_breeder, BreederActivity_Goat.class);
        // Bella is the fourth goat seeded, so she is row 3. Her tree must show her label, both
        // parents and the sire's sire.
        tap(breeders(list), 3, R.id.btn_cage_card);
        Ui.dialogItem(1);
        pedigree(list, bella.get("bredid"), "Billy", "Daisy", "Grandpa");
    }

    @Test
    public void qrCodeCarriesTheGoatsFieldsAndIsSaved() throws Exception {
        Ui.signedIn("goat-qr-first@goats.test", "Goats"); // so that the farmer's id is not 1, the count the QR must show
        Activity home = home("goat-qr@goats.test");
        Map<String, String> bella = goat("Bella", "Doe", "Pen", "P2", "Breed", "Boer");
        // One stillborn kid is recorded in the litter, so the QR must read No Born Dead 1.
        Ui.put("litters_goat", "userid", me(), "DoeID", bella.get("bredid"), "stillborn", "1");
        // One pregnancy out of four matings gives 1 / 4 = 25.0 %, the conception figure checked
        // below.
        for (String outcome : new String[] {"Pregnancy", "Miscarriage", "Miscarriage", "Miscarriage"}) {
            Ui.put("matings_goat", "userid", me(), "dam_id", bella.get("bredid"), "outcome", outcome);
        }
        menu(home, "QR Code");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Bitmap qr = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.imageView)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // The pixels are copied into an int array of ARGB values, which is the form
        // RGBLuminanceSource reads.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The PURE_BARCODE hint tells ZXing that the image is only the code, so it decodes it
        // without first searching for it.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        assertTrue(text, text.contains("Name                  : Bella"));
        assertTrue(text, text.contains("Pen                      : P2"));
        assertTrue(text, text.contains("Breed                  : Boer"));
        // The trailing newline ensures the value is exactly 1, not a number such as 10.
        assertTrue(text, text.contains("No Born Dead          : 1\n"));
        assertTrue(text, text.contains("% Conception    : 25.0 %"));

        // The neutral button saves the code as an image, and the idle afterwards runs the save.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Qr Code").listFiles();
        // Exactly one file must be in the Qr Code folder under Pictures, and its name must end in
        // Qr_Code.jpg.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith("Qr_Code.jpg"));
    }
}
