/*
 * Stand-in for the MSA device identifier SDK (com.bun.miitmdid, com.bun.supplier), which is not to
 * be had here. The OAID it reports is the device's Settings.Secure.ANDROID_ID.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return new MdidSdk().InitSdk(context, listener);
    }
}
