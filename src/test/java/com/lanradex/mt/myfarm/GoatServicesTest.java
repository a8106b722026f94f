/*
 * Exercises the goat services (matings) screens: listing from the Matings tile, search, adding
 * through the drawer's manager form or the list's multi-row form, editing, deleting and printing
 * to PDF. service() first files a doe through goat() and then a mating whose dam_id is that doe's
 * bredid, so the list can show the doe's name beside the service. The forms fill their doe and
 * buck spinners from the server after they open. For that reason tests wait for a spinner to fill,
 * or to preselect, before choosing or saving. Every check reads both the row texts and the
 * matings_goat and reminders_goat tables.
 */
package com.lanradex.mt.myfarm;

import static com.lanradex.mt.myfarm.GoatBreedersTest.drawer;
import static com.lanradex.mt.myfarm.GoatBreedersTest.tap;
import static com.lanradex.mt.myfarm.GoatBreedersTest.delete;
import static com.lanradex.mt.myfarm.GoatBreedersTest.search;
import static com.lanradex.mt.myfarm.GoatBreedersTest.goat;
import static com.lanradex.mt.myfarm.GoatBreedersTest.home;
import static com.lanradex.mt.myfarm.GoatBreedersTest.loaded;
import static com.lanradex.mt.myfarm.GoatBreedersTest.me;
import static com.lanradex.mt.myfarm.GoatBreedersTest.pdf;
import static com.lanradex.mt.myfarm.GoatBreedersTest.stored;
import static com.lanradex.mt.myfarm.GoatBreedersTest.tile;
import static com.lanradex.mt.myfarm.GoatBreedersTest.waitFinished;
import static com.lanradex.mt.myfarm.GoatKiddingsTest.hinted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.lanradex.mt.myfarm.activitys.ActivityService_goat;
import com.lanradex.mt.myfarm.activitys.ServiceActivity_goat;
import com.lanradex.mt.myfarm.activitys.ServicingManager_goat;
import com.lanradex.mt.myfarm.activitys.servicepdf_goat;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

