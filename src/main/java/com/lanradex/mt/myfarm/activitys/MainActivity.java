package com.lanradex.mt.myfarm.activitys;

import android.support.v7.app.AppCompatActivity;

// Only the parameter type of DatabaseHelper(MainActivity); nothing starts it.
public class MainActivity extends AppCompatActivity {
}
