// Stand-in for the TedPermission library's TedPermission builder: reports "granted" at once when
// every permission is already held, otherwise asks for them through TedPermissionActivity and
// reports the outcome to the listener.
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class TedPermission {

    // The request TedPermissionActivity is currently asking for.
    static TedPermission pending;

    private final Context context;
    PermissionListener listener;
    String deniedMessage;
    String[] permissions;

    private TedPermission(Context context) {
        this.context = context;
    }

    public static TedPermission with(Context context) {
        return new TedPermission(context);
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public TedPermission setDeniedMessage(String deniedMessage) {
        this.deniedMessage = deniedMessage;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void check() {
        if (notGranted().isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        pending = this;
        context.startActivity(new Intent(context, TedPermissionActivity.class));
    }

    ArrayList<String> notGranted() {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
