/*
 * Stand-in for the MSA device identifier SDK (com.bun.miitmdid, com.bun.supplier), which is not to
 * be had here. The OAID it reports is the device's Settings.Secure.ANDROID_ID.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class MdidSdk {
    /**
     * Answers the listener at once with the device's id, and returns 0.
     */
    public int InitSdk(Context context, IIdentifierListener listener) {
        final String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return id;
            }
        });
        return 0;
    }
}
