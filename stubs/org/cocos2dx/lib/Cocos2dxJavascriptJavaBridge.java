/*
 * Stand-in for the Cocos2d-x engine's JS bridge (org.cocos2dx.lib). There is no JS engine here:
 * evalString logs the script it is given and returns.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static int evalString(String value) {
        Log.d(TAG, value);
        return 0;
    }
}
