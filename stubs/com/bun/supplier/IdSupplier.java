/*
 * Stand-in for the MSA device identifier SDK (com.bun.miitmdid, com.bun.supplier), which is not to
 * be had here. The OAID it reports is the device's Settings.Secure.ANDROID_ID.
 */
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();
}
