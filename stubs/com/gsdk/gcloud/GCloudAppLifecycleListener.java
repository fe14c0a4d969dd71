// Stand-in for the network SDK's lifecycle observer: it logs the calls that it takes.
package com.gsdk.gcloud;

import android.util.Log;

import com.gcore.gcloud.plugin.ILifecycleObserver;

public class GCloudAppLifecycleListener implements ILifecycleObserver {
    private static final String TAG = "GCloudAppLifecycleListener";

    public void onResume() { Log.d(TAG, "onResume"); }
    public void onPause() { Log.d(TAG, "onPause"); }
    public void onRestart() { Log.d(TAG, "onRestart"); }
}
