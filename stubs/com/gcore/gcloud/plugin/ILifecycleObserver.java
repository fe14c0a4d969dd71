// Replacement for the GCloud lifecycle observer type: each call is a no-op unless an observer takes it.
package com.gcore.gcloud.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface ILifecycleObserver {
    default void onCreate(Activity activity, Bundle savedInstanceState) {}
    default void onStart() {}
    default void onResume() {}
    default void onPause() {}
    default void onStop() {}
    default void onDestroy() {}
    default void onRestart() {}
    default void onNewIntent(Intent intent) {}
    default void onActivityResult(int requestCode, int resultCode, Intent data) {}
    default void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
}
