/*
 * Checks the rabbit weight trackers for breeders and weaners: the table of weighings with ages and
 * gains, the growth graph, adding, editing and deleting a weighing, and printing the table and
 * graph to PDF. Each test signs in a fresh user, seeds an animal and its weighings, and only then
 * opens the tracker through the list row's more menu, because the tracker loads its weighings on
 * opening. The helpers wait on the Please Wait dialog closing or on a screen finishing, so each
 * step starts only after the server has answered. cells and icon read the table by position,
 * relying on each weighing taking two children of linearmain.
 */
package com.lanradex.mt.myfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.Series;
import com.lanradex.mt.myfarm.activitys.BreederActivity;
import com.lanradex.mt.myfarm.activitys.Growth_Manager;
import com.lanradex.mt.myfarm.activitys.Growth_Records;
import com.lanradex.mt.myfarm.activitys.Growth_Wean_Manager;
import com.lanradex.mt.myfarm.activitys.Growth_Weaner_Records;
import com.lanradex.mt.myfarm.activitys.Weaners_list_Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * L-27 … L-36: the weight tracker of a breeder (Growth_Records) and of a weaner (Growth_Weaner_Records), Rabbits,
 * opened from the dashboard's Breeders or Weaners list by the row's "more" › Weight Tracker. The rows hand on the
 * animal's row id, under which the weighings are kept (db_id).
 */
@RunWith(RobolectricTestRunner.class)
public class GrowthTest {

    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    /** The Breeders tile's list, its only row's "more" › Weight Tracker, once loaded. */
    private static Growth_Records breederTracker() {
        BreederActivity list = RabbitBreedersTest.reopened(Steps.home(), R.id.tv_breeder);
        return tracker(list, RabbitBreedersTest.list(list), "Weight Tracker", Growth_Records.class);
    }

    /** The Weaners tile's list, its only row's "more" › Weight Tracker, once loaded. */
    private static Growth_Weaner_Records weanerTracker() {
        Activity home = Steps.home();
        Ui.tap(home, "IE");
        Weaners_list_Activity list = RabbitBreedersTest.reloaded(home, Weaners_list_Activity.class, R.id.listview_weaners);
        return tracker(list, list.findViewById(R.id.listview_weaners), "Weight Tracker", Growth_Weaner_Records.class);
    }

    /** Chooses the item of the first row's "more" menu on a list screen; returns the tracker it opens, once loaded. */
    static <A extends Activity> A tracker(Activity list, View rows, String item, Class<A> screen) {
        // Row 0's more button opens the menu; the chosen item starts the tracker, which is then
        // waited on until loaded.
        Ui.row(rows, 0).findViewById(R.id.btn_more).performClick();
        Ui.menu(item);
        return loaded(Ui.next(list, screen));
    }

    /** The screen once its "Please Wait.." has gone, that is, the weighings have been answered. */
    private static <A extends Activity> A loaded(A tracker) {
        // The latest dialog is the tracker's Please Wait, so its closing marks the weighings as
        // answered.
        ServerSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return tracker;
    }

    private static Map<String, String> breeder(String user) {
        return RabbitBreedersTest.breeder(user, "Bella", "Doe", "born", "01/01/2024");
    }

    private static Map<String, String> weaner(String user) {
        return RabbitWeanersTest.weaner(user, "Kit", "dob", "2024-01-01");
    }

    private static Map<String, String> weighing(String table, String user, String animal, String date, String weight) {
        // db_id is the animal's row id, not its bredid or label, and the tracker selects its
        // weighings by it; the note is left empty.
        return Ui.put(table, "userid", user, "db_id", animal, "date", date, "weight", weight, "note", "");
    }

    /** The texts of table row i: date, age, weight, weight gain, average daily gain. */
    static List<String> cells(Activity tracker, int i) {
        LinearLayout table = tracker.findViewById(R.id.linearmain);
        List<String> texts = new ArrayList<>();
        // Weighing i's cells sit in child 2i+1 of linearmain (weighing 1 is child 3), and every
        // TextView in it is collected in order.
        for (TextView t : Steps.found(table.getChildAt(2 * i + 1), TextView.class, v -> true)) texts.add(t.getText().toString());
        return texts;
    }

    /** Shows the growth graph; returns the highest weight gain its line reaches. */
    static double graphTop(Activity tracker) {
        Ui.tap(tracker, "Growth Graph");
        // The graph frame must be visible after the tap, and the first series carries the weight
        // gains.
        assertEquals(View.VISIBLE, tracker.findViewById(R.id.frm_graph).getVisibility());
        Series<?> line = ((GraphView) tracker.findViewById(R.id.graph)).getSeries().get(0);
        return line.getHighestValueY();
    }

    /** Row i's edit (0) or delete (1) icon. */
    static View icon(Activity tracker, int i, int which) {
        // Each weighing has two ImageViews, edit then delete, so weighing 1's delete icon is the
        // ImageView at 2·1+1 = 3.
        return Steps.found(tracker.findViewById(R.id.linearmain), ImageView.class, v -> true).get(2 * i + which);
    }

