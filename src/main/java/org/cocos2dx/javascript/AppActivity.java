/*
 * Main activity: onCreate keeps itself in a static field and hands itself to the GameUtils
 * singleton, calling init before initConfig. Two static getters reach the device through that
 * field and read its IMEI and ANDROID_ID. Each getter returns "" when its value is absent.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's main activity: starts the engine and sets GameUtils going.
 */
public class AppActivity extends Cocos2dxActivity {

    static private AppActivity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set before the GameUtils calls. The static getters below dereference mActivity,
        // so calling them before any onCreate throws NullPointerException.
        mActivity = this;
        GameUtils.getInstance().init(this);
        GameUtils.getInstance().initConfig();
    }

    //设备IMEI，读不到时为""
    public static String getIMEI2() {
        try {
            TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            // No READ_PHONE_STATE permission.
            return "";
        }
    }

    //设备ANDROID_ID，没有时为""
    public static String getAndroidId2() {
        String androidId = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }
}
