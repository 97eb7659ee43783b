/*
 * Robolectric tests of the SDK init sequence through SdkManager. initSdk marks the request and
 * flags the first agreement display; the permission init then runs once, initialising the SDK and
 * telling JS. The setup resets the static flags, the OAID cache and the Mi singleton. Some tests
 * lower SDK_INT to 28, so its value is saved in a field and restored after each test.
 */
package org.cocos2dx.javascript.sdk;

import static org.cocos2dx.javascript.GameTestSupport.answerPermissions;
import static org.cocos2dx.javascript.GameTestSupport.interruptPermissions;
import static org.cocos2dx.javascript.GameTestSupport.jsCalls;
import static org.cocos2dx.javascript.GameTestSupport.startGame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import base.org.hygame.fhxj.BaseJSJAVABridge;
import base.org.hygame.fhxj.oaid.HyMiitHelper;

import com.iflytek.cloud.Setting;
import com.iflytek.cloud.SpeechUtility;
import com.mob.MobSDK;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {
    /**
     * Captured when the test instance is built, before any test changes the static SDK_INT.
     */
    private final int sdkInt = Build.VERSION.SDK_INT;

    @Before
    public void freshSdkState() {
        ReflectionHelpers.setStaticField(SdkManager.class, "isHandlePremissionInit", false);
        ReflectionHelpers.setStaticField(HyMiitHelper.class, "_oaidStr", null);
        ReflectionHelpers.setStaticField(MiCommplatform.class, "instance", null);
        SdkManager.setReqSdkInit(false);
        SdkManager.setSdkInt(false);
    }

    @After
    public void restoreSdkInt() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdkInt);
    }

    @Test
    public void initSdkThenPermissionInitRunsOnce() {
        startGame(true);
        SdkManager.initSdk();
        // The first initSdk sets need_show_first_userproto to YES. The second call leaves the NO
        // written from JS as it is.
        assertEquals("YES", BaseJSJAVABridge.getNativeValByKey("need_show_first_userproto"));
        assertTrue(SdkManager.isReqSdkInit());
        BaseJSJAVABridge.setNativeVal("need_show_first_userproto", "NO");
        SdkManager.initSdk();
        assertEquals("NO", BaseJSJAVABridge.getNativeValByKey("need_show_first_userproto"));

        // Location is switched on first so that the init's turning it off shows up.
        Setting.setLocationEnable(true);
        // At the default SDK level no phone dialog is needed, and the init runs at once. It sends
        // initSdkCallback, agrees the Mi and Mob policies, disables location and sets the speech
        // utility's app id.
        SdkManager.reqAndroidPermissionByJs();
        assertTrue(SdkManager.getIsAfterPremissionInit());
        assertTrue(SdkManager.isSdkInit());
        assertEquals(Arrays.asList("initSdkCallback(\"\");"), jsCalls());
        assertTrue(MiCommplatform.getInstance().isUserAgreed());
        assertTrue(MobSDK.isPolicyGranted());
        assertFalse(Setting.getLocationEnable());
        assertEquals("appid=YOUR_IFLYTEK_APP_ID", SpeechUtility.getUtility().getParams());

        // A further permission init adds no call, since it runs only once.
        SdkManager.needPremissionInit();
        assertEquals(1, jsCalls().size());
    }

    @Test
    public void phonePermissionIsExplainedAndAskedOnAndroid6To9() {
        // Level 28 is Android 9, inside the 6 to 9 range where the phone-state permission is
        // explained and asked for at run time.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        AppActivity game = startGame(true);
        SdkManager.reqAndroidPermissionByJs();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE},
                shadowOf(game).getLastRequestedPermission().requestedPermissions);
        assertFalse(SdkManager.getIsAfterPremissionInit());

        // Even a denial ends the request, closes the explanation and runs the init.
        answerPermissions(game, PackageManager.PERMISSION_DENIED);
        assertFalse(dialog.isShowing());
        assertTrue(SdkManager.getIsAfterPremissionInit());

        // The answer is stored, so a later start goes straight to the init.
        ReflectionHelpers.setStaticField(SdkManager.class, "isHandlePremissionInit", false);
        // With the flag reset, the stored answer skips the dialog and the init runs at once.
        SdkManager.reqAndroidPermissionByJs();
        assertTrue(SdkManager.getIsAfterPremissionInit());
    }

    @Test
    public void interruptedPhoneRequestStillRunsTheInit() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        AppActivity game = startGame(true);
        SdkManager.reqAndroidPermissionByJs();
        // An interrupted request with no answers still lets the init run and send its callback to
        // JS.
        interruptPermissions(game);
        assertTrue(SdkManager.getIsAfterPremissionInit());
        assertEquals(Arrays.asList("initSdkCallback(\"\");"), jsCalls());
    }

    @Test
    public void oaidIsTheDeviceIdAboveAndroid9() {
        AppActivity game = startGame(true);
        // Above Android 9 the OAID is expected to be ANDROID_ID. At level 28 the same call gives
        // an empty string.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        assertEquals("a1b2c3d4", SdkManager.getOaid());

        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        assertEquals("", SdkManager.getOaid());
    }
}
