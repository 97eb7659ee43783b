package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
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

    /**
     * Answers the last permission request as Android does: what is granted is held from then on,
     * and the activity gets the answer through its permission result dispatch.
     */
    public static void answerPermissions(Activity activity, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        dispatchPermissionsResult(activity, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /** Ends the last permission request as Android does when it is interrupted: with no answers. */
    public static void interruptPermissions(Activity activity) {
        dispatchPermissionsResult(activity, null);
    }

    private static void dispatchPermissionsResult(Activity activity, Intent data) {
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, shadowOf(activity).getLastRequestedPermission().requestCode),
                ClassParameter.from(Intent.class, data));
    }
}
