/*
 * Robolectric tests for the drawer menu's Help rows and for the chat extra on the drawer's launch
 * intent. The home helper signs a user in for one species and returns the drawer that species ends
 * on. The help helper expands the Help group on that drawer, taps one row and hands back the
 * intent the tap started. The Help group's index differs per species, while child 0 is the social
 * page and child 1 the mail row.
 */
package com.lanradex.mt.myfarm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListView;

import com.lanradex.mt.myfarm.Horses.NavigationDrawer_second;
import com.lanradex.mt.myfarm.activitys.NavigationDrawer;
import com.lanradex.mt.myfarm.activitys.NavigationDrawerBirds;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import io.intercom.android.sdk.Intercom;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @BeforeClass
    public static void server() {
        // Runs once, before any test in the class signs in or builds a drawer.
        ServerSupport.start();
    }

    /** The home screen a signed-in user of this species sees: NavigationDrawer, or the drawer it routes to. */
    static Activity home(String email, String animal) {
        // The sign-in has to come before the drawer is built, because the drawer reads it when it
        // is set up.
        SettingsTest.signedIn(email, animal);
        NavigationDrawer router = Robolectric.buildActivity(NavigationDrawer.class).setup().get();
        // Chicken and Horses users land on a drawer of their own, so the activity that drawer
        // started is used instead. Every other species stays on NavigationDrawer.
        if (animal.equals("Chicken")) return SettingsTest.next(router, NavigationDrawerBirds.class);
        if (animal.equals("Horses")) return SettingsTest.next(router, NavigationDrawer_second.class);
        return router;
    }

    /** Opens the Help group of the drawer's menu and taps one of its rows. */
    static Intent help(Activity home, int helpGroup, int child) {
        ExpandableListView menu = (ExpandableListView) home.findViewById(R.id.list);
        // The group must be expanded first, or its children have no flat position and no view to
        // click.
        menu.expandGroup(helpGroup);
        // The flat position counts every group header and every child of an expanded group above
        // the row.
        int row = menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(helpGroup, child));
        // getChildAt counts from the first visible row, so the flat position is offset by it: flat
        // row 12 with row 5 first on screen is child view 7.
        View view = menu.getChildAt(row - menu.getFirstVisiblePosition());
        menu.performItemClick(view, row, menu.getItemIdAtPosition(row));
        // Returns null if the click started nothing, and the caller's assertions then fail on it.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void facebookPageOpensInTheBrowser() {
        // Rabbits and Pigs both stay on NavigationDrawer, yet their Help groups sit at 10 and 9,
        // so the index depends on the species' menu.
        Intent rabbits = help(home("help-fb-rabbits@help.test", "Rabbits"), 10, 0);
        assertEquals(Intent.ACTION_VIEW, rabbits.getAction());
        assertEquals(Uri.parse("https://www.facebook.com/livestock-app-000000000000000/"), rabbits.getData());
        Intent chicken = help(home("help-fb-chicken@help.test", "Chicken"), 3, 0);
        assertEquals(Intent.ACTION_VIEW, chicken.getAction());
        assertEquals(Uri.parse("https://social.example/livestock-app/"), chicken.getData());
        Intent horses = help(home("help-fb-horses@help.test", "Horses"), 8, 0);
        assertEquals(Intent.ACTION_VIEW, horses.getAction());
        assertEquals(Uri.parse("https://social.example/app-page/"), horses.getData());
    }

    @Test
    public void emailOffersTheMailApps() {
        assertMailTo("support@livestock-app.example", help(home("help-mail-pigs@help.test", "Pigs"), 9, 1));
        assertMailTo("support@livestock-server.example", help(home("help-mail-chicken@help.test", "Chicken"), 3, 1));
        assertMailTo("support@mail.example", help(home("help-mail-horses@help.test", "Horses"), 8, 1));
    }

    /**
     * The mail row must wrap an ACTION_SEND in a chooser. The inner intent is read from
     * EXTRA_INTENT and must carry exactly this one recipient.
     */
    static void assertMailTo(String address, Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("plain/text", send.getType());
        assertArrayEquals(new String[]{address}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void intercomExtraShowsTheConversations() throws Exception {
        Field shown = Intercom.class.getDeclaredField("conversationsListShown");
        shown.setAccessible(true);
        // Reset to false first, so the assertion below proves this launch set it and not an
        // earlier use of the shared client.
        shown.setBoolean(Intercom.client(), false);
        SettingsTest.signedIn("help-chat@help.test", "Rabbits");
        // An "intercom" extra of "1" on the launch intent is what should open the conversation
        // list.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), NavigationDrawer.class).putExtra("intercom", "1");
        NavigationDrawer drawer = Robolectric.buildActivity(NavigationDrawer.class, push).setup().get();
        assertTrue(shown.getBoolean(Intercom.client()));
        // The "intercom" preferences hold a "success" count, which defaults to 0 and must be
        // exactly 1 after one launch.
        assertEquals(1, drawer.getSharedPreferences("intercom", 0).getInt("success", 0));
    }
}
