/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), a cloud speech recognition service that
 * is not to be had here.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility = null;

    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    /**
     * Keeps the params ("appid=..."); there is no service to sign in to.
     */
    public static SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }

    public static SpeechUtility getUtility() {
        return utility;
    }

    public String getParams() {
        return params;
    }
}
