/*
 * Robolectric tests that drive MainActivity through its lifecycle with an ActivityController and
 * check the results through three things: the log lines the stub SDK classes write to ShadowLog,
 * the permission requests and toasts the shadows record, and the intents the activity starts.
 * JUnit makes a new instance for each test, so every test gets a fresh controller and activity.
 * The field activity is reassigned after recreate(), so later calls reach the new instance. Log
 * checks match by tag and message prefix, so a line may carry more text after the checked part.
 */
package com.quasalin.sstx;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;

import com.tiktok.open.sdk.share.ShareApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivityManager.ApplicationExitInfoBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String CAMERA = "android.permission.CAMERA", AUDIO = "android.permission.RECORD_AUDIO";
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
    private MainActivity activity = controller.get();

    /**
     * Passes if any line under the tag starts with message, and message doubles as the failure
     * text.
     */
    private static void assertLogged(String tag, String message) {
        assertTrue(message, ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.startsWith(message)));
    }

    @Test
    public void launch() {
        // Registered before setup() so it is there when the activity is created. The line checked
        // below only appears at API level R or above, since AppExitInfoUtil returns early below
        // it.
        shadowOf(activity.getSystemService(ActivityManager.class)).addApplicationExitInfo(
                ApplicationExitInfoBuilder.newBuilder().setReason(4).setDescription("crash").setTimestamp(42).build());
        // setup() runs create, start and resume. Each stub observer logs only some of these calls,
        // so the three lines below come from three different observers.
        controller.setup();
        // Expected to end in PluginUtils.loadLibrary. Its UnsatisfiedLinkError is caught and
        // logged as a warning, because no native library gcloud exists in the test JVM.
        MainActivity.loadPluginByReflection("gcloud");

        assertLogged("AppExitInfo", "last exit: reason 4, crash, at 42");
        assertLogged("PluginMSDKLifecycle", "onCreate");
        assertLogged("PluginReportLifecycle", "onStart");
        assertLogged("GCloudAppLifecycleListener", "onResume");
        assertLogged("PluginUtils", "cannot load library gcloud");
    }

    @Test
    public void lifecycleCallsReachTheObservers() {
        // recreate() destroys this activity and creates a new one, so activity must be reassigned
        // before the calls below.
        activity = controller.setup().recreate().get(); // as after a rotation
        controller.pause().stop().restart().newIntent(new Intent());
        activity.onActivityResult(7, 0, null);
        activity.onRequestPermissionsResult(7, new String[]{CAMERA}, new int[]{PERMISSION_DENIED});
        controller.pause().stop().destroy();

        assertLogged("GCloudAppLifecycleListener", "onPause");
        // Exactly one onRestart is expected, from the single restart() above. The count would be
        // two if the observers were registered again for the recreated activity.
        assertEquals(1, ShadowLog.getLogsForTag("GCloudAppLifecycleListener").stream().filter(log -> log.msg.equals("onRestart")).count());
        assertLogged("PluginReportLifecycle", "onStop");
        assertLogged("PluginReportLifecycle", "onDestroy");
        assertLogged("PluginMSDKLifecycle", "onNewIntent");
        assertLogged("PluginMSDKLifecycle", "onActivityResult 7");
        assertLogged("PluginMSDKLifecycle", "onRequestPermissionsResult 7");
    }

    @Test
    public void permissionStateFollowsTheGrant() {
        controller.setup();
        // Robolectric reports a permission as denied until the shadow application grants it.
        assertEquals(PERMISSION_DENIED, activity.getPermissionState(CAMERA));
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        assertEquals(PERMISSION_GRANTED, activity.getPermissionState(CAMERA));
    }

    @Test
    public void permissionRequestAnswersUnity() {
        controller.setup();
        activity.requestPermissionState(CAMERA);
        // Request code 100 is the one answered at the next step. The answer under 101 must add no
        // UnityPlayer line, as the count of two below shows.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(List.of(CAMERA), List.of(shadowOf(activity).getLastRequestedPermission().requestedPermissions));

        activity.onRequestPermissionsResult(100, new String[]{CAMERA, AUDIO}, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        activity.onRequestPermissionsResult(101, new String[]{"other"}, new int[]{PERMISSION_GRANTED});
        // UnityPlayer logs object.method(message). So CAMERA granted is expected as message CAMERA
        // + "_1", and AUDIO denied as AUDIO + "_2".
        assertLogged("UnityPlayer", "PermissionManager.JniCallback(" + CAMERA + "_1)");
        assertLogged("UnityPlayer", "PermissionManager.JniCallback(" + AUDIO + "_2)");
        assertEquals(2, ShadowLog.getLogsForTag("UnityPlayer").size());
        // The same answers are also expected to reach the PermissionManager stub, which logs one
        // line per permission.
        assertLogged("PermissionManager", CAMERA + " granted");

        assertEquals(0, ShadowToast.shownToastCount());
        shadowOf(activity.getApplication()).grantPermissions(AUDIO);
        // For a permission that is already granted, the test expects one toast and no new request,
        // so the last requested permission stays CAMERA.
        activity.requestPermissionState(AUDIO);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    private String share(String fileName, boolean isPicture, boolean insertGreenScreen) throws Exception {
        File file = new File(activity.getExternalFilesDir(null), fileName);
        // Needed for names with subfolders such as shots/a.png; createNewFile then makes the file
        // exist.
        file.getParentFile().mkdirs();
        file.createNewFile();
        activity.shareToTikTok("look", file.getPath(), isPicture, insertGreenScreen);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareApi.TIKTOK_PACKAGE, sent.getPackage());
        return String.join(" ", sent.getStringExtra(ShareApi.CAPTION), sent.getStringExtra(ShareApi.MEDIA_TYPE),
                sent.getStringExtra(ShareApi.FORMAT), sent.getStringArrayListExtra(ShareApi.MEDIA_PATHS).toString());
    }

    @Test
    public void shareToTikTokSendsTheFileToTikTok() throws Exception {
        controller.setup();
        // The path is expected as a FileProvider content URI that keeps the relative path.
        // isPicture true gives IMAGE and insertGreenScreen false gives DEFAULT; the next case
        // flips both, giving VIDEO and GREEN_SCREEN.
        assertEquals("look IMAGE DEFAULT [content://com.quasalin.sstx.fileprovider/external_files/shots/a.png]",
                share("shots/a.png", true, false));
        assertEquals("look VIDEO GREEN_SCREEN [content://com.quasalin.sstx.fileprovider/external_files/b.mp4]",
                share("b.mp4", false, true));

        activity.shareToTikTok("", null, true, false);
        // getNextStartedActivity removes each intent it returns, so null here means this call with
        // no path started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        WeakReference<MainActivity> destroyed = new WeakReference<>(activity);
        activity = controller.recreate().get(); // as after a rotation
        assertEquals("look VIDEO DEFAULT [content://com.quasalin.sstx.fileprovider/external_files/b.mp4]", share("b.mp4", false, false));
        // System.gc is only a request, so it is retried up to 50 times. The check fails if
        // anything still holds the destroyed activity strongly.
        for (int i = 0; i < 50 && destroyed.get() != null; i++) System.gc();
        assertNull(destroyed.get());
    }

    @Test
    public void tikTokAnswerIsLogged() {
        controller.setup().newIntent(new Intent().putExtra(ShareApi.STATE, "success"));
        Intent failed = new Intent().putExtra(ShareApi.STATE, "failed").putExtra(ShareApi.ERROR_CODE, 2);
        // new Intent(failed) copies the extras, so the message goes only into this copy and the
        // next call carries the sub code but no message.
        activity.onActivityResult(1, 0, new Intent(failed).putExtra(ShareApi.ERROR_MSG, "cancelled"));
        activity.onActivityResult(1, 0, failed.putExtra(ShareApi.SUB_ERROR_CODE, 3));

        assertLogged("", "result:success");
        // A missing sub error code is expected as -1, and a missing message as empty text, as in
        // "2_3_" below.
        assertLogged("", "result:failed:2_-1_cancelled");
        assertLogged("", "result:failed:2_3_");
        // ShareApi returns null for an intent without STATE; such a response is expected to be
        // logged as null_response.
        assertLogged("", "response: null_response");
    }
}
