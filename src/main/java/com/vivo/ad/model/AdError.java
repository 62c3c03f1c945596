/*
 * Describes why an ad load failed: a code, a message, the request id, the server's token and its
 * show priority. It is immutable once built. BaseAd creates one with NETWORK_ERROR when the
 * request or its parsing fails, or with the server's own non-zero code.
 */
package com.vivo.ad.model;

public class AdError {

    public static final int NETWORK_ERROR = -1;
    public static final int NO_AD = -2;

    private final int errorCode;
    private final String errorMsg;
    private final String requestId;
    private final String token;
    private final int showPriority;

    public AdError(int errorCode, String errorMsg, String requestId, String token, int showPriority) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.requestId = requestId;
        this.token = token;
        this.showPriority = showPriority;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getToken() {
        return token;
    }

    public int getShowPriority() {
        return showPriority;
    }

    @Override
    public String toString() {
        // Only the code and message are printed; the request id, token and priority are left out.
        return "AdError{code=" + errorCode + ", msg=" + errorMsg + "}";
    }
}
