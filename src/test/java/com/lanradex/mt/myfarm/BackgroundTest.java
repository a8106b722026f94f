/*
 * Checks the background work: that opening the drawer starts the services and that the alarm
 * service schedules the repeating receiver alarm. It also checks the local alerts raised when an
 * incubation batch or brooder dated today is saved. Each alert test signs in a separate user id,
 * so rows in the shared server tables can be told apart through last(). Dates are typed in the
 * unpadded form the date pickers write, and the stored reminder columns are then compared with ISO
 * dates counted from today.
 */
package com.lanradex.mt.myfarm;

import static com.lanradex.mt.myfarm.DashboardTest.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.lanradex.mt.myfarm.Background.MyAlarmService;
import com.lanradex.mt.myfarm.Background.MyReciver;
import com.lanradex.mt.myfarm.Background.YourService;
import com.lanradex.mt.myfarm.activitys.ActivityAddIncubationBatch;
import com.lanradex.mt.myfarm.activitys.ActivityBirdBrooderList;
import com.lanradex.mt.myfarm.activitys.ActivityIncubationBatchList;
import com.lanradex.mt.myfarm.activitys.ActivityMovetoBrooder;
import com.lanradex.mt.myfarm.activitys.NavigationDrawer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** D-08, D-09: the background services and the local incubation / brooder alerts. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    @Test
    public void drawerStartsTheServicesAndTheAlarmServiceArmsTheReceiver() {
        // Uses DashboardTest's sign-in helper to store a session for user 9301 keeping rabbits.
        signedIn("9301", "Rabbits");
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(NavigationDrawer.class).setup();

        List<String> started = new ArrayList<>();
        Intent alarmService = null;
        // Drains the queue of started services, keeping the MyAlarmService Intent so the service
        // can be run with it below.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(i.getComponent().getClassName());
            if (i.getComponent().getClassName().equals(MyAlarmService.class.getName())) alarmService = i;
        }
        assertTrue(started.contains(YourService.class.getName()));
        assertTrue(started.contains(MyAlarmService.class.getName()));

        // Any alarms already scheduled are cancelled first, so the next scheduled alarm can only
        // come from the service run below.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(a.operation);
        }
        // Runs the service's create and start-command steps directly with flags 0 and start id 1.
        Robolectric.buildService(MyAlarmService.class, alarmService).create().startCommand(0, 1);

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // A repeating wake-up alarm every 60000 ms, i.e. once a minute, is expected.
        assertEquals(60000, alarm.getIntervalMs());
        assertEquals(MyReciver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    /** The date as the screens' date pickers write it (year-month-day, not zero-padded). */
    private static String picked(LocalDate d) {
        // Month and day are not zero-padded: month 3, day 5 is written as "-3-5", not "-03-05".
        return d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth();
    }

    private static Notification posted() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        // Fails unless exactly one notification was posted, so each alert test expects a single
        // alert.
        assertEquals(1, all.size());
        return all.get(0);
    }

    @Test
    public void incubationStartedTodayAlertsTheCandling() {
        signedIn("9302", "Chicken");
        ActivityAddIncubationBatch a = Robolectric.buildActivity(ActivityAddIncubationBatch.class).setup().get();
        ((EditText) a.findViewById(R.id.batch_name)).setText("Batch A");
        ((EditText) a.findViewById(R.id.incubator)).setText("Inc 1");
        ((EditText) a.findViewById(R.id.no_of_eggs)).setText("24");
        ((EditText) a.findViewById(R.id.start_date)).setText(picked(LocalDate.now()));
        a.findViewById(R.id.save).performClick();
        ServerSupport.waitUntil(a::isFinishing);

        assertEquals("Batch A : Candling reminder (Down is increasing in size)",
                posted().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(ActivityIncubationBatchList.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Map<String, String> batch = last("incubations", "9302");
        assertEquals("Batch A", batch.get("batch_name"));
        assertEquals("24", batch.get("no_of_eggs"));
        // The Day7 reminder is expected to be the start date plus 7 days in padded ISO form, even
        // though the date was typed unpadded.
        assertEquals(LocalDate.now().plusDays(7).toString(), last("reminders_chicken", "9302").get("Day7"));
    }

    @Test
    public void broodingHatchedTodayAlertsTheMareksShot() {
        signedIn("9303", "Chicken");
        // The brooder screen is opened as if from batch 5; that id is expected back in the stored
        // brooder row.
        Intent fromBatch = new Intent(RuntimeEnvironment.getApplication(), ActivityMovetoBrooder.class).putExtra("batch_id", 5);
        ActivityMovetoBrooder a = Robolectric.buildActivity(ActivityMovetoBrooder.class, fromBatch).setup().get();
        ((EditText) a.findViewById(R.id.brooder_name)).setText("Brooder B");
        ((EditText) a.findViewById(R.id.a_grade)).setText("20");
        ((EditText) a.findViewById(R.id.b_grade)).setText("3");
        ((EditText) a.findViewById(R.id.unhatched)).setText("1");
        ((EditText) a.findViewById(R.id.date_hatched)).setText(picked(LocalDate.now()));
        ((EditText) a.findViewById(R.id.date_placed)).setText(picked(LocalDate.now()));
        a.findViewById(R.id.save).performClick();
        ServerSupport.waitUntil(a::isFinishing);

        // The expected text has two spaces after the brooder name, matching the text the
        // notification is built with.
        assertEquals("Brooder B  : Marek's Disease (Injection, Subcutaneous back of neck)",
                posted().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(ActivityBirdBrooderList.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Map<String, String> brooder = last("brooders", "9303");
        assertEquals("5", brooder.get("batch_id"));
        assertEquals("20", brooder.get("a_grade"));
        // Day105 is the hatch date plus 105 days.
        assertEquals(LocalDate.now().plusDays(105).toString(), last("reminders_chicken", "9303").get("Day105"));
    }

    /**
     * Returns the last row of the table for the user, or null when the user has none.
     */
    private static Map<String, String> last(String table, String user) {
        Map<String, String> found = null;
        for (Map<String, String> r : ServerSupport.rows(table)) {
            if (user.equals(r.get("userid"))) found = r;
        }
        return found;
    }
}
