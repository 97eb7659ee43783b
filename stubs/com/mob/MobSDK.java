/*
 * Stand-in for ShareSDK (cn.sharesdk, com.mob), a social sharing service that is not to be had
 * here.
 */
package com.mob;

public class MobSDK {
    private static boolean policyGranted = false;

    /**
     * Keeps the player's answer to the privacy policy. The callback, when one is given, is not
     * called: there is no service to answer.
     */
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
        policyGranted = granted;
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }
}
