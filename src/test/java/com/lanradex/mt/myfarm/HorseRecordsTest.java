/*
 * Robolectric tests for the five kinds of per-horse record: health, farrier, training,
 * competitions and movements. Each kind has a list, add, edit and delete test built from shared
 * helpers. records() seeds two horses and an optional record for each, taps a button in the first
 * row of the horse list and waits for the record list to load. It also stores Bella's id in the
 * horse field, which stored() and deleteRemoves() later use to filter server rows, so records()
 * must run first in those tests. add, added, edited and edit wrap the tap, fill, save and toast
 * steps, and fields pass as alternating view id and value pairs to HorsesTest.fill.
 */
package com.lanradex.mt.myfarm;

import static com.lanradex.mt.myfarm.HorsesTest.confirmDelete;
import static com.lanradex.mt.myfarm.HorsesTest.inRow;
import static com.lanradex.mt.myfarm.HorsesTest.rowText;
import static com.lanradex.mt.myfarm.HorsesTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.lanradex.mt.myfarm.Horses.Competition_List;
import com.lanradex.mt.myfarm.Horses.Competition_Manager;
import com.lanradex.mt.myfarm.Horses.Farrier_List;
import com.lanradex.mt.myfarm.Horses.Farrier_Manager;
import com.lanradex.mt.myfarm.Horses.Health_List;
import com.lanradex.mt.myfarm.Horses.Health_Manager;
import com.lanradex.mt.myfarm.Horses.Horses_List;
import com.lanradex.mt.myfarm.Horses.Movement_List;
import com.lanradex.mt.myfarm.Horses.Movement_Manager;
import com.lanradex.mt.myfarm.Horses.Training_List;
import com.lanradex.mt.myfarm.Horses.Training_Manager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * A horse's records, opened from its row in the horse list: health H-08 … H-11, farrier H-12 … H-15, training
 * H-16 … H-19, competitions H-20 … H-23 and movements H-24 … H-27 (list, add, edit, delete).
 */
@RunWith(RobolectricTestRunner.class)
public class HorseRecordsTest {
    /** The id of the horse whose records the test opened. */
    private String horse;

    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    /**
     * Lets a test write a key/value list inline as one array, since records takes two such lists
     * and only a last parameter can be varargs.
     */
    private static String[] rec(String... kv) {
        return kv;
    }

    /**
     * Signs in with two horses, Bella (holding the record mine, if any) and Duke (holding theirs, if any), and opens
     * Bella's records screen from the button of her row; waits for its list.
     */
    private <T extends Activity> T records(String email, int button, Class<T> screen, String table, String[] mine, String[] theirs) {
        // Bella is added before Duke, and the code below taps row 0 expecting Bella's screen, so
        // the horse list must show her first.
        String u = Ui.signedIn(email, "Horses");
        horse = HorsesTest.horse(u, "Bella", "Mare");
        String duke = HorsesTest.horse(u, "Duke", "Stallion");
        // A null list seeds nothing. Each record is tied to its horse by the horse_id that
        // withHorse puts in front.
        if (mine != null) Ui.put(table, withHorse(horse, mine));
        if (theirs != null) Ui.put(table, withHorse(duke, theirs));
        // The records are put first and the list opened after, so the screen loads with them
        // already stored.
        Horses_List horses = HorsesTest.horseList();
        inRow(horses, 0, button).performClick();
        T list = Ui.next(horses, screen);
        HorsesTest.loaded();
        return list;
    }

    private static String[] withHorse(String id, String[] kv) {
        // For example, id "7" and {"date", "2024-01-02"} give {"horse_id", "7", "date",
        // "2024-01-02"}, ready for Ui.put.
        List<String> all = new ArrayList<>(Arrays.asList("horse_id", id));
        all.addAll(Arrays.asList(kv));
        return all.toArray(new String[0]);
    }

