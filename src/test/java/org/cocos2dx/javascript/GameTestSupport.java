package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the game as Android does and reads what Java handed to the JS engine.
 */
public final class GameTestSupport {
    private GameTestSupport() {
    }

    public static AppActivity startGame(boolean agreed) {
        RuntimeEnvironment.getApplication().getSharedPreferences("userAgreementResult", 0).edit()
                .putBoolean("userAgreementResult", agreed).commit();
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** The scripts given to the engine's evalString, in order. */
    public static List<String> jsCalls() {
        List<String> calls = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            calls.add(item.msg);
        }
        return calls;
    }
}
