/*
 * Stand-in for the Xiaomi game SDK (com.xiaomi.gamecenter.sdk), a sign-in and billing service
 * that is not to be had here.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import java.util.UUID;

/**
 * Login answers 0 with an account made for that login; pay answers unpaid (-18003). Only a test's
 * own call to setLoginCode or setPayCode changes those answers.
 */
public class MiCommplatform {
    public static final int PAY_UNPAID = -18003;
    public static final int EXIT_CONFIRMED = 10001;

    private static MiCommplatform instance = null;

    private int loginCode = 0;
    private int payCode = PAY_UNPAID;
    private int logins = 0;
    private boolean userAgreed = false;
    private MiBuyInfo lastBuyInfo;
    private MiReportOrder lastReportOrder;

    public static MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    public void setLoginCode(int code) {
        loginCode = code;
    }

    public void setPayCode(int code) {
        payCode = code;
    }

    public boolean isUserAgreed() {
        return userAgreed;
    }

    public MiBuyInfo getLastBuyInfo() {
        return lastBuyInfo;
    }

    public MiReportOrder getLastReportOrder() {
        return lastReportOrder;
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
    }

    /**
     * No sign-in screen appears and no server is asked, unlike Xiaomi's SDK. On code 0 the account
     * is made here, its uid counting up with each login (1000001 first) and a random session id.
     */
    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        final int code = loginCode;
        logins++;
        final MiAccountInfo info = code == 0
                ? new MiAccountInfo(String.valueOf(1000000L + logins), UUID.randomUUID().toString()) : null;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.finishLoginProcess(code, info);
            }
        });
    }

    public void miUniPay(Activity activity, MiBuyInfo info, final OnPayProcessListener listener) {
        lastBuyInfo = info;
        final int code = payCode;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.finishPayProcess(code);
            }
        });
    }

    /**
     * This only keeps the order for getLastReportOrder; no server is told.
     */
    public void miReportOrder(MiReportOrder order) {
        lastReportOrder = order;
    }

    public void miAppExit(final Activity activity, final OnExitListner listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setMessage("确定退出游戏吗？")
                        .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onExit(EXIT_CONFIRMED);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
    }
}
