/*
 * Robolectric tests for the pig servings screens, run against a test server started once for the
 * class. Each test signs in a fresh user, seeds breeders with the shared helpers and servings with
 * serving(), then opens the list from the dashboard tile or a form from the drawer menu. It checks
 * the views and the stored matings_pig and reminders_pig rows, and waits on forms whose spinners
 * load before any tap.
 */
package com.lanradex.mt.myfarm;

import static com.lanradex.mt.myfarm.PigBreedersTest.all;
import static com.lanradex.mt.myfarm.PigBreedersTest.breeder;
import static com.lanradex.mt.myfarm.PigBreedersTest.column;
import static com.lanradex.mt.myfarm.PigBreedersTest.deleteFirst;
import static com.lanradex.mt.myfarm.PigBreedersTest.menu;
import static com.lanradex.mt.myfarm.PigBreedersTest.opened;
import static com.lanradex.mt.myfarm.PigBreedersTest.prints;
import static com.lanradex.mt.myfarm.PigBreedersTest.rows;
import static com.lanradex.mt.myfarm.PigBreedersTest.search;
import static com.lanradex.mt.myfarm.PigBreedersTest.stored;
import static com.lanradex.mt.myfarm.PigBreedersTest.tapRow;
import static com.lanradex.mt.myfarm.PigBreedersTest.tile;
import static com.lanradex.mt.myfarm.PigBreedersTest.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.lanradex.mt.myfarm.activitys.ActivityMating_pigs;
import com.lanradex.mt.myfarm.activitys.MatingsActivity_pigs;
import com.lanradex.mt.myfarm.activitys.MatingsManager_pigs;
import com.lanradex.mt.myfarm.activitys.matingpdf_pigs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** P-22 … P-28: servings, from the dashboard's matings tile and the drawer's Servings entries. */
@RunWith(RobolectricTestRunner.class)
public class PigServingsTest {

    @BeforeClass
    public static void server() {
        // Runs once for the class, before any test seeds or reads rows.
        ServerSupport.start();
    }

    /** A serving as the add form leaves it on the server. */
    private static Map<String, String> serving(String user, Map<String, String> sow, Map<String, String> boar, String unit) {
        // Every seeded serving is bred 2025-01-02 by the Natural method with a Known Sire; only
        // the user, the unit and the two breeder ids vary.
        return Ui.put("matings_pig", "userid", user, "bred", "2025-01-02", "unit_no", unit, "sow_id", sow.get("bredid"),
                "boar_id", boar.get("bredid"), "methodology", "Natural", "Creating_to_opt", "Known Sire");
    }

    /** The servings list from the dashboard's tile, once it shows n rows. */
    private static ListView list(int n) {
        // Goes through the dashboard tile on each call, then waits until the list holds n rows.
        return rows(tile(R.id.tv_matings, MatingsActivity_pigs.class), n);
    }

    @Test
    public void listSaysWhenThereAreNoneThenShowsTheServings() {
        String u = Ui.signedIn("list@servings.test", "Pigs");
        // Opened before any serving exists, so the empty state shows as a toast.
        tile(R.id.tv_matings, MatingsActivity_pigs.class);
        Ui.awaitToast("No Data Found...!!");

        Map<String, String> sally = breeder(u, "Sally", "Sow");
        serving(u, sally, breeder(u, "Bert", "Boar"), "U1");
        View row = Ui.row(list(1), 0);
        assertEquals("Sow I.D: " + sally.get("bredid"), Ui.textOf(row, R.id.txt_damID_Matings));
        assertEquals("Date Served: 2025-01-02", Ui.textOf(row, R.id.txt_dateBred_Matings));
        // The unit shows bare, unlike the labelled sow id and date.
        assertEquals("U1", Ui.textOf(row, R.id.txt_cage_Matings));
    }

    @Test
    public void searchFindsTheServingsOfAUnitOrNone() {
        String u = Ui.signedIn("search@servings.test", "Pigs");
        Map<String, String> sally = breeder(u, "Sally", "Sow"), bert = breeder(u, "Bert", "Boar");
        serving(u, sally, bert, "U1");
        serving(u, sally, bert, "Pen 9");
        // Lower-case pen 9 still finds the Pen 9 row, which shows the search ignores case.
        ListView found = search((Activity) list(2).getContext(), "pen 9", 1);
        assertEquals(Arrays.asList("Pen 9"), column(found, R.id.txt_cage_Matings));

        search((Activity) found.getContext(), "pen 7", 0);
        Ui.awaitToast("No Data Found...!!");
        // A ListView creates child views only on layout, so it is laid out at a screen size before
        // its child count is read.
        found.layout(0, 0, 1080, 1920);
        assertEquals(0, found.getChildCount());
    }

