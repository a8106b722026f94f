/*
 * Exercises the rabbit medication screens against the shared test server. Madicine_manager lists
 * medications, MedicationActivity adds or edits one, ActivityMedicine enters several at once, and
 * madicinepdf and cardmedicine print to PDF. medications opens the list from the dashboard tile
 * and waits for an exact row count. fill and newMedication drive the single form once its animal
 * picker has loaded. Tests seed rows with Ui.put, then compare the screens with the rows stored on
 * the server. Two tests sign in as Pigs to check the pig table and a form without breeding
 * settings.
 */
package com.lanradex.mt.myfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.lanradex.mt.myfarm.activitys.ActivityMedicine;
import com.lanradex.mt.myfarm.activitys.Madicine_manager;
import com.lanradex.mt.myfarm.activitys.MedicationActivity;
import com.lanradex.mt.myfarm.activitys.cardmedicine;
import com.lanradex.mt.myfarm.activitys.madicinepdf;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

/** L-01 … L-08: the medication list, search, add, add several, edit, delete, printed list and card (Rabbits). */
@RunWith(RobolectricTestRunner.class)
public class MedicationTest {

    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    /** The dashboard's Medication tile, once the list has loaded this many rows (none: Pigs and Goats say "No Data Found"). */
    static Madicine_manager medications(int rows) {
        Activity home = Steps.home();
        home.findViewById(R.id.medicationcount).performClick();
        // With 0 rows the list must show the "No Data Found!..." toast; for any other count no
        // toast text is expected.
        return Steps.listed(Ui.next(home, Madicine_manager.class), R.id.Medicine_list_view, rows, rows == 0 ? "No Data Found!..." : null);
    }

    private static Map<String, String> medicine(String user, String name, String animal) {
        // The animal goes into rabbit_id as plain text, so seeded rows need no matching breeder.
        return Ui.put("medications_rabbit", "userid", user, "medicine_name", name, "rabbit_id", animal, "treatment_reason", "Mites",
                "start_date_of_dosages", "2024/5/1", "end_date_of_dosages", "2024/5/7", "dose_per_animal", "0.2 ml", "supplier_name", "VetCo",
                "administered_by", "Sam", "additional_notes", "after feeding", "vet_contact", "555");
    }

    /** The medication form once its animal picker has loaded, with the animal chosen and every field typed. */
    static void fill(MedicationActivity form, String animal, String medicine) {
        Spinner picker = form.findViewById(R.id.spn_rabbit_id__IEM);
        // Waits for more than one picker entry, which shows the user's animals have arrived,
        // before choosing one.
        ServerSupport.waitUntil(() -> picker.getCount() > 1);
        Ui.choose(picker, animal);
        Ui.text(form, R.id.txt_madicine_name_madi, medicine);
        Ui.text(form, R.id.txt_Treatment_reason_madi, "Mites");
        Ui.text(form, R.id.txt_start_date_IEM, "2024/5/1");
        Ui.text(form, R.id.txt_end_date_IEM, "2024/5/7");
        Ui.text(form, R.id.txt_dose_animal_per_day_IEM, "0.2 ml");
        Ui.text(form, R.id.txt_supplier_name_IEM, "VetCo");
        Ui.text(form, R.id.txt_Add_notes_IEM, "after feeding");
        Ui.text(form, R.id.txt_administered_by_IEM, "Sam");
        Ui.text(form, R.id.txt_Vetno_IEM, "555");
    }

    /** A rabbit user with a doe: the medication form opened from the list's "New Add", filled in for the doe. */
    private static MedicationActivity newMedication(String email, String medicine) {
        String u = Ui.signedIn(email, "Rabbits");
        // The doe's label is "D" plus its stored id; fill chooses it in the picker by that text.
        String doe = "D" + Ui.put("breeders_rabbit", "userid", u, "name", "Bella", "sex", "Doe").get("id");
        Madicine_manager list = medications(0);
        Ui.tap(list, "New Add");
        MedicationActivity form = Ui.next(list, MedicationActivity.class);
        fill(form, doe, medicine);
        // Saving leaves the toast and the next screen for the caller to check, so the same helper
        // serves the refused case.
        form.findViewById(R.id.addmadication).performClick();
        return form;
    }

