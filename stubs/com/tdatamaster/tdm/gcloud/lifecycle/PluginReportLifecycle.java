// Stand-in for the report SDK's lifecycle observer: it logs the calls that it takes.
package com.tdatamaster.tdm.gcloud.lifecycle;

import android.util.Log;

import com.gcore.gcloud.plugin.ILifecycleObserver;

public class PluginReportLifecycle implements ILifecycleObserver {
    private static final String TAG = "PluginReportLifecycle";

    public void onStart() { Log.d(TAG, "onStart"); }
    public void onStop() { Log.d(TAG, "onStop"); }
    public void onDestroy() { Log.d(TAG, "onDestroy"); }
}
