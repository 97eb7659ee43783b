/*
 * Holds process-wide static state for the game's SDK layer: init and login flags, account fields,
 * the current Activity, anti-addiction age values and a product id map. Many methods are
 * placeholders that return "", false or nothing. The working methods read settings from
 * BaseJSJAVABridge and notify JS, build package and OBB details from the stored Activity, and
 * drive voice recording through VoiceHelper after a runtime audio permission check.
 * setCurrentActivity must run before any method that calls getGameActivity, because those methods
 * dereference the stored Activity without a null check.
 */
package base.org.hygame.fhxj.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import base.org.hygame.fhxj.BaseJSJAVABridge;
import base.org.hygame.fhxj.ImagePicker;
import base.org.hygame.fhxj.VoiceHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 管理基类
 */
public class BaseSdkManager {
    public static final String TAG = "BaseSdkManager";
    public static boolean _isSdkInit = false; // sdk标记
    public static boolean _isSdkLogin = false; // sdk登陆标记

    public static boolean _isNeedLogout = false; // 切换账号 需要登出
    /**
     * These account fields are null until their setters run, and the setters store values without
     * checks.
     */
    public static String _uid;
    public static String _sessionId;
    public static String _userName;
    public static Activity _gameActivity;
    /**
     * Each key maps to itself, as filled by setOneProductId.
     */
    protected static Map<String, String> productIdMaps = new HashMap<String, String>();

    public static boolean getIsSdkLogin() {
        return _isSdkLogin;
    }

    public static void setSdkLogin(boolean sdkLogin) {
        _isSdkLogin = sdkLogin;
    }

    private static String _cpuABI = null;
    private static int _batteryVal = 100;

    public static void doCommonAction() {
        // 允许js获取设备机型
        BaseJSJAVABridge.setNativeVal("isCanGetDeviceManufacturer", "YES");
    }

    public static void testJavaFunc() {
    }

    /**
     * 是否请求过 sdk 初始化
     */
    public static boolean _isReqSdkInit = false;

    public static boolean isSdkInit() {
        return _isSdkInit;
    }

    public static void setSdkInt(boolean _isSdkInit) {
        BaseSdkManager._isSdkInit = _isSdkInit;
    }

    public static void login() {

    }

    // 自定义登出
    public static void logout() {
        // Login state is cleared first, and then JS receives logoutCallback with an empty string
        // argument.
        setSdkLogin(false);
        BaseJSJAVABridge.callJs("logoutCallback", "");
    }

    // sdk 强制退出流程
    public static void exitSDK() {
        Log.d(TAG, "exitSDK calling...");
    }

    public static void destory() {
    }

    /**
     * utils functions.
     */
    public static String getPriceByProductId(String productId) {
        // Returns "" for every product id, so price lookup yields nothing here.
        return "";
    }

    public static String getCurrencyCodeByProductId(String productId) {
        return "";
    }

    public static void queryChargeProducts() {

    }

    /**
     * 防沉迷系统相关
     */
    public static String _ageStatus = "";
    public static String _ageNum = "";

    // 设置防沉迷状况
    public static void setAgeStatus(String value) {
        _ageStatus = value;
    }

    public static String getAgeStatus() {
        return _ageStatus;
    }

    public static void setAgeNum(String value) {
        _ageNum = value;
    }

    public static String getAgeNum() {
        return _ageNum;
    }

    public static void reqUserAgeCallBack() {
        Log.d(TAG, "reqUserAgeCallBack calling...");
    }

    /**
     * 设置当前的游戏 Activity
     */
    public static void setCurrentActivity(Activity activity) {
        Log.e(TAG, "setCurrentActivity calling...");
        // Replaces any earlier Activity, so later helpers act on the most recently set one.
        _gameActivity = activity;
    }

    //  获取函数
    public static String getUid() {
        return _uid;
    }

    public static void setUid(String _uid) {
        BaseSdkManager._uid = _uid;
    }

    public static String getSessionId() {
        return _sessionId;
    }

    public static void setSessionId(String _sessionId) {
        BaseSdkManager._sessionId = _sessionId;
    }

    public static String getUserName() {
        return _userName;
    }

    public static void setUserName(String _userName) {
        BaseSdkManager._userName = _userName;
    }

    public static Activity getGameActivity() {
        return _gameActivity;
    }

