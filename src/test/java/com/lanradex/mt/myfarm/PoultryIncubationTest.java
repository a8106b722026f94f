/*
 * Robolectric tests for incubation batches and for the brooders their chicks are moved into, run
 * against the shared local server. Each test signs in its own user, seeds rows with Ui.put where
 * it needs them, opens the Incubation or Birds Brooder list from its home tile, and checks the row
 * text and the stored rows. A brooder row points back at its batch through batch_id, so brooder
 * seeding always creates a batch first. Several checks depend on dates: the batch day count and
 * the expected hatch date are taken from the start date.
 */
package com.lanradex.mt.myfarm;

import static com.lanradex.mt.myfarm.PoultryFlocksTest.assertRow;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.click;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.deleteRow;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.fab;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.fill;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.last;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.list;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.openRow;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.shown;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanradex.mt.myfarm.activitys.ActivityAddIncubationBatch;
import com.lanradex.mt.myfarm.activitys.ActivityBirdBrooderList;
import com.lanradex.mt.myfarm.activitys.ActivityIncubationBatchList;
import com.lanradex.mt.myfarm.activitys.ActivityMovetoBrooder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Map;

/** B-31 … B-37: incubation batches and the brooders their chicks move to. */
@RunWith(RobolectricTestRunner.class)
public class PoultryIncubationTest {
    /**
     * Two list view ids: one for the batch list, one for the brooder list.
     */
    private static final int BATCHES = R.id.incubation_list_view, BROODERS = R.id.brooder_list_view;

    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    /**
     * Returns the stored row so callers can read the id it was given and link brooders to it.
     */
    private static Map<String, String> batch(String user, LocalDate start) {
        return Ui.put("incubations", "userid", user, "batch_name", "Batch A", "incubator", "Inc 1", "no_of_eggs", "24",
                "start_date", start.toString());
    }

    private static void brooder(String user) {
        // A brooder must name a parent batch, so one is created first and its id is used as
        // batch_id.
        String batch = batch(user, LocalDate.of(2024, 4, 1)).get("id");
        // The chick count shown comes from the grades: 20 A + 3 B = 23 chicks, with the 1
        // unhatched egg left out.
        Ui.put("brooders", "userid", user, "batch_id", batch, "brooder_name", "Brooder B", "a_grade", "20", "b_grade", "3",
                "unhatched", "1", "date_hatched", "2024-04-22", "date_placed", "2024-04-23");
    }

    private static ActivityIncubationBatchList batches() {
        return list(tile("Incubation"), ActivityIncubationBatchList.class, BATCHES);
    }

    private static ActivityBirdBrooderList brooders() {
        return list(tile("Birds Brooder"), ActivityBirdBrooderList.class, BROODERS);
    }

    @Test
    public void listsTheBatchesWithTheirDayAndHatchDate() {
        String u = Ui.signedIn("b31@poultry.test", "Chicken");
        // Starting five days back should show "Day 5", and the expected hatch is the start plus 21
        // days.
        LocalDate start = LocalDate.now().minusDays(5);
        batch(u, start);
        ActivityIncubationBatchList batches = batches();

        assertRow(batches, BATCHES, 0, R.id.txt_batch_name, "Batch A", R.id.txt_no_of_eggs, "Eggs: 24", R.id.txt_days, "Day 5",
                R.id.txt_hatch_date, "Expected Hatch: " + start.plusDays(21));
    }

    @Test
    public void startsABatchFromTheList() {
        String u = Ui.signedIn("b32@poultry.test", "Chicken");
        ActivityIncubationBatchList batches = batches();
        ActivityAddIncubationBatch form = fab(batches, ActivityAddIncubationBatch.class);
        // A start of 2024-05-01 gives an expected hatch of 2024-05-22, 21 days later.
        fill(form, R.id.batch_name, "Batch C", R.id.incubator, "Inc 2", R.id.no_of_eggs, "30", R.id.start_date, "2024-05-01");
        click(form, R.id.save, "Incubation Batch Successfully !!");
        // The list is only read once the form has finished, so it reflects the saved batch.
        ServerSupport.waitUntil(form::isFinishing);

        ActivityIncubationBatchList again = list(form, ActivityIncubationBatchList.class, BATCHES);
        assertRow(again, BATCHES, 0, R.id.txt_batch_name, "Batch C", R.id.txt_hatch_date, "Expected Hatch: 2024-05-22");
        // Saving also writes a reminders row whose Day21 value matches the hatch date.
        assertEquals("2024-05-22", last("reminders_chicken", u).get("Day21"));
    }

    /** A batch saved without a start date gets no reminders; the form says why instead of crashing. */
    @Test
    public void aBatchWithoutAStartDateGetsNoReminders() {
        String u = Ui.signedIn("b32-nodate@poultry.test", "Chicken");
        ActivityAddIncubationBatch form = fab(batches(), ActivityAddIncubationBatch.class);
        // The start date is left empty on purpose.
        fill(form, R.id.batch_name, "Batch D", R.id.incubator, "Inc 2", R.id.no_of_eggs, "30");
        // Without a start date the save is expected to show "Invalid start date", and no reminders
        // row may appear.
        click(form, R.id.save, "Invalid start date");
        assertTrue(Ui.rows("reminders_chicken", u).isEmpty());
    }