    @Test
    public void addsAMedicationForABreederAndListsIt() {
        MedicationActivity form = newMedication("med-add@livestock.test", "Ivermectin");
        Ui.awaitToast("Medicine Added Successfully !!");
        Map<String, String> stored = Steps.stored("medications_rabbit", Ui.prefs("pref").getString("id", ""));
        // The saved animal is the doe's label, "D" followed by digits.
        assertTrue(stored.get("rabbit_id").matches("D\\d+"));
        assertEquals("VetCo", stored.get("supplier_name"));

        View row = Steps.row(Steps.listed(Ui.next(form, Madicine_manager.class), R.id.Medicine_list_view, 1, null), R.id.Medicine_list_view, 0);
        assertEquals("Ivermectin", Ui.textOf(row, R.id.txt_medicine_name));
        // The row prefixes the animal with "ID: " and joins the dosage dates as "Dosage: start -
        // end", using the dates fill typed.
        assertEquals("ID: " + stored.get("rabbit_id"), Ui.textOf(row, R.id.txt_animal_id));
        assertEquals("Dosage: 2024/5/1 - 2024/5/7", Ui.textOf(row, R.id.txt_dates));
    }

    @Test
    public void aMedicationWithoutItsNameIsRefused() {
        newMedication("med-required@livestock.test", "");
        assertEquals("Please Insert Required Data!", Ui.toast());
        // Without a medicine name, nothing is stored for the user.
        assertTrue(Ui.rows("medications_rabbit", Ui.prefs("pref").getString("id", "")).isEmpty());
    }