    /** The titles the list's rows show. */
    private static List<String> titles(Activity list) {
        List<String> shown = new ArrayList<>();
        // Each row's title is read from its R.id.activity view, in the list's own order.
        for (int i = 0; i < Ui.count(list.findViewById(R.id.list_view)); i++) shown.add(rowText(list, i, R.id.activity));
        return shown;
    }

    /** Opens the list's "New Add" (or other add button) and returns the form. */
    private static <T extends Activity> T add(Activity list, String button, Class<T> form) {
        // The empty-list toast is asserted first, so this helper only fits a list opened with no
        // record for the horse.
        assertEquals("No Data Found. !", Ui.toast());
        Ui.tap(list, button);
        return Ui.next(list, form);
    }

    /** Fills and saves an add form: "Added Successfully !!", and the reloaded list shows just the new title. */
    private static <T extends Activity> T added(Activity form, String button, Class<T> list, String title, Object... fields) {
        // The fields alternate view id and value, and HorsesTest.fill applies each pair to the
        // form.
        HorsesTest.fill(form, fields);
        T reloaded = save(form, button, list);
        assertEquals("Added Successfully !!", Ui.toast());
        // Exactly one title is expected, so the list must hold the new record and nothing else.
        assertEquals(Arrays.asList(title), titles(reloaded));
        return reloaded;
    }

    /** Fills and saves an edit form: "Update Successfully !!"; returns the reloaded list. */
    private static <T extends Activity> T updated(Activity form, String button, Class<T> list, Object... fields) {
        HorsesTest.fill(form, fields);
        T reloaded = save(form, button, list);
        assertEquals("Update Successfully !!", Ui.toast());
        return reloaded;
    }

    /** Taps the first row's Edit and returns the form it opens. */
    private static <T extends Activity> T edit(Activity list, Class<T> form) {
        // Each row has its own edit button; only row 0's is used, since these tests seed a single
        // record.
        inRow(list, 0, R.id.edt_editfields).performClick();
        return Ui.next(list, form);
    }

    /** The one record the server holds for the opened horse. */
    private Map<String, String> stored(String table) {
        List<Map<String, String>> mine = new ArrayList<>();
        // Every row of the table is scanned and kept only if it belongs to the opened horse, so
        // Duke's records are ignored.
        for (Map<String, String> r : ServerSupport.rows(table)) {
            if (horse.equals(r.get("horse_id"))) mine.add(r);
        }
        // Exactly one is required, so a duplicated save or a lost record fails here rather than
        // later.
        assertEquals(1, mine.size());
        return mine.get(0);
    }

    /** Deletes the only record from the list: the reloaded list has no data, nor has the server. */
    private <T extends Activity> void deleteRemoves(String email, int button, Class<T> screen, String table, String[] record) {
        // Only Bella gets a record here, so after the delete neither the list nor the server
        // should hold any for her.
        T list = records(email, button, screen, table, record, null);
        inRow(list, 0, R.id.edt_deletefields).performClick();
        // confirmDelete answers the delete prompt and waits for the reloaded screen of this class.
        confirmDelete(list, screen);
        assertEquals("No Data Found. !", Ui.toast());
        // The whole table is checked on the server, not just the reloaded list.
        assertTrue(ServerSupport.rows(table).stream().noneMatch(r -> horse.equals(r.get("horse_id"))));
    }

    private static String field(Activity a, int id) {
        return Ui.textOf(a.getWindow().getDecorView(), id);
    }

    private static Spinner spinner(Activity a, int id) {
        return (Spinner) a.findViewById(id);
    }

    // Health

