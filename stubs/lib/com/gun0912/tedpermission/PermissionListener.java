// Stand-in for the TedPermission library's PermissionListener: told whether the asked permissions
// were all granted, or which ones were denied.
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
