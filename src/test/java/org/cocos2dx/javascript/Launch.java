package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The program's start: AppActivity as Android would start it, then the static GameUtils methods
 * named in -Dcalls=a,b,c, called by name as the game's scripts do, then what they posted to the
 * GL thread.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(AppActivity.class).create().start().resume();
        // When calls is unset it is "", which splits into one empty name that the check below
        // skips.
        for (String call : System.getProperty("calls", "").split(",")) {
            if (!call.trim().isEmpty()) {
                // getMethod finds only public methods with no parameters, and the null receiver
                // works only for static ones.
                GameUtils.class.getMethod(call.trim()).invoke(null);
            }
        }
        // Runs what the calls posted through runOnGLThread.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
