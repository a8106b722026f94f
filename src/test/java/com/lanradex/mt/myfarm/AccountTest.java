/*
 * Drives the account screens end to end under Robolectric against the server that ServerSupport
 * starts. Each test builds real activities, types into their fields, clicks their buttons, and
 * waits for the asynchronous request to finish the screen before asserting on toasts, server
 * tables and shared preferences. Screens are chained by taking the Intent the previous activity
 * started and building the next activity from it. Test users are inserted straight into the
 * "users" table through user(), which returns the stored row so that tests can find it again by
 * id.
 */
package com.lanradex.mt.myfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanradex.mt.myfarm.activitys.Forget_Pass_Activity;
import com.lanradex.mt.myfarm.activitys.Login;
import com.lanradex.mt.myfarm.activitys.MyProfile;
import com.lanradex.mt.myfarm.activitys.NavigationDrawer;
import com.lanradex.mt.myfarm.activitys.Register;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** S-03 sign up, S-04 reset a forgotten password, S-06 view and edit my profile. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Started once for the whole class; every test shares the same server and its tables.
     */
    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    @Test
    public void signsUpThenLogsIn() {
        // The Intent comes from Login's sign-up link, so Register starts exactly as it would from
        // that screen.
        Register register = Robolectric.buildActivity(Register.class, tap(R.id.tvSignUp)).setup().get();
        text(register, R.id.edtfirstname, "Gil");
        text(register, R.id.edtlastname, "Moss");
        text(register, R.id.edtfarmname, "Moss Farm");
        text(register, R.id.edtemail, "gil@account.test");
        text(register, R.id.edtpwd, "goats1");
        text(register, R.id.edtcontact, "777");
        text(register, R.id.edtaddress, "2 Vale");
        // Spinners are set by the visible label; see pick() for what happens when no label
        // matches.
        pick(register, R.id.spncountry, "Ghana");
        pick(register, R.id.spnanimal, "Goats");
        register.findViewById(R.id.btnSignUp).performClick();
        // Sign-up finishes the screen only after the server replies, so the toast is checked after
        // this wait.
        ServerSupport.waitUntil(register::isFinishing);
        assertEquals("Registered successfully", ShadowToast.getTextOfLatestToast());

        // Register's next screen is expected to be Login, which is then driven with the new
        // credentials.
        Intent next = shadowOf(register).getNextStartedActivity();
        Login login = Robolectric.buildActivity(Login.class, next).setup().get();
        text(login, R.id.edtusername, "gil@account.test");
        text(login, R.id.edtpwd, "goats1");
        login.findViewById(R.id.btnSignIn).performClick();
        ServerSupport.waitUntil(login::isFinishing);

        // After login, the chosen animal is expected in the "spnvalue" file and the farm and
        // country in "pref"; Firmname is the key the app uses for the farm name.
        assertEquals("Goats", prefs("spnvalue").getString("animals", ""));
        assertEquals("Moss Farm", prefs("pref").getString("Firmname", ""));
        assertEquals("Ghana", prefs("pref").getString("country", ""));
        assertEquals(NavigationDrawer.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mailsAForgottenPassword() {
        // The account must exist beforehand, otherwise the server refuses the address as in
        // unknownEmailIsRefused.
        user("hal@account.test");
        Forget_Pass_Activity forget = Robolectric.buildActivity(Forget_Pass_Activity.class, tap(R.id.tvForgetPass)).setup().get();
        text(forget, R.id.edtemail, "hal@account.test");
        forget.findViewById(R.id.btnSend).performClick();
        ServerSupport.waitUntil(forget::isFinishing);

        assertEquals("Your password has been sent to hal@account.test", ShadowToast.getTextOfLatestToast());
        List<Map<String, String>> mails = ServerSupport.rows("mails");
        // Only the newest mail is checked, since earlier tests may have left mails in the shared
        // table.
        Map<String, String> mail = mails.get(mails.size() - 1);
        assertEquals("hal@account.test", mail.get("email"));
        // The mail body must contain the stored password that user() set.
        assertTrue(mail.get("body").contains("secret"));
        assertEquals(Login.class.getName(), shadowOf(forget).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownEmailIsRefused() {
        // Built without an Intent, because the screen does not depend on how it was opened.
        Forget_Pass_Activity forget = Robolectric.buildActivity(Forget_Pass_Activity.class).setup().get();
        text(forget, R.id.edtemail, "nobody@account.test");
        forget.findViewById(R.id.btnSend).performClick();
        // A refusal does not finish the screen, so the wait is on the toast text instead of on
        // isFinishing.
        ServerSupport.waitUntil(() -> "Email address not found".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forget.isFinishing());
    }

    @Test
    public void editsTheProfileWithANewPhoto() throws Exception {
        // The returned row carries the server id, which is used further down to find the updated
        // record.
        Map<String, String> user = user("ivy@account.test");
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        text(login, R.id.edtusername, "ivy@account.test");
        text(login, R.id.edtpwd, "secret");
        login.findViewById(R.id.btnSignIn).performClick();
        ServerSupport.waitUntil(login::isFinishing);
        NavigationDrawer drawer = Robolectric.buildActivity(NavigationDrawer.class, next(login)).setup().get();
        drawer.findViewById(R.id.linearprofile).performClick();
        MyProfile profile = Robolectric.buildActivity(MyProfile.class, next(drawer)).setup().get();
        // The profile fields are expected to be filled from the stored user row before any edit.
        assertEquals("Hill Farm", ((TextView) profile.findViewById(R.id.edtfarmname)).getText().toString());
        assertEquals("1 Hill Road", ((TextView) profile.findViewById(R.id.edtaddress)).getText().toString());

        profile.findViewById(R.id.imgprofile).performClick();
        // The photo tap starts an ACTION_PICK request, which next() returns while skipping
        // permission requests.
        Intent pick = next(profile);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 4x4 PNG is encoded so that the profile screen can decode the picked image.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Registering the bytes under the content Uri lets the screen's ContentResolver open the
        // "picked" photo.
        shadowOf(profile.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        // Delivers the pick result as the gallery would, with the photo Uri as the Intent data.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

        text(profile, R.id.edtfarmname, "Ivy Acres");
        text(profile, R.id.edtcontact, "999");
        profile.findViewById(R.id.btnUpdate).performClick();
        ServerSupport.waitUntil(profile::isFinishing);

        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        Map<String, String> stored = null;
        // Keeps the last row whose id matches; stored stays null if the user row has disappeared,
        // and the next assert then throws.
        for (Map<String, String> u : ServerSupport.rows("users")) {
            if (u.get("id").equals(user.get("id"))) stored = u;
        }
        assertEquals("Ivy Acres", stored.get("farmname"));
        assertEquals("999", stored.get("Contact"));
        // The stored value is also passed as the failure message, so a wrong path is shown when
        // the check fails.
        assertTrue(stored.get("userimage"), stored.get("userimage").endsWith("profile.jpg"));
        assertEquals("Ivy Acres", prefs("pref").getString("Firmname", ""));
        // The preference must hold the same image path the server stored.
        assertEquals(stored.get("userimage"), prefs("pref").getString("userimage", ""));
    }

    /** Opens Login and taps one of its links; returns the Intent of the screen it opened. */
    private static Intent tap(int link) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(link).performClick();
        assertTrue(login.isFinishing());
        return shadowOf(login).getNextStartedActivity();
    }

    /** The next screen the activity started, passing over the system's permission requests. */
    private static Intent next(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Intents with no component and an action other than ACTION_PICK are treated as system
        // permission requests and skipped; null is returned once the queue is empty.
        while (next != null && next.getComponent() == null && !Intent.ACTION_PICK.equals(next.getAction())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    private static void text(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static void pick(Activity activity, int id, String value) {
        Spinner spinner = activity.findViewById(id);
        // The loop does not break: with duplicate labels the last match wins, and with no match
        // the selection stays as it was.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(value)) spinner.setSelection(i);
        }
    }

    /** A stored account with the password "secret". */
    private static Map<String, String> user(String email) {
        // Insertion order is kept; the keys, including their mixed case, are the column names the
        // server stores.
        Map<String, String> user = new LinkedHashMap<>();
        user.put("email", email);
        user.put("password", "secret");
        user.put("firstname", "Ivy");
        user.put("lastname", "Lee");
        user.put("farmname", "Hill Farm");
        user.put("country", "Kenya");
        user.put("Address", "1 Hill Road");
        user.put("Contact", "555");
        user.put("animal", "Rabbits");
        user.put("userimage", "");
        // Returns the stored row as the server holds it, including its generated id.
        return ServerSupport.insert("users", user);
    }

    private static SharedPreferences prefs(String name) {
        // Reads the same preference files the activities write, through the Robolectric
        // application.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
