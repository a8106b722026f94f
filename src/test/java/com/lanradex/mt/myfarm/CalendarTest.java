package com.lanradex.mt.myfarm;

import static org.junit.Assert.assertEquals;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.services.calendar.model.Event;
import com.google.api.services.calendar.model.EventDateTime;
import com.lanradex.mt.myfarm.activitys.EventActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** C-01, C-02: litter and mating events into Google Calendar; C-03: the calendar tiles. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    private static final long DAY = 24L * 3600 * 1000;

    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    /** A Google account on the phone, as the account manager holds it. */
    private static void phoneAccount(String name) {
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(name, "com.google"));
    }

    /** An event in the account's primary calendar, as the calendar server holds it. */
    private static void stored(String account, String summary, String description, long start) throws Exception {
        Event event = new Event().setSummary(summary).setDescription(description)
                .setStart(new EventDateTime().setDateTime(new DateTime(start)));
        Ui.put("calendar_events", "account", account, "calendar", "primary", "summary", summary, "description", description,
                "start", event.getStart().getDateTime().toString(), "json", JacksonFactory.getDefaultInstance().toString(event));
    }

    private static List<String> shown(EventActivity events) {
        ListView list = events.findViewById(R.id.list_events);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < Ui.count(list); i++) titles.add(Ui.textOf(Ui.row(list, i), R.id.tv_event_name));
        return titles;
    }

    @Test
    public void calendarTilesShowTheFarmEventsByDate() throws Exception {
        Ui.signedIn("cal3@calendar.test", "Rabbits");
        phoneAccount("cal3@gmail.com");
        Ui.prefs("UserId").edit().putString("MyFirm", "cal3@gmail.com").commit();
        long now = System.currentTimeMillis();
        stored("cal3@gmail.com", "L001 : Weigh1", "MyFarm - Date to check weigh1", now + 2 * DAY);
        stored("cal3@gmail.com", "L001 : Weaning", "MyFarm - Date to check weaning", now - 2 * DAY);
        stored("cal3@gmail.com", "Dentist", "not from the farm", now + 2 * DAY);
        stored("other@gmail.com", "L009 : Butcher", "MyFarm - Date to butcher", now + 2 * DAY);

        Activity home = Ui.home();
        Ui.tap(home, "Calendar Upcoming");
        EventActivity upcoming = Ui.next(home, EventActivity.class);
        ServerSupport.waitUntil(() -> ((ListView) upcoming.findViewById(R.id.list_events)).getAdapter() != null);
        assertEquals("Upcoming Events", Ui.textOf(upcoming.getWindow().getDecorView(), R.id.tv_event_title));
        assertEquals(java.util.Arrays.asList("L001 : Weigh1"), shown(upcoming));

        Ui.tap(home, "Calendar Over Due");
        EventActivity overdue = Ui.next(home, EventActivity.class);
        ServerSupport.waitUntil(() -> ((ListView) overdue.findViewById(R.id.list_events)).getAdapter() != null);
        assertEquals(java.util.Arrays.asList("L001 : Weaning"), shown(overdue));
    }
}