    @Test
    public void addsAServingAndItsReminders() {
        String u = Ui.signedIn("add@servings.test", "Pigs");
        Map<String, String> sally = breeder(u, "Sally", "Sow", "unitno", "U4");
        Map<String, String> bert = breeder(u, "Bert", "Boar", "unitno", "U5");
        MatingsManager_pigs form = menu(3, 0, MatingsManager_pigs.class);
        Spinner unit = form.findViewById(R.id.txt_cage_MM);
        // The unit spinner fills after the form opens, so the test waits for its adapter before
        // the empty tap that must be refused.
        ServerSupport.waitUntil(() -> unit.getAdapter() != null);
        Ui.tap(form, "Add Mating");
        assertEquals("Please Insert Required Data!", Ui.toast());

        Ui.text(form, R.id.txt_dateBred_MM, "2025/1/10");
        Ui.choose(unit, "U4");
        Ui.choose((Spinner) form.findViewById(R.id.txt_DamID_MM), sally.get("bredid") + " Sally");
        Ui.choose((Spinner) form.findViewById(R.id.txt_sireID_MM), bert.get("bredid") + " Bert");
        Ui.text(form, R.id.txt_Comment, "first heat");
        Ui.tap(form, "Add Mating");

        assertEquals(Arrays.asList("U4"), column(rows(opened(form, MatingsActivity_pigs.class), 1), R.id.txt_cage_Matings));
        Map<String, String> s = Ui.rows("matings_pig", u).get(0);
        // The methodology is stored as Natural even though the test never sets it.
        assertEquals(Arrays.asList("2025-01-10", sally.get("bredid"), bert.get("bredid"), "Natural", "first heat"),
                Arrays.asList(s.get("bred"), s.get("sow_id"), s.get("boar_id"), s.get("methodology"), s.get("comment")));
        Map<String, String> reminders = Ui.rows("reminders_pig", u).get(0);
        // From the served date 2025-01-10, the pregnancy check falls 18 days later on 2025-01-28
        // and the birth 114 days later on 2025-05-04. The db_id is the sow's id and name, followed
        // by her name again.
        assertEquals(Arrays.asList(sally.get("bredid") + " Sally Sally", "2025-01-28", "2025-05-04"),
                Arrays.asList(reminders.get("db_id"), reminders.get("Pregnancy_Check"), reminders.get("Birth_Due")));
    }

    @Test
    public void addsSeveralAtOnceAndAsksForTheirUnits() {
        String u = Ui.signedIn("several@servings.test", "Pigs");
        Map<String, String> sally = breeder(u, "Sally", "Sow", "unitno", "U1");
        Map<String, String> dora = breeder(u, "Dora", "Sow", "unitno", "U2");
        breeder(u, "Bert", "Boar", "unitno", "U3");
        ActivityMating_pigs form = menu(3, 1, ActivityMating_pigs.class);
        ViewGroup rows = form.findViewById(R.id.linearfirst);
        // Waits until the first row's first spinner has four entries before btnadd adds a second
        // row. Submitting both empty rows must then be refused.
        ServerSupport.waitUntil(() -> all(rows, Spinner.class).get(0).getCount() == 4);
        form.findViewById(R.id.btnadd).performClick();
        form.findViewById(R.id.btnaddmating).performClick();
        assertEquals("Please Insert Required Data!", Ui.toast());

        Map<?, ?>[] sows = {sally, dora};
        for (int i = 0; i < 2; i++) {
            View row = rows.getChildAt(i);
            // Row 0 is served 2025/2/1 in U1 with Sally, and row 1 is served 2025/2/2 in U2 with
            // Dora. Spinner 0 is the unit and spinner 1 the sow.
            type(row, "Date Served", "2025/2/" + (i + 1));
            List<Spinner> spinners = all(row, Spinner.class);
            Ui.choose(spinners.get(0), "U" + (i + 1));
            Ui.choose(spinners.get(1), sows[i].get("bredid") + " " + sows[i].get("Name"));
        }
        Ui.choose(all(rows.getChildAt(1), Spinner.class).get(3), "Unknown Buck");
        type(rows.getChildAt(1), "Address", "1 Hill Road, Leeds");
        form.findViewById(R.id.btnaddmating).performClick();

        // No toast is awaited here, so the test waits until both rows are stored.
        ServerSupport.waitUntil(() -> Ui.rows("matings_pig", u).size() == 2);
        List<Map<String, String>> stored = Ui.rows("matings_pig", u);
        for (int i = 0; i < 2; i++) {
            // The stored dates are zero-padded, so 2025/2/1 becomes 2025-02-01.
            assertEquals(Arrays.asList("U" + (i + 1), sows[i].get("bredid"), "2025-02-0" + (i + 1)),
                    Arrays.asList(stored.get(i).get("unit_no"), stored.get(i).get("sow_id"), stored.get(i).get("bred")));
        }
        // The comma becomes a space, leaving two spaces before Leeds.
        assertEquals("1 Hill Road  Leeds", stored.get(1).get("Address"));
    }

