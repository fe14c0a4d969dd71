/*
 * Checks that TwitterWebLogger.init takes its lowest logged level from the app's manifest
 * meta-data key TWITTER_WEB_LOG_LEVEL. For each value, it writes the value into the package info
 * Robolectric serves, logs once at each of four levels, and collects the levels that reach
 * ShadowLog.
 */
package com.syrotro.webkit.twitter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.stream.Collectors;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TwitterWebLoggerTest {
    /**
     * Returns the levels in the order logged. ShadowLog is cleared first so lines from an earlier
     * call in the same test are not counted.
     */
    private static List<Integer> levelsLoggedAt(String metaDataLevel) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("TWITTER_WEB_LOG_LEVEL", metaDataLevel);
        // Sets the meta-data bundle in the package info that Robolectric's package manager holds
        // for this app; init must come after this to see it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        ShadowLog.clear();
        TwitterWebLogger.init(app);
        TwitterWebLogger.d("d");
        TwitterWebLogger.i("i");
        TwitterWebLogger.w("w");
        TwitterWebLogger.e("e");
        return ShadowLog.getLogsForTag("TwitterWebLogger").stream().map(log -> log.type).collect(Collectors.toList());
    }

    @Test
    public void initTakesTheLevelFromMetaData() {
        // "WARN" keeps WARN and ERROR, "none" silences all four, and lowercase "verbose" lets all
        // four through, so the value is expected to match regardless of case.
        assertEquals(List.of(Log.WARN, Log.ERROR), levelsLoggedAt("WARN"));
        assertEquals(List.of(), levelsLoggedAt("none"));
        assertEquals(List.of(Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR), levelsLoggedAt("verbose"));
    }
}
