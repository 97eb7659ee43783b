/*
 * Receives the channel SDK's init result through a lazily created shared instance. On code 1 it
 * marks the SDK as initialised and calls the JS init callback with an empty payload.
 */
package org.cocos2dx.javascript.sdk;

import android.util.Log;

import base.org.hygame.fhxj.BaseJSJAVABridge;
import base.org.hygame.fhxj.JSJavaConstants;

/**
 * Told when the channel SDK's init has finished. Code 1 is success.
 */
public class InitResuleListener {
    private static InitResuleListener instance = null;

    public static InitResuleListener getInstance() {
        if (instance == null) {
            instance = new InitResuleListener();
        }
        return instance;
    }

    public void onFinished(int code, String msg) {
        Log.d("InitResuleListener", "onFinished:" + code + "," + msg);
        // Any other code is only logged, so JS gets no init callback.
        if (code == 1) {
            SdkManager.setSdkInt(true);
            BaseJSJAVABridge.callJs(JSJavaConstants.JS_FUNC_NAMES.INIT_SDK_FUNC, "");
        }
    }
}