    @Test
    public void healthListShowsTheHorsesRecordsNewestFirst() {
        // This test opens the health list through the row's overflow menu, not through records(),
        // so it seeds and signs in itself.
        String u = Ui.signedIn("h08@horses.test", "Horses");
        String bella = HorsesTest.horse(u, "Bella", "Mare");
        String duke = HorsesTest.horse(u, "Duke", "Stallion");
        Ui.put("horse_health", "horse_id", bella, "date", "2024-02-01", "record_type", "Vaccination", "vaccine", "Tetanus",
                "product", "Equivac", "dosage", "1 ml", "cost", "40");
        Ui.put("horse_health", "horse_id", bella, "date", "2024-03-01", "record_type", "Treatment", "treatment_indications", "Colic");
        // Duke's record must not show on Bella's list.
        Ui.put("horse_health", "horse_id", duke, "date", "2024-02-05", "record_type", "Dental");
        Horses_List horses = HorsesTest.horseList();
        inRow(horses, 0, R.id.btn_more).performClick();
        Ui.menu("Health");
        Health_List list = Ui.next(horses, Health_List.class);
        HorsesTest.loaded();

        // Newest first: 2024-03-01 comes before 2024-02-01. A title is the record type with the
        // vaccine or indication in brackets.
        assertEquals(Arrays.asList("Treatment(Colic)", "Vaccination(Tetanus)"), titles(list));
        // Row 1 is the older vaccination: its name shows product and dosage, and its cost has a
        // "USD " prefix.
        assertEquals("Equivac(1 ml)", rowText(list, 1, R.id.name));
        assertEquals("USD 40", rowText(list, 1, R.id.cost));
    }

    @Test
    public void healthAddStoresTheRecordForTheHorse() {
        Health_List list = records("h09@horses.test", R.id.btn_health, Health_List.class, "horse_health", null, null);
        Health_Manager form = add(list, "New Add", Health_Manager.class);
        // No record type is chosen, so the expected Vaccination title relies on the form's
        // starting selection, together with the chosen Influenza vaccine.
        added(form, "Add Health", Health_List.class, "Vaccination(Influenza)", R.id.txt_date, "2024-4-2", R.id.txt_product, "Equivac",
                R.id.txt_dosage, "2 ml", R.id.txt_datedue, "2025-4-2", R.id.txt_cost, "55", R.id.spn_vaccine, "Influenza");
        Map<String, String> row = stored("horse_health");
        assertEquals("Equivac", row.get("product"));
        // The due date field is stored under date_next_due.
        assertEquals("2025-4-2", row.get("date_next_due"));
        assertEquals("55", row.get("cost"));
    }

    @Test
    public void healthEditUpdatesTheRecord() {
        // The seeded record is Dental, which the edit form must preselect on its record-type
        // spinner.
        Health_List list = records("h10@horses.test", R.id.btn_health, Health_List.class, "horse_health",
                rec("date", "2024-02-01", "record_type", "Dental", "vaccine", "Tetanus", "product", "Float", "dosage", "1",
                        "personnel", "2", "cost", "80"), null);
        Health_Manager form = edit(list, Health_Manager.class);
        assertEquals("Float", field(form, R.id.txt_product));
        assertEquals("Dental", spinner(form, R.id.spn_recordtyp).getSelectedItem());
        // Only the cost is changed; the record type must survive the update.
        Health_List reloaded = updated(form, "Edit Health", Health_List.class, R.id.txt_cost, "95");
        assertEquals("USD 95", rowText(reloaded, 0, R.id.cost));
        assertEquals("95", stored("horse_health").get("cost"));
        // Each call filters a fresh copy of the table, so the same record is read twice.
        assertEquals("Dental", stored("horse_health").get("record_type"));
    }

    @Test
    public void healthDeleteRemovesTheRecord() {
        deleteRemoves("h11@horses.test", R.id.btn_health, Health_List.class, "horse_health",
                rec("date", "2024-02-01", "record_type", "Dental"));
    }

    // Farrier

