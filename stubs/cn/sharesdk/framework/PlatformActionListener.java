/*
 * Stand-in for ShareSDK (cn.sharesdk, com.mob), a social sharing service that is not to be had
 * here.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
