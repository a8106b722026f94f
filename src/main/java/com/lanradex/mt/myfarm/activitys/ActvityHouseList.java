/*
 * Shows the house list layout; onCreate only inflates it, with no data loading or listeners.
 */
package com.lanradex.mt.myfarm.activitys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lanradex.mt.myfarm.R;

public class ActvityHouseList extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actvity_house_list);

    }

}
