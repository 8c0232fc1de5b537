package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos2d-x engine's bridge into its JavaScript engine, which is not rebuilt
 * here: evalString logs the script it was handed.
 */
public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String value) {
        Log.v("Cocos2dxJavascriptJavaBridge", value);
    }
}
