// Replacement for the TikTok share SDK: the kind of media shared.
package com.tiktok.open.sdk.share;

public enum MediaType {
    IMAGE, VIDEO
}
