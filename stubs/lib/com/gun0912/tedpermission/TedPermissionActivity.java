// Stand-in for the TedPermission library's own permission screen: an invisible activity that asks
// the system for the pending TedPermission's permissions, reports granted/denied to its listener,
// shows the denied message if any were refused, and closes.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;

public class TedPermissionActivity extends Activity {

    private static final int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCompat.requestPermissions(this, TedPermission.pending.permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        TedPermission request = TedPermission.pending;
        TedPermission.pending = null;
        ArrayList<String> denied = request.notGranted();
        if (denied.isEmpty()) {
            request.listener.onPermissionGranted();
            finish();
            return;
        }
        request.listener.onPermissionDenied(denied);
        if (request.deniedMessage == null) {
            finish();
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(request.deniedMessage)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }
}