    /** Types a weighing into the form and saves it; returns the tracker the form went back to. */
    static <A extends Activity> A save(Activity form, String button, Class<A> tracker, String date, String weight) {
        Ui.text(form, R.id.txt_Date, date);
        Ui.text(form, R.id.txt_Weight, weight);
        Ui.text(form, R.id.txt_Notes, "scale 2");
        Ui.tap(form, button);
        // The form finishes only after the save is answered; only then is the tracker it started
        // looked up and waited on.
        ServerSupport.waitUntil(form::isFinishing);
        return loaded(Ui.next(form, tracker));
    }

    /** Opens the form of the tracker's first weighing, saves it with this weight; returns the tracker it went back to. */
    private static <A extends Activity> A editFirst(A tracker, Class<? extends Activity> form, String weight) {
        icon(tracker, 0, 0).performClick();
        // The cast is unchecked because tracker.getClass() only promises some Activity subclass,
        // while the form returns to the same tracker class.
        @SuppressWarnings("unchecked")
        A back = (A) save(Ui.next(tracker, form), "Edit Growth", tracker.getClass(), "2024-02-11", weight);
        return back;
    }

    /** Deletes the tracker's first weighing; the tracker closes (and opens itself again). */
    private static void deleteFirst(Activity tracker) {
        icon(tracker, 0, 1).performClick();
        Ui.dialogButton(AlertDialog.BUTTON_POSITIVE);
        // Deleting finishes this tracker and starts a new one, so callers look up the next tracker
        // instead of reusing this one.
        ServerSupport.waitUntil(tracker::isFinishing);
    }

    /** Prints the tracker's table; returns the name of the PDF the viewer opened. */
    private static String printTable(Activity tracker) throws Exception {
        Ui.canShowPdfs();
        tracker.findViewById(R.id.createCageCard).performClick();
        return Steps.shownPdf(tracker).getName();
    }

    @Test
    public void listsABreedersWeighingsWithTheirGainsAndGraph() {
        String u = Ui.signedIn("growth-list@livestock.test", "Rabbits");
        Map<String, String> doe = breeder(u);
        weighing("growth_rabbit", u, doe.get("id"), "2024-03-02", "2.5");
        weighing("growth_rabbit", u, doe.get("id"), "2024-02-01", "1.5");
        // This weighing belongs to another db_id and must not appear; the child count of 4 for two
        // weighings confirms it stays out.
        weighing("growth_rabbit", u, "other", "2024-02-01", "9");
        Growth_Records tracker = breederTracker();
        assertEquals("Bella : " + doe.get("bredid"), Ui.textOf(tracker.getWindow().getDecorView(), R.id.tv_animal_name));
        // Rows come sorted by date although they were seeded newest first. Born 01/01/2024, the
        // doe is 1 month old on 2024-02-01 and 2 months on 2024-03-02, and the first row has no
        // gain. The second gains 2.5 − 1.5 = 1.00, and 1.00 over the 30 days between the dates is
        // 0.033, shown as 0.03.
        assertEquals(Arrays.asList("2024-02-01", "1 Months", "1.5", "0.00", "0"), cells(tracker, 0));
        assertEquals(Arrays.asList("2024-03-02", "2 Months", "2.5", "1.00", "0.03"), cells(tracker, 1));
        assertEquals(4, ((LinearLayout) tracker.findViewById(R.id.linearmain)).getChildCount());

        // The graph's highest point is the largest gain, 1.0, not the largest weight.
        assertEquals(1.0, graphTop(tracker), 0.001);
    }

    @Test
    public void addsAWeighing() {
        String u = Ui.signedIn("growth-add@livestock.test", "Rabbits");
        Map<String, String> doe = breeder(u);
        Growth_Records tracker = breederTracker();
        Ui.tap(tracker, "Newweight");
        Growth_Manager form = Ui.next(tracker, Growth_Manager.class);
        Ui.tap(form, "Add Growth");
        // Saving an empty form is refused with this toast and leaves the form open for the save
        // below.
        assertEquals("Please Insert Required Data!!", Ui.toast());

        // The date is typed unpadded as 2024-2-1.
        Growth_Records reloaded = save(form, "Add Growth", Growth_Records.class, "2024-2-1", "1.5");
        assertEquals("Added successfully", Ui.toast());
        assertEquals("1.5", cells(reloaded, 0).get(2));
        Map<String, String> stored = Steps.stored("growth_rabbit", u);
        assertEquals(doe.get("id"), stored.get("db_id"));
        assertEquals("scale 2", stored.get("note"));
    }

    @Test
    public void editsAWeighing() {
        String u = Ui.signedIn("growth-edit@livestock.test", "Rabbits");
        Map<String, String> doe = breeder(u);
        weighing("growth_rabbit", u, doe.get("id"), "2024-02-01", "1.5");
        // editFirst saves the first weighing with date 2024-02-11 and weight 1.75, so both the
        // table cell and the stored date change.
        Growth_Records reloaded = editFirst(breederTracker(), Growth_Manager.class, "1.75");
        assertEquals("Updated successfully", Ui.toast());
        assertEquals("1.75", cells(reloaded, 0).get(2));
        assertEquals("2024-02-11", Steps.stored("growth_rabbit", u).get("date"));
    }