    @Test
    public void farrierListShowsTheHorsesVisitsOnly() {
        // Bella's visit is a Trimming and Duke's a Front Shoeing; only the first may show.
        Farrier_List list = records("h12@horses.test", R.id.btn_farrier, Farrier_List.class, "horse_farrier",
                rec("date", "2024-01-02", "shoeing_type", "Trimming", "farrier", "Al", "cost", "30"),
                rec("date", "2024-01-03", "shoeing_type", "Front Shoeing", "farrier", "Bo", "cost", "60"));
        assertEquals(Arrays.asList("Trimming"), titles(list));
        assertEquals("Al", rowText(list, 0, R.id.name));
        // The farrier list has its own cost view, with the same "USD " prefix.
        assertEquals("USD 30", rowText(list, 0, R.id.cost_farrier));
    }

    @Test
    public void farrierAddStoresTheVisit() {
        Farrier_List list = records("h13@horses.test", R.id.btn_farrier, Farrier_List.class, "horse_farrier", null, null);
        Farrier_Manager form = add(list, "New Add", Farrier_Manager.class);
        // The title shown for a farrier visit is its shoeing type.
        added(form, "Add Farrier", Farrier_List.class, "Complete Shoeing", R.id.txt_date, "2024-5-6", R.id.txt_farrier, "Al Smith",
                R.id.txt_cost, "120", R.id.spn_shoeingtyp, "Complete Shoeing");
        assertEquals("Al Smith", stored("horse_farrier").get("farrier"));
        assertEquals("2024-5-6", stored("horse_farrier").get("date"));
    }

    @Test
    public void farrierEditKeepsTheShoeingType() {
        Farrier_List list = records("h14@horses.test", R.id.btn_farrier, Farrier_List.class, "horse_farrier",
                rec("date", "2024-01-02", "shoeing_type", "Trimming", "farrier", "Al", "cost", "30", "comment", ""), null);
        Farrier_Manager form = edit(list, Farrier_Manager.class);
        assertEquals("Trimming", spinner(form, R.id.spn_shoeingtyp).getSelectedItem());
        // The shoeing-type spinner is left alone, so the stored Trimming must come back unchanged.
        Farrier_List reloaded = updated(form, "Update Farrier", Farrier_List.class, R.id.txt_cost, "35");
        assertEquals("USD 35", rowText(reloaded, 0, R.id.cost_farrier));
        assertEquals("Trimming", stored("horse_farrier").get("shoeing_type"));
        assertEquals("35", stored("horse_farrier").get("cost"));
    }

    @Test
    public void farrierDeleteRemovesTheVisit() {
        deleteRemoves("h15@horses.test", R.id.btn_farrier, Farrier_List.class, "horse_farrier",
                rec("date", "2024-01-02", "shoeing_type", "Trimming"));
    }

    // Training

    @Test
    public void trainingListShowsTheHorsesTrainingOnly() {
        // A training row shows its type as title, its centre as name and its trainer as second
        // line.
        Training_List list = records("h16@horses.test", R.id.btn_training, Training_List.class, "horse_training",
                rec("arrival_date", "2024-01-02", "training_type", "Jumping", "training_center", "Oak Barn", "trainer", "Kim"),
                rec("arrival_date", "2024-01-05", "training_type", "Riding", "training_center", "Elm Yard"));
        assertEquals(Arrays.asList("Jumping"), titles(list));
        assertEquals("Oak Barn", rowText(list, 0, R.id.name));
        assertEquals("Kim", rowText(list, 0, R.id.scnd_name));
    }

    @Test
    public void trainingAddStoresIt() {
        Training_List list = records("h17@horses.test", R.id.btn_training, Training_List.class, "horse_training", null, null);
        Training_Manager form = add(list, "New Add", Training_Manager.class);
        // The type is chosen on a spinner first, then the dates and text fields are filled.
        added(form, "Add Training", Training_List.class, "Lunging", R.id.spn_trainingtyp, "Lunging", R.id.txt_Arrival_Date, "2024-6-1",
                R.id.txt_Training_Center, "Oak Barn", R.id.txt_Trainer, "Kim", R.id.txt_Training_Fee, "300");
        // The fee field is stored as training_fee.
        assertEquals("300", stored("horse_training").get("training_fee"));
        assertEquals("Kim", stored("horse_training").get("trainer"));
    }

