/*
 * Checks the reminder bell of the navigation drawer and the daily alarm receiver against the test
 * server. Each test signs in its own user id, seeds reminder and task rows dated relative to today
 * with day, and opens the drawer with drawer, which waits until the unread badge has text. The
 * bell's three lists are read as text through shown, and marking an item done is checked in both
 * the list and the stored rows. The last test moves the default time zone with at so the local
 * clock reads a chosen hour, then restores the zone and locale afterwards.
 */
package com.lanradex.mt.myfarm;

import static com.lanradex.mt.myfarm.DashboardTest.put;
import static com.lanradex.mt.myfarm.DashboardTest.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanradex.mt.myfarm.Background.MyReciver;
import com.lanradex.mt.myfarm.activitys.NavigationDrawer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/** D-04, D-05, D-07: the reminders of today, tomorrow and overdue. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    private static String day(int plus) {
        // Gives today plus the given number of days as an ISO year-month-day in the default time
        // zone. at changes that zone, so a call made after at follows the moved clock.
        return LocalDate.now().plusDays(plus).toString();
    }

    /** The rows of a reminder list as the user reads them. */
    private static List<String> shown(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built afresh from the adapter with no view to reuse, so the text comes
            // from the adapter's data and not from whatever rows the list has laid out.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.tv_event)).getText().toString());
        }
        return rows;
    }

    private static NavigationDrawer drawer() {
        NavigationDrawer d = Robolectric.buildActivity(NavigationDrawer.class).setup().get();
        TextView badge = d.findViewById(R.id.unread_counter);
        // Waits for the badge to get any text, which these tests take as the sign that the
        // reminders have loaded.
        ServerSupport.waitUntil(() -> badge.getText().length() > 0);
        return d;
    }

    @Test
    public void bellListsTodayTomorrowAndOverdue() {
        String u = "9201";
        signedIn(u, "Rabbits");
        put("reminders_rabbit", "userid", u, "db_id", "R7", "name", "R7", "Weighing1", day(0), "Weaning", day(1), "Tattooing", day(-3));
        put("tasks_rabbit", "userid", u, "task_name", "Clean cages", "due_date", day(0));

        NavigationDrawer d = drawer();
        // The badge counts today's two items, the Weighing1 reminder and the task, and not the
        // tomorrow or overdue ones.
        assertEquals("2", ((TextView) d.findViewById(R.id.unread_counter)).getText().toString());

        d.findViewById(R.id.imgevent).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.fram_events).getVisibility());
        ListView today = d.findViewById(R.id.list_today);
        assertEquals(View.VISIBLE, today.getVisibility());
        // Today's reminder rows read name and event, and task rows read due date and task name.
        // Tomorrow and overdue rows put the date first, and each event lands only in the list for
        // its own date.
        assertEquals(Arrays.asList("R7 : Weighing1", day(0) + " : Clean cages"), shown(today));

        d.findViewById(R.id.tv_tomorrow).performClick();
        ListView tomorrow = d.findViewById(R.id.list_tomorrow);
        assertEquals(View.VISIBLE, tomorrow.getVisibility());
        assertEquals(Arrays.asList(day(1) + " : R7 : Weaning"), shown(tomorrow));

        d.findViewById(R.id.tv_overdue).performClick();
        ListView overdue = d.findViewById(R.id.list_overdue);
        assertEquals(View.VISIBLE, overdue.getVisibility());
        assertEquals(Arrays.asList(day(-3) + " : R7 : Tattooing"), shown(overdue));
    }

    /** Pig reminders carry their own labels; marking one done clears the column the label stands for. */
    @Test
    public void markingAReminderDoneRemovesIt() {
        String u = "9202";
        signedIn(u, "Pigs");
        Map<String, String> row = put("reminders_pig", "userid", u, "db_id", "S4", "name", "S4", "Weighing1", day(0), "Weighing2", day(0));

        NavigationDrawer d = drawer();
        d.findViewById(R.id.imgevent).performClick();
        ListView today = d.findViewById(R.id.list_today);
        // For pigs, the Weighing1 and Weighing2 columns are shown as Feeding Colostrum and Iron
        // Injection.
        assertEquals(Arrays.asList("S4 : Feeding Colostrum", "S4 : Iron Injection"), shown(today));

        today.performItemClick(null, 0, 0);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Mark 'Feeding Colostrum' as done?", ((TextView) ask.findViewById(R.id.tv_marktext)).getText().toString());
        ask.findViewById(R.id.btn_mark_done).performClick();

        // Both the toast and the shorter list are awaited, because the removal finishes only after
        // the server replies.
        ServerSupport.waitUntil(() -> "Removed !".equals(ShadowToast.getTextOfLatestToast()) && today.getAdapter().getCount() == 1);
        assertEquals(View.GONE, d.findViewById(R.id.fram_events).getVisibility());
        assertEquals(Arrays.asList("S4 : Iron Injection"), shown(today));
        assertEquals("1", ((TextView) d.findViewById(R.id.unread_counter)).getText().toString());
        Map<String, String> stored = ServerSupport.rows("reminders_pig").stream()
                .filter(r -> r.get("id").equals(row.get("id"))).findFirst().get();
        // Done is stored as 0000-00-00 in the marked column only; Weighing2 keeps today's date.
        assertEquals("0000-00-00", stored.get("Weighing1"));
        assertEquals(day(0), stored.get("Weighing2"));
    }

    /** A task listed after an animal's event is marked done under its own name. */
    @Test
    public void markingATaskDoneAfterAnAnimalEvent() {
        String u = "9203";
        signedIn(u, "Rabbits");
        put("reminders_rabbit", "userid", u, "db_id", "R8", "name", "R8", "Nestbox", day(0));
        Map<String, String> task = put("tasks_rabbit", "userid", u, "task_name", "Fix hutch", "due_date", day(0));

        NavigationDrawer d = drawer();
        d.findViewById(R.id.imgevent).performClick();
        ListView today = d.findViewById(R.id.list_today);
        // Animal events come before tasks in today's list, so position 1 is the task, and the
        // dialog names it by its task_name.
        today.performItemClick(null, 1, 0);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Mark 'Fix hutch' as done?", ((TextView) ask.findViewById(R.id.tv_marktext)).getText().toString());
        ask.findViewById(R.id.btn_mark_done).performClick();

        ServerSupport.waitUntil(() -> today.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("R8 : Nestbox"), shown(today));
        assertEquals("0000-00-00", ServerSupport.rows("tasks_rabbit").stream()
                .filter(r -> r.get("id").equals(task.get("id"))).findFirst().get().get("task_date"));
    }

    /** The alarm's receiver fetches and posts today's reminders at 06:00 only (the device clock, local zone, any language). */
    @Test
    public void dailyNotificationAtSixListsTodaysReminders() throws Exception {
        String u = "9204";
        signedIn(u, "Rabbits");
        Context c = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        TimeZone zone = TimeZone.getDefault();
        Locale language = Locale.getDefault();
        try {
            // A non-English default locale checks that the hour is matched regardless of language.
            Locale.setDefault(Locale.KOREA);
            at(7, 0);
            new MyReciver().onReceive(c, new Intent(c, MyReciver.class));
            // Running the main looper lets anything the receiver posted at 07:00 appear before
            // checking that nothing was posted.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

            at(6, 0);
            // This row is seeded after at, so day(0) is the date in the moved zone. The Butcher
            // event falls tomorrow and must stay out of the text.
            put("reminders_rabbit", "userid", u, "db_id", "R9", "name", "R9", "Weaning", day(0), "Butcher", day(1));
            new MyReciver().onReceive(c, new Intent(c, MyReciver.class));
            ServerSupport.waitUntil(() -> shadowOf(nm).size() == 1);
            Notification n = shadowOf(nm).getAllNotifications().get(0);
            assertEquals("My Farm", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            // The text has one line per reminder due today, giving name and event, each ended by a
            // newline.
            assertEquals("R9 : Weaning\n", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        } finally {
            // Restoring the zone and locale keeps the changed defaults from leaking into later
            // tests in the same JVM.
            TimeZone.setDefault(zone);
            Locale.setDefault(language);
        }
    }

    /** Puts the device in a time zone where the clock now reads hour:minute (and under 15 s). */
    private static void at(int hour, int minute) throws InterruptedException {
        while (System.currentTimeMillis() / 1000 % 60 > 45) Thread.sleep(500);
        // The loop above waits until at most 45 seconds of the current minute have passed, leaving
        // at least 15 seconds before the minute rolls over. utcMinute is the minute of the day in
        // UTC.
        long utcMinute = System.currentTimeMillis() / 60000 % 1440;
        // This is the offset in minutes from UTC that makes local time read hour:minute, folded
        // into the range -720 to 719. For 06:00 when UTC reads 22:30 (minute 1350): 360 - 1350 +
        // 720 = -270, floorMod gives 1170, and minus 720 gives 450, so the zone is GMT+07:30.
        long offset = Math.floorMod(hour * 60 + minute - utcMinute + 720, 1440) - 720;
        // Builds a custom GMT+hh:mm or GMT-hh:mm zone id from the offset; for example, -90 gives
        // GMT-01:30.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }
}
