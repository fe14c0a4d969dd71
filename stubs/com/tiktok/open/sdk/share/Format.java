// Replacement for the TikTok share SDK: how TikTok shows the shared media.
package com.tiktok.open.sdk.share;

public enum Format {
    DEFAULT, GREEN_SCREEN
}
