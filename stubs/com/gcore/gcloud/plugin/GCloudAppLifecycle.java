// Replacement for the GCloud lifecycle hub: it creates observers by class name and passes each activity call on to all of them.
package com.gcore.gcloud.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GCloudAppLifecycle {
    public static final GCloudAppLifecycle Instance = new GCloudAppLifecycle();

    private final List<ILifecycleObserver> observers = new ArrayList<>();

    public void addObserverByName(String className) {
        if (observers.stream().anyMatch(o -> o.getClass().getName().equals(className))) return; // once each, however often the activity is created
        try {
            observers.add((ILifecycleObserver) Class.forName(className).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            Log.e("GCloudAppLifecycle", "cannot add observer " + className + ": " + e);
        }
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) { observers.forEach(o -> o.onCreate(activity, savedInstanceState)); }
    public void onStart() { observers.forEach(ILifecycleObserver::onStart); }
    public void onResume() { observers.forEach(ILifecycleObserver::onResume); }
    public void onPause() { observers.forEach(ILifecycleObserver::onPause); }
    public void onStop() { observers.forEach(ILifecycleObserver::onStop); }
    public void onDestroy() { observers.forEach(ILifecycleObserver::onDestroy); }
    public void onRestart() { observers.forEach(ILifecycleObserver::onRestart); }
    public void onNewIntent(Intent intent) { observers.forEach(o -> o.onNewIntent(intent)); }
    public void onActivityResult(int requestCode, int resultCode, Intent data) { observers.forEach(o -> o.onActivityResult(requestCode, resultCode, data)); }
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { observers.forEach(o -> o.onRequestPermissionsResult(requestCode, permissions, grantResults)); }
}
