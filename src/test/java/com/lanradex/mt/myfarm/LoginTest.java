/*
 * Drives the Login activity under Robolectric against a test server started once for the class,
 * checking toasts, SharedPreferences and the intents that Login and the drawers start. user stores
 * an account through ServerSupport.insert with the password "secret". loggedIn writes the
 * preferences a successful login leaves behind, so a freshly built Login skips its form. next and
 * open follow started intents: next passes over intents that have no component, and open follows
 * NavigationDrawer's hand-off to the birds or horses drawer. The loops build one account per
 * species, with emails that include the species name.
 */
package com.lanradex.mt.myfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.lanradex.mt.myfarm.Horses.NavigationDrawer_second;
import com.lanradex.mt.myfarm.activitys.Login;
import com.lanradex.mt.myfarm.activitys.NavigationDrawer;
import com.lanradex.mt.myfarm.activitys.NavigationDrawerBirds;
import com.lanradex.mt.myfarm.models.NavDrawerItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

/** S-01 log in, S-02 stay logged in, S-05 log out. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * JUnit runs this once before any test here, so every test shares one server and every account
     * stored on it.
     */
    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    @Test
    public void logsInAndOpensTheDrawer() {
        user("ann@login.test", "Rabbits");

        // signIn builds Login, types both fields and clicks Sign In; the reply comes back
        // asynchronously, so the test waits for Login to finish before checking anything.
        Login login = signIn("ann@login.test", "secret");
        ServerSupport.waitUntil(login::isFinishing);

        assertEquals("Successfully Login..", ShadowToast.getTextOfLatestToast());
        // The species of the stored account is copied into the "spnvalue" preferences under
        // "animals".
        assertEquals("Rabbits", prefs("spnvalue").getString("animals", ""));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(NavigationDrawer.class.getName(), next.getComponent().getClassName());
        // The drawer is built from Login's own intent; its header shows the firstname "Ann" that
        // user() stored.
        NavigationDrawer drawer = Robolectric.buildActivity(NavigationDrawer.class, next).setup().get();
        assertEquals("Ann", ((TextView) drawer.findViewById(R.id.tvusername)).getText().toString());
    }

    @Test
    public void wrongPasswordIsRefused() {
        user("bob@login.test", "Pigs");

        Login login = signIn("bob@login.test", "wrong");
        // A refusal does not finish Login, so the test waits for the refusal toast instead.
        ServerSupport.waitUntil(() -> "Invalid login detail".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // The default "0" means this passes whether id was never written or was written as "0";
        // either way no account id was saved.
        assertEquals("0", prefs("pref").getString("id", "0"));
    }

    @Test
    public void emptyEmailOrPasswordAsksForIt() {
        Login login = signIn("", "secret");
        // The email is checked first: with an empty email the password is never looked at. The
        // next two lines then fill the email and empty the password to reach the second check.
        assertEquals("Enter Email Address..", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.edtusername)).setText("cy@login.test");
        ((EditText) login.findViewById(R.id.edtpwd)).setText("");
        login.findViewById(R.id.btnSignIn).performClick();
        assertEquals("Enter password..", ShadowToast.getTextOfLatestToast());
        // Neither refusal finishes Login.
        assertFalse(login.isFinishing());
    }

    /** A relaunch with pref/id set skips the form; NavigationDrawer hands each species to its own drawer. */
    @Test
    public void staysLoggedInAndOpensTheSpeciesDrawer() {
        // Each pair is a species and the drawer class it must end in; null means NavigationDrawer
        // keeps it. For example, "Chicken" must end in NavigationDrawerBirds.
        String[][] routes = {
            {"Rabbits", null}, {"Pigs", null}, {"Goats", null},
            {"Chicken", NavigationDrawerBirds.class.getName()}, {"Horses", NavigationDrawer_second.class.getName()}};
        for (String[] route : routes) {
            loggedIn(user("dee-" + route[0] + "@login.test", route[0]));

            Login login = Robolectric.buildActivity(Login.class).setup().get();
            // With pref/id already set, Login finishes during setup without waiting for input.
            assertTrue(login.isFinishing());
            Activity drawer = open(shadowOf(login).getNextStartedActivity());

            String expected = route[1] == null ? NavigationDrawer.class.getName() : route[1];
            // route[0] is the assertion message, so a failure names the species.
            assertEquals(route[0], expected, drawer.getClass().getName());
            assertFalse(route[0], drawer.isFinishing());
            assertEquals(route[0], "Ann", ((TextView) drawer.findViewById(R.id.tvusername)).getText().toString());
        }
    }

    @Test
    public void logsOutFromEveryDrawer() {
        for (String species : new String[] {"Rabbits", "Pigs", "Goats", "Chicken", "Horses"}) {
            loggedIn(user("eve-" + species + "@login.test", species));
            // Every species starts at NavigationDrawer, as Login starts it; open follows the
            // hand-off for Chicken and Horses.
            Activity drawer = open(new Intent(RuntimeEnvironment.getApplication(), NavigationDrawer.class));

            ExpandableListView menu = drawer.findViewById(R.id.list);
            ExpandableListAdapter items = menu.getExpandableListAdapter();
            int logout = -1;
            for (int i = 0; i < items.getGroupCount(); i++) {
                // Finds the group titled "Logout". If several match, the last one is kept.
                if (((NavDrawerItem) items.getGroup(i)).getTitle().equals("Logout")) logout = i;
            }
            // performItemClick takes a flat list position, and that position counts header views
            // ahead of the groups, so the group index is offset by getHeaderViewsCount.
            menu.performItemClick(items.getGroupView(logout, false, null, menu), logout + menu.getHeaderViewsCount(), logout);

            // With the default "", this passes only if logout wrote id as "0", not if it removed
            // the key.
            assertEquals(species, "0", prefs("pref").getString("id", ""));
            assertTrue(species, drawer.isFinishing());
            Intent next = next(drawer);
            assertEquals(species, Login.class.getName(), next.getComponent().getClassName());
            Login login = Robolectric.buildActivity(Login.class, next).setup().get();
            // With id back at "0", Login no longer skips its form.
            assertFalse(species, login.isFinishing());
        }
    }

    /** Starts NavigationDrawer as Login does and follows it to the drawer it routes the species to. */
    private static Activity open(Intent intent) {
        // Returns NavigationDrawer itself when it starts no further screen.
        Activity drawer = Robolectric.buildActivity(NavigationDrawer.class, intent).setup().get();
        Intent routed = next(drawer);
        if (routed == null) return drawer;
        assertTrue(drawer.isFinishing());
        // Any other routed screen must be NavigationDrawer_second; the assertion below fails
        // otherwise.
        if (routed.getComponent().getClassName().equals(NavigationDrawerBirds.class.getName())) {
            return Robolectric.buildActivity(NavigationDrawerBirds.class, routed).setup().get();
        }
        assertEquals(NavigationDrawer_second.class.getName(), routed.getComponent().getClassName());
        return Robolectric.buildActivity(NavigationDrawer_second.class, routed).setup().get();
    }

    /** The next screen the activity started, passing over the system's permission requests. */
    private static Intent next(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && next.getComponent() == null) next = shadowOf(activity).getNextStartedActivity();
        return next;
    }

    private static Login signIn(String email, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.edtusername)).setText(email);
        ((EditText) login.findViewById(R.id.edtpwd)).setText(password);
        login.findViewById(R.id.btnSignIn).performClick();
        return login;
    }

    /** A stored account with the password "secret". */
    private static Map<String, String> user(String email, String species) {
        // Insertion order keeps the columns in the order they are written.
        Map<String, String> user = new LinkedHashMap<>();
        user.put("email", email);
        user.put("password", "secret");
        user.put("firstname", "Ann");
        user.put("lastname", "Lee");
        user.put("farmname", "Hill Farm");
        user.put("country", "Kenya");
        user.put("Address", "1 Hill Road");
        user.put("Contact", "555");
        user.put("animal", species);
        user.put("userimage", "");
        // loggedIn reads "id" and the other columns from the map returned here.
        return ServerSupport.insert("users", user);
    }

    /** The preferences Login leaves after a successful log in. */
    private static void loggedIn(Map<String, String> user) {
        SharedPreferences.Editor pref = prefs("pref").edit();
        // Stored under "Firmname" from the account's "farmname" column; the loop below copies the
        // remaining columns under their own names.
        pref.putString("Firmname", user.get("farmname"));
        for (String k : new String[] {"firstname", "lastname", "email", "id", "country", "password", "Address", "Contact", "animal", "userimage"}) {
            pref.putString(k, user.get(k));
        }
        pref.commit();
        prefs("spnvalue").edit().putString("animals", user.get("animal")).commit();
        // Sets "my_first_time" to true in "MyPrefsFile", alongside the login preferences.
        prefs("MyPrefsFile").edit().putBoolean("my_first_time", true).commit();
    }

    /**
     * Opens the same preference files the app uses, since it goes through the Robolectric
     * application context.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
