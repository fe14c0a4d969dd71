// Replacement for the TikTok share SDK: what a share asks of the TikTok app.
package com.tiktok.open.sdk.share;

import com.tiktok.open.sdk.share.model.MediaContent;

public class ShareRequest {
    final String caption;
    final MediaContent mediaContent;
    final Format format;
    final String packageName;
    final String resultActivityFullPath;

    public ShareRequest(String caption, MediaContent mediaContent, Format format, String packageName, String resultActivityFullPath) {
        this.caption = caption;
        this.mediaContent = mediaContent;
        this.format = format;
        this.packageName = packageName;
        this.resultActivityFullPath = resultActivityFullPath;
    }
}