    // 是否请求过 SdkInit
    public static boolean isReqSdkInit() {
        return _isReqSdkInit;
    }

    public static void setReqSdkInit(boolean isReqSdkInit) {
        BaseSdkManager._isReqSdkInit = isReqSdkInit;
    }

    // 切换账号 需要登出标记
    public static boolean isNeedLogout() {
        return _isNeedLogout;
    }

    public static void setIsNeedLogout(boolean isNeedLogout) {
        BaseSdkManager._isNeedLogout = isNeedLogout;
    }

    //获取obb文件夹路径
    public static String getObbFloderPath() {
        // The directory comes from Activity.getObbDir, so the Activity must already be set.
        return getGameActivity().getObbDir().getPath();
    }

    public static String getObbFileName() {
        String packgetName = getGameActivity().getPackageName();
        String obb_name = "main.";
        try {
            int ver_code = getGameActivity().getPackageManager().getPackageInfo(packgetName, 0).versionCode;
            // If the package lookup fails, the version code is left out and the name becomes
            // "main..<package>.obb".
            obb_name += ver_code;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // For version code 12 and package a.b.c, the name is built as "main.12.a.b.c.obb".
        obb_name += ("." + packgetName + ".obb");
        return obb_name;
    }

    public static int getPackageVersionCode() {
        String packgetName = getGameActivity().getPackageName();
        // Stays 0 when the package lookup throws NameNotFoundException.
        int ver_code = 0;
        try {
            ver_code = getGameActivity().getPackageManager().getPackageInfo(packgetName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ver_code;
    }

    public static void uploadUserInfo(int type) {
    }

    public static void reportUserRegister(String openId) {
    }

    public static void reportChargeSuccess(String orderId, String productName, String money, String currencyName) {
    }

    public static void handleConsume(String purdata) {
    }

    public static void charge() {
        String orderId = BaseJSJAVABridge.getNativeValByKey("orderId");
        String callback_url = BaseJSJAVABridge.getNativeValByKey("callback_url");
        String realPayMoney = BaseJSJAVABridge.getNativeValByKey("realPayMoney");
        String productName = BaseJSJAVABridge.getNativeValByKey("productName");
        String productID = BaseJSJAVABridge.getNativeValByKey("productID");
        String zone_name = BaseJSJAVABridge.getNativeValByKey("zone_name");
        String zone_id = BaseJSJAVABridge.getNativeValByKey("zone_id");
        String roleName = BaseJSJAVABridge.getNativeValByKey("roleName");
        String role_level = BaseJSJAVABridge.getNativeValByKey("role_level");
        String role_uid = BaseJSJAVABridge.getNativeValByKey("role_uid");
        String role_rid = BaseJSJAVABridge.getNativeValByKey("role_rid");
    }

    public static String getLangType() {
        return "zh_cn"; // app默认语言
    }

    public static boolean isShowGm() {
        return false;
    }

    public static void initSdk() {
    }

    public static boolean checkPermissionTip() {
        return false;
    }

    //退出
    public static void quitGame() {
        // Runs cleanup first, then finishes the Activity, then ends the process with status 0.
        destory();
        getGameActivity().finish();
        System.exit(0);
    }

    //获取包名
    public static String getPackgetName() {
        // The name is taken from the Application rather than from the Activity.
        return getGameActivity().getApplication().getPackageName();
    }

    //获取app 层显示的名字
    public synchronized static String getAppName() {
        try {
            PackageManager packageManager = getGameActivity().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getGameActivity().getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            // When the label is a literal string, labelRes is 0 and getString throws; the catch
            // below turns that failure, or any other, into "".
            return getGameActivity().getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getUpdateTeam() {
        return "";
    }

    public static String getChargeTeam() {
        return "";
    }

    public static void sdkExit() {
    }

    public static String getCheckCenterUrl() {
        return "";
    }

    public static String getInCheckkey() {
        return "";
    }

    public static boolean isNeedBackKeyCloseWin() {
        return false;
    }

    public static boolean getIsNeedSdkExit() {
        return false;
    }

    public static boolean getIsHttp() {
        return false;
    }

    public static boolean getIsNeedSdk() {
        return false;
    }

    public static String getLoginBgPath() {
        return "";
    }

    public static String getOaid() {
        return "";
    }

    public static String getLoginTypeArrStr() {
        // 登陆选项
        return "HUOYU";
    }

    public static String getRyDeviceId() {
        return "";
    }

    public static String getAFDeviceId() {
        return "";
    }

    public static void reqAndroidPermissionByJs() {
    }

    public static boolean reqAndroidRWPermissionByJs() {
        return false;
    }

    public static String getLoginImgLogo() {
        return "";
    }

    public static void oneKeyShareGame(String pic) {

    }

    public static void queryGPProductsAsync() {

    }

    public static void openSdkUserCenter() {

    }

    //向产品id map中 添加一个产品
    public static void setOneProductId(String productId) {
        // Putting an id that is already present overwrites the same entry, so each id appears
        // once.
        productIdMaps.put(productId, productId);
    }

    public static void pickPhotoAlbumImg(int maxSize, int quality, String dir) {
        ImagePicker imagePicker = ImagePicker.getInstance();
        // Delegates to the ImagePicker singleton with the size limit, quality and directory passed
        // through unchanged.
        imagePicker.openPhoto(maxSize, quality, dir);
    }


    public static void initVoice() {
        // All eight settings are read from the bridge under cvoice_ keys and passed to VoiceHelper
        // as strings without conversion.
        String voiceMaxTime = BaseJSJAVABridge.getNativeValByKey("cvoice_voiceMaxTime");   //语音时长
        String frontTimeout = BaseJSJAVABridge.getNativeValByKey("cvoice_frontTimeout");   //可以检测的开始空白时长
        String backTimeout = BaseJSJAVABridge.getNativeValByKey("cvoice_backTimeout");   //可以检测的静音长度
        String netTimeout = BaseJSJAVABridge.getNativeValByKey("cvoice_netTimeout");   //网络超时
        String simpleRate = BaseJSJAVABridge.getNativeValByKey("cvoice_simpleRate");   //识别采样率
        String language = BaseJSJAVABridge.getNativeValByKey("cvoice_language");   //语言
        String accent = BaseJSJAVABridge.getNativeValByKey("cvoice_accent");   //口音
        String isPunctuation = BaseJSJAVABridge.getNativeValByKey("cvoice_isPunctuation");   //是否开启标点符号

        Log.d(TAG, "voiceMaxTime:" + voiceMaxTime + ", frontTimeout:" + frontTimeout + ", backTimeout:" + backTimeout + ", netTimeout:" + netTimeout + ", simpleRate:" + simpleRate + ", language:" + language + ", accent:" + accent + ", isPunctuation:" + isPunctuation);

        VoiceHelper.getInstance().initVoice(voiceMaxTime, frontTimeout, backTimeout,
                netTimeout, simpleRate, language, accent, isPunctuation);
    }

    /**
     * Only a granted result is cached, so a missing permission is checked again on every call.
     */
    static boolean _hasAudioPermission = false;

    public static boolean checkAudioPermission() {
        if (_hasAudioPermission) {
            return true;
        }
        // Below API 23 runtime permissions do not exist, so this branch is skipped and the
        // permission counts as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String androidPermissionStrs[] = new String[]{
                    "android.permission.RECORD_AUDIO"
            };
            boolean needReq = false;
            // If any listed permission is not granted, all of them are requested together.
            for (int i = 0; i < androidPermissionStrs.length; ++i) {
                int permission = ContextCompat.checkSelfPermission(getGameActivity(), androidPermissionStrs[i]);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    needReq = true;
                }
            }
            if (needReq) {
                // The request uses code 1 and is answered asynchronously, so this call returns
                // false and the caller must try again after the user responds.
                ActivityCompat.requestPermissions(getGameActivity(), androidPermissionStrs, 1);
                return false;
            }
        }
        // Reached on older APIs or when every permission is granted; later calls then return true
        // at once.
        _hasAudioPermission = true;
        return true;
    }

    public static void startRecord() {
        // Recording starts only when the permission is already held; on the first denied call the
        // permission is requested and nothing is recorded.
        if (checkAudioPermission()) {
            VoiceHelper.getInstance().startRecord();
        }
    }

    public static void stopRecord() {
        // Stopping and cancelling do not check the permission, unlike startRecord.
        VoiceHelper.getInstance().stopRecord();
    }

    public static void cancelRecord() {
        VoiceHelper.getInstance().cancelRecord();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs the request and result codes; the Intent is not read.
        Log.d(TAG, "onActivityResult:" + requestCode + "," + resultCode);
    }
}
