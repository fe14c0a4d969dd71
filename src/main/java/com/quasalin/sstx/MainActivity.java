/*
 * Unity host activity that loads native plugin libraries when the class is loaded, then forwards
 * each lifecycle callback to GCloudAppLifecycle after calling the superclass. onCreate registers
 * lifecycle observers by class name before notifying GCloudAppLifecycle of onCreate, then
 * initializes PermissionManager and checks the launch intent for a TikTok share result. Permission
 * results that carry PermissionRequestCode are also sent to Unity, one message per permission.
 * shareToTikTok turns a file under the external files directory into a shareable URI and sends a
 * share request. A lazily created ShareApi is shared by that method and by handleTikTokCallback,
 * which reads results arriving through onCreate, onNewIntent or onActivityResult.
 */
package com.quasalin.sstx;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.gcore.gcloud.plugin.GCloudAppLifecycle;
import com.tencent.gcloud.permissionmanager.PermissionManager;
import com.tencent.timitbu.util.AppExitInfoUtil;
import com.tiktok.open.sdk.share.Format;
import com.tiktok.open.sdk.share.MediaType;
import com.tiktok.open.sdk.share.ShareApi;
import com.tiktok.open.sdk.share.ShareRequest;
import com.tiktok.open.sdk.share.ShareResponse;
import com.tiktok.open.sdk.share.model.MediaContent;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends UnityPlayerActivity {

    /**
     * Used by both permission request paths; onRequestPermissionsResult forwards results to Unity
     * only when the request code equals this value.
     */
    private final int PermissionRequestCode = 100;

    // 加载插件所需的本地库
    static {
        // A static initializer runs once, when the class is first loaded and before any instance
        // exists, so these libraries are loaded before onCreate calls into the plugins.
        loadPluginByReflection("PluginCrosCurl");
        loadPluginByReflection("TDataMaster");
        loadPluginByReflection("");
        loadPluginByReflection("CrashSightPlugin");
        loadPluginByReflection("");
        loadPluginByReflection("");
        loadPluginByReflection("anogs");
        loadPluginByReflection("gcloud");
        loadPluginByReflection("");
        loadPluginByReflection("permission_manager");
    }

    /**
     * Tries PluginUtils.loadLibrary by reflection first; any exception from the class lookup, the
     * method lookup or the invoke falls through to System.loadLibrary. An UnsatisfiedLinkError
     * from System.loadLibrary is an Error, not an Exception, so the inner handler does not catch
     * it and it leaves the static initializer.
     */
    public  static void loadPluginByReflection(String sLibraryName) {
        try{
            Class<?> classType = Class.forName("com.gcore.gcloud.plugin.PluginUtils");
            Method m = classType.getDeclaredMethod("loadLibrary", String.class);
            m.invoke(classType, sLibraryName);
        }catch (Exception e) {
            e.printStackTrace();

            //通过反射加载出错，再尝试用System.loadLibrary加载一次
            try {
                System.loadLibrary(sLibraryName);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Requests only the non-null permissions that are not yet granted. For example, [CAMERA, null,
     * a granted permission] asks only for CAMERA, and an empty or fully granted list asks for
     * nothing. The answer comes back through onRequestPermissionsResult with requestCode.
     */
    private void RequestPermission(Activity actv, List<String> permissions, int requestCode){
        if (actv == null || permissions == null) return;

        List<String> RequestArray = new ArrayList<String>();
        for (int i = 0; i < permissions.size(); i++){
            String permission = permissions.get(i);
            if(permission != null && ContextCompat.checkSelfPermission(actv.getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED){
                RequestArray.add(permission);
            }
        }
        if (RequestArray.size() > 0){
            ActivityCompat.requestPermissions(actv, RequestArray.toArray(new String[RequestArray.size()]), requestCode);
        }
    }

    /**
     * The list is built empty, so this call requests nothing; only entries added to perms would
     * start a request under PermissionRequestCode.
     */
    private void GCloudSDKRequestDynamicPermissions() {
        List<String> perms = new ArrayList<String>();
        RequestPermission(this, perms, PermissionRequestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // A failure here is only logged, so startup continues.
        try {// 初始化进程退出信息记录
            AppExitInfoUtil.InitActivityProcessExitInfo(this);
        } catch (Exception e) {
            Log.e("AppExitInfo", "Error fetching exit info: " + e.getMessage());
        }

        // 注册GCloudAppLifecycle的生命周期观察者
        GCloudAppLifecycle.Instance.addObserverByName("com.syrotro.gcloud.msdk.core.lifecycle.PluginMSDKLifecycle");
        // These registrations come before GCloudAppLifecycle.Instance.onCreate below, so the
        // observers are registered by the time that first event is dispatched.
        GCloudAppLifecycle.Instance.addObserverByName("com.gsdk.gcloud.GCloudAppLifecycleListener");
        GCloudAppLifecycle.Instance.addObserverByName("com.tdatamaster.tdm.gcloud.lifecycle.PluginReportLifecycle");

        // 请求动态权限
        GCloudSDKRequestDynamicPermissions();

        // 通知GCloudAppLifecycle onCreate
        GCloudAppLifecycle.Instance.onCreate(this, savedInstanceState);

        // 初始化权限管理
        PermissionManager.Instance.Init(this);

        // 处理TikTok分享回调
        handleTikTokCallback(getIntent());
    }

    @Override
    public void onStart() {
        // Every lifecycle override calls super first and then notifies GCloudAppLifecycle of the
        // same event.
        super.onStart();
        GCloudAppLifecycle.Instance.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        GCloudAppLifecycle.Instance.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        GCloudAppLifecycle.Instance.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        GCloudAppLifecycle.Instance.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GCloudAppLifecycle.Instance.onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        GCloudAppLifecycle.Instance.onRestart();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GCloudAppLifecycle.Instance.onNewIntent(intent);
        // 处理TikTok分享回调
        handleTikTokCallback(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        GCloudAppLifecycle.Instance.onActivityResult(requestCode, resultCode, intent);
        // The intent passed to onActivityResult can be null; handleTikTokCallback returns at once
        // in that case.
        handleTikTokCallback(intent);// 处理TikTok分享回调
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // GCloudAppLifecycle and PermissionManager receive every result, whatever its request
        // code.
        GCloudAppLifecycle.Instance.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.Instance.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // send permission state to unity
        if (PermissionRequestCode == requestCode) {
            // Android supplies permissions and grantResults as parallel arrays, and both are empty
            // if the request was interrupted. Each entry is encoded as 1 for granted and 2
            // otherwise. For example, a granted CAMERA sends "android.permission.CAMERA_1" to the
            // JniCallback method of the Unity object PermissionManager.
            for (int i = 0; i < permissions.length; i++) {
                int permissionState = grantResults[i] == PackageManager.PERMISSION_GRANTED ? 1 : 2;
                UnityPlayer.UnitySendMessage("PermissionManager", "JniCallback", permissions[i] + "_" + permissionState);
            }
        }
    }

    /**
     * Returns the raw checkSelfPermission value, PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1),
     * not the 1/2 encoding sent to Unity.
     */
    public int getPermissionState(String permission) {
        return ContextCompat.checkSelfPermission(this, permission);
    }

    public void requestPermissionState(String permission){
        // A request made here uses PermissionRequestCode, so its result is also reported to Unity;
        // if the permission is already granted, only a short toast is shown.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, PermissionRequestCode);
        }
        else{
            Toast.makeText(this,
                    "",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Created by shareToTikTok or handleTikTokCallback, whichever runs first, and then reused.
     */
    private ShareApi shareApi;// 供TikTok的分享接口

    /**
     * TikTok分享
     */
    public void shareToTikTok(String caption, String filePath, boolean isPicture, boolean insertGreenScreen){
        try{
            File file = new File(filePath);
            File externalDir = this.getExternalFilesDir(null);
            // Removes the external files directory from the path and resolves the remainder
            // against it again. For example, externalDir + "/clip.mp4" becomes "/clip.mp4" and
            // then the same file. If getExternalFilesDir returns null, toString throws and the
            // outer catch drops the share silently.
            String dataPathRelative = filePath.replace(externalDir.toString(), "");
            Uri mediaUri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                String authority = getPackageName() + ".fileprovider";
                File mediaFile = new File(externalDir, dataPathRelative);
                mediaUri = FileProvider.getUriForFile(this, authority, mediaFile);
            }
            else{
                mediaUri = Uri.fromFile(file);
            }
            //grantUriPermission
            String[] granted_packages = new String[]{"", "com.ss.android.ugc.trill"};
            // Grants each listed package read access to the content URI so the receiving app can
            // open the media.
            for (int i = 0; i < granted_packages.length; ++i){
                this.grantUriPermission(granted_packages[i], mediaUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            MediaType mediaType = isPicture ? MediaType.IMAGE : MediaType.VIDEO;
            ArrayList<String> mediaPaths = new ArrayList<String>();
            // The share carries a single item, the URI in string form.
            mediaPaths.add(mediaUri.toString());
            MediaContent mediaContent = new MediaContent(mediaType, mediaPaths);
            Format format = insertGreenScreen ? Format.GREEN_SCREEN : Format.DEFAULT;
            String packageName = getPackageName();
            // Names the activity that receives the share result; it resolves to this class only
            // when the application ID equals com.quasalin.sstx.
            String entry_activity = packageName + ".MainActivity";
            ShareRequest request = new ShareRequest(caption, mediaContent, format, packageName, entry_activity);
            if (shareApi == null) shareApi = new ShareApi(this);
            shareApi.share(request);
        }
        catch(Exception e){
            // 忽略分享异常
        }
    }

    /**
     * 用于接收tiktok分享完成后返回的信息
     */
    private void handleTikTokCallback(Intent intent) {
        // Every intent that reaches the activity comes through here, including the launch intent
        // and null from onActivityResult.
        if (intent == null) {
            return;
        }
        try {
            if (shareApi == null) {
                shareApi = new ShareApi(this);
            }
            ShareResponse response = shareApi.getShareResponseFromIntent(intent);
            if (response != null) {
                String result;
                // The state is compared case-insensitively. Any other state is formatted as
                // failed:code_subcode_message; for example, code 5, no subcode and message
                // "cancel" give "failed:5_-1_cancel". A null error code prints as "null".
                if ("success".equalsIgnoreCase(response.getState())) {
                    result = "success";
                } else {
                    Integer errorCode = response.getErrorCode();
                    Integer subErrorCode = response.getSubErrorCode();
                    String errorMsg = response.getErrorMsg();
                    result = String.format("failed:%d_%d_%s", errorCode, subErrorCode != null ? subErrorCode : -1, errorMsg != null ? errorMsg : "");
                }

                // The result is only logged; it is not sent to Unity.
                Log.d("", "result:" + result);
            } else {
                Log.d("", "response: null_response");
            }
        } catch (Exception e) {
            Log.e("", "", e);
        }
    }
}