    @Test
    public void trainingEditUpdatesIt() {
        Training_List list = records("h18@horses.test", R.id.btn_training, Training_List.class, "horse_training",
                rec("arrival_date", "2024-01-02", "training_type", "Jumping", "training_center", "Oak Barn", "trainer", "Kim"), null);
        Training_Manager form = edit(list, Training_Manager.class);
        assertEquals("Oak Barn", field(form, R.id.txt_Training_Center));
        assertEquals("Jumping", spinner(form, R.id.spn_trainingtyp).getSelectedItem());
        // Only the trainer changes, and the type must still read Jumping on the server.
        Training_List reloaded = updated(form, "Edit Training", Training_List.class, R.id.txt_Trainer, "Lee");
        assertEquals("Lee", rowText(reloaded, 0, R.id.scnd_name));
        assertEquals("Lee", stored("horse_training").get("trainer"));
        assertEquals("Jumping", stored("horse_training").get("training_type"));
    }

    @Test
    public void trainingDeleteRemovesIt() {
        deleteRemoves("h19@horses.test", R.id.btn_training, Training_List.class, "horse_training",
                rec("arrival_date", "2024-01-02", "training_type", "Jumping"));
    }

    // Competitions

    @Test
    public void competitionListShowsTheHorsesResultsOnly() {
        // Competition rows title with the competition type and name the event.
        Competition_List list = records("h20@horses.test", R.id.btn_competition, Competition_List.class, "horse_competitions",
                rec("Date", "2024-03-03", "Competition_Type", "Dressage", "Event_Name", "Spring Cup", "Result", "2nd"),
                rec("Date", "2024-03-04", "Competition_Type", "Racing", "Event_Name", "Derby"));
        assertEquals(Arrays.asList("Dressage"), titles(list));
        assertEquals("Spring Cup", rowText(list, 0, R.id.name));
        // The result shows with a "Results: " prefix.
        assertEquals("Results: 2nd", rowText(list, 0, R.id.scnd_name));
    }

    @Test
    public void competitionAddStoresTheResult() {
        Competition_List list = records("h21@horses.test", R.id.btn_competition, Competition_List.class, "horse_competitions", null, null);
        Competition_Manager form = add(list, "New Add", Competition_Manager.class);
        // The save buttons of this form read "Addcompetition" and "Editcompetition".
        added(form, "Addcompetition", Competition_List.class, "Show Jumping", R.id.txt_date, "2024-7-7", R.id.txt_event_name, "Summer Cup",
                R.id.txt_result, "1st", R.id.txt_price, "500", R.id.spn_competitiontype, "Show Jumping");
        assertEquals("Summer Cup", stored("horse_competitions").get("Event_Name"));
        // The price field is stored under Price, with a capital P as the other columns of this
        // table.
        assertEquals("500", stored("horse_competitions").get("Price"));
    }

    @Test
    public void competitionEditUpdatesTheResult() {
        Competition_List list = records("h22@horses.test", R.id.btn_competition, Competition_List.class, "horse_competitions",
                rec("Date", "2024-03-03", "Competition_Type", "Dressage", "Event_Name", "Spring Cup", "Result", "2nd"), null);
        Competition_Manager form = edit(list, Competition_Manager.class);
        assertEquals("Spring Cup", field(form, R.id.txt_event_name));
        assertEquals("Dressage", spinner(form, R.id.spn_competitiontype).getSelectedItem());
        // Only the result changes; the row shows it with its prefix.
        Competition_List reloaded = updated(form, "Editcompetition", Competition_List.class, R.id.txt_result, "1st");
        assertEquals("Results: 1st", rowText(reloaded, 0, R.id.scnd_name));
        assertEquals("1st", stored("horse_competitions").get("Result"));
    }

