/*
 * Starts the Intercom SDK once, when the app process is created, passing the API key and app ID
 * held in the two constants below.
 */
package com.lanradex.mt.myfarm.activitys;

import android.app.Application;

import io.intercom.android.sdk.Intercom;

public class SampleApplication extends Application {

    // Intercom API key and app ID
    static final String YOUR_APP_ID = "YOUR_INTERCOM_APP_ID";
    static final String YOUR_API_KEY = "YOUR_INTERCOM_API_KEY";

    @Override
    public void onCreate() {
        super.onCreate();
        Intercom.initialize(this, YOUR_API_KEY, YOUR_APP_ID);
    }
}
