/*
 * Inflates one layout as this screen's content and adds no fields, listeners or other behaviour.
 */
package com.lanradex.mt.myfarm.Horses;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lanradex.mt.myfarm.R;

public class Tools_Manager extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools__manager);
    }
}
