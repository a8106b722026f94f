/*
 * Robolectric tests cover the rabbit matings list, its search, the single and multi-row add forms,
 * editing with an outcome, deleting, printing and recording a birth, all against the test server.
 * Each test builds a herd of one doe in cage C3 and one buck, stores matings through the helpers,
 * opens the list from the dashboard, and then checks the screen and the stored rows. The birth
 * test ends in the litters table and reminders, and pickDate is shared with the litter tests to
 * drive date dialogs.
 */
package com.lanradex.mt.myfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.lanradex.mt.myfarm.activitys.ActivityMating;
import com.lanradex.mt.myfarm.activitys.LitterActivity;
import com.lanradex.mt.myfarm.activitys.MatingsActivity;
import com.lanradex.mt.myfarm.activitys.MatingsManager;
import com.lanradex.mt.myfarm.activitys.Record_Birth_Manager;
import com.lanradex.mt.myfarm.activitys.matingpdf;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** R-27 … R-34: the rabbit matings list, its forms and its row actions. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RabbitMatingsTest {

    /**
     * The test server must be running before any test signs in or stores rows, so it starts once
     * for the class.
     */
    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    /** Signs in with a doe in cage C3 and a buck; returns {user, doe, buck}. */
    private static Object[] herd(String email) {
        // The array holds the user id at index 0, the doe at 1 and the buck at 2, which is the
        // layout animal and mating rely on.
        String u = Ui.signedIn(email, "Rabbits");
        return new Object[] {u, RabbitBreedersTest.breeder(u, "Daisy", "Doe", "cage", "C3"), RabbitBreedersTest.breeder(u, "Bob", "Buck", "cage", "C4")};
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> animal(Object[] herd, int i) {
        // The cast is unchecked; it is valid only for index 1 or 2 of an array built by herd.
        return (Map<String, String>) herd[i];
    }

    private static Map<String, String> mating(Object[] herd, String... kv) {
        // The ten fixed entries are five key/value pairs; the caller's pairs are copied after
        // them, so kv must also alternate key and value.
        String[] all = new String[kv.length + 10];
        String[] base = {"userid", (String) herd[0], "DamID", animal(herd, 1).get("bredid"), "SireID", animal(herd, 2).get("bredid"),
            "Cage", "C3", "Creating_to_opt", "Known Sire"};
        System.arraycopy(base, 0, all, 0, 10);
        System.arraycopy(kv, 0, all, 10, kv.length);
        return Ui.put("matings_rabbit", all);
    }

    /** Opens the Matings tile of the dashboard; returns the loaded list. */
    private static MatingsActivity matings() {
        // The list is returned only once it has loaded, so it can be counted and read straight
        // away.
        return RabbitBreedersTest.listed(Ui.home(), R.id.tv_matings, MatingsActivity.class, R.id.Matings_list_view);
    }

    /** Opens the Matings tile of a herd with no matings: the list says so. */
    private static MatingsActivity noMatingsYet() {
        // Used when the herd has no matings: the list is opened by hand, because the empty list
        // shows a "No Data Found" toast rather than rows to wait for.
        Activity home = Ui.home();
        home.findViewById(R.id.tv_matings).performClick();
        MatingsActivity list = Ui.next(home, MatingsActivity.class);
        Ui.awaitToast("No Data Found...!!");
        return list;
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.Matings_list_view);
    }

    private static Spinner loaded(Activity form, int id) {
        Spinner s = form.findViewById(id);
        // More than one entry means the fetched values have arrived on top of the first entry.
        ServerSupport.waitUntil(() -> s.getAdapter() != null && s.getAdapter().getCount() > 1);
        return s;
    }

    /** Picks a date in the date dialog the field opens (month 1..12). */
    static void pickDate(View field, int year, int month, int day) {
        // The click opens the field's dialog, which is then fetched as the latest dialog shown.
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so month 5 (May) becomes 4 here.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the dialog's listener write the field and post any toast
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listShowsTheMatings() {
        Object[] herd = herd("matings-list@rabbits.test");
        mating(herd, "Bred", "2024-05-01", "outcome", "Pregnancy", "Birth_Due", "2024-06-01");

        MatingsActivity list = matings();

        assertEquals(1, Ui.count(list(list)));
        View row = Ui.row(list(list), 0);
        assertEquals("Dam I.D: " + animal(herd, 1).get("bredid"), Ui.textOf(row, R.id.txt_damID_Matings));
        assertEquals("Sire I.D: " + animal(herd, 2).get("bredid"), Ui.textOf(row, R.id.txt_sireID_Matings));
        assertEquals("Outcome: Pregnancy", Ui.textOf(row, R.id.txt_outcome));
        // The stored bred date 2024-05-01 is shown day first, as 01-05-2024.
        assertEquals("Date Bred: 01-05-2024", Ui.textOf(row, R.id.txt_dateBred_Matings));
    }

    @Test
    public void searchFiltersTheMatingsByKeyword() {
        Object[] herd = herd("matings-search@rabbits.test");
        mating(herd, "Bred", "2024-05-01", "outcome", "Pregnancy");
        mating(herd, "Bred", "2024-06-01", "outcome", "Miscarriage");
        MatingsActivity list = matings();

        // The search is expected to ignore case, since the lower-case keyword must find the
        // "Miscarriage" outcome.
        RabbitBreedersTest.search(list, "miscarriage");
        ServerSupport.waitUntil(() -> Ui.count(list(list)) == 1);
        assertEquals("Outcome: Miscarriage", Ui.textOf(Ui.row(list(list), 0), R.id.txt_outcome));

        RabbitBreedersTest.search(list, "nothing like it");
        Ui.awaitToast("No Data Found...!!");
        // The list is laid out by hand so that getChildCount shows what the adapter now holds;
        // after a search with no match it must be 0.
        list(list).layout(0, 0, 1080, 1920);
        assertEquals(0, list(list).getChildCount());
    }

    @Test
    public void addsAMatingWithItsReminders() {
        Object[] herd = herd("matings-add@rabbits.test");
        String u = (String) herd[0];
        MatingsActivity list = noMatingsYet();
        Ui.tap(list, "New Add");
        MatingsManager form = Ui.next(list, MatingsManager.class);
        // Choosing a cage alone does not pass the required-field check, so the first save attempt
        // must fail.
        Ui.choose(loaded(form, R.id.txt_cage_MM), "C3");
        form.findViewById(R.id.addMating).performClick();
        assertEquals("Please Insert Required Data!", Ui.toast());

        pickDate(form.findViewById(R.id.txt_dateBred_MM), 2024, 5, 1);
        Ui.choose(loaded(form, R.id.txt_DamID_MM), animal(herd, 1).get("bredid") + " Daisy");
        Ui.choose(loaded(form, R.id.txt_sireID_MM), animal(herd, 2).get("bredid") + " Bob");
        form.findViewById(R.id.addMating).performClick();
        ServerSupport.waitUntil(form::isFinishing);

        Map<String, String> stored = Ui.rows("matings_rabbit", u).get(0);
        assertEquals("2024-05-01", stored.get("Bred"));
        assertEquals("C3", stored.get("Cage"));
        assertEquals(animal(herd, 1).get("bredid"), stored.get("DamID"));
        assertEquals(animal(herd, 2).get("bredid"), stored.get("SireID"));
        Map<String, String> reminder = Ui.rows("reminders_rabbit", u).get(0);
        assertEquals(animal(herd, 1).get("bredid") + " Daisy", reminder.get("db_id"));
        // With a bred date of 2024-05-01, the test expects the pregnancy check after 14 days
        // (05-15), the nest box after 28 days (05-29) and birth due after 31 days (06-01).
        assertEquals("2024-05-15", reminder.get("Pregnancy_Check"));
        assertEquals("2024-05-29", reminder.get("Nestbox"));
        assertEquals("2024-06-01", reminder.get("Birth_Due"));
        MatingsActivity reloaded = RabbitBreedersTest.reloaded(form, MatingsActivity.class, R.id.Matings_list_view);
        assertEquals("C3", Ui.textOf(Ui.row(list(reloaded), 0), R.id.txt_cage_Matings));
        assertEquals("Date Bred: 01-05-2024", Ui.textOf(Ui.row(list(reloaded), 0), R.id.txt_dateBred_Matings));
    }

    @Test
    public void addsSeveralMatingsOneARow() {
        Object[] herd = herd("matings-several@rabbits.test");
        String u = (String) herd[0];
        Map<String, String> hazel = RabbitBreedersTest.breeder(u, "Hazel", "Doe", "cage", "C5");
        MatingsActivity list = noMatingsYet();
        Ui.tap(list, "New Mating");
        ActivityMating form = Ui.next(list, ActivityMating.class);
        ViewGroup rows = form.findViewById(R.id.linearfirst);
        // The form is filled only once the first row's dam picker has an adapter.
        ServerSupport.waitUntil(() -> ((Spinner) ((ViewGroup) rows.getChildAt(0)).getChildAt(1)).getAdapter() != null);
        // Adds a second row before the loop fills rows 0 and 1.
        form.findViewById(R.id.btnadd).performClick();
        // Each entry holds a dam, cage and bred date. The dates are typed as year/month/day and
        // are expected to be stored as 2024-05-01.
        String[][] typed = {{animal(herd, 1).get("bredid") + " Daisy", "C3", "2024/5/1"}, {hazel.get("bredid") + " Hazel", "C5", "2024/5/8"}};
        for (int i = 0; i < 2; i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            ((EditText) row.getChildAt(0)).setText(typed[i][2]);
            Ui.choose((Spinner) row.getChildAt(1), typed[i][0]);
            Ui.choose((Spinner) row.getChildAt(2), typed[i][1]);
            if (i == 0) Ui.choose((Spinner) row.getChildAt(4), animal(herd, 2).get("bredid") + " Bob");
        }
        // The second row uses Unknown Buck with an owner; the comma in "Tom, Ann" is stored as a
        // space, giving two spaces.
        Ui.choose((Spinner) ((ViewGroup) rows.getChildAt(1)).getChildAt(3), "Unknown Buck");
        ((EditText) ((ViewGroup) rows.getChildAt(1)).getChildAt(5)).setText("Tom, Ann");
        ((EditText) ((ViewGroup) rows.getChildAt(0)).getChildAt(0)).setText("");
        // Row 0's date was blanked just above, so this save must fail; the date is restored before
        // the second save.
        form.findViewById(R.id.btnaddmating).performClick();
        assertEquals("Please Insert Required Data!", Ui.toast());
        ((EditText) ((ViewGroup) rows.getChildAt(0)).getChildAt(0)).setText(typed[0][2]);
        form.findViewById(R.id.btnaddmating).performClick();
        // The two rows are saved in the background, so the test waits until both are stored.
        ServerSupport.waitUntil(() -> Ui.rows("matings_rabbit", u).size() == 2);

        List<Map<String, String>> stored = Ui.rows("matings_rabbit", u);
        assertEquals(animal(herd, 1).get("bredid"), stored.get(0).get("DamID"));
        assertEquals("2024-05-01", stored.get(0).get("Bred"));
        assertEquals(hazel.get("bredid"), stored.get(1).get("DamID"));
        assertEquals("C5", stored.get(1).get("Cage"));
        assertEquals(animal(herd, 2).get("bredid"), stored.get(0).get("SireID"));
        assertEquals(Arrays.asList("Unknown Buck", "Tom  Ann"), Arrays.asList(stored.get(1).get("Creating_to_opt"), stored.get(1).get("Sire_ownr")));
    }

    @Test
    public void editsAMatingAndRecordsItsOutcome() {
        Object[] herd = herd("matings-edit@rabbits.test");
        Map<String, String> m = mating(herd, "Bred", "2024-05-01");
        MatingsActivity list = matings();
        Ui.row(list(list), 0).findViewById(R.id.btn_edit_mating).performClick();
        MatingsManager form = Ui.next(list, MatingsManager.class);
        loaded(form, R.id.txt_cage_MM);
        loaded(form, R.id.txt_DamID_MM);
        // The edit form shows the stored bred date day first.
        assertEquals("01-05-2024", ((EditText) form.findViewById(R.id.txt_dateBred_MM)).getText().toString());
        ((RadioButton) form.findViewById(R.id.rb_Pregnancy_LMP)).setChecked(true);
        // The outcome date is typed freely, and it is expected back exactly as typed.
        Ui.text(form, R.id.txt_outcome_date, "15/5/2024");
        Ui.text(form, R.id.txt_outcome_note, "Palpated");
        form.findViewById(R.id.updateMating).performClick();
        Ui.awaitToast("Mating Updated Successfully !!");

        // These checks read m, the map mating returned, after the update. They pass only if that
        // map shows the row as it now stands.
        assertEquals("Pregnancy", m.get("outcome"));
        assertEquals("15/5/2024", m.get("outcome_date"));
        assertEquals("Palpated", m.get("outcome_note"));
        assertEquals(animal(herd, 1).get("bredid"), m.get("DamID"));
    }

    /** Without the breeding settings, the edit form opens and takes a new bred date. */
    @Test
    public void editsAMatingBeforeTheBreedingSettingsAreSaved() {
        mating(herd("matings-nosettings@rabbits.test"), "Bred", "2024-05-01");
        MatingsActivity list = matings();
        // The preferences are cleared after the list has loaded, so the edit form opens without
        // breeding settings.
        Ui.prefs("BreedChain").edit().clear().commit();
        Ui.row(list(list), 0).findViewById(R.id.btn_edit_mating).performClick();
        MatingsManager form = Ui.next(list, MatingsManager.class);
        pickDate(form.findViewById(R.id.txt_dateBred_MM), 2024, 6, 1);
        // A date picked here is shown as year/month/day without zero padding.
        assertEquals("2024/6/1", ((EditText) form.findViewById(R.id.txt_dateBred_MM)).getText().toString());
    }

    @Test
    public void deletesAMating() {
        Object[] herd = herd("matings-delete@rabbits.test");
        mating(herd, "Bred", "2024-05-01");
        Map<String, String> kept = mating(herd, "Bred", "2024-07-01");
        MatingsActivity list = matings();
        // Row 0 is the mating stored first; after confirming, only the July mating, kept, should
        // remain stored.
        Ui.row(list(list), 0).findViewById(R.id.btn_deletemating).performClick();
        Ui.dialogButton(AlertDialog.BUTTON_POSITIVE);
        Ui.awaitToast("Deleted!");

        List<Map<String, String>> stored = Ui.rows("matings_rabbit", (String) herd[0]);
        assertEquals(1, stored.size());
        assertEquals(kept.get("id"), stored.get(0).get("id"));
    }

    @Test
    public void printButtonPrintsTheMatingList() throws Exception {
        Object[] herd = herd("matings-pdf@rabbits.test");
        mating(herd, "Bred", "2024-05-01", "Born", "2024-06-02");
        Ui.canShowPdfs();
        MatingsActivity list = matings();
        Ui.tap(list, "Newprint");
        matingpdf pdf = Ui.next(list, matingpdf.class);
        ViewGroup table = pdf.findViewById(R.id.linearmain);
        // The print table fills in asynchronously, so the test waits for the born date before
        // looking for the doe.
        ServerSupport.waitUntil(() -> Ui.withText(table, "2024-06-02") != null);
        assertTrue(Ui.withText(table, animal(herd, 1).get("bredid")) != null);

        // The views must be drawn before createCageCard builds the PDF that openedPdf then checks.
        RabbitBreedersTest.drawn();
        pdf.findViewById(R.id.createCageCard).performClick();
        RabbitBreedersTest.openedPdf(pdf);
    }

    @Test
    public void recordsABirthFromAMating() {
        Object[] herd = herd("matings-birth@rabbits.test");
        String u = (String) herd[0];
        mating(herd, "Bred", "2024-05-01");
        MatingsActivity list = matings();
        Ui.row(list(list), 0).findViewById(R.id.btn_more).performClick();
        Ui.menu("Record Birth");
        Record_Birth_Manager birth = Ui.next(list, Record_Birth_Manager.class);
        // Nothing has been typed yet, so the first tap must be refused as missing required data.
        Ui.tap(birth, "Record Birth");
        assertEquals("Please Insert Required Data!", Ui.toast());

        Ui.text(birth, R.id.txt_born_RB, "2024-06-01");
        Ui.text(birth, R.id.txt_kits_RB, "5");
        Ui.text(birth, R.id.txt_bornalive_RB, "5");
        Ui.text(birth, R.id.txt_borndead_RB, "0");
        Ui.tap(birth, "Record Birth");
        Ui.awaitToast("Litter Added Successfully !!");
        ServerSupport.waitUntil(birth::isFinishing);

        Map<String, String> litter = Ui.rows("litters_rabbit", u).get(0);
        assertEquals(animal(herd, 1).get("bredid"), litter.get("DoeID"));
        assertEquals(animal(herd, 2).get("bredid"), litter.get("BuckID"));
        // The litter takes its doe, buck and bred date from the mating rather than from the birth
        // form.
        assertEquals("2024-05-01", litter.get("Bred"));
        assertEquals("5", litter.get("Kits"));
        // Reminders recorded from a birth are keyed by the litter name, a space and the doe's
        // bredid, not the doe's name as in the litter form.
        assertEquals(litter.get("litterid") + " " + animal(herd, 1).get("bredid"), Ui.rows("reminders_rabbit", u).get(0).get("db_id"));
        assertEquals(5, Ui.rows("kits_rabbit", u).size());
        // After recording, the birth screen leads on to the litters list.
        Ui.next(birth, LitterActivity.class);
    }
}
