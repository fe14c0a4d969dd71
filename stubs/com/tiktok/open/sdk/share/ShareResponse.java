// Replacement for the TikTok share SDK: the TikTok app's answer to a share.
package com.tiktok.open.sdk.share;

public class ShareResponse {
    private final String state;
    private final Integer errorCode;
    private final Integer subErrorCode;
    private final String errorMsg;

    ShareResponse(String state, Integer errorCode, Integer subErrorCode, String errorMsg) {
        this.state = state;
        this.errorCode = errorCode;
        this.subErrorCode = subErrorCode;
        this.errorMsg = errorMsg;
    }

    public String getState() { return state; }
    public Integer getErrorCode() { return errorCode; }
    public Integer getSubErrorCode() { return subErrorCode; }
    public String getErrorMsg() { return errorMsg; }
}
