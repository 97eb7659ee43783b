/*
 * Robolectric tests of the agreement screens. The agreement activity that the game starts opens
 * the user and privacy pages in the web activity and ignores Back. On confirm it finishes, marks
 * the Mi user as agreed and stores the flag that AppActivity checks. The web activity test covers
 * its title, URL loading, following a link with a Referer header, the error page and closing.
 */
package org.cocos2dx.javascript.sdk;

import static org.cocos2dx.javascript.GameTestSupport.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.hygame.hcgd.fhxj.mi.R;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AgreementScreensTest {
    @Test
    public void agreementLinksConfirmAndBack() {
        // Clearing the platform singleton lets getInstance build a new one, so this test sees only
        // the agreement it gives itself.
        ReflectionHelpers.setStaticField(MiCommplatform.class, "instance", null);
        AppActivity game = startGame(false);
        // The intent AppActivity started is replayed to build the agreement screen as Android
        // would.
        HyFzgdXiaoMiProtoActivity proto = Robolectric.buildActivity(HyFzgdXiaoMiProtoActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();

        proto.findViewById(R.id.user_proto_label).performClick();
        Intent web = shadowOf(proto).getNextStartedActivity();
        assertEquals(HyFzgdXiaoWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("用户协议", web.getStringExtra("titleStr"));
        // Only the page file name at the end of the URL is checked, not the host.
        assertTrue(web.getStringExtra("webUrl").endsWith("/hy_user_proto.html"));
        proto.findViewById(R.id.private_proto_label).performClick();
        web = shadowOf(proto).getNextStartedActivity();
        assertEquals("隐私保密协议", web.getStringExtra("titleStr"));
        assertTrue(web.getStringExtra("webUrl").endsWith("/hy_mi_privacy_agreement.html"));

        // A full Back press, down then up, does not finish the agreement screen.
        proto.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        proto.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(proto.isFinishing());

        // Confirming both finishes the screen and writes the agreement to the Mi platform and to
        // the shared preference AppActivity reads at start.
        proto.findViewById(R.id.cfm_btn).performClick();
        assertTrue(proto.isFinishing());
        assertTrue(MiCommplatform.getInstance().isUserAgreed());
        assertTrue(game.getSharedPreferences("userAgreementResult", 0).getBoolean("userAgreementResult", false));
    }

    @Test
    public void webScreenShowsTheUrlFollowsLinksAndFallsBackOnErrors() throws Exception {
        Intent intent = new Intent().putExtra("webUrl", "https://example.test/a.html").putExtra("titleStr", "用户协议");
        HyFzgdXiaoWebActivity screen = Robolectric.buildActivity(HyFzgdXiaoWebActivity.class, intent).setup().get();
        assertEquals("用户协议", ((TextView) screen.findViewById(R.id.titleLabel)).getText().toString());
        WebView view = screen.findViewById(R.id.web_pay);
        ShadowWebView shadow = shadowOf(view);
        assertEquals("https://example.test/a.html", shadow.getLastLoadedUrl());

        WebViewClient client = shadow.getWebViewClient();
        // Returning true means the screen loads the link itself, sending the page it came from as
        // the Referer header.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://example.test/b.html"));
        assertEquals("https://example.test/b.html", shadow.getLastLoadedUrl());
        assertEquals("https://example.test/a.html", shadow.getLastAdditionalHttpHeaders().get("Referer"));

        // A connection error swaps in the bundled error page. Opening that asset afterwards fails
        // the test if it is not in the app's assets.
        client.onReceivedError(view, WebViewClient.ERROR_CONNECT, "offline", "https://example.test/b.html");
        assertEquals("file:///android_asset/error_page.html", shadow.getLastLoadedUrl());
        screen.getAssets().open("error_page.html").close();

        // The close button finishes the web screen.
        screen.findViewById(R.id.iv_close).performClick();
        assertTrue(screen.isFinishing());
    }
}
