/*
 * Tests the Google Calendar side of the app against calendar rows kept by the test server. The
 * home screen's tiles read the chosen account's events, and the litter and mating forms write
 * dated events into that account once it has been picked from the account chooser. Helpers set up
 * a phone account, seed stored events, and read back "summary @ start" strings, so that each
 * expected schedule can be compared as a plain list. The last test denies account access and
 * checks that the mating is still saved even though no events are written.
 */
package com.lanradex.mt.myfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.services.calendar.model.Event;
import com.google.api.services.calendar.model.EventDateTime;
import com.lanradex.mt.myfarm.activitys.ActivityLitter;
import com.lanradex.mt.myfarm.activitys.ActivityLitter_goat;
import com.lanradex.mt.myfarm.activitys.ActivityMating;
import com.lanradex.mt.myfarm.activitys.EventActivity;
import com.lanradex.mt.myfarm.activitys.LitterActivity;
import com.lanradex.mt.myfarm.activitys.LitterActivity_goat;
import com.lanradex.mt.myfarm.activitys.MatingsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** C-01, C-02: litter and mating events into Google Calendar; C-03: the calendar tiles. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    /**
     * 24 * 3600 * 1000 = 86,400,000 milliseconds in one day.
     */
    private static final long DAY = 24L * 3600 * 1000;

    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    /** A Google account on the phone, as the account manager holds it. */
    private static void phoneAccount(String name) {
        // The account type "com.google" is what makes it a Google account to the app.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(name, "com.google"));
    }

    /** An event in the account's primary calendar, as the calendar server holds it. */
    private static void stored(String account, String summary, String description, long start) throws Exception {
        // Built as a real Event so that the stored start string and JSON match what the calendar
        // library itself produces.
        Event event = new Event().setSummary(summary).setDescription(description)
                .setStart(new EventDateTime().setDateTime(new DateTime(start)));
        // Each row is keyed by account and calendar "primary"; the whole event is also stored as
        // JSON.
        Ui.put("calendar_events", "account", account, "calendar", "primary", "summary", summary, "description", description,
                "start", event.getStart().getDateTime().toString(), "json", JacksonFactory.getDefaultInstance().toString(event));
    }

    private static List<String> shown(EventActivity events) {
        ListView list = events.findViewById(R.id.list_events);
        List<String> titles = new ArrayList<>();
        // Collects the event name of each list row, in list order.
        for (int i = 0; i < Ui.count(list); i++) titles.add(Ui.textOf(Ui.row(list, i), R.id.tv_event_name));
        return titles;
    }

    @Test
    public void calendarTilesShowTheFarmEventsByDate() throws Exception {
        Ui.signedIn("cal3@calendar.test", "Rabbits");
        phoneAccount("cal3@gmail.com");
        // The tiles read the account from "UserId" under the key MyFirm.
        Ui.prefs("UserId").edit().putString("MyFirm", "cal3@gmail.com").commit();
        long now = System.currentTimeMillis();
        // Four events: only this one is in the chosen account, carries a MyFarm description and
        // lies in the future, so it alone should be upcoming.
        stored("cal3@gmail.com", "L001 : Weigh1", "MyFarm - Date to check weigh1", now + 2 * DAY);
        stored("cal3@gmail.com", "L001 : Weaning", "MyFarm - Date to check weaning", now - 2 * DAY);
        // Has no MyFarm description, so it should appear in neither tile.
        stored("cal3@gmail.com", "Dentist", "not from the farm", now + 2 * DAY);
        // Belongs to another account, so it should be ignored by both tiles.
        stored("other@gmail.com", "L009 : Butcher", "MyFarm - Date to butcher", now + 2 * DAY);

        Activity home = Ui.home();
        Ui.tap(home, "Calendar Upcoming");
        EventActivity upcoming = Ui.next(home, EventActivity.class);
        // Events load asynchronously; the list has an adapter only once they have arrived.
        ServerSupport.waitUntil(() -> ((ListView) upcoming.findViewById(R.id.list_events)).getAdapter() != null);
        assertEquals("Upcoming Events", Ui.textOf(upcoming.getWindow().getDecorView(), R.id.tv_event_title));
        assertEquals(Arrays.asList("L001 : Weigh1"), shown(upcoming));

        Ui.tap(home, "Calendar Over Due");
        EventActivity overdue = Ui.next(home, EventActivity.class);
        ServerSupport.waitUntil(() -> ((ListView) overdue.findViewById(R.id.list_events)).getAdapter() != null);
        // Only the past farm event of the chosen account should be overdue.
        assertEquals(Arrays.asList("L001 : Weaning"), shown(overdue));
    }

    /** A signed-in user of the species whose phone has a Google account and has granted GET_ACCOUNTS; returns the home. */
    private static Activity homeWithAccount(String email, String animal, String account) {
        Ui.signedIn(email, animal);
        phoneAccount(account);
        // With GET_ACCOUNTS granted, the form is expected to show the account chooser rather than
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        return Ui.home();
    }

    /** Opens a list's add-several screen and picks the account in the chooser it shows. */
    private static <T extends Activity> T withChosenAccount(Activity list, Class<T> form, String account) {
        // The menu label depends on the form: "New Mating" for ActivityMating, otherwise "New
        // Litter".
        Ui.tap(list, form == ActivityMating.class ? "New Mating" : "New Litter");
        T screen = Ui.next(list, form);
        Intent chooser = Ui.nextIntent(screen);
        // Answers the chooser with the account name, as the system picker would.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account));
        return screen;
    }

    /** The calendar events the server holds for the account: "summary @ start" (start to the minute). */
    private static List<String> events(String account) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> e : ServerSupport.rows("calendar_events")) {
            // substring(0, 16) keeps "yyyy-MM-ddTHH:mm", so seconds and the time-zone offset are
            // left out of the comparison.
            if (e.get("account").equals(account)) out.add(e.get("summary") + " @ " + e.get("start").substring(0, 16));
        }
        return out;
    }

    private static ViewGroup firstRow(Activity form) {
        // The first dynamic row of the form; its children are the fields addressed by index below.
        ViewGroup row = (ViewGroup) ((ViewGroup) form.findViewById(R.id.linearfirst)).getChildAt(0);
        // A count above 1 means the breeders have loaded into the spinner beyond its first entry.
        ServerSupport.waitUntil(() -> ((Spinner) row.getChildAt(1)).getCount() > 1);
        return row;
    }

    @Test
    public void litterEventsGoToTheChosenAccountsCalendar() {
        Activity home = homeWithAccount("cal1@calendar.test", "Rabbits", "cal1@gmail.com");
        String u = Ui.prefs("pref").getString("id", "");
        Map<String, String> daisy = RabbitBreedersTest.breeder(u, "Daisy", "Doe");
        Map<String, String> bob = RabbitBreedersTest.breeder(u, "Bob", "Buck");
        home.findViewById(R.id.tv_itter).performClick();
        ActivityLitter form = withChosenAccount(Ui.next(home, LitterActivity.class), ActivityLitter.class, "cal1@gmail.com");
        // The litter form is expected to save the chosen account under MyFirm.
        assertEquals("cal1@gmail.com", Ui.prefs("UserId").getString("MyFirm", null));

        ViewGroup row = firstRow(form);
        // Spinner entries read "bredid name", and this doe label also becomes part of each event
        // title.
        String doe = daisy.get("bredid") + " Daisy";
        Ui.choose((Spinner) row.getChildAt(1), doe);
        Ui.choose((Spinner) row.getChildAt(3), bob.get("bredid") + " Bob");
        RabbitLittersTest.hinted(row, "Kits").setText("6");
        RabbitLittersTest.hinted(row, "Bred").setText("2024-03-01");
        RabbitLittersTest.hinted(row, "Born").setText("2024-04-02");
        RabbitLittersTest.hinted(row, "Born Alive").setText("6");
        RabbitLittersTest.hinted(row, "Born Dead").setText("0");
        form.findViewById(R.id.btnaddlitter).performClick();
        Ui.awaitToast("Litter Added Successfully !!");

        // Titles begin with the litter code L001, a dash and the doe label.
        String l = "L001-" + doe + " : ";
        // Counted from the born date, the expected events fall 21 days later for Medication, 28
        // for Weigh1, 42 for Weigh2, Weaning and Re-Breed, 56 for Tattooing and 84 for Butcher,
        // each at 06:00, in the order they are stored.
        assertEquals(Arrays.asList(l + "Weigh2 @ 2024-05-14T06:00", l + "Medication @ 2024-04-23T06:00", l + "Weaning @ 2024-05-14T06:00",
                l + "Tattooing @ 2024-05-28T06:00", l + "Re-Breed @ 2024-05-14T06:00", l + "Butcher @ 2024-06-25T06:00",
                l + "Weigh1 @ 2024-04-30T06:00"), events("cal1@gmail.com"));
        assertEquals(1, Ui.rows("litters_rabbit", u).size());
    }

    @Test
    public void goatKiddingEventsIncludeTheFeedEvents() {
        Activity home = homeWithAccount("cal4@calendar.test", "Goats", "cal4@gmail.com");
        Map<String, String> doe = GoatBreedersTest.goat("Bella", "Doe");
        Map<String, String> buck = GoatBreedersTest.goat("Billy", "Buck");
        home.findViewById(R.id.tv_itter).performClick();
        ActivityLitter_goat form = withChosenAccount(Ui.next(home, LitterActivity_goat.class), ActivityLitter_goat.class, "cal4@gmail.com");

        ViewGroup row = firstRow(form);
        RabbitLittersTest.hinted(row, "Kids").setText("2");
        Ui.choose((Spinner) row.getChildAt(1), doe.get("bredid") + " Bella");
        Ui.choose((Spinner) row.getChildAt(3), buck.get("bredid") + " Billy");
        // The goat form takes year/month/day dates with slashes and no padding.
        RabbitLittersTest.hinted(row, "Serving Date").setText("2023/10/1");
        RabbitLittersTest.hinted(row, "Kidding Date").setText("2024/3/1");
        form.findViewById(R.id.btnaddlitter).performClick();
        Ui.awaitToast("Litter Added Successfully !!");
        // Nine events are expected for one kidding, and the wait lasts until all have been
        // written.
        ServerSupport.waitUntil(() -> events("cal4@gmail.com").size() == 9);

        String feed = String.join("|", events("cal4@gmail.com"));
        // The two feed events fall 28 and 90 days after the kidding date.
        assertTrue(feed, feed.contains(" :  Giving Weaners_Rabbit_Class Feed @ 2024-03-29T06:00"));
        assertTrue(feed, feed.contains(" :  Giving Growers Feed @ 2024-05-30T06:00"));
    }

    @Test
    public void matingEventsGoToTheCalendar() {
        Activity home = homeWithAccount("cal2@calendar.test", "Rabbits", "cal2@gmail.com");
        String u = Ui.prefs("pref").getString("id", "");
        Map<String, String> daisy = RabbitBreedersTest.breeder(u, "Daisy", "Doe", "cage", "C3");
        Map<String, String> bob = RabbitBreedersTest.breeder(u, "Bob", "Buck", "cage", "C4");
        home.findViewById(R.id.tv_matings).performClick();
        ActivityMating form = withChosenAccount(Ui.next(home, MatingsActivity.class), ActivityMating.class, "cal2@gmail.com");
        // Unlike the litter form, the mating form is expected to store the account under the key
        // MyFarm.
        assertEquals("cal2@gmail.com", Ui.prefs("UserId").getString("MyFarm", null));

        mate(form, daisy, bob);
        Ui.awaitToast("Mating Added Successfully !!");
        // Titled by cage C3 and counted from the bred date, the expected events are the pregnancy
        // check after 14 days, the nestbox after 28 and the birth after 31, each at 06:00.
        assertEquals(Arrays.asList("C3 : Pregnancy Check @ 2024-05-15T06:00", "C3 : Nestbox @ 2024-05-29T06:00",
                "C3 : Birth Due/Kindle @ 2024-06-01T06:00"), events("cal2@gmail.com"));
        // The mating row itself is saved separately; the wait lasts until it appears.
        ServerSupport.waitUntil(() -> Ui.rows("matings_rabbit", u).size() == 1);
    }

    @Test
    public void refusedAccountAccessLeavesTheCalendarAlone() {
        // GET_ACCOUNTS is not granted here, so the form asks for it instead of showing the
        // chooser.
        Ui.signedIn("cal5@calendar.test", "Rabbits");
        String u = Ui.prefs("pref").getString("id", "");
        Map<String, String> daisy = RabbitBreedersTest.breeder(u, "Daisy", "Doe", "cage", "C3");
        Map<String, String> bob = RabbitBreedersTest.breeder(u, "Bob", "Buck", "cage", "C4");
        Activity home = Ui.home();
        home.findViewById(R.id.tv_matings).performClick();
        MatingsActivity list = Ui.next(home, MatingsActivity.class);
        Ui.tap(list, "New Mating");
        ActivityMating form = Ui.next(list, ActivityMating.class);
        assertEquals(Manifest.permission.GET_ACCOUNTS, shadowOf(form).getLastRequestedPermission().requestedPermissions[0]);
        // Answers the request with a denial, using the request code the form sent.
        form.onRequestPermissionsResult(shadowOf(form).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.GET_ACCOUNTS}, new int[] {PackageManager.PERMISSION_DENIED});

        mate(form, daisy, bob);
        // With access denied, the form reports that no events were added.
        Ui.awaitToast("events not added because user disallow app to access google account or some fields empty.");
        // The mating is still saved even though the calendar is left alone.
        ServerSupport.waitUntil(() -> Ui.rows("matings_rabbit", u).size() == 1);
    }

    /** Fills the mating form's first row (bred 2024/5/1, cage C3) and adds it. */
    private static void mate(ActivityMating form, Map<String, String> doe, Map<String, String> buck) {
        // Row children by index: 0 bred date, 1 doe, 2 cage, 4 buck; child 3 is not touched here.
        ViewGroup row = firstRow(form);
        ((EditText) row.getChildAt(0)).setText("2024/5/1");
        Ui.choose((Spinner) row.getChildAt(1), doe.get("bredid") + " Daisy");
        Ui.choose((Spinner) row.getChildAt(2), "C3");
        Ui.choose((Spinner) row.getChildAt(4), buck.get("bredid") + " Bob");
        form.findViewById(R.id.btnaddmating).performClick();
    }
}
