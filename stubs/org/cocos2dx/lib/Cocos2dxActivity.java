/*
 * Stand-in for the Cocos2d-x engine's game activity (org.cocos2dx.lib). The engine, its GL view
 * and its JS engine are not in this project: this is a plain Activity whose GL thread is the UI
 * thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
