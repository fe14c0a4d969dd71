// Replacement for the TikTok share SDK: a share goes to the TikTok app (not here), and its answer comes back, as intents with own keys.
package com.tiktok.open.sdk.share;

import android.app.Activity;
import android.content.Intent;

public class ShareApi {
    public static final String TIKTOK_PACKAGE = "com.ss.android.ugc.trill";
    public static final String CAPTION = "share.caption", MEDIA_TYPE = "share.media_type", MEDIA_PATHS = "share.media_paths",
            FORMAT = "share.format", CALLER_PACKAGE = "share.caller_package", CALLER_ACTIVITY = "share.caller_activity";
    public static final String STATE = "share.state", ERROR_CODE = "share.error_code", SUB_ERROR_CODE = "share.sub_error_code",
            ERROR_MSG = "share.error_msg";

    private final Activity activity;

    public ShareApi(Activity activity) {
        this.activity = activity;
    }

    public void share(ShareRequest request) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(TIKTOK_PACKAGE)
                .putExtra(CAPTION, request.caption)
                .putExtra(MEDIA_TYPE, request.mediaContent.mediaType.name())
                .putStringArrayListExtra(MEDIA_PATHS, request.mediaContent.mediaPaths)
                .putExtra(FORMAT, request.format.name())
                .putExtra(CALLER_PACKAGE, request.packageName)
                .putExtra(CALLER_ACTIVITY, request.resultActivityFullPath);
        activity.startActivity(intent);
    }

    public ShareResponse getShareResponseFromIntent(Intent intent) {
        if (!intent.hasExtra(STATE)) return null;
        return new ShareResponse(intent.getStringExtra(STATE), intExtra(intent, ERROR_CODE), intExtra(intent, SUB_ERROR_CODE),
                intent.getStringExtra(ERROR_MSG));
    }

    private static Integer intExtra(Intent intent, String key) {
        return intent.hasExtra(key) ? intent.getIntExtra(key, 0) : null;
    }
}
