/*
 * Drives a breeder's show results through the app screens against the test server started once per
 * class. Rows are seeded with show, shows opens the breeder list at its first breeder's shows, and
 * each test then reads the list rows, fills the Show_Manager form or confirms a delete, and checks
 * the stored shows_rabbit rows. Every test signs in its own user first, so the rows it seeds and
 * reads belong to that user alone.
 */
package com.lanradex.mt.myfarm;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;

import com.lanradex.mt.myfarm.activitys.BreederActivity;
import com.lanradex.mt.myfarm.activitys.Show_Manager;
import com.lanradex.mt.myfarm.activitys.Shows_List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** R-13 … R-16: a breeder's show results, listed, added, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class RabbitShowsTest {

    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    /** Opens the breeder list and the first breeder's shows; returns them once loaded (or "No Data Found. !"). */
    private static Shows_List shows() {
        BreederActivity breeders = RabbitBreedersTest.reopened(Ui.home(), R.id.tv_breeder);
        Ui.row(RabbitBreedersTest.list(breeders), 0).findViewById(R.id.btn_shows).performClick();
        Shows_List shows = Ui.next(breeders, Shows_List.class);
        // The list loads asynchronously, so this waits for either outcome: an adapter on the list
        // when shows exist, or the empty toast when none do. Returning before either would make
        // the row and toast checks race the load.
        ServerSupport.waitUntil(() -> list(shows).getAdapter() != null || "No Data Found. !".equals(Ui.toast()));
        return shows;
    }

    private static ListView list(Activity shows) {
        return shows.findViewById(R.id.list_view);
    }

    private static Map<String, String> show(String u, Map<String, String> breeder, String name, String date) {
        // dbid and bredid link the show to the breeder row by its id and by its bredid, the same
        // two keys addsAShowResult checks on a row stored by the form; every other field is a
        // fixed value.
        return Ui.put("shows_rabbit", "userid", u, "dbid", breeder.get("id"), "bredid", breeder.get("bredid"), "Show_Name", name,
                "Location", "Town Hall", "Date", date, "Judge", "Ann", "Total_Shown", "30", "Exhibitors", "12",
                "Placement_In_Class", "2", "In_Class", "9", "Award", "BOB", "Ranking", "1st", "Mark_as_Leg", "Yes");
    }

    @Test
    public void listsTheBreedersShowsNewestFirst() {
        String u = Ui.signedIn("shows-list@rabbits.test", "Rabbits");
        Map<String, String> b = RabbitBreedersTest.breeder(u, "Star", "Doe");
        Map<String, String> other = RabbitBreedersTest.breeder(u, "Other", "Buck");
        show(u, b, "Spring Fair", "2024-03-01");
        show(u, b, "Summer Show", "2024-07-01");
        // This show belongs to another breeder and must not appear. shows opens only row 0 of the
        // breeder list, and this test expects that row to be Star.
        show(u, other, "Not hers", "2024-05-01");

        Shows_List shows = shows();

        // Only Star's two shows count, ordered by Date descending: Summer Show (2024-07-01) comes
        // before Spring Fair (2024-03-01), each titled as its name followed by its location in
        // brackets.
        assertEquals(2, Ui.count(list(shows)));
        assertEquals("Summer Show( Town Hall )", Ui.textOf(Ui.row(list(shows), 0), R.id.activity));
        assertEquals("Judge: Ann", Ui.textOf(Ui.row(list(shows), 0), R.id.second));
        assertEquals("Spring Fair( Town Hall )", Ui.textOf(Ui.row(list(shows), 1), R.id.activity));
    }

    @Test
    public void addsAShowResult() {
        String u = Ui.signedIn("shows-add@rabbits.test", "Rabbits");
        Map<String, String> b = RabbitBreedersTest.breeder(u, "Star", "Doe");
        Shows_List shows = shows();
        assertEquals("No Data Found. !", Ui.toast());

        Ui.tap(shows, "Add Show");
        Show_Manager form = Ui.next(shows, Show_Manager.class);
        Ui.text(form, R.id.edt_show_name, "County Show");
        Ui.text(form, R.id.edt_location, "Leeds");
        Ui.text(form, R.id.edt_date, "2024-09-14");
        Ui.text(form, R.id.edt_judge, "Bea");
        Ui.text(form, R.id.edt_total_shown, "40");
        Ui.choose(form.findViewById(R.id.spn_mark_as_leg), "Yes");
        form.findViewById(R.id.btn_addShows).performClick();
        // The form reports success with this toast text, and the stored row is read only after the
        // toast appears.
        Ui.awaitToast("Breeder Added Successfully !!");

        Map<String, String> stored = Ui.rows("shows_rabbit", u).get(0);
        assertEquals(b.get("id"), stored.get("dbid"));
        assertEquals(b.get("bredid"), stored.get("bredid"));
        assertEquals("County Show", stored.get("Show_Name"));
        assertEquals("Yes", stored.get("Mark_as_Leg"));
        Shows_List reloaded = RabbitBreedersTest.reloaded(form, Shows_List.class, R.id.list_view);
        assertEquals("County Show( Leeds )", Ui.textOf(Ui.row(list(reloaded), 0), R.id.activity));
    }

    @Test
    public void editsAShowResult() {
        String u = Ui.signedIn("shows-edit@rabbits.test", "Rabbits");
        Map<String, String> s = show(u, RabbitBreedersTest.breeder(u, "Star", "Doe"), "Spring Fair", "2024-03-01");
        Shows_List shows = shows();
        Ui.row(list(shows), 0).findViewById(R.id.edt_editfields).performClick();
        Show_Manager form = Ui.next(shows, Show_Manager.class);
        Ui.text(form, R.id.edt_judge, "Cal");
        Ui.text(form, R.id.edt_award, "BIS");
        form.findViewById(R.id.btn_edit_Shows).performClick();
        Ui.awaitToast("Breeder Added Successfully !!");

        // s is the map that show returned when the row was seeded. These checks read it after the
        // edit, so they expect it to reflect the stored row, with the untouched Show_Name kept.
        assertEquals("Cal", s.get("Judge"));
        assertEquals("BIS", s.get("Award"));
        assertEquals("Spring Fair", s.get("Show_Name"));
    }

    @Test
    public void deletesAShowResult() {
        String u = Ui.signedIn("shows-delete@rabbits.test", "Rabbits");
        Map<String, String> b = RabbitBreedersTest.breeder(u, "Star", "Doe");
        show(u, b, "Spring Fair", "2024-03-01");
        show(u, b, "Summer Show", "2024-07-01");
        Shows_List shows = shows();
        // Row 0 is the newest show, Summer Show, so after the confirmed delete only Spring Fair
        // remains.
        Ui.row(list(shows), 0).findViewById(R.id.edt_deletefields).performClick();
        Ui.dialogButton(AlertDialog.BUTTON_POSITIVE);
        Ui.awaitToast("Deleted!");

        List<Map<String, String>> stored = Ui.rows("shows_rabbit", u);
        assertEquals(1, stored.size());
        assertEquals("Spring Fair", stored.get(0).get("Show_Name"));
    }
}
