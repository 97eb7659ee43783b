/*
 * Holds three string key constants whose values equal their own names.
 */
package base.org.hygame.fhxj;

public class LjavaKey {
    public static final String IS_CAN_GET_VERSIONCODE = "IS_CAN_GET_VERSIONCODE";
    public static final String IS_AFTER_LOGOUT = "IS_AFTER_LOGOUT";               //是否登出后流程
    public static final String IS_CAN_DOWN_APK = "IS_CAN_DOWN_APK";               //是否允许下载新apk包
}
