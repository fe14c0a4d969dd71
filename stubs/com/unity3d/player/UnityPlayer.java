// Stand-in for the Unity engine's bridge to its scripts: it logs the message that a script would take.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Only logs here, unlike Unity, where UnitySendMessage calls the named method on the named
        // GameObject with the message.
        Log.i("UnityPlayer", gameObject + "." + method + "(" + message + ")");
    }
}
