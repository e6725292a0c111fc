// Stand-in for Facebook Audience Network SDK (audience-network-sdk 5.x, not served by Maven Central): AdError (1001 = no fill).
package com.facebook.ads;

public class AdError {
    static final AdError NO_FILL = new AdError(1001, "No Fill");
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }
}
