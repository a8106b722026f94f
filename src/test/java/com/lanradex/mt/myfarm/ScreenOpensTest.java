package com.lanradex.mt.myfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;

import com.lanradex.mt.myfarm.activitys.Tasks_Manager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenOpensTest {

    @Test
    public void taskManagerOpensWithItsLayoutAndTheme() {
        AppCompatActivity activity = Robolectric.buildActivity(Tasks_Manager.class).setup().get();
        assertNotNull(activity.getSupportActionBar());
        assertNotNull((EditText) activity.findViewById(R.id.tv_Task_Name));
        assertEquals("Addtask", ((Button) activity.findViewById(R.id.addtask)).getText().toString());
    }
}
