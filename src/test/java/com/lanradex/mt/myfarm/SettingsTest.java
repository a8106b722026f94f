/*
 * Robolectric tests of the poultry, livestock and horse settings screens. Each test signs a user
 * in through the shared preferences the app reads, opens settings from a drawer, picks spinner
 * values or edits a field, saves, and then checks the toast and the stored preference. next builds
 * the activity each start intent names, so a drawer that routes to another drawer is followed one
 * hop at a time. button and choose find views by their shown text, and prefs reads a named
 * preferences file. signedIn and next are package-private, so other tests such as ScanTest use
 * them too.
 */
package com.lanradex.mt.myfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanradex.mt.myfarm.Horses.NavigationDrawer_second;
import com.lanradex.mt.myfarm.Horses.Setting_Horse_Activity;
import com.lanradex.mt.myfarm.activitys.ActivityBirdSettings;
import com.lanradex.mt.myfarm.activitys.NavigationDrawer;
import com.lanradex.mt.myfarm.activitys.NavigationDrawerBirds;
import com.lanradex.mt.myfarm.activitys.SettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    /** Signs a user in as Login does: pref holds the user, spnvalue/animals the species, my_first_time is set. */
    static void signedIn(String email, String animal) {
        Map<String, String> user = new LinkedHashMap<>();
        user.put("email", email);
        user.put("password", "secret");
        user.put("firstname", "Sam");
        user.put("animal", animal);
        // The user row goes into the server's users table first; the id the server gives it is
        // then stored in pref, so the app's requests name a user the server knows.
        String id = ServerSupport.insert("users", user).get("id");
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so an activity built right after sees these values.
        app.getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
                .putString("id", id).putString("email", email).putString("firstname", "Sam").commit();
        app.getSharedPreferences("spnvalue", Context.MODE_PRIVATE).edit().putString("animals", animal).commit();
        app.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit().putBoolean("my_first_time", true).commit();
    }

    /** Starts the activity the given one started last, as Android would, and returns it. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity takes the intent off the queue, so the next call sees the
        // following start; if nothing was started, the intent is null and the next line fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The button showing this text (the save buttons and dashboard tiles are bound by android:onClick only). */
    static Button button(View v, String text) {
        // The search is depth-first: the first Button whose text matches exactly wins, and null is
        // returned if none matches.
        if (v instanceof Button && ((Button) v).getText().toString().equals(text)) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    static void choose(Spinner spinner, String value) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Compares each item's toString with the value, so the spinner's display text must
            // match exactly.
            if (spinner.getItemAtPosition(i).toString().equals(value)) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError(value + " is not offered");
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void poultrySettingsSwitchToHorses() {
        signedIn("poultry@settings.test", "Chicken");
        NavigationDrawer router = Robolectric.buildActivity(NavigationDrawer.class).setup().get();
        // For a Chicken user, NavigationDrawer starts NavigationDrawerBirds.
        NavigationDrawerBirds birds = next(router, NavigationDrawerBirds.class);
        birds.findViewById(R.id.imgsetting).performClick();
        ActivityBirdSettings settings = next(birds, ActivityBirdSettings.class);

        choose((Spinner) settings.findViewById(R.id.spn_unit), "Oz");
        choose((Spinner) settings.findViewById(R.id.spn_currency), "EUR");
        choose((Spinner) settings.findViewById(R.id.spn_Animal), "Horses");
        button(settings.getWindow().getDecorView(), "Save Settings").performClick();

        assertEquals("Settings Saved!", ShadowToast.getTextOfLatestToast());
        assertEquals("Oz", prefs("UserSettings").getString("Unit", ""));
        assertEquals("EUR", prefs("UserSettings").getString("Currency", ""));
        // Going back starts NavigationDrawer, which, with the animal now Horses, starts
        // NavigationDrawer_second.
        settings.onBackPressed();
        next(next(settings, NavigationDrawer.class), NavigationDrawer_second.class);
    }

    /** The poultry drawer, opened after the animal became Rabbits, hands over to the livestock drawer. */
    @Test
    public void poultryDrawerHandsRabbitsToTheLivestockDrawer() {
        signedIn("poultry-rabbits@settings.test", "Rabbits");
        NavigationDrawerBirds birds = Robolectric.buildActivity(NavigationDrawerBirds.class).setup().get();
        // For a Rabbits user, the birds drawer finishes itself during setup.
        assertTrue(birds.isFinishing());
        next(birds, NavigationDrawer.class);
    }

    @Test
    public void livestockSettingsSwitchRabbitsToPigs() {
        signedIn("rabbits@settings.test", "Rabbits");
        NavigationDrawer drawer = Robolectric.buildActivity(NavigationDrawer.class).setup().get();
        button(drawer.getWindow().getDecorView(), "Settings").performClick();
        // This check consumes the start caused by the Settings button, so next below reads the
        // start caused by imgsetting.
        assertEquals(SettingActivity.class.getName(), shadowOf(drawer).getNextStartedActivity().getComponent().getClassName());
        drawer.findViewById(R.id.imgsetting).performClick();
        SettingActivity settings = next(drawer, SettingActivity.class);

        choose((Spinner) settings.findViewById(R.id.spn_unit), "Ibs");
        choose((Spinner) settings.findViewById(R.id.spn_Animal), "Pigs");
        ((EditText) settings.findViewById(R.id.edt_set_pregnancy)).setText("16");
        button(settings.getWindow().getDecorView(), "Save Settings").performClick();

        assertEquals("Settings Saved!", ShadowToast.getTextOfLatestToast());
        assertEquals("Ibs", prefs("UserSettings").getString("Unit", ""));
        // The pregnancy field is stored in BreedChain under the key Pregenancy.
        assertEquals("16", prefs("BreedChain").getString("Pregenancy", ""));
        settings.onBackPressed();
        NavigationDrawer pigs = next(settings, NavigationDrawer.class);
        // After the switch to Pigs, the livestock drawer's breeder tile reads "SOWS & BOARS".
        assertEquals("SOWS & BOARS", ((TextView) pigs.findViewById(R.id.tv_breeder)).getText().toString());
    }

    @Test
    public void horseReminderIntervals() {
        signedIn("horses@settings.test", "Horses");
        NavigationDrawer router = Robolectric.buildActivity(NavigationDrawer.class).setup().get();
        NavigationDrawer_second horses = next(router, NavigationDrawer_second.class);
        horses.findViewById(R.id.imgsetting).performClick();
        Setting_Horse_Activity settings = next(horses, Setting_Horse_Activity.class);

        // 340 is the foaling interval shown before any change.
        assertEquals("340", ((EditText) settings.findViewById(R.id.txt_horse_foalingdue)).getText().toString());
        ((EditText) settings.findViewById(R.id.txt_horse_foalingdue)).setText("335");
        settings.findViewById(R.id.btn_save_briding).performClick();

        assertEquals("add successfully", ShadowToast.getTextOfLatestToast());
        // The new interval is stored in BreedChain under foalingdue, and back leads to the horse
        // drawer again.
        assertEquals("335", prefs("BreedChain").getString("foalingdue", ""));
        settings.onBackPressed();
        next(settings, NavigationDrawer_second.class);
    }
}
