package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Cocos2d-x engine's activity, which is not rebuilt here. There is no GL thread:
 * runOnGLThread posts each Runnable to the main looper, to run later and in order.
 */
public class Cocos2dxActivity extends Activity {

    private final Handler mGLHandler = new Handler(Looper.getMainLooper());

    public void runOnGLThread(Runnable runnable) {
        mGLHandler.post(runnable);
    }
}
