/*
 * Stand-in for ShareSDK (cn.sharesdk, com.mob), a social sharing service that is not to be had
 * here.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
