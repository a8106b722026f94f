// Stand-in for Google Play services' GoogleApiAvailability: Play services are replaced by this
// stand-in, so the service always counts as available (ConnectionResult.SUCCESS) and the app's
// Google Calendar flow goes on to choosing an account; any other status gets a plain AlertDialog.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public boolean isUserResolvableError(int errorCode) {
        return errorCode != ConnectionResult.SUCCESS;
    }

    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services are not available (status " + errorCode + ").")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
