// Replacement for the GCloud plug-in loader: loads a native library, logging one that is not there.
package com.gcore.gcloud.plugin;

import android.util.Log;

public class PluginUtils {
    public static void loadLibrary(String libraryName) {
        try {
            System.loadLibrary(libraryName);
        } catch (UnsatisfiedLinkError e) {
            Log.w("PluginUtils", "cannot load library " + libraryName + ": " + e.getMessage());
        }
    }
}