    @Test
    public void editsABatch() {
        String u = Ui.signedIn("b33@poultry.test", "Chicken");
        batch(u, LocalDate.of(2024, 4, 1));
        ActivityIncubationBatchList batches = batches();
        ActivityAddIncubationBatch form = openRow(batches, BATCHES, 0, R.id.btn_edit, ActivityAddIncubationBatch.class);
        // The edit form must open with the stored egg count.
        assertEquals("24", Ui.textOf(form.getWindow().getDecorView(), R.id.no_of_eggs));

        fill(form, R.id.no_of_eggs, "22");
        click(form, R.id.update, "Batch Updated Successfully !!");

        assertEquals("Eggs: 22", shown(list(form, ActivityIncubationBatchList.class, BATCHES), BATCHES, 0, R.id.txt_no_of_eggs));
        // Only the egg count was changed; the batch name must stay as it was.
        assertEquals("Batch A", last("incubations", u).get("batch_name"));
    }

    @Test
    public void deletesABatch() {
        String u = Ui.signedIn("b31d@poultry.test", "Chicken");
        batch(u, LocalDate.of(2024, 4, 1));
        deleteRow(batches(), BATCHES, R.id.btn_delete);

        assertTrue(Ui.rows("incubations", u).isEmpty());
    }

    @Test
    public void listsTheBrooders() {
        brooder(Ui.signedIn("b34@poultry.test", "Chicken"));
        ActivityBirdBrooderList brooders = brooders();

        // The brooder label's trailing space is part of the expected text.
        assertRow(brooders, BROODERS, 0, R.id.txt_brooder, "Brooder B ", R.id.txt_chicks, "23 chicks",
                R.id.txt_date_placed, "Date Placed   : 2024-04-23");
    }

    @Test
    public void movesABatchsChicksToABrooder() {
        String u = Ui.signedIn("b35@poultry.test", "Chicken");
        String batch = batch(u, LocalDate.of(2024, 4, 1)).get("id");
        ActivityIncubationBatchList batches = batches();
        // On a batch row the "more" button opens the move-to-brooder form.
        ActivityMovetoBrooder form = openRow(batches, BATCHES, 0, R.id.btn_more, ActivityMovetoBrooder.class);
        // 18 A + 2 B = 20 chicks are expected in the list; the 4 unhatched are not counted.
        fill(form, R.id.brooder_name, "Brooder C", R.id.a_grade, "18", R.id.b_grade, "2", R.id.unhatched, "4",
                R.id.date_hatched, "2024-04-22", R.id.date_placed, "2024-04-23");
        click(form, R.id.save, "Moved to Brooder Successfully !!");
        ServerSupport.waitUntil(form::isFinishing);

        ActivityBirdBrooderList brooders = list(form, ActivityBirdBrooderList.class, BROODERS);
        assertRow(brooders, BROODERS, 0, R.id.txt_brooder, "Brooder C ", R.id.txt_chicks, "20 chicks");
        // The new brooder row must point back at the batch it came from.
        assertEquals(batch, last("brooders", u).get("batch_id"));
    }

    /** A hatch date typed in another form still moves the chicks once (it sets no reminders) and goes back to the brooders. */
    @Test
    public void aHatchDateInAnotherFormStillMovesTheChicksOnce() {
        String u = Ui.signedIn("b35-date@poultry.test", "Chicken");
        batch(u, LocalDate.of(2024, 4, 1));
        ActivityIncubationBatchList batches = batches();
        ActivityMovetoBrooder form = openRow(batches, BATCHES, 0, R.id.btn_more, ActivityMovetoBrooder.class);
        // The hatch date is typed day-first with slashes, unlike the ISO form used in the other
        // test.
        fill(form, R.id.brooder_name, "Brooder C", R.id.a_grade, "18", R.id.b_grade, "2", R.id.unhatched, "4",
                R.id.date_hatched, "22/04/2024", R.id.date_placed, "2024-04-23");
        // The button is clicked directly because no particular toast is expected for this input.
        form.findViewById(R.id.save).performClick();
        ServerSupport.waitUntil(form::isFinishing);

        // Exactly one brooder row, so the save did not run twice.
        assertEquals(1, Ui.rows("brooders", u).size());
        // Opening the brooder list confirms the form went back to it.
        list(form, ActivityBirdBrooderList.class, BROODERS);
    }

    @Test
    public void editsABrooder() {
        String u = Ui.signedIn("b36@poultry.test", "Chicken");
        brooder(u);
        ActivityBirdBrooderList brooders = brooders();
        ActivityMovetoBrooder form = openRow(brooders, BROODERS, 0, R.id.btn_edit, ActivityMovetoBrooder.class);
        // The edit form must open with the stored A-grade count.
        assertEquals("20", Ui.textOf(form.getWindow().getDecorView(), R.id.a_grade));

        fill(form, R.id.a_grade, "19");
        click(form, R.id.update, "Brooder Updated Successfully !!");

        // 19 A + 3 B = 22 chicks after the edit.
        assertEquals("22 chicks", shown(list(form, ActivityBirdBrooderList.class, BROODERS), BROODERS, 0, R.id.txt_chicks));
        assertEquals("19", last("brooders", u).get("a_grade"));
    }

    @Test
    public void deletesABrooder() {
        String u = Ui.signedIn("b37@poultry.test", "Chicken");
        brooder(u);
        deleteRow(brooders(), BROODERS, R.id.btn_delete);

        assertTrue(Ui.rows("brooders", u).isEmpty());
        // Deleting a brooder must leave its parent batch in place.
        assertEquals(1, Ui.rows("incubations", u).size());
    }
}
