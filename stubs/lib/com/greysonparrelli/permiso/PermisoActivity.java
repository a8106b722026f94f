// Stand-in for the Permiso library's PermisoActivity: an AppCompatActivity that makes itself the
// activity Permiso asks permissions through and hands it the system's answers.
package com.greysonparrelli.permiso;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class PermisoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Permiso.getInstance().setActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Permiso.getInstance().setActivity(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Permiso.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }
}
