// Stand-in for the sign-in SDK's lifecycle observer: it logs the calls that it takes.
package com.syrotro.gcloud.msdk.core.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.gcore.gcloud.plugin.ILifecycleObserver;

public class PluginMSDKLifecycle implements ILifecycleObserver {
    private static final String TAG = "PluginMSDKLifecycle";

    public void onCreate(Activity activity, Bundle savedInstanceState) { Log.d(TAG, "onCreate"); }
    public void onNewIntent(Intent intent) { Log.d(TAG, "onNewIntent"); }
    public void onActivityResult(int requestCode, int resultCode, Intent data) { Log.d(TAG, "onActivityResult " + requestCode); }
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { Log.d(TAG, "onRequestPermissionsResult " + requestCode); }
}
