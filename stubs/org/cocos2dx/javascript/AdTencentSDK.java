package org.cocos2dx.javascript;

import android.util.Log;

/**
 * Stand-in for the 腾讯 ad SDK's wrapper: ad services are not rebuilt here. Each call logs its
 * name and the placement id it was handed, and shows nothing.
 */
public class AdTencentSDK {

    private static void log(String call) {
        Log.v("AdTencentSDK", call);
    }

    public static void showBanner(String codeId) { log("showBanner " + codeId); }

    public static void hideBanner() { log("hideBanner"); }

    public static void loadRewardVideoAd(String codeId) { log("loadRewardVideoAd " + codeId); }

    public static void showAd(String codeId) { log("showAd " + codeId); }

    public static void loadSplashAd(String codeId) { log("loadSplashAd " + codeId); }

    public static void showInteractionExpressAd(String codeId) { log("showInteractionExpressAd " + codeId); }

    public static void hideInteractionExpressAd() { log("hideInteractionExpressAd"); }

    public static void showDrawFeedAd(String codeId) { log("showDrawFeedAd " + codeId); }

    public static void showViewDrawFeedAd(String codeId) { log("showViewDrawFeedAd " + codeId); }

    public static void hideDrawFeedAd() { log("hideDrawFeedAd"); }

    public static void hideViewDrawFeedAd() { log("hideViewDrawFeedAd"); }
}
