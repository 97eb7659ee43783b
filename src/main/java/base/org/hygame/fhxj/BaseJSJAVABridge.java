package base.org.hygame.fhxj;

import org.cocos2dx.javascript.sdk.SdkManager;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The two ways between JS and Java: JS hands values over by key, and Java calls JS functions by
 * name in the engine.
 */
public class BaseJSJAVABridge {
    private static final Map<String, String> nativeVals = new HashMap<String, String>();

    public static synchronized void setNativeVal(String key, String value) {
        nativeVals.put(key, value);
    }

    /**
     * Returns null for a key JS has not set.
     */
    public static synchronized String getNativeValByKey(String key) {
        return nativeVals.get(key);
    }

    /**
     * Runs func("payload") on the engine's GL thread. The payload goes in as a quoted JS string, so
     * quotes and backslashes in it survive.
     */
    public static void callJs(String func, String payload) {
        final String script = func + "(" + JSONObject.quote(payload) + ");";
        ((Cocos2dxActivity) SdkManager.getGameActivity()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }
}
