package com.lanradex.mt.myfarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.lanradex.mt.myfarm.activitys.Login;
import com.lanradex.mt.myfarm.activitys.NavigationDrawer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    @Test
    public void logsInAndOpensTheDrawer() {
        Map<String, String> user = new LinkedHashMap<>();
        user.put("email", "ann@farm.test");
        user.put("password", "secret");
        user.put("firstname", "Ann");
        user.put("lastname", "Lee");
        user.put("farmname", "Hill Farm");
        user.put("country", "Kenya");
        user.put("Address", "1 Hill Road");
        user.put("Contact", "555");
        user.put("animal", "Rabbits");
        user.put("userimage", "");
        ServerSupport.insert("users", user);

        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.edtusername)).setText("ann@farm.test");
        ((EditText) login.findViewById(R.id.edtpwd)).setText("secret");
        login.findViewById(R.id.btnSignIn).performClick();
        ServerSupport.waitUntil(login::isFinishing);

        assertEquals("Successfully Login..", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(NavigationDrawer.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(NavigationDrawer.class, next).setup();
    }
}
