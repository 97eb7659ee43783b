/*
 * Connects the game's script side to the channel SDK and helper libraries through static methods
 * built on BaseSdkManager. initSdk only flags that the agreement screens are needed and marks init
 * as requested. needPremissionInit later runs the one-time setup that follows consent. login,
 * charge and oneKeyShareGame post work to the UI thread of the shared _gameActivity, call
 * MiCommplatform or the share kit, and report back through JSJAVABridge.callJs or toasts. The
 * remaining methods return fixed channel settings, forward to HyPermissionManager, or do nothing.
 */
package org.cocos2dx.javascript.sdk;

import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import base.org.hygame.fhxj.BaseJSJAVABridge;
import base.org.hygame.fhxj.VoiceHelper;
import base.org.hygame.fhxj.oaid.HyMiitHelper;
import base.org.hygame.fhxj.sdk.BaseSdkManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.mob.MobSDK;
import com.tencent.bugly.crashreport.CrashReport;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import java.util.HashMap;

import org.cocos2dx.javascript.HyPermissionManager;
import org.cocos2dx.javascript.JSJAVABridge;

public class SdkManager extends BaseSdkManager {
	
	/**
	 * Set at the end of needPremissionInit and read by getIsAfterPremissionInit. Once it is true,
	 * later calls to needPremissionInit return at once.
	 */
	private static boolean isHandlePremissionInit = false; //是否已处理了权限请求初始化
	
	public static final String GDT_APP_SECRET_KEY = "";
	public static final String GDT_USER_ACTION_SET_ID = "";
	
	private static final boolean IS_NEED_HTTP = false; // 是否需要线上http 请求  true, false
	
	private static final boolean IS_NEED_SDK = true;
	
	// 退出游戏时，是否需要sdk退出游戏
	private static final boolean IS_NEED_SDK_EXIT = true; //是否需要sdk退出游戏 true, false
	private static final String CENTER_URL = "center.gamestudio.example/center_cnh5_1_zc";
	private static final String CHANNLE_ID = "huoyu_cn_a_xiaomi";
	private static final int    jiRiTouTiaoId = 0;
	private static final String UPDATE_TEAM = "cn_master_app";
	
	//充值地址team参数
	private static final String CHARGE_TEAM = "a_cn_charge";
	
	//热云参数
	private static final String reYunKey = "";
	


	/**
	 * 初始化SDK
	 */
	public static void initSdk(){

		// If either base flag is already set, the call only logs. So only the first request sets
		// the native value and the requested flag.
		if(BaseSdkManager.isReqSdkInit() || BaseSdkManager.isSdkInit()){
			Log.d("BaseSdkManager","initSdk, 请勿重复调用");
			return;
		}

		// Stored as a native value for the script side to read; initSdk itself opens no screen.
		BaseJSJAVABridge.setNativeVal("need_show_first_userproto","YES");  //需要展示隐私保密协议和用户协议
		
		// This only marks init as requested. When isSdkInit becomes true is decided in
		// BaseSdkManager.
		setReqSdkInit(true);
	}
	
