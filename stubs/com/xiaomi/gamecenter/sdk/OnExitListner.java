/*
 * Stand-in for the Xiaomi game SDK (com.xiaomi.gamecenter.sdk), a sign-in and billing service
 * that is not to be had here.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
