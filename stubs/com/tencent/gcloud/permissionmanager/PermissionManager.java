// Replacement for the GCloud permission manager: it logs the answers to permission requests.
package com.tencent.gcloud.permissionmanager;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

public class PermissionManager {
    public static final PermissionManager Instance = new PermissionManager();

    public void Init(Activity activity) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            Log.i("PermissionManager", permissions[i] + (granted ? " granted" : " denied"));
        }
    }
}
