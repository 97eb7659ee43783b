/*
 * Robolectric tests of SdkManager against the Mi game-center SDK and the share dialog. They cover
 * login and logout with their JS callbacks and toasts, charging from order values that JS put into
 * the bridge, order reports, the exit dialog, and sharing with its result callback. Each test
 * clears the platform singleton and starts an agreed game. The tests set result codes on the
 * platform to steer its answers.
 */
package org.cocos2dx.javascript.sdk;

import static org.cocos2dx.javascript.GameTestSupport.jsCalls;
import static org.cocos2dx.javascript.GameTestSupport.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import base.org.hygame.fhxj.BaseJSJAVABridge;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MiSdkAndShareTest {
    private AppActivity game;

    @Before
    public void startTheGame() {
        ReflectionHelpers.setStaticField(MiCommplatform.class, "instance", null);
        game = startGame(true);
    }

    @Test
    public void loginStoresTheAccountAndFailuresOnlyToast() {
        SdkManager.login();
        assertTrue(SdkManager.getIsSdkLogin());
        assertNotNull(SdkManager.getSessionId());
        // After login the user name is expected to equal the uid.
        assertEquals(SdkManager.getUid(), SdkManager.getUserName());
        // A successful login sends one loginCallback with an empty payload.
        assertEquals(Arrays.asList("loginCallback(\"\");"), jsCalls());

        // Code -12 toasts the cancel message and -102 the failure message. Neither reaches JS, so
        // the count stays at the one call from the first login.
        MiCommplatform.getInstance().setLoginCode(-12);
        SdkManager.login();
        assertEquals("取消登录", ShadowToast.getTextOfLatestToast());
        MiCommplatform.getInstance().setLoginCode(-102);
        SdkManager.login();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, jsCalls().size());
    }

    @Test
    public void logoutClearsTheLoginAndTellsJs() {
        SdkManager.login();
        SdkManager.logout();
        assertFalse(SdkManager.getIsSdkLogin());
        // The logout callback is at index 1 because the login sent the first call.
        assertEquals("logoutCallback(\"\");", jsCalls().get(1));
    }

    @Test
    public void chargeBuysTheOrderAndToastsTheAnswer() {
        BaseJSJAVABridge.setNativeVal("orderId", "A1");
        // From extraInfo 600&12 the amount is 600, the part before the ampersand. The user info
        // joins the order id with a fixed channel tag.
        BaseJSJAVABridge.setNativeVal("extraInfo", "600&12");
        SdkManager.charge();
        MiBuyInfo info = MiCommplatform.getInstance().getLastBuyInfo();
        assertEquals("A1", info.getCpOrderId());
        assertEquals("A1,huoyu_cn_a_xiaomi", info.getCpUserInfo());
        assertEquals(600, info.getAmount());
        // With the platform's default pay code the purchase toasts failure. After setting code 0
        // it toasts success.
        assertEquals("购买失败", ShadowToast.getTextOfLatestToast());

        MiCommplatform.getInstance().setPayCode(0);
        SdkManager.charge();
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderReportDeliversOnlyOnYes() {
        SdkManager.sendReportOrder("A1", "YES", "ok");
        MiReportOrder order = MiCommplatform.getInstance().getLastReportOrder();
        assertEquals("A1", order.getCpOrderId());
        assertTrue(order.isDelivery());
        assertEquals("ok", order.getErrMsg());
        // Only an exact YES marks delivery, so lower-case yes is reported as not delivered.
        SdkManager.sendReportOrder("A1", "yes", "not sent");
        assertFalse(MiCommplatform.getInstance().getLastReportOrder().isDelivery());
    }

    @Test
    public void exitDialogCancelKeepsTheGame() {
        SdkManager.sdkExit();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button only closes the dialog, and the activity keeps running.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());
    }

    @Test
    public void shareWithEmptyLastFieldsReportsCompleteAndCancel() {
        // The share string has eight bar-separated fields, the last two empty here. The list
        // offers five targets. Item 1 logs a ShareSDK share with title T, the third field as url
        // and shareType 4, and JS gets 1.
        SdkManager.oneKeyShareGame("T|https://t.test|https://u.test|Text|C|/sdcard/a.jpg||");
        AlertDialog list = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(5, list.getListView().getAdapter().getCount());
        shadowOf(list).clickOnItem(1);
        String wechat = ShadowLog.getLogsForTag("ShareSDK").get(0).msg;
        assertTrue(wechat, wechat.contains("title=T") && wechat.contains("url=https://u.test") && wechat.contains("shareType=4"));
        assertEquals(Arrays.asList("shareGameCallBack(\"1\");"), jsCalls());

        SdkManager.oneKeyShareGame("T|https://t.test|https://u.test|Text|C|/sdcard/a.jpg|Site|https://s.test");
        // Cancelling the list, once the looper has run, gives 0 to JS.
        ShadowAlertDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("shareGameCallBack(\"0\");", jsCalls().get(1));
    }
}
