/*
 * Robolectric tests that create AppActivity with remote config values published as cconfig.<key>
 * system properties, then call GameUtils's static methods. Each test checks where a call went by
 * reading the Android log lines tagged AdvertisingUtils (穿山甲) or AdTencentSDK (腾讯). start
 * publishes the config and creates the activity, and log() collects and clears what was logged.
 * The assert helpers check that a value of 1 routes to 穿山甲 and 0 to 腾讯, and that each hide goes to
 * the SDK that showed. The remaining tests cover event delivery to the GL thread, MD5 formatting
 * and phone-info logging.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameUtilsTest {

    /**
     * These are the keys that start publishes, each as a cconfig.<key> property.
     */
    private static final String[] KEYS = {"Interaction", "Splash", "RewardVideo", "Banner", "freeDraw"};

    // Publishes value for key and the other value for every other key, then starts the program.
    private static void start(String key, String value) {
        for (String other : KEYS) {
            // A value of "1" gives every other key "0", and any other value gives them "1". For
            // example, start("Banner", "0") leaves Interaction, Splash, RewardVideo and freeDraw
            // at "1".
            System.setProperty("cconfig." + other, value.equals("1") ? "0" : "1");
        }
        System.setProperty("cconfig." + key, value);
        // The properties must be set before the activity is built, since its onCreate runs
        // GameUtils init and initConfig.
        Robolectric.buildActivity(AppActivity.class).create().start().resume();
        // This drops the startup log, so log() sees only the calls that follow.
        ShadowLog.clear();
    }

    // What was logged since the last call, one "tag: message" a line.
    private static String log() {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            sb.append(item.tag).append(": ").append(item.msg).append('\n');
        }
        ShadowLog.clear();
        return sb.toString();
    }

    private static void assertLog(String log, String... lines) {
        for (String line : lines) {
            // Matching with the trailing newline requires each expected text to end a logged line.
            // The whole log serves as the failure message.
            assertTrue(log, log.contains(line + "\n"));
        }
    }

    // Shown by one SDK, hidden by the same one even when the probability has turned since.
    private static void assertHiddenWhereShown(String key, ThrowingRunnable show, ThrowingRunnable hide, String csjShown,
                                               String txShown, String hidden) throws Throwable {
        start(key, "1");
        show.run();
        // The log is read before the next start, which clears everything captured so far.
        String log = log();
        // This flips the probability to 0 and recreates the activity, yet the hide must still
        // reach 穿山甲.
        start(key, "0");
        hide.run();
        log += log();
        assertLog(log, "AdvertisingUtils: " + csjShown, "AdvertisingUtils: " + hidden);
        assertFalse(log, log.contains("AdTencentSDK"));
        // With the probability now 0 the show goes to 腾讯, and start then flips it back to 1 before
        // the hide.
        show.run();
        log = log();
        start(key, "1");
        hide.run();
        log += log();
        assertLog(log, "AdTencentSDK: " + txShown, "AdTencentSDK: " + hidden);
        assertFalse(log, log.contains("AdvertisingUtils"));
    }

    // Goes to 穿山甲 at probability 1 and to 腾讯 at 0.
    private static void assertRouted(String key, ThrowingRunnable call, String csj, String tx) throws Throwable {
        start(key, "1");
        call.run();
        // Stripping the GAMEUTILS lines means the equality demands exactly one wrapper call, on
        // the expected SDK.
        assertEquals("AdvertisingUtils: " + csj + "\n", log().replaceAll("GAMEUTILS: .*\n", ""));
        start(key, "0");
        call.run();
        assertEquals("AdTencentSDK: " + tx + "\n", log().replaceAll("GAMEUTILS: .*\n", ""));
    }

    @Test
    public void remoteConfigReachesTheRoutingOnlyWhenInteractionIsPublished() throws Throwable {
        // Banner is 0 and every other key, Interaction included, is 1, so the banner goes to 腾讯.
        start("Banner", "0");
        GameUtils.showBanner();
        assertLog(log(), "AdTencentSDK: showBanner 3041321009585425");
        for (String key : KEYS) {
            System.setProperty("cconfig." + key, "1");
        }
        // Banner is now 1 but Interaction is unset. After create alone the banner must still go to
        // 腾讯, so the new Banner value is not taken.
        System.clearProperty("cconfig.Interaction");
        Robolectric.buildActivity(AppActivity.class).create();
        GameUtils.showBanner();
        assertLog(log(), "AdTencentSDK: showBanner 3041321009585425");
    }

    @Test
    public void bannerIsHiddenWhereShown() throws Throwable {
        assertHiddenWhereShown("Banner", GameUtils::showBanner, GameUtils::hideBanner,
                "showBanner 946047371", "showBanner 3041321009585425", "hideBanner");
    }

    @Test
    public void interstitialIsHiddenWhereShown() throws Throwable {
        assertHiddenWhereShown("Interaction", GameUtils::showInteractionExpressAd, GameUtils::hideInteractionExpressAd,
                "showInteractionExpressAd 946071531", "showInteractionExpressAd 2011186398720948",
                "hideInteractionExpressAd");
    }

    @Test
    public void bothFeedHidesFollowTheLastFeedShown() throws Throwable {
        assertHiddenWhereShown("freeDraw", GameUtils::showDrawFeedAd, GameUtils::hideViewDrawFeedAd,
                "showDrawFeedAd 946071522", "showDrawFeedAd 4091283338022963", "hideViewDrawFeedAd");
        // Here the other feed method shows and the other hide runs, so either hide follows the SDK
        // of the last feed shown. 腾讯 gets a different placement id for the view variant, while 穿山甲
        // gets the same one.
        assertHiddenWhereShown("freeDraw", GameUtils::showViewDrawFeedAd, GameUtils::hideDrawFeedAd,
                "showViewDrawFeedAd 946071522", "showViewDrawFeedAd 6081326357152303", "hideDrawFeedAd");
    }

    @Test
    public void rewardVideoLoadsOnBothAndShowsOnOne() throws Throwable {
        // Banner at 1 sets RewardVideo to 0, yet loading reaches both SDKs. 穿山甲 receives an extra
        // orientation argument of 1.
        start("Banner", "1");
        GameUtils.loadRewardVideoAd();
        assertLog(log(), "AdTencentSDK: loadRewardVideoAd 4091283338022963",
                "AdvertisingUtils: loadRewardVideoAd 946071526 1");
        // Showing, unlike loading, goes to one SDK, chosen by the RewardVideo value.
        assertRouted("RewardVideo", GameUtils::showRewardVideoAd, "showAd 946071526", "showAd 4091283338022963");
    }

    @Test
    public void splashGoesByItsProbability() throws Throwable {
        assertRouted("Splash", GameUtils::showSplashAd, "loadSplashAd 887469222", "loadSplashAd 2051226049588207");
    }

    @Test
    public void eventReachesTheScriptsOnTheGLThread() {
        start("Banner", "1");
        // Insertion order fixes the field order of the JSON that the expected script checks.
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("type", 1);
        event.put("name", "win");
        GameUtils.sendEventToCocos(event);
        // runOnGLThread only posts to the main looper, so the bridge has not been called yet.
        assertFalse(log().contains("Cocos2dxJavascriptJavaBridge"));
        // Idling the main looper runs the posted runnable.
        shadowOf(Looper.getMainLooper()).idle();
        assertLog(log(), "Cocos2dxJavascriptJavaBridge: cc.AndroidSDK.pushEvent({\"type\":1,\"name\":\"win\"})");
    }

    @Test
    public void md5IsZeroPaddedHex() throws Exception {
        // These are standard MD5 test vectors of 32 lowercase hex digits. Bytes below 0x10 keep
        // two digits, as the 04 in the first digest shows.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", GameUtils.getMD5(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", GameUtils.getMD5("abc"));
    }

    @Test
    public void phoneInfoLogsIdsAndTheirMd5s() throws Exception {
        start("Banner", "1");
        // Both ids read as empty here, so each is logged with nothing between its prefix and
        // "over", and no md5 line follows.
        GameUtils.getPhoneInfo();
        String log = log();
        assertLog(log, "GAMEUTILS: imeiover", "GAMEUTILS: androididover");
        assertFalse(log, log.contains("imeimd5") || log.contains("androididmd5"));

        Application app = RuntimeEnvironment.getApplication();
        // Once both ids are set, each id and its MD5 are logged. The IMEI "abc" gives the same
        // digest as in md5IsZeroPaddedHex.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("abc");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        GameUtils.getPhoneInfo();
        assertLog(log(), "GAMEUTILS: imeiabcover", "GAMEUTILS: imeimd5: 900150983cd24fb0d6963f7d28e17f72",
                "GAMEUTILS: androidida1b2over", "GAMEUTILS: androididmd5: f2e49af795161e14acf9d9245473a368");
    }
}
