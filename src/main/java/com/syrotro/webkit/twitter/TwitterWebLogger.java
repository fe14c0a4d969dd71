/*
 * Provides a static, process-wide logger that filters messages by one minimum level and prefixes
 * them with the process and thread id. init reads the level from the application's manifest
 * meta-data, and setLogLevel can replace it at any time. Until either is called, the level is
 * DEBUG, so all four levels are logged. Each public method checks the level before formatting, so
 * messages at disabled levels skip String.format.
 */
package com.syrotro.webkit.twitter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.util.Log;

import java.util.Locale;

/**
 * The LOG utils.
 */
public class TwitterWebLogger {
  private static final String TAG = "TwitterWebLogger";
  private static final String META_DATA_LOG_LEVEL = "TWITTER_WEB_LOG_LEVEL";
  /**
   * Holds the minimum android.util.Log priority; the order is DEBUG (3) < INFO (4) < WARN (5) <
   * ERROR (6).
   */
  private static int logLevel = Log.DEBUG;

  private static final int LOG_LEVEL_DEBUG = Log.DEBUG;
  private static final int LOG_LEVEL_INFO = Log.INFO;
  private static final int LOG_LEVEL_WARN = Log.WARN;
  private static final int LOG_LEVEL_ERROR = Log.ERROR;
  /**
   * Integer.MAX_VALUE is above every Log priority, so all four enabled checks return false.
   */
  private static final int LOG_LEVEL_NONE = Integer.MAX_VALUE;

  public static void init(Context context) {
    setLogLevel(getLogLevelFromMetaData(context));
  }

  public static void d(String format, Object... args) {
    if (isDebugEnabled()) {
      Log.d(TAG, formatLogMessage(format, args));
    }
  }

  public static void i(String format, Object... args) {
    if (isInfoEnabled()) {
      Log.i(TAG, formatLogMessage(format, args));
    }
  }

  public static void w(String format, Object... args) {
    if (isWarnEnabled()) {
      Log.w(TAG, formatLogMessage(format, args));
    }
  }

  public static void e(String format, Object... args) {
    if (isErrorEnabled()) {
      Log.e(TAG, formatLogMessage(format, args));
    }
  }

  /**
   * The Throwable comes before the varargs, so it is passed to Log.e for its stack trace and is
   * not used as a format argument.
   */
  public static void e(String format, Throwable tr, Object... args) {
    if (isErrorEnabled()) {
      Log.e(TAG, formatLogMessage(format, args), tr);
    }
  }

  private static boolean isDebugEnabled() {
    return logLevel <= LOG_LEVEL_DEBUG;
  }

  private static boolean isInfoEnabled() {
    return logLevel <= LOG_LEVEL_INFO;
  }

  private static boolean isWarnEnabled() {
    return logLevel <= LOG_LEVEL_WARN;
  }

  private static boolean isErrorEnabled() {
    return logLevel <= LOG_LEVEL_ERROR;
  }

  public static void setLogLevel(int logLevel) {
    TwitterWebLogger.logLevel = logLevel;
  }

  /**
   * A missing meta-data bundle, a missing key or a failed lookup each fall back to DEBUG.
   */
  private static int getLogLevelFromMetaData(Context context) {
    try {
      PackageManager packageManager = context.getPackageManager();

      ApplicationInfo info =
              packageManager.getApplicationInfo(
                      context.getPackageName(), PackageManager.GET_META_DATA);

      if (info.metaData != null) {
        String level = info.metaData.getString(META_DATA_LOG_LEVEL);
        if (level != null) {
          // Matching ignores case, so "WARN" gives WARN; "debug" and any unknown value give DEBUG.
          switch (level.toLowerCase()) {
            case "info":
              return LOG_LEVEL_INFO;
            case "warn":
              return LOG_LEVEL_WARN;
            case "error":
              return LOG_LEVEL_ERROR;
            case "none":
              return LOG_LEVEL_NONE;
            case "debug":
            default:
              return Log.DEBUG;
          }
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
      Log.e(TAG, "Failed to load meta-data, NameNotFoundException: " + e.getMessage());
    } catch (NullPointerException e) {
      Log.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
    }

    return Log.DEBUG;
  }

  private static String formatLogMessage(String format, Object... params) {
    // The tag has the form "TwitterWebLogger [pid:threadId]". The inner String.format throws an
    // uncaught IllegalFormatException if format and args do not match.
    long threadId = Thread.currentThread().getId();
    String tag =
            TAG + " [" + Process.myPid() + ":" + threadId + "]";
    return String.format(Locale.US, "", tag, String.format(format, params));
  }

}