    @Test
    public void deletesAWeighing() {
        String u = Ui.signedIn("growth-delete@livestock.test", "Rabbits");
        Map<String, String> doe = breeder(u);
        weighing("growth_rabbit", u, doe.get("id"), "2024-02-01", "1.5");
        Growth_Records tracker = breederTracker();
        deleteFirst(tracker);
        assertTrue(Ui.rows("growth_rabbit", u).isEmpty());
        // The reopened tracker's table has no children once its only weighing is gone.
        assertEquals(0, ((LinearLayout) loaded(Ui.next(tracker, Growth_Records.class)).findViewById(R.id.linearmain)).getChildCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void printsTheGrowthTableAndGraph() throws Exception {
        String u = Ui.signedIn("growth-print@livestock.test", "Rabbits");
        Map<String, String> doe = breeder(u);
        weighing("growth_rabbit", u, doe.get("id"), "2024-02-01", "1.5");
        weighing("growth_rabbit", u, doe.get("id"), "2024-03-02", "2.5");
        Growth_Records tracker = breederTracker();
        // The table PDF is named Growth followed by digits, for example Growth123.pdf.
        assertTrue(printTable(tracker).matches("Growth\\d+\\.pdf"));
        Ui.tap(tracker, "Growth Graph");
        // Under native graphics the graph area gets a real size, and Print graph is tapped only
        // once it has a height.
        ServerSupport.waitUntil(() -> tracker.findViewById(R.id.rl_print_graph).getHeight() > 0);
        Ui.tap(tracker, "Print graph");
        assertTrue(Steps.shownPdf(tracker).getName().startsWith("Growth_Graph"));
    }

    @Test
    public void listsAWeanersWeighingsWithTheirGainsAndGraph() {
        String u = Ui.signedIn("wgrowth-list@livestock.test", "Rabbits");
        Map<String, String> kit = weaner(u);
        weighing("weaner_growth_rabbit", u, kit.get("id"), "2024-02-10", "0.9");
        weighing("weaner_growth_rabbit", u, kit.get("id"), "2024-02-20", "1.4");
        Growth_Weaner_Records tracker = weanerTracker();
        // A weaner's title is its name and kits_id separated by a space, where a breeder's puts "
        // : " between name and bredid.
        assertEquals("Kit " + kit.get("kits_id"), Ui.textOf(tracker.getWindow().getDecorView(), R.id.tv_animal_name));
        List<String> second = cells(tracker, 1);
        // The age cell, index 1, is skipped; 1.4 − 0.9 = 0.50 over the ten days from 2024-02-10 to
        // 2024-02-20 gives 0.05 a day, and the graph tops out at that 0.5 gain.
        assertEquals(Arrays.asList("2024-02-20", "1.4", "0.50", "0.05"), Arrays.asList(second.get(0), second.get(2), second.get(3), second.get(4)));
        assertEquals(0.5, graphTop(tracker), 0.001);
    }

    @Test
    public void addsAWeanerWeighing() {
        String u = Ui.signedIn("wgrowth-add@livestock.test", "Rabbits");
        Map<String, String> kit = weaner(u);
        Growth_Weaner_Records tracker = weanerTracker();
        Ui.tap(tracker, "Newweight");
        // Weaner weighings go through Growth_Wean_Manager into weaner_growth_rabbit, keyed by the
        // weaner's row id.
        Growth_Weaner_Records reloaded = save(Ui.next(tracker, Growth_Wean_Manager.class), "Add Growth", Growth_Weaner_Records.class, "2024-2-10", "0.9");
        assertEquals("0.9", cells(reloaded, 0).get(2));
        assertEquals(kit.get("id"), Steps.stored("weaner_growth_rabbit", u).get("db_id"));
    }

    @Test
    public void editsAWeanerWeighing() {
        String u = Ui.signedIn("wgrowth-edit@livestock.test", "Rabbits");
        Map<String, String> kit = weaner(u);
        weighing("weaner_growth_rabbit", u, kit.get("id"), "2024-02-10", "0.9");
        editFirst(weanerTracker(), Growth_Wean_Manager.class, "1.0");
        // The stored weight keeps the typed text 1.0 as it was entered.
        assertEquals("1.0", Steps.stored("weaner_growth_rabbit", u).get("weight"));
    }

    @Test
    public void deletesAWeanerWeighing() {
        String u = Ui.signedIn("wgrowth-delete@livestock.test", "Rabbits");
        Map<String, String> kit = weaner(u);
        weighing("weaner_growth_rabbit", u, kit.get("id"), "2024-02-10", "0.9");
        deleteFirst(weanerTracker());
        assertTrue(Ui.rows("weaner_growth_rabbit", u).isEmpty());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void printsTheWeanerGrowthTable() throws Exception {
        String u = Ui.signedIn("wgrowth-print@livestock.test", "Rabbits");
        Map<String, String> kit = weaner(u);
        weighing("weaner_growth_rabbit", u, kit.get("id"), "2024-02-10", "0.9");
        assertTrue(printTable(weanerTracker()).matches("Growth\\d+\\.pdf"));
    }
}
