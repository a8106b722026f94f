// Stand-in for the Permiso library's Permiso: checks runtime permissions, offers the caller a
// chance to explain them first, asks the current PermisoActivity for the missing ones through
// ActivityCompat, and reports the combined result.
package com.greysonparrelli.permiso;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Permiso {

    private static final int REQUEST_CODE = 1;
    private static Permiso instance;

    private WeakReference<Activity> activity;
    private IOnPermissionResult pendingCallback;
    private ResultSet pendingResult;

    public interface IOnPermissionResult {
        void onPermissionResult(ResultSet resultSet);

        void onRationaleRequested(IOnRationaleProvided callback, String... permissions);
    }

    public interface IOnRationaleProvided {
        void onRationaleProvided();
    }

    public static class ResultSet {
        private final Map<String, Boolean> granted = new HashMap<>();

        public boolean areAllPermissionsGranted() {
            return !granted.containsValue(false);
        }
    }

    public static synchronized Permiso getInstance() {
        if (instance == null) {
            instance = new Permiso();
        }
        return instance;
    }

    void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void requestPermissions(IOnPermissionResult callback, String... permissions) {
        final Activity host = activity.get();
        final ResultSet result = new ResultSet();
        final List<String> missing = new ArrayList<>();
        boolean explain = false;
        for (String permission : permissions) {
            boolean has = ContextCompat.checkSelfPermission(host, permission) == PackageManager.PERMISSION_GRANTED;
            result.granted.put(permission, has);
            if (!has) {
                missing.add(permission);
                explain |= ActivityCompat.shouldShowRequestPermissionRationale(host, permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onPermissionResult(result);
            return;
        }
        // This stub holds a single pending request, so a second call made before the first is
        // answered replaces the first's callback; the library instead keeps each request under its
        // own request code.
        pendingCallback = callback;
        pendingResult = result;
        final String[] toAsk = missing.toArray(new String[0]);
        if (explain) {
            callback.onRationaleRequested(new IOnRationaleProvided() {
                @Override
                public void onRationaleProvided() {
                    ActivityCompat.requestPermissions(host, toAsk, REQUEST_CODE);
                }
            }, toAsk);
        } else {
            ActivityCompat.requestPermissions(host, toAsk, REQUEST_CODE);
        }
    }

    public void showRationaleInDialog(String title, String message, String buttonText,
                                      final IOnRationaleProvided callback) {
        new AlertDialog.Builder(activity.get())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText != null ? buttonText : activity.get().getString(android.R.string.ok), null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        callback.onRationaleProvided();
                    }
                })
                .show();
    }

    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pendingCallback == null) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            pendingResult.granted.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        IOnPermissionResult callback = pendingCallback;
        pendingCallback = null;
        callback.onPermissionResult(pendingResult);
    }
}