    @Test
    public void addsSeveralMedicationsAtOnce() {
        String u = Ui.signedIn("med-several@livestock.test", "Rabbits");
        Madicine_manager list = medications(0);
        ((Spinner) list.findViewById(R.id.spn_addmedication)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        ActivityMedicine several = Ui.next(list, ActivityMedicine.class);
        // After btnadd, each hint matches at least two fields, indexed by row, so the loop can
        // fill rows 0 and 1.
        several.findViewById(R.id.btnadd).performClick();
        String[][] rows = {{"Mites, lice", "Ivermectin", "D1"}, {"Coccidiosis", "Toltrazuril", "W2"}};
        for (int i = 0; i < rows.length; i++) {
            Steps.hinted(several, "Treatment Reason").get(i).setText(rows[i][0]);
            Steps.hinted(several, "Medicine Name").get(i).setText(rows[i][1]);
            Steps.hinted(several, "Animal I.D").get(i).setText(rows[i][2]);
        }
        several.findViewById(R.id.btnaddbreeder).performClick();
        Ui.awaitToast("Medicine Added Successfully !!");

        List<Map<String, String>> stored = Ui.rows("medications_rabbit", u);
        assertEquals(2, stored.size());
        // The comma in "Mites, lice" comes back as a space, giving "Mites  lice"; the rows are
        // stored in the order they were entered.
        assertEquals("Mites  lice", stored.get(0).get("treatment_reason"));
        assertEquals("Toltrazuril", stored.get(1).get("medicine_name"));
        assertEquals("W2", stored.get(1).get("rabbit_id"));
        assertEquals("Coccidiosis", stored.get(1).get("treatment_reason"));
        // After saving, the screen goes back to the medication list.
        assertEquals(Madicine_manager.class.getName(), Ui.nextIntent(several).getComponent().getClassName());
    }

    @Test
    public void searchesMedicationsByKeyword() {
        String u = Ui.signedIn("med-search@livestock.test", "Rabbits");
        medicine(u, "Ivermectin", "D1");
        medicine(u, "Toltrazuril", "D2");
        Madicine_manager list = medications(2);
        Ui.text(list, R.id.edt_search_bar, "toltra");
        list.findViewById(R.id.img_search).performClick();
        // The keyword "toltra" is lower case and matches "Toltrazuril", so the search ignores
        // case; the list shrinks to that one row.
        Steps.listed(list, R.id.Medicine_list_view, 1, null);
        assertEquals("Toltrazuril", Ui.textOf(Steps.row(list, R.id.Medicine_list_view, 0), R.id.txt_medicine_name));
    }

    @Test
    public void aStartDateIsPickedWithoutTheBreedingSettings() {
        Ui.signedIn("med-nosettings@livestock.test", "Pigs");
        Madicine_manager list = medications(0);
        // The "BreedChain" preferences are cleared after the list opens and before the form
        // starts, so the form has no breeding settings.
        Ui.prefs("BreedChain").edit().clear().commit();
        Ui.tap(list, "New Add");
        MedicationActivity form = Ui.next(list, MedicationActivity.class);
        GoatBreedersTest.pickDate(form, R.id.txt_start_date_IEM, LocalDate.of(2024, 5, 1));
        // The picked date is written as year/month/day without zero padding: 1 May 2024 becomes
        // "2024/5/1".
        assertEquals("2024/5/1", ((EditText) form.findViewById(R.id.txt_start_date_IEM)).getText().toString());
    }

    @Test
    public void aPigSearchThatFindsNothingEmptiesTheList() {
        String u = Ui.signedIn("med-search-none@livestock.test", "Pigs");
        // Pig rows use the animal_id column, where rabbit rows use rabbit_id.
        Ui.put("medications_pig", "userid", u, "medicine_name", "Ivermectin", "animal_id", "S1", "treatment_reason", "Mites");
        Madicine_manager list = medications(1);
        ListView shown = list.findViewById(R.id.Medicine_list_view);
        assertEquals("Ivermectin", Ui.textOf(Steps.row(list, R.id.Medicine_list_view, 0), R.id.txt_medicine_name));
        Ui.text(list, R.id.edt_search_bar, "toltra");
        list.findViewById(R.id.img_search).performClick();
        Ui.awaitToast("No Data Found!...");
        // Laying the list out at a fixed size makes it build its child views. No children and an
        // adapter count of 0 together show the list was emptied, not just hidden.
        shown.layout(0, 0, 1080, 1920);
        assertEquals(0, shown.getChildCount());
        assertEquals(0, Ui.count(shown));
    }

    @Test
    public void editsAMedication() {
        String u = Ui.signedIn("med-edit@livestock.test", "Rabbits");
        String buck = "B" + Ui.put("breeders_rabbit", "userid", u, "name", "Max", "sex", "Buck").get("id");
        // The seeded medication names "D1", which is not the buck; fill then switches the animal
        // to the buck.
        String id = medicine(u, "Ivermectin", "D1").get("id");
        Madicine_manager list = medications(1);
        Steps.row(list, R.id.Medicine_list_view, 0).findViewById(R.id.btn_edit).performClick();
        MedicationActivity form = Ui.next(list, MedicationActivity.class);
        assertEquals("Ivermectin", ((EditText) form.findViewById(R.id.txt_madicine_name_madi)).getText().toString());
        fill(form, buck, "Doramectin");
        form.findViewById(R.id.addmadication).performClick();
        Ui.awaitToast("Medicine Updated Successfully !!");

        Map<String, String> stored = Steps.stored("medications_rabbit", u);
        // The edit keeps the row's id and replaces its medicine and animal.
        assertEquals(id, stored.get("id"));
        assertEquals("Doramectin", stored.get("medicine_name"));
        assertEquals(buck, stored.get("rabbit_id"));
    }

    @Test
    public void deletesAMedication() {
        String u = Ui.signedIn("med-delete@livestock.test", "Rabbits");
        medicine(u, "Ivermectin", "D1");
        Madicine_manager list = medications(1);
        Steps.delete(Steps.row(list, R.id.Medicine_list_view, 0).findViewById(R.id.btn_delete));
        assertTrue(Ui.rows("medications_rabbit", u).isEmpty());
        // After the delete, the list restarts itself.
        assertEquals(Madicine_manager.class.getName(), Ui.nextIntent(list).getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void printsTheMedicationList() throws Exception {
        String u = Ui.signedIn("med-print@livestock.test", "Rabbits");
        medicine(u, "Ivermectin", "D1");
        Madicine_manager list = medications(1);
        Ui.tap(list, "Newprint");
        madicinepdf print = Ui.next(list, madicinepdf.class);
        // The print preview must contain the medication's name before the PDF is made.
        assertNotNull(Ui.withText(print.findViewById(R.id.linearscreenshot), "Ivermectin"));
        Ui.canShowPdfs();
        print.findViewById(R.id.createCageCard).performClick();
        // The list PDF's file name starts with "Medication".
        assertTrue(Steps.shownPdf(print).getName().startsWith("Medication"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void printsAMedicationCard() throws Exception {
        String u = Ui.signedIn("med-card@livestock.test", "Rabbits");
        String id = medicine(u, "Ivermectin", "D1").get("id");
        Madicine_manager list = medications(1);
        Ui.canShowPdfs();
        Steps.row(list, R.id.Medicine_list_view, 0).findViewById(R.id.btn_card).performClick();
        cardmedicine card = Ui.next(list, cardmedicine.class);
        View printed = card.findViewById(R.id.myCardView);
        assertEquals("Ivermectin", Ui.textOf(printed, R.id.medicinename));
        // The card shows the stored rabbit_id "D1" and administered_by "Sam" from the seeded row.
        assertEquals("D1", Ui.textOf(printed, R.id.RabbitId));
        assertEquals("Sam", Ui.textOf(printed, R.id.adminiby));
        card.findViewById(R.id.createCageCard).performClick();
        // The card PDF is named from the medication's stored id, "Medicine_<id>.pdf".
        assertEquals("Medicine_" + id + ".pdf", Steps.shownPdf(card).getName());
    }
}
