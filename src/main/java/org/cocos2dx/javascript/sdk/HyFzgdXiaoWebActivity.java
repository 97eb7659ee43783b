/*
 * Displays a web page with a title, taking the address and heading from the "webUrl" and
 * "titleStr" intent extras. onCreate binds the views by name through resourceId. showUrl then
 * starts the load and installs the settings and both clients. A link followed inside the page is
 * reloaded by the client with a Referer header that holds the previously loaded address, tracked
 * in referer. Back steps through page history before closing, and onDestroy tears the WebView
 * down.
 */
package org.cocos2dx.javascript.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.hygame.hcgd.fhxj.mi.R;

import java.util.HashMap;
import java.util.Map;

public class HyFzgdXiaoWebActivity extends Activity implements View.OnClickListener {
	public static final String TAG = "SdkCommlWebView";
	
	private TextView titleLabel;
	private ImageView closeBtn;
	private WebView curWebView;
	private HashMap params;
	private HashMap hs;
	private String urlparams, sdk_sign;
	/**
	 * Starts as the first address shown. shouldOverrideUrlLoading sends it as the Referer and then
	 * replaces it with the address being opened.
	 */
	String referer = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.hy_ssfh3_xiaomi_web);
		
		init();
		
		String web_url = getIntent().getStringExtra("webUrl");
		String titleStr = getIntent().getStringExtra("titleStr");
		titleLabel.setText(titleStr);
		showUrl(web_url);
		
	}
	
	private void init() {
		// Views are looked up by resource name at run time. The layout must define ids named
		// exactly "web_pay", "iv_close" and "titleLabel", or the matching field stays null.
		curWebView = findViewById(resourceId(this, "web_pay", "id"));
		closeBtn = findViewById(resourceId(this, "iv_close", "id"));
		titleLabel = findViewById(resourceId(this, "titleLabel", "id"));
		
		closeBtn.setOnClickListener(this);
	}
	
	/**
	 * getIdentifier returns 0 when this package has no resource of that name and type.
	 */
	public int resourceId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	private void showUrl(String url) {
		// url must be non-null: a missing "webUrl" extra makes the toString call throw before
		// anything loads.
		Log.d(TAG, "payView_url=" + url.toString());
		
		curWebView.loadUrl(url);
		
		WebSettings webSettings = curWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDomStorageEnabled(true);
		// setMixedContentMode exists only from API 21, which is why the call is guarded.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			//适配https
			curWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		curWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				Log.d(TAG, "newProgress=" + newProgress);
				super.onProgressChanged(view, newProgress);
			}
		});
		
		this.referer = url;
		curWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap icon) {
				super.onPageStarted(view, url, icon);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
			
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load rather than proceeding with it.
				handler.cancel();
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Only these five connection-level codes swap in the bundled error page. Any other
				// code is just logged by the line below.
				if (errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_TIMEOUT || errorCode == ERROR_CONNECT || errorCode == ERROR_AUTHENTICATION || errorCode == ERROR_FAILED_SSL_HANDSHAKE) {
					view.loadUrl("file:///android_asset/error_page.html");
					Log.d(TAG, "onReceivedError  used" + errorCode);
					
				}
				
				Log.d(TAG, "onReceivedError_2  used" + errorCode);
			}
			
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				return super.shouldInterceptRequest(view, url);
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Each navigation builds a fresh header map. For example, going from page A to
				// link B sends Referer A, and referer then becomes B. Returning true tells the
				// WebView this method has already started the load itself.
				Map<String, String> extraHeaders = new HashMap<String, String>();
				extraHeaders.put("Referer", referer);
				view.loadUrl(url, extraHeaders);
				referer = url;
				return true;
			}
			
		});
		
	}
	
	@Override
	public void onClick(View v) {
		// Compares against the id looked up by name, the same lookup init used to bind the close
		// button.
		if (v.getId() == resourceId(this, "iv_close", "id")) {
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)//覆写返回键
		{
			// With history, back steps back a page. Without history, the default handling closes
			// the screen.
			if (curWebView.canGoBack()) {
				curWebView.goBack();//返回处理
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != curWebView) {
			// Loading is stopped and history and cache are cleared before destroy(). Nulling the
			// field makes the null check skip this cleanup if it is reached again.
			curWebView.stopLoading();
			curWebView.clearHistory();
			curWebView.clearCache(true);
			curWebView.removeAllViews();
			curWebView.destroyDrawingCache();
			curWebView.destroy();
			curWebView = null;
		}
	}
}
