package com.lanradex.mt.myfarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanradex.mt.myfarm.Horses.NavigationDrawer_second;
import com.lanradex.mt.myfarm.activitys.NavigationDrawer;
import com.lanradex.mt.myfarm.activitys.NavigationDrawerBirds;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What a user does on the screens, for the job tests: sign in, open the next screen, type, pick, tap, choose a
 * row's menu item or a dialog's button, and read what shows. The server side is in ServerSupport.
 */
public final class Ui {
    private Ui() {}

    /**
     * Stores an account of this species (password "secret") and leaves the preferences that Login leaves after
     * signing it in; returns the user's id.
     */
    public static String signedIn(String email, String animal) {
        Map<String, String> user = put("users", "email", email, "password", "secret", "firstname", "Sam", "lastname", "Lee",
                "farmname", "Hill Farm", "country", "Kenya", "Address", "1 Hill Road", "Contact", "555", "animal", animal, "userimage", "");
        SharedPreferences.Editor pref = prefs("pref").edit().putString("Firmname", user.get("farmname"));
        for (String k : new String[] {"firstname", "lastname", "email", "id", "country", "password", "Address", "Contact", "animal", "userimage"}) {
            pref.putString(k, user.get(k));
        }
        pref.commit();
        prefs("spnvalue").edit().putString("animals", animal).commit();
        prefs("MyPrefsFile").edit().putBoolean("my_first_time", true).commit();
        return user.get("id");
    }

    /** Starts NavigationDrawer as Login does and returns the drawer it routes the signed-in species to. */
    public static Activity home() {
        Activity drawer = Robolectric.buildActivity(NavigationDrawer.class).setup().get();
        Intent routed = nextIntent(drawer);
        if (routed == null) return drawer;
        String name = routed.getComponent().getClassName();
        if (name.equals(NavigationDrawerBirds.class.getName())) return Robolectric.buildActivity(NavigationDrawerBirds.class, routed).setup().get();
        if (name.equals(NavigationDrawer_second.class.getName())) return Robolectric.buildActivity(NavigationDrawer_second.class, routed).setup().get();
        return drawer;
    }

    /** The next screen the activity started, passing over the system's permission requests; null when none. */
    public static Intent nextIntent(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && next.getComponent() == null && next.getAction() != null
                && next.getAction().startsWith("android.content.pm.action.REQUEST_PERMISSIONS")) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    /** Starts, as Android would, the screen that the activity started last; it must be of the expected class. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = nextIntent(from);
        assertEquals(expected.getName(), intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Types a value into the EditText with this id. */
    public static void text(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** The text that the TextView with this id shows under root. */
    public static String textOf(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Picks the spinner entry that shows this value. */
    public static void choose(Spinner spinner, String value) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(value)) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError(value + " is not offered");
    }

    /** The view under root that shows exactly this text (a tile, a Save button bound by android:onClick), or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view of the screen that shows exactly this text. */
    public static void tap(Activity a, String text) {
        View v = withText(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("nothing shows " + text);
        v.performClick();
    }

    /** The row view at this position of a ListView or RecyclerView, laid out as the user sees it. */
    public static View row(View list, int position) {
        if (list instanceof ListView) {
            ListView lv = (ListView) list;
            shadowOf(lv).populateItems();
            return lv.getChildAt(position - lv.getFirstVisiblePosition());
        }
        RecyclerView rv = (RecyclerView) list;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The number of rows a ListView or RecyclerView shows. */
    public static int count(View list) {
        return list instanceof ListView ? ((ListView) list).getAdapter().getCount() : ((RecyclerView) list).getAdapter().getItemCount();
    }

    /** Chooses the item with this title in the popup menu shown last (a row's "more" menu). */
    public static void menu(String title) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if (item.getTitle().toString().equals(title)) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                return;
            }
        }
        throw new AssertionError("the menu has no " + title);
    }

    /** Taps a button (AlertDialog.BUTTON_POSITIVE, ...) of the dialog shown last. */
    public static void dialogButton(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
    }

    /** Taps the item at this position of the list dialog shown last. */
    public static void dialogItem(int position) {
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(position);
    }

    /** The text of the last toast. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main looper until this toast shows (the server's answer has been handled). */
    public static void awaitToast(String text) {
        ServerSupport.waitUntil(() -> text.equals(toast()));
    }

    /**
     * Storage may be written and a PDF viewer is installed, as on a phone the user has set up. FileProvider keeps
     * the storage roots it found first in a static cache, and each test has a storage directory of its own.
     */
    public static void canShowPdfs() {
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "pdf.viewer";
        viewer.activityInfo.name = "pdf.viewer.View";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW).setType("application/pdf"), viewer);
        Environment.getExternalStorageDirectory().mkdirs();
    }

    public static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Stores a row on the server as the app would have (key, value, key, value, ...). */
    public static Map<String, String> put(String table, String... kv) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) row.put(kv[i], kv[i + 1]);
        return ServerSupport.insert(table, row);
    }

    /** The rows the server holds in a table for one user. */
    public static List<Map<String, String>> rows(String table, String userid) {
        List<Map<String, String>> mine = new ArrayList<>();
        for (Map<String, String> row : ServerSupport.rows(table)) {
            if (userid.equals(row.get("userid"))) mine.add(row);
        }
        return mine;
    }
}