	/*
    登录
     */
	public static void login() {
		// The login is posted to the UI thread, so login returns before any result arrives.
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MiCommplatform.getInstance().miLogin(_gameActivity, new OnLoginProcessListener() {
					@Override
					public void finishLoginProcess(int code, MiAccountInfo info) {
						// 0 is success and -12 is cancel. -18006 gets no toast, while -102 and
						// every unlisted code show a failure toast. Only success calls back into
						// the script.
						switch (code) {
							case 0:
								//获取用户的登录后的 UID(即用户唯一标识) 和 Session
								Toast.makeText(_gameActivity, "登陆成功", Toast.LENGTH_SHORT).show();
								String uid = info.getUid();
								String session = info.getSessionId();
								
								// State is stored before "loginCallback" fires, so the script
								// handler can read it. The uid is used as both the user id and the
								// user name.
								setSdkLogin(true);
								setUid(uid);
								setUserName(uid);
								setSessionId(session);
								
								JSJAVABridge.callJs("loginCallback", "");
								
								break;
							case -12:
								Toast.makeText(_gameActivity, "取消登录", Toast.LENGTH_SHORT).show();
								break;
							case -18006:
								//  操作频繁, 不需要处理, sdk 自带
								break;
							case -102:
								Toast.makeText(_gameActivity, "登录失败", Toast.LENGTH_SHORT).show();
								//  登录失败
								break;
							default:
								Toast.makeText(_gameActivity, "登录失败", Toast.LENGTH_SHORT).show();
								// 其他错误, 登录失败
								break;
						}
					}
				});
			}
		});
	}

	public static String getOaid() {
		// On API 28 and below, an empty string is returned without consulting the helper.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) return "";
		HyMiitHelper helper = HyMiitHelper.getInstance();
		return helper.getOaidStr(getGameActivity());
	}
	
	public static void needPremissionInit(){
		// The post-consent setup runs in this order: OAID lookup, crash reporting, voice, the SDK
		// consent notice, the init result, the flag, and finally the share SDK policy grant.
		if(isHandlePremissionInit){
			return;
		}

		//初始化获取oaid
		getOaid();

		//bugly初始化
		CrashReport.initCrashReport(getGameActivity().getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
		
		//语音初始化
		VoiceHelper.getInstance();
		VoiceHelper.init(getGameActivity());

		// 用户同意用户协议和隐私协议后调用
		MiCommplatform.getInstance().onUserAgreed(getGameActivity());

		// Init result 1 is reported before the flag is set. The flag then blocks any repeat of
		// this whole sequence.
		InitResuleListener.getInstance().onFinished(1, null);
		
		isHandlePremissionInit = true;
		
		MobSDK.submitPolicyGrantResult(true, null);
	}

	public static boolean getIsAfterPremissionInit(){
		return isHandlePremissionInit;
	}
	
	public static void quitGame() {
		BaseSdkManager.quitGame();
	}

	/*
	 * 退出应用
	 */
	public static void sdkExit() {
		// Only code 10001 quits through BaseSdkManager; any other code leaves the game running.
		MiCommplatform.getInstance().miAppExit(_gameActivity, new OnExitListner() {
			@Override
			public void onExit(int code) {
				// 10001: 确认退出
				if (code == 10001) {
					BaseSdkManager.quitGame();
				}
			}
		});
	}

	public static void charge() {
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// orderId and extraInfo must already be stored as native values. extraInfo reads
				// as "money&priceListId": "600&3" gives amount 600. With fewer than two parts,
				// indexing throws. A non-numeric money value makes parseInt throw.
				String orderId = BaseJSJAVABridge.getNativeValByKey("orderId");
				String extraInfoStr = BaseJSJAVABridge.getNativeValByKey("extraInfo");
				Log.d("BaseSdkManager", "charge(),  extraInfoStr："+extraInfoStr);
				String[] extraArr = extraInfoStr.split("&");
				String money = extraArr[0];
				String priceListId = extraArr[1];
				
				// The order id and the channel id are joined by a comma into the custom info the
				// SDK carries with the payment.
				String extraStr = orderId + "," + SdkManager.getChannelId();

				MiBuyInfo miBuyInfo = new MiBuyInfo();
				miBuyInfo.setCpOrderId(orderId);//订单号唯一（必须参数）
				miBuyInfo.setCpUserInfo(extraStr);//设置cp自定义信息
				miBuyInfo.setAmount(Integer.parseInt(money));//设置金额（必须参数）
				MiCommplatform.getInstance().miUniPay(_gameActivity, miBuyInfo, new OnPayProcessListener() {
					@Override
					public void finishPayProcess(int code) {
						// Results only produce toasts; none is passed to the script. Codes not
						// listed here show nothing.
						switch (code) {
							case 0:
								//购买成功
								Toast.makeText(_gameActivity, "购买成功", Toast.LENGTH_SHORT).show();
								break;
							case -18003:
								//购买失败
								Toast.makeText(_gameActivity, "购买失败", Toast.LENGTH_SHORT).show();
								break;
							case -12:
							case -18004:
								//取消购买
								Toast.makeText(_gameActivity, "取消购买", Toast.LENGTH_SHORT).show();
								break;
							case -18005:
								//您已经购买过，无需购买
								Toast.makeText(_gameActivity, "您已经购买过，无需购买", Toast.LENGTH_SHORT).show();
								break;
							case -102:
								//您还没有登录，请先登录
								Toast.makeText(_gameActivity, "您还没有登录，请先登录", Toast.LENGTH_SHORT).show();
								break;
							case -18006:
								//正在执行，不要重复操作
								Toast.makeText(_gameActivity, "正在执行，不要重复操作", Toast.LENGTH_SHORT).show();
								break;
						}
					}
				});
				
			}
		});
	}
	

	/**
	 * 各个渠道可能都会提供一个接口，让游戏上报订单状态，游戏服和游戏客户端都要调用
	 * @param orderId       订单ID
	 * @param needNotice    是否告知渠道   接受字符串 "YES", "NO"
	 * @param noticeMsg     通知信息
	 */
	public static void sendReportOrder(String orderId, String needNotice, String noticeMsg) {
		MiReportOrder miReportOrder = new MiReportOrder();
		miReportOrder.setCpOrderId(orderId);//订单号唯一（必须参数）
		// Only the exact string "YES" counts as delivered; null, "yes" and anything else give
		// false.
		miReportOrder.setDelivery("YES".equals(needNotice));//如果发货失败，该字段填写false;
		miReportOrder.setErrMsg(noticeMsg);//发货失败的信息
		MiCommplatform.getInstance().miReportOrder(miReportOrder);
		
	}

	//分享到社交平台
	public static void oneKeyShareGame(String shareInfo) {
		Log.d("BaseSdkManager", "=======oneKeyShareGame=====:" + shareInfo);
		// The pipe is escaped because split takes a regex. Eight fields are required; the limit -1
		// keeps trailing empty ones, so "a|b|c|d|e|f||" still yields 8 elements.
		String[] shareInfoarray = shareInfo.split("\\|", -1);

		// 标题|标题链接地址|链接地址|分享内容|评论内容|图片本地路径|网站名称|网站URL
		final String title = shareInfoarray[0];
		final String titleUrl = shareInfoarray[1];

		final String url = shareInfoarray[2];
		final String text = shareInfoarray[3];
		final String comment = shareInfoarray[4];
		final String imagePath = shareInfoarray[5];
		final String site = shareInfoarray[6];
		final String siteUrl = shareInfoarray[7];

		Log.d("BaseSdkManager", ",title:" + title + ",titleUrl:" + titleUrl + ",url:" + url + ",text:" + text + ",comment:"
				+ comment + ",imagePath:" + imagePath
				+ ",site:" + site + ",siteUrl:" + siteUrl);
		// The eight fields are captured as finals so the callbacks below can use them on the UI
		// thread.
		_gameActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				OnekeyShare oks = new OnekeyShare();
				//关闭sso授权
				oks.disableSSOWhenAuthorize();
				oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

					@Override
					public void onShare(Platform platform, Platform.ShareParams sp) {
						//新浪微博分享
						if ("SinaWeibo".equals(platform.getName())) {
							// Weibo gets only the text with titleUrl appended, plus the image; the
							// other fields are not set.
							sp.setText(text + titleUrl);
							sp.setImagePath(imagePath);
						}
						//微信好友分享
						if ("Wechat".equals(platform.getName())) {
							sp.setTitle(title);
							sp.setText(text);
							sp.setTitleUrl(titleUrl);
							sp.setImagePath(imagePath);
							sp.setUrl(url);
							sp.setComment(comment);
							// The two WeChat targets set different share types, 4 here and 2 for
							// moments. QQ and QZone set no share type.
							sp.setShareType(4);
							Log.d("ShareSDK", sp.toMap().toString());
						}
						//微信朋友圈分享
						if ("WechatMoments".equals(platform.getName())) {
							sp.setTitle(title);
							sp.setText(text);
							sp.setTitleUrl(titleUrl);
							sp.setImagePath(imagePath);
							sp.setUrl(url);
							sp.setComment(comment);
							sp.setSite(site);
							sp.setSiteUrl(siteUrl);
							sp.setShareType(2);
						}
						//qq分享
						if ("QQ".equals(platform.getName())) {
							// QQ and QZone receive the same eight fields, with no share type.
							sp.setTitle(title);
							sp.setText(text);
							sp.setTitleUrl(titleUrl);
							sp.setImagePath(imagePath);
							sp.setUrl(url);
							sp.setComment(comment);
							sp.setSite(site);
							sp.setSiteUrl(siteUrl);
						}
						//qq空间
						if ("QZone".equals(platform.getName())) {
							sp.setTitle(title);
							sp.setText(text);
							sp.setTitleUrl(titleUrl);
							sp.setImagePath(imagePath);
							sp.setUrl(url);
							sp.setComment(comment);
							sp.setSite(site);
							sp.setSiteUrl(siteUrl);
						}
					}

				});
				// 分享结果回调
				oks.setCallback(new PlatformActionListener() {
					@Override
					public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
						Log.d("ShareLogin", "onComplete ---->  分享成功" + i);
						// Success sends "1". Both onError and onCancel send "0", so the script
						// cannot tell an error from a cancel.
						JSJAVABridge.callJs("shareGameCallBack", "1");
					}

					@Override
					public void onError(Platform platform, int i, Throwable throwable) {
						Log.d("ShareLogin", "onError ---->  分享失败" + throwable.getStackTrace() + i);
						Log.d("ShareLogin", "onError ---->  分享失败" + throwable.getMessage() + i);
						throwable.printStackTrace();
						JSJAVABridge.callJs("shareGameCallBack", "0");

					}

					@Override
					public void onCancel(Platform platform, int i) {
						Log.d("ShareLogin", "onCancel ---->  分享取消" + i);
						JSJAVABridge.callJs("shareGameCallBack", "0");

					}
				});
				// 启动分享GUI
				oks.show(_gameActivity);
			}
		});


	}


	//权限申请，读写，电话等
	public static void reqAndroidPermissionByJs(){
		HyPermissionManager.reqAndroidPermissionByJs();
	}

	//权限申请，读写因为有特殊情况，所以单独做
	public static boolean checkRWPermissionTip(){

		return HyPermissionManager.checkRWPermissionTip();

	}

	public static boolean reqAndroidRWPermissionByJs(){

		return HyPermissionManager.reqAndroidRWPermissionByJs();

	}

	public static void noticeRWPermissionResult(boolean result){
		// The boolean becomes "YES" or "NO" before it is passed to the script callback.
		String resStr = result ? "YES" : "NO";
		JSJAVABridge.callJs("rwPermissionResultCallBack",resStr);
	}

	/**
	 * These switches are fixed to false, so the GDT and ReYun paths are off for this channel.
	 */
	public static boolean isNeedGDT() {
		return false;
	}
	public static boolean isNeedReYun() {
		return false;
	}

	/**
	 * These reporting hooks have empty bodies, so calls to them have no effect here.
	 */
	public static void uploadUserInfo(int Level) {

	}

	public static void reportUserRegister(String userID) {

	}

	public static void reportChargeSuccess(String OrderNo, String CurrencyAmount, String CurrencyType, String Status) {

	}


	// 是否需要集日头条
	public static boolean isNeedJiRiTouTiao() {

		return false;
	}

	// 是否显示后台GM
	public static boolean isShowGm() {
		return false;
	}

	/**
	 * These getters expose the compile-time switches and channel constants declared at the top of
	 * the class.
	 */
	public static boolean getIsNeedSdkExit() {
		return IS_NEED_SDK_EXIT;
	}

	public static boolean getIsNeedSdk() {
		return IS_NEED_SDK;
	}

	public static boolean getIsHttp() {
		return IS_NEED_HTTP;
	}
	public static String getInCheckkey() {
		return "fhxj_cn_20231212";
	}

	//获取中央服的地址
	public static String getCenterUrl() {
		return CENTER_URL;
	}
	//获取渠道ID
	public static String getChannelId() {
		return CHANNLE_ID;
	}

	//获取更新team参数
	public static String getUpdateTeam() {
		return UPDATE_TEAM;
	}

	//获取充值team参数
	public static String getChargeTeam() {
		return CHARGE_TEAM;
	}

}