/** G-24 … G-30: services (the goats' matings), from the dashboard's Matings tile and the drawer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoatServicesTest {

    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    /** A doe and a service of hers as the server holds it. */
    private static Map<String, String> service(String pen) {
        // The doe must exist before the mating, since the list shows the name Bella, which appears
        // only on the doe's row.
        Map<String, String> doe = goat("Bella", "Doe");
        // The service date is stored in ISO form, 2024-02-01, and the row shows it unchanged.
        return Ui.put("matings_goat", "userid", me(), "dam_id", doe.get("bredid"), "service_date", "2024-02-01", "pen", pen,
                "methodology", "Natural", "outcome", "Pregnancy", "Creating_to_opt", "Known Sire");
    }

    private static ServiceActivity_goat list(Activity home) {
        return tile(home, R.id.tv_matings, ServiceActivity_goat.class);
    }

    private static ListView services(ServiceActivity_goat list) {
        return loaded(list, R.id.Matings_list_view);
    }

    @Test
    public void matingsTileListsTheServices() {
        Activity home = home("svc-list@goats.test");
        Map<String, String> s = service("P1");

        android.view.View row = Ui.row(services(list(home)), 0);

        assertEquals("Bella", Ui.textOf(row, R.id.txt_cage_Matings));
        // The ID line shows the server-given bredid held in dam_id, so the expected text is built
        // from the seeded map.
        assertEquals("Doe I.D: " + s.get("dam_id"), Ui.textOf(row, R.id.txt_damID_Matings));
        assertEquals("Service Date: 2024-02-01", Ui.textOf(row, R.id.txt_dateBred_Matings));
        assertEquals("Outcome: Pregnancy", Ui.textOf(row, R.id.txt_outcome));
    }

    @Test
    public void noServicesSaysNoDataFound() {
        list(home("svc-none@goats.test"));
        Ui.awaitToast("No Data Found...!!");
    }

    @Test
    public void searchKeepsTheMatchingServices() {
        Activity home = home("svc-search@goats.test");
        service("P1");
        service("Barn 9");
        ServiceActivity_goat list = list(home);
        ListView view = services(list);

        // "barn" keeps the service in pen "Barn 9" despite the capital B, while the one in P1
        // drops out, leaving one row.
        search(list, "barn", view, 1);
    }

    @Test
    public void addServiceStoresItAndItsReminders() {
        Activity home = home("svc-add@goats.test");
        Map<String, String> doe = goat("Bella", "Doe");
        ServicingManager_goat form = drawer(home, 3, 0, ServicingManager_goat.class);
        Spinner does = form.findViewById(R.id.txt_DoeID_MM);
        // The doe spinner fills from the server after the form opens; more than one entry means
        // the goats have arrived, since position 0 is there before them.
        ServerSupport.waitUntil(() -> does.getCount() > 1);
        Ui.tap(form, "Add Mating");
        // Tapping Add Mating before anything is typed or chosen yields this toast.
        assertEquals("Please Insert Required Data!", Ui.toast());

        // The date is typed as yyyy/M/d ten days back, for example 2024/3/1, and is expected in
        // storage as 2024-03-01.
        Ui.text(form, R.id.txt_Servicedate_MM, LocalDate.now().minusDays(10).format(DateTimeFormatter.ofPattern("yyyy/M/d")));
        Ui.text(form, R.id.txt_pen, "P3");
        Ui.choose(does, doe.get("bredid") + " Bella");
        Ui.tap(form, "Add Mating");

        ServiceActivity_goat list = waitFinishedTo(form);
        Map<String, String> s = stored("matings_goat").get(0);
        assertEquals(doe.get("bredid"), s.get("dam_id"));
        assertEquals("P3", s.get("pen"));
        assertEquals(LocalDate.now().minusDays(10).toString(), s.get("service_date"));
        Map<String, String> reminder = stored("reminders_goat").get(0);
        // The reminder's db_id keeps the spinner's whole text, bredid then name, not the bredid
        // alone.
        assertEquals(doe.get("bredid") + " Bella", reminder.get("db_id"));
        // Reminders are derived from the service date: Pregnancy_Check is the service date plus 10
        // days (today here) and Birth_Due plus 150 days, so a service on 2024/3/1 gives 2024-03-11
        // and 2024-07-29.
        assertEquals(LocalDate.now().toString(), reminder.get("Pregnancy_Check"));
        assertEquals(LocalDate.now().plusDays(140).toString(), reminder.get("Birth_Due"));
        assertEquals("Bella", Ui.textOf(Ui.row(services(list), 0), R.id.txt_cage_Matings));
    }

    private static ServiceActivity_goat waitFinishedTo(Activity form) {
        return Ui.next(waitFinished(form), ServiceActivity_goat.class);
    }

    @Test
    public void addSeveralServicesFromTheList() {
        Activity home = home("svc-multi@goats.test");
        Map<String, String> doe = goat("Bella", "Doe");
        ServiceActivity_goat list = list(home);
        Ui.tap(list, "New Mating");
        ActivityService_goat form = Ui.next(list, ActivityService_goat.class);
        // Each mating entry is a row inside linearfirst; children 2 and 4 of the first row are the
        // doe spinner and the sire-type spinner, and its text fields are found by their hints.
        ViewGroup row = (ViewGroup) ((ViewGroup) form.findViewById(R.id.linearfirst)).getChildAt(0);
        Spinner does = (Spinner) row.getChildAt(2);
        ServerSupport.waitUntil(() -> does.getCount() > 1);
        form.findViewById(R.id.btnaddmating).performClick();
        assertEquals("Please Insert Required Data!", Ui.toast());

        hinted(row, "Date Served").setText("2024/2/1");
        hinted(row, "Pen").setText("P5");
        Ui.choose(does, doe.get("bredid") + " Bella");
        // Unknown Buck is chosen as the sire type, so this test sets no buck.
        Ui.choose((Spinner) row.getChildAt(4), "Unknown Buck");
        hinted(row, "Address").setText("1 Hill Road, Leeds");
        form.findViewById(R.id.btnaddmating).performClick();

        // the calendar tasks start once the service is saved, and their toast may follow
        waitFinished(form);
        // showedToast looks at every toast shown, not only the latest, because a calendar toast
        // may come after this one.
        assertTrue(ShadowToast.showedToast("Service Successfully Added.."));
        Map<String, String> s = stored("matings_goat").get(0);
        assertEquals(doe.get("bredid"), s.get("dam_id"));
        assertEquals("P5", s.get("pen"));
        // The typed 2024/2/1 is stored as 2024-02-01.
        assertEquals("2024-02-01", s.get("service_date"));
        // The comma in the address is stored as a space, so "1 Hill Road, Leeds" becomes "1 Hill
        // Road  Leeds" with two spaces.
        assertEquals("1 Hill Road  Leeds", s.get("Address"));
    }

    @Test
    public void editServiceChangesTheStoredRow() {
        Activity home = home("svc-edit@goats.test");
        service("P1");
        ServiceActivity_goat list = list(home);
        tap(services(list), 0, R.id.btn_edit_mating);
        ServicingManager_goat form = Ui.next(list, ServicingManager_goat.class);
        Spinner does = form.findViewById(R.id.txt_DoeID_MM);
        // When editing, the form preselects the stored doe once the spinner fills, and the update
        // waits for that so it sends the doe back.
        ServerSupport.waitUntil(() -> does.getSelectedItemPosition() > 0);

        Ui.text(form, R.id.txt_pen, "P8");
        Ui.tap(form, "Update Mating");

        Ui.awaitToast("Service Updated Successfully !!");
        assertEquals("P8", stored("matings_goat").get(0).get("pen"));
        // The stored dam_id still equals the only breeder's bredid, so the update kept the doe the
        // form preselected.
        assertEquals(stored("breeders_goat").get(0).get("bredid"), stored("matings_goat").get(0).get("dam_id"));
        // One row after reopening shows the edit replaced the service rather than adding another.
        assertEquals(1, Ui.count(services(waitFinishedTo(form))));
    }

    /** Without the breeding settings, the edit form opens and takes a new service date. */
    @Test
    public void editServiceBeforeTheBreedingSettingsAreSaved() {
        Activity home = home("svc-nosettings@goats.test");
        service("P1");
        ServiceActivity_goat list = list(home);
        // Clearing BreedChain after the list has loaded but before the edit form opens leaves the
        // form without breeding settings.
        Ui.prefs("BreedChain").edit().clear().commit();
        tap(services(list), 0, R.id.btn_edit_mating);
        ServicingManager_goat form = Ui.next(list, ServicingManager_goat.class);
        // The form must still open and accept a picked date, shown as 2024/6/1 without zero
        // padding.
        RabbitMatingsTest.pickDate(form.findViewById(R.id.txt_Servicedate_MM), 2024, 6, 1);
        assertEquals("2024/6/1", ((EditText) form.findViewById(R.id.txt_Servicedate_MM)).getText().toString());
    }

    @Test
    public void editServiceOffersEachGoatOnce() {
        Activity home = home("svc-edit-once@goats.test");
        service("P1");
        goat("Billy", "Buck");
        ServiceActivity_goat list = list(home);
        tap(services(list), 0, R.id.btn_edit_mating);
        ServicingManager_goat form = Ui.next(list, ServicingManager_goat.class);
        // The spinners are counted only after the server's answers are in, since a count taken
        // earlier could miss goats still loading.
        ServerSupport.awaitAnswers();

        // With one doe and one buck, each spinner holds two entries, position 0 and the one goat
        // of that sex; a goat offered twice would raise the count.
        assertEquals(2, ((Spinner) form.findViewById(R.id.txt_DoeID_MM)).getCount());
        assertEquals(2, ((Spinner) form.findViewById(R.id.txt_BuckID_MM)).getCount());
    }

    @Test
    public void deleteServiceRemovesIt() {
        Activity home = home("svc-delete@goats.test");
        service("P1");
        ServiceActivity_goat list = list(home);
        delete(services(list), 0, R.id.btn_deletemating, "Deleted!");
        assertTrue(stored("matings_goat").isEmpty());
    }

    @Test
    public void printServiceListWritesAPdf() {
        Activity home = home("svc-print@goats.test");
        service("P1");
        ServiceActivity_goat list = list(home);
        // Waiting for the list to load means the print screen opens with the service already in
        // place.
        services(list);
        Ui.tap(list, "Newprint");
        servicepdf_goat print = Ui.next(list, servicepdf_goat.class);
        // The PDF is made only once linearmain has at least one child, so the printed table holds
        // the service.
        ServerSupport.waitUntil(() -> ((ViewGroup) print.findViewById(R.id.linearmain)).getChildCount() > 0);

        pdf(print, R.id.createCageCard);
    }
}
