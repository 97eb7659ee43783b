/*
 * Robolectric tests of the game activity. The agreement screen starts only while the stored flag
 * is false. The JS bridge keeps values and quotes payloads. The app name, OBB file name and
 * device-manufacturer flag are exposed to JS.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.GameTestSupport.jsCalls;
import static org.cocos2dx.javascript.GameTestSupport.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import com.hygame.hcgd.fhxj.mi.R;

import org.cocos2dx.javascript.sdk.HyFzgdXiaoMiProtoActivity;
import org.cocos2dx.javascript.sdk.SdkManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void startShowsTheAgreementUntilThePlayerAgreed() {
        AppActivity activity = startGame(false);
        assertSame(activity, SdkManager.getGameActivity());
        assertEquals(HyFzgdXiaoMiProtoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A second start with the flag already true launches no other screen.
        assertNull(shadowOf(startGame(true)).getNextStartedActivity());
    }

    @Test
    public void bridgeKeepsValuesAndQuotesThePayload() {
        startGame(true);
        JSJAVABridge.setNativeVal("orderId", "A1");
        assertEquals("A1", JSJAVABridge.getNativeValByKey("orderId"));

        JSJAVABridge.callJs("loginCallback", "say \"hi\" \\o/");
        // jsCalls reads the scripts logged under the bridge's tag. JSONObject.quote turns the
        // quotes into \", the backslash into \\ and the slash into \/.
        assertEquals(Arrays.asList("loginCallback(\"say \\\"hi\\\" \\\\o\\/\");"), jsCalls());
    }

    @Test
    public void infoForJs() {
        AppActivity activity = startGame(true);
        assertEquals("fhxj", activity.getString(R.string.app_name));
        assertEquals("fhxj", SdkManager.getAppName());
        assertEquals("main.1.com.hygame.hcgd.fhxj.mi.obb", SdkManager.getObbFileName());
        SdkManager.doCommonAction();
        assertEquals("YES", JSJAVABridge.getNativeValByKey("isCanGetDeviceManufacturer"));
    }
}