    @Test
    public void editsAServingsOutcome() {
        String u = Ui.signedIn("edit@servings.test", "Pigs");
        Map<String, String> sally = breeder(u, "Sally", "Sow", "unitno", "U1");
        Map<String, String> s = serving(u, sally, breeder(u, "Bert", "Boar", "unitno", "U2"), "U1");
        ListView list = list(1);
        tapRow(list, 0, R.id.btn_edit_mating);
        MatingsManager_pigs form = Ui.next((Activity) list.getContext(), MatingsManager_pigs.class);
        Spinner sow = form.findViewById(R.id.txt_DamID_MM);
        // Waits until the sow spinner has preselected the stored sow past position 0, so the form
        // holds the serving before its outcome is changed.
        ServerSupport.waitUntil(() -> sow.getAdapter() != null && sow.getSelectedItemPosition() > 0);
        ((RadioButton) form.findViewById(R.id.rb_Pregnancy_LMP)).setChecked(true);
        Ui.text(form, R.id.txt_outcome_date, "2025/1/30");
        Ui.tap(form, "Update Mating");
        Ui.awaitToast("Mating Updated Successfully !!");

        assertEquals("Outcome: Pregnancy", Ui.textOf(Ui.row(rows(Ui.next(form, MatingsActivity_pigs.class), 1), 0), R.id.txt_outcome));
        Map<String, String> row = stored("matings_pig", s.get("id"));
        // The sow id stays as seeded after the update.
        assertEquals(Arrays.asList("Pregnancy", "2025-01-30", sally.get("bredid")), Arrays.asList(row.get("outcome"), row.get("outcome_date"), row.get("sow_id")));
    }

    /** Without the breeding settings, the edit form opens and takes a new bred date. */
    @Test
    public void editsAServingBeforeTheBreedingSettingsAreSaved() {
        String u = Ui.signedIn("nosettings@servings.test", "Pigs");
        serving(u, breeder(u, "Sally", "Sow", "unitno", "U1"), breeder(u, "Bert", "Boar", "unitno", "U2"), "U1");
        ListView list = list(1);
        // Cleared after the list loaded, so the edit form opens without breeding settings, yet the
        // picked bred date must still land in the field.
        Ui.prefs("BreedChain").edit().clear().commit();
        tapRow(list, 0, R.id.btn_edit_mating);
        MatingsManager_pigs form = Ui.next((Activity) list.getContext(), MatingsManager_pigs.class);
        RabbitMatingsTest.pickDate(form.findViewById(R.id.txt_dateBred_MM), 2025, 2, 1);
        assertEquals("2025/2/1", ((EditText) form.findViewById(R.id.txt_dateBred_MM)).getText().toString());
    }

    @Test
    public void deletesAServing() {
        String u = Ui.signedIn("delete@servings.test", "Pigs");
        Map<String, String> sally = breeder(u, "Sally", "Sow"), bert = breeder(u, "Bert", "Boar");
        serving(u, sally, bert, "U1");
        serving(u, sally, bert, "U2");
        // deleteFirst removes row 0, the U1 serving, and waits for one row, leaving U2.
        assertEquals(Arrays.asList("U2"), column(deleteFirst(list(2), R.id.btn_deletemating, "Deleted!", MatingsActivity_pigs.class, 1), R.id.txt_cage_Matings));
        assertEquals(1, Ui.rows("matings_pig", u).size());
    }

    /**
     * Native graphics mode lets the PDF be drawn. The list's Newprint button opens the print
     * screen, and prints gets Sally's id as the text it expects.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theListsPrintButtonPrintsTheServings() throws Exception {
        String u = Ui.signedIn("print@servings.test", "Pigs");
        Map<String, String> sally = breeder(u, "Sally", "Sow");
        serving(u, sally, breeder(u, "Bert", "Boar"), "Pen 7");
        Ui.canShowPdfs();
        ListView list = list(1);
        Ui.tap((Activity) list.getContext(), "Newprint");
        prints(Ui.next((Activity) list.getContext(), matingpdf_pigs.class), sally.get("bredid"));
    }
}