    @Test
    public void competitionDeleteRemovesTheResult() {
        // The seeded row has just a date and a type, which is enough to list and then delete it.
        deleteRemoves("h23@horses.test", R.id.btn_competition, Competition_List.class, "horse_competitions",
                rec("Date", "2024-03-03", "Competition_Type", "Dressage"));
    }

    // Movements

    @Test
    public void movementListShowsTheHorsesMovementsOnly() {
        // A movement row titles with its reason, shows its destination and return date on the
        // second lines, and shows a "USD " cost.
        Movement_List list = records("h24@horses.test", R.id.btn_movement, Movement_List.class, "horse_movements",
                rec("Departure_Date", "2024-04-01", "Return_Date", "2024-04-03", "Movement_Reason", "Show", "Transport_Type", "Trailer",
                        "Movement_To", "York", "Roundtrip", "Yes", "Cost", "70"),
                rec("Departure_Date", "2024-04-02", "Movement_Reason", "Sale", "Roundtrip", "No"));
        assertEquals(Arrays.asList("Show"), titles(list));
        assertEquals("York", rowText(list, 0, R.id.scnd_name));
        assertEquals("2024-04-03", rowText(list, 0, R.id.scnd_name2));
        assertEquals("USD 70", rowText(list, 0, R.id.cost));
    }

    @Test
    public void movementAddStoresIt() {
        Movement_List list = records("h25@horses.test", R.id.btn_movement, Movement_List.class, "horse_movements", null, null);
        // The list's add button and the form's save button are both labelled "Add Movement".
        Movement_Manager form = add(list, "Add Movement", Movement_Manager.class);
        Movement_List reloaded = added(form, "Add Movement", Movement_List.class, "Breeding", R.id.edt_Departure_Date, "2024-8-1",
                R.id.edt_Return_Date, "2024-8-4", R.id.edt_Movement_To, "Leeds", R.id.edt_Movement_Reason, "Breeding", R.id.edt_Cost, "90",
                R.id.chk_roundtrip, "true");
        // The return date shows as entered, unpadded.
        assertEquals("2024-8-4", rowText(reloaded, 0, R.id.scnd_name2));
        assertEquals("Yes", stored("horse_movements").get("Roundtrip"));
        assertEquals("Leeds", stored("horse_movements").get("Movement_To"));
    }

    @Test
    public void movementEditUpdatesIt() {
        Movement_List list = records("h26@horses.test", R.id.btn_movement, Movement_List.class, "horse_movements",
                rec("Departure_Date", "2024-04-01", "Return_Date", "2024-04-03", "Movement_Reason", "Show", "Movement_To", "York",
                        "Roundtrip", "Yes", "Cost", "70"), null);
        Movement_Manager form = edit(list, Movement_Manager.class);
        assertEquals("York", field(form, R.id.edt_Movement_To));
        // The seeded "Yes" must check the round-trip box on the edit form.
        assertTrue(((CheckBox) form.findViewById(R.id.chk_roundtrip)).isChecked());
        Movement_List reloaded = updated(form, "Update Movement", Movement_List.class, R.id.edt_Movement_To, "Ripon");
        assertEquals("Ripon", rowText(reloaded, 0, R.id.scnd_name));
        assertEquals("Ripon", stored("horse_movements").get("Movement_To"));
        // The return date was not edited, so the padded seeded value is kept.
        assertEquals("2024-04-03", stored("horse_movements").get("Return_Date"));
    }

    @Test
    public void movementDeleteRemovesIt() {
        // The seeded round trip is "No", so the record carries no return date or destination.
        deleteRemoves("h27@horses.test", R.id.btn_movement, Movement_List.class, "horse_movements",
                rec("Departure_Date", "2024-04-01", "Movement_Reason", "Show", "Roundtrip", "No"));
    }
}
