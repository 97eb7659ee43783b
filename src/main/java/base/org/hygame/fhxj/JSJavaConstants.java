/*
 * String constants shared between Java and JavaScript: callback function names passed as the first
 * argument to BaseJSJAVABridge.callJs, plus identifier strings grouped by charge team, update team
 * and SDK channel. VoiceHelper uses the VOICE_RESULT value as a literal rather than this constant,
 * so a change here must be mirrored there.
 */
package base.org.hygame.fhxj;

public class JSJavaConstants {
    /**
     * Each value is sent as the function name in callJs, so it must match the JS side character
     * for character.
     */
    public static final class JS_FUNC_NAMES{
        public static final String ACCT_LOGOUT_FUNC = "acctLogoutCallback";
        public static final String SHARE_GAME_FUNC = "shareGameCallBack";
        public static final String CHARGE_FUNC = "chargeCallback";
        public static final String LOGIN_FUNC = "loginCallback";
        public static final String LOGOUT_FUNC = "logoutCallback";
        public static final String INIT_SDK_FUNC = "initSdkCallback";
        public static final String REQ_SDK_AGE_CALLBACK = "getSdkAgeCallBack";

        public static final String PERMISS_RESULT_FUNC = "rwPermissionResultCallBack";
        public static final String CSJ_ADV_FUNC = "csjAdvCallBack";
        public static final String FHXJ_HY_SDK_GOOGLE_MOBILE_AD_CLOSE = "appAdvertisementOnClose";
        public static final String FHXJ_HY_SDK_GOOGLE_MOBILE_AD_LOAD = "appAdvertisementOnLoad";
        public static final String FHXJ_HY_SDK_GOOGLE_MOBILE_AD_ERROR = "appAdvertisementOnError";
        public static final String GOOGLE_PAY_FUNC = "googlePayCallBack";
        public static final String PAY_ERROR_FUNC = "androidPayErrorCallBack";
        public static final String HUAWEI_PAY_FUNC = "huaweiChargeCallBack";
        /**
         * ImagePicker sends "path|flag" under this name after a crop.
         */
        public static final String PICK_IMAGE_PATH = "pickImagePathFzgdAndroidCallBack";
        /**
         * VoiceHelper sends "0|description" on error or "1|mp3path|text|seconds" under this same
         * string.
         */
        public static final String VOICE_RESULT = "voiceChatResultFhxjCBFunc";
    }

    public static final class CHARGE_TEAMS{
        public static final String TEST = "charge_team_test";
        public static final String A_CN_CHARGE = "a_cn_charge";
        public static final String A_TW_CHARGE = "a_tw_charge";
    }

    public static final class UPDATE_TEAMS{
        public static final String TEST = "test";
        public static final String CN_MASTER_APP = "cn_master_app";
    }

    public static final class SDK_CHANNLES{
        public static final String HYSDK_TW_A_1 = "hysdk_tw_a_1";
        public static final String HYSDK_CN_A_2 = "hysdk_cn_a_2";
        public static final String DEV = "dev";
    }
}
