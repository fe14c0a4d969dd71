// Replacement for the exit-info utility: it logs how the app's process last ended (Android 11 and later).
package com.tencent.timitbu.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.List;

public class AppExitInfoUtil {
    public static void InitActivityProcessExitInfo(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return;
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ApplicationExitInfo> exits = am.getHistoricalProcessExitReasons(activity.getPackageName(), 0, 1);
        if (exits.isEmpty()) return;
        ApplicationExitInfo last = exits.get(0);
        Log.i("AppExitInfo", "last exit: reason " + last.getReason() + ", " + last.getDescription() + ", at " + last.getTimestamp());
    }
}
