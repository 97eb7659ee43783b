/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), a cloud speech recognition service that
 * is not to be had here.
 */
package com.iflytek.cloud;

public class Setting {
    private static boolean locationEnable = true;

    public static void setLocationEnable(boolean enable) {
        locationEnable = enable;
    }

    public static boolean getLocationEnable() {
        return locationEnable;
    }
}
