package com.lanradex.mt.myfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.lanradex.mt.myfarm.activitys.ActivityBreeder;
import com.lanradex.mt.myfarm.activitys.BreederActivity;
import com.lanradex.mt.myfarm.activitys.BreederManager;
import com.lanradex.mt.myfarm.activitys.CageCardActivity;
import com.lanradex.mt.myfarm.activitys.Died_Activity;
import com.lanradex.mt.myfarm.activitys.Died_list_Activity;
import com.lanradex.mt.myfarm.activitys.Pedigree_Activity;
import com.lanradex.mt.myfarm.activitys.Slaughter_list_Activity;
import com.lanradex.mt.myfarm.activitys.Slaughter_manager_Activity;
import com.lanradex.mt.myfarm.activitys.Sold_Activity;
import com.lanradex.mt.myfarm.activitys.Sold_list_Activity;
import com.lanradex.mt.myfarm.activitys.breederspdf;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** R-01 …: the rabbit breeders list, its forms and its row actions. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RabbitBreedersTest {

    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    /** Stores a breeder as addbreeder would (D/B and its row id as its name) with these extra fields. */
    static Map<String, String> breeder(String u, String name, String sex, String... kv) {
        List<String> all = new ArrayList<>(Arrays.asList("userid", u, "name", name, "sex", sex));
        all.addAll(Arrays.asList(kv));
        Map<String, String> b = Ui.put("breeders_rabbit", all.toArray(new String[0]));
        b.put("bredid", (sex.equals("Doe") ? "D" : "B") + String.format("%03d", Integer.parseInt(b.get("id"))));
        return b;
    }

    /** Signs in and opens the Breeders tile of the dashboard; returns the loaded list. */
    static BreederActivity breeders(String email) {
        Ui.signedIn(email, "Rabbits");
        return reopened(Ui.home(), R.id.tv_breeder);
    }

    /** Clicks the view (a tile, a row button) and returns the breeder list it opens, loaded. */
    static BreederActivity reopened(Activity from, int view) {
        return listed(from, view, BreederActivity.class, R.id.breeders_list_view);
    }

    /** Taps the view (a tile, a row button) and returns the list screen it opens, with its rows in. */
    static <T extends Activity> T listed(Activity from, int view, Class<T> screen, int list) {
        from.findViewById(view).performClick();
        return reloaded(from, screen, list);
    }

    /** The list screen that the activity started last, with its rows in. */
    static <T extends Activity> T reloaded(Activity from, Class<T> screen, int list) {
        T next = Ui.next(from, screen);
        rowsOf(next, list);
        return next;
    }

    /** Types the keyword into the list screen's search bar and taps the search icon. */
    static void search(Activity list, String keyword) {
        Ui.text(list, R.id.edt_search_bar, keyword);
        list.findViewById(R.id.img_search).performClick();
    }

    /** The list view with this id, once the server's rows are in it. */
    static ListView rowsOf(Activity a, int id) {
        ListView rows = a.findViewById(id);
        ServerSupport.waitUntil(() -> rows.getAdapter() != null);
        return rows;
    }

    /** Fills a died form (breeder, weaner or kit): the date is required; then saves it. */
    static void died(Activity form, String date, int field, String value) {
        form.findViewById(R.id.btn_adddied).performClick();
        assertEquals("Please Insert Required Data!!", Ui.toast());
        Ui.text(form, R.id.txt_dateofdeath, date);
        Ui.text(form, field, value);
        form.findViewById(R.id.btn_adddied).performClick();
        Ui.awaitToast("Successfully!!");
    }

    /** Fills a sold form (breeder, weaner or kit) and taps the button showing this text (Save, or Savetrf). */
    static void sold(Activity form, String date, String amount, String buyer, String button) {
        Ui.text(form, R.id.txt_datesold, date);
        Ui.text(form, R.id.txt_amount, amount);
        Ui.text(form, R.id.txt_buyeremail, buyer);
        Ui.tap(form, button);
        Ui.awaitToast("Successfully!!");
    }

    /** Fills the slaughter form (a cull or a weaner's slaughter) and saves it; waits for the records list. */
    static void slaughter(Activity form, String date, String weight, String carcass) {
        Ui.text(form, R.id.edt_Slaughterdate_BMG, date);
        Ui.text(form, R.id.txt_Weight_BMG, weight);
        Ui.text(form, R.id.txt_CarcassWeight_BMG, carcass);
        form.findViewById(R.id.btn_Slaughter).performClick();
        ServerSupport.waitUntil(form::isFinishing);
    }

    static ListView list(Activity a) {
        return a.findViewById(R.id.breeders_list_view);
    }

    /** Lays the screen out again (rows came from the server), as the next frame would. */
    static void drawn() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Asserts that the screen opened a PDF it wrote under MyFarm/ and returns that file. */
    static File openedPdf(Activity a) throws Exception {
        Intent view = Ui.nextIntent(a);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        File pdf = new File(new File(Environment.getExternalStorageDirectory(), "MyFarm"), view.getData().getLastPathSegment());
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
        return pdf;
    }

    private static View more(BreederActivity list, int row, String item) {
        View r = Ui.row(list(list), row);
        r.findViewById(R.id.btn_more).performClick();
        Ui.menu(item);
        return r;
    }

    @Test
    public void listShowsTheActiveBreedersWithTheirFigures() {
        String u = Ui.signedIn("breeders-list@rabbits.test", "Rabbits");
        Map<String, String> daisy = breeder(u, "Daisy", "Doe", "cage", "C1", "breed", "Rex", "born", "01/02/2024");
        breeder(u, "Bob", "Buck", "cage", "C2");
        breeder(u, "Old", "Doe", "filed_type", "DIED");
        Ui.put("litters_rabbit", "userid", u, "DoeID", daisy.get("bredid"), "Kits", "6", "borndead", "1");
        Ui.put("matings_rabbit", "userid", u, "DamID", daisy.get("bredid"), "outcome", "Pregnancy");

        BreederActivity list = reopened(Ui.home(), R.id.tv_breeder);

        assertEquals(2, Ui.count(list(list)));
        View row = Ui.row(list(list), 0);
        assertEquals(daisy.get("bredid"), Ui.textOf(row, R.id.txt_id));
        assertEquals("Name: Daisy", Ui.textOf(row, R.id.txt_name));
        assertEquals("Cage: C1", Ui.textOf(row, R.id.txt_cage));
        assertEquals("1", Ui.textOf(row, R.id.txt_Litters));
        assertEquals("6", Ui.textOf(row, R.id.txt_kits));
        assertEquals("Name: Bob", Ui.textOf(Ui.row(list(list), 1), R.id.txt_name));
    }

    @Test
    public void searchFiltersTheBreedersByKeyword() {
        String u = Ui.signedIn("breeders-search@rabbits.test", "Rabbits");
        breeder(u, "Daisy", "Doe", "breed", "Rex");
        breeder(u, "Bob", "Buck", "breed", "Dutch");
        BreederActivity list = reopened(Ui.home(), R.id.tv_breeder);

        search(list, "dutch");
        ServerSupport.waitUntil(() -> Ui.count(list(list)) == 1);
        assertEquals("Name: Bob", Ui.textOf(Ui.row(list(list), 0), R.id.txt_name));

        search(list, "angora");
        Ui.awaitToast("No Data Found...!!");
    }

    @Test
    public void addsABreeder() {
        BreederActivity list = breeders("breeders-add@rabbits.test");
        Ui.tap(list, "New Add");
        BreederManager form = Ui.next(list, BreederManager.class);
        Ui.text(form, R.id.edt_name_BM, "Clover");
        ((RadioButton) form.findViewById(R.id.rb_doe_BM)).setChecked(true);
        Ui.text(form, R.id.edt_cage_BM, "A4");
        Ui.text(form, R.id.edt_breed_BM, "Rex");
        Ui.text(form, R.id.txt_dob_BM, "03/01/2024");
        Ui.text(form, R.id.txt_weight_BM, "3.4");
        form.findViewById(R.id.btn_addbreeder_BM).performClick();
        Ui.awaitToast("Breeder Successfully Added..");

        Map<String, String> stored = Ui.rows("breeders_rabbit", Ui.prefs("pref").getString("id", "")).get(0);
        assertEquals("Clover", stored.get("name"));
        assertEquals("Doe", stored.get("sex"));
        assertEquals("D" + String.format("%03d", Integer.parseInt(stored.get("id"))), stored.get("bredid"));
        BreederActivity reloaded = reloaded(form, BreederActivity.class, R.id.breeders_list_view);
        View row = Ui.row(list(reloaded), 0);
        assertEquals(stored.get("bredid"), Ui.textOf(row, R.id.txt_id));
        assertEquals("Breed: Rex", Ui.textOf(row, R.id.txt_breed));
    }

    @Test
    public void addsSeveralBreedersOneARow() {
        BreederActivity list = breeders("breeders-several@rabbits.test");
        Ui.tap(list, "New Breeder");
        ActivityBreeder form = Ui.next(list, ActivityBreeder.class);
        ViewGroup rows = form.findViewById(R.id.linearfirst);
        form.findViewById(R.id.btnadd).performClick();
        form.findViewById(R.id.btnaddbreeder).performClick();
        assertEquals("Please Insert Required Data!", Ui.toast());

        ((EditText) ((ViewGroup) rows.getChildAt(0)).getChildAt(0)).setText("Hazel");
        ((EditText) ((ViewGroup) rows.getChildAt(1)).getChildAt(0)).setText("Jack");
        Ui.choose((Spinner) ((ViewGroup) rows.getChildAt(1)).getChildAt(1), "Buck");
        form.findViewById(R.id.btnaddbreeder).performClick();
        Ui.awaitToast("Breeders Successfully Added..");

        List<Map<String, String>> stored = Ui.rows("breeders_rabbit", Ui.prefs("pref").getString("id", ""));
        assertEquals(2, stored.size());
        assertEquals("Hazel", stored.get(0).get("name"));
        assertTrue(stored.get(0).get("bredid").startsWith("D"));
        assertEquals("Jack", stored.get(1).get("name"));
        assertTrue(stored.get(1).get("bredid").startsWith("B"));
        assertEquals(2, Ui.count(list(reloaded(form, BreederActivity.class, R.id.breeders_list_view))));
    }

    @Test
    public void editsABreeder() {
        String u = Ui.signedIn("breeders-edit@rabbits.test", "Rabbits");
        Map<String, String> b = breeder(u, "Maple", "Doe", "cage", "B2", "weight", "3");
        BreederActivity list = reopened(Ui.home(), R.id.tv_breeder);

        Ui.row(list(list), 0).findViewById(R.id.btn_edit_breeder).performClick();
        BreederManager form = Ui.next(list, BreederManager.class);
        assertEquals("Maple", ((EditText) form.findViewById(R.id.edt_name_BM)).getText().toString());
        Ui.text(form, R.id.edt_cage_BM, "B7");
        Ui.text(form, R.id.txt_weight_BM, "3.6");
        form.findViewById(R.id.btn_editbreeder_BM).performClick();
        Ui.awaitToast("Breeder Updated Successfully !!");

        assertEquals("B7", b.get("cage"));
        assertEquals("3.6", b.get("weight"));
        assertEquals("Cage: B7", Ui.textOf(Ui.row(list(reloaded(form, BreederActivity.class, R.id.breeders_list_view)), 0), R.id.txt_cage));
    }

    @Test
    public void deletesABreeder() {
        String u = Ui.signedIn("breeders-delete@rabbits.test", "Rabbits");
        breeder(u, "Gone", "Buck");
        breeder(u, "Stays", "Doe");
        BreederActivity list = reopened(Ui.home(), R.id.tv_breeder);

        Ui.row(list(list), 0).findViewById(R.id.btn_deletebreeder).performClick();
        Ui.dialogButton(AlertDialog.BUTTON_POSITIVE);
        Ui.awaitToast("Deleted!");

        List<Map<String, String>> stored = Ui.rows("breeders_rabbit", u);
        assertEquals(1, stored.size());
        assertEquals("Stays", stored.get(0).get("name"));
        BreederActivity reloaded = reloaded(list, BreederActivity.class, R.id.breeders_list_view);
        assertEquals(1, Ui.count(list(reloaded)));
    }

    @Test
    public void printsTheBreederListAsPdf() throws Exception {
        String u = Ui.signedIn("breeders-pdf@rabbits.test", "Rabbits");
        breeder(u, "Daisy", "Doe", "breed", "Rex");
        breeder(u, "Bob", "Buck", "breed", "Dutch");
        Ui.canShowPdfs();
        BreederActivity list = reopened(Ui.home(), R.id.tv_breeder);
        Ui.tap(list, "Newprint");
        breederspdf pdf = Ui.next(list, breederspdf.class);
        ViewGroup table = pdf.findViewById(R.id.linearmain);
        ServerSupport.waitUntil(() -> Ui.withText(table, "Dutch") != null);
        assertTrue(Ui.withText(table, "Daisy") != null);

        drawn();
        pdf.findViewById(R.id.createCageCard).performClick();
        openedPdf(pdf);
    }

    @Test
    public void recordsABreedersDeath() {
        String u = Ui.signedIn("breeders-died@rabbits.test", "Rabbits");
        Map<String, String> b = breeder(u, "Willow", "Doe");
        BreederActivity list = reopened(Ui.home(), R.id.tv_breeder);
        more(list, 0, "Died");
        Died_Activity died = Ui.next(list, Died_Activity.class);
        died(died, "12/5/2024", R.id.txt_causeofdeath, "Heat");

        assertEquals("DIED", b.get("filed_type"));
        assertEquals("Heat", b.get("cause_of_death"));
        ListView rows = rowsOf(Ui.next(died, Died_list_Activity.class), R.id.breeders_list);
        assertEquals("DOD : 12/5/2024", Ui.textOf(Ui.row(rows, 0), R.id.txt_dod));
    }

    @Test
    public void sellsAndTransfersABreederToTheBuyer() {
        String buyer = Ui.signedIn("breeders-buyer@rabbits.test", "Rabbits");
        String u = Ui.signedIn("breeders-seller@rabbits.test", "Rabbits");
        Map<String, String> b = breeder(u, "Pepper", "Buck", "breed", "Rex", "weight", "4");
        BreederActivity list = reopened(Ui.home(), R.id.tv_breeder);
        more(list, 0, "Sell");
        Sold_Activity sold = Ui.next(list, Sold_Activity.class);
        sold(sold, "2/6/2024", "40", "breeders-buyer@rabbits.test", "Saveandtransfer");

        assertEquals("SOLD", b.get("filed_type"));
        assertEquals("40", b.get("amount"));
        Map<String, String> bought = Ui.rows("breeders_rabbit", buyer).get(0);
        assertEquals("Pepper", bought.get("name"));
        assertEquals("Rex", bought.get("breed"));
        assertTrue(bought.get("bredid").startsWith("B") && !bought.get("bredid").equals(b.get("bredid")));
        ListView rows = rowsOf(Ui.next(sold, Sold_list_Activity.class), R.id.breeders_list);
        assertEquals("Name: Pepper", Ui.textOf(Ui.row(rows, 0), R.id.txt_name));
    }

    @Test
    public void cullsABreederIntoASlaughterRecord() {
        String u = Ui.signedIn("breeders-cull@rabbits.test", "Rabbits");
        Map<String, String> b = breeder(u, "Ginger", "Doe", "born", "01/01/2023");
        BreederActivity list = reopened(Ui.home(), R.id.tv_breeder);
        more(list, 0, "Cull");
        Slaughter_manager_Activity cull = Ui.next(list, Slaughter_manager_Activity.class);
        Ui.text(cull, R.id.edt_Lot_BMG, "L9");
        Ui.choose(cull.findViewById(R.id.spn_Distribution_BMG), "Retail");
        slaughter(cull, "3/3/2024", "4.1", "2.2");

        Slaughter_list_Activity records = Ui.next(cull, Slaughter_list_Activity.class);
        Map<String, String> stored = Ui.rows("slaughter_rabbit", u).get(0);
        assertEquals(b.get("id"), stored.get("breed_id"));
        assertEquals(b.get("bredid"), stored.get("animal_id"));
        assertEquals("Retail", stored.get("distribution"));
        assertEquals("SLAUGHTER", b.get("filed_type"));
        assertEquals(1, Ui.count(rowsOf(records, R.id.slaughter_list_view)));
    }

    @Test
    public void printsABreedersCageCard() throws Exception {
        String u = Ui.signedIn("breeders-card@rabbits.test", "Rabbits");
        breeder(u, "Nutmeg", "Doe", "cage", "K1");
        Ui.canShowPdfs();
        BreederActivity list = reopened(Ui.home(), R.id.tv_breeder);
        Ui.row(list(list), 0).findViewById(R.id.btn_cage_card).performClick();
        Ui.dialogItem(0);
        CageCardActivity card = Ui.next(list, CageCardActivity.class);
        assertEquals("Doe Card", ((TextView) card.findViewById(R.id.tvtitle)).getText().toString());
        assertTrue(Ui.withText(card.getWindow().getDecorView(), "Nutmeg") != null);

        drawn();
        card.findViewById(R.id.createCageCard).performClick();
        openedPdf(card);
    }

    @Test
    public void pedigreeShowsTheTreeFromTheStoredSireAndDam() throws Exception {
        String u = Ui.signedIn("breeders-pedigree@rabbits.test", "Rabbits");
        Map<String, String> grandsire = breeder(u, "Grandpa", "Buck");
        Map<String, String> sire = breeder(u, "Dad", "Buck");
        sire.put("SireID", grandsire.get("bredid"));
        Map<String, String> dam = breeder(u, "Mum", "Doe", "breed", "Rex");
        Map<String, String> kid = breeder(u, "Junior", "Doe", "reg", "R-77");
        kid.put("SireID", sire.get("bredid"));
        kid.put("DamID", dam.get("bredid"));
        Ui.canShowPdfs();
        BreederActivity list = reopened(Ui.home(), R.id.tv_breeder);
        Ui.row(list(list), 3).findViewById(R.id.btn_cage_card).performClick();
        Ui.dialogItem(1);
        Pedigree_Activity pedigree = Ui.next(list, Pedigree_Activity.class);
        View page = pedigree.findViewById(R.id.pdf_layout);
        ServerSupport.waitUntil(() -> Ui.withText(page, "Grandpa") != null);

        assertTrue(Ui.withText(page, "Junior") != null);
        assertTrue(Ui.withText(page, "R-77") != null);
        assertTrue(Ui.withText(page, sire.get("bredid")) != null);
        assertTrue(Ui.withText(page, "Mum") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        openedPdf(pedigree);
    }

    /** The text of the QR code that the dialog shows. */
    private static String qrText(AlertDialog dialog) throws Exception {
        Bitmap qr = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.imageView)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
    }

    @Test
    public void qrCodeHoldsTheBreedersRecordAndSavesToTheGallery() throws Exception {
        String u = Ui.signedIn("breeders-qr@rabbits.test", "Rabbits");
        Map<String, String> b = breeder(u, "Bramble", "Doe", "cage", "Q1", "breed", "Lop");
        Ui.put("matings_rabbit", "userid", u, "DamID", b.get("bredid"), "outcome", "Pregnancy");
        Ui.put("matings_rabbit", "userid", u, "DamID", b.get("bredid"), "outcome", "Miscarriage");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        BreederActivity list = reopened(Ui.home(), R.id.tv_breeder);
        more(list, 0, "QR Code");

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        String text = qrText(dialog);
        assertTrue(text, text.contains("Doe Id                  : " + b.get("bredid")));
        assertTrue(text, text.contains("Name                  : Bramble"));
        assertTrue(text, text.contains("No of Matings   : 2"));
        assertTrue(text, text.contains("% Conception    : 50.0 %"));

        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Qr Code");
        File[] saved = album.listFiles((d, n) -> n.endsWith("Qr_Code.jpg"));
        assertEquals(1, saved.length);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void qrCodeGivesTheShareOfMatingsThatEndedInPregnancy() throws Exception {
        String u = Ui.signedIn("breeders-qr-conception@rabbits.test", "Rabbits");
        Map<String, String> b = breeder(u, "Thistle", "Doe");
        for (String outcome : new String[] {"Pregnancy", "Miscarriage", "Miscarriage", "Miscarriage"}) {
            Ui.put("matings_rabbit", "userid", u, "DamID", b.get("bredid"), "outcome", outcome);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        more(reopened(Ui.home(), R.id.tv_breeder), 0, "QR Code");

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        String text = qrText(dialog);
        assertTrue(text, text.contains("No of Matings   : 4"));
        assertTrue(text, text.contains("% Conception    : 25.0 %"));
    }
}
