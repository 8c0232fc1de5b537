/*
 * Routes ad show, hide and load calls to one of two ad wrappers, AdvertisingUtils or AdTencentSDK,
 * choosing per call by comparing Math.random() against a probability that Umeng remote config can
 * supply. The slot ID passed to each wrapper comes from per-channel tables indexed by channelID.
 * Callers must run getInstance, then init with the activity, then initConfig, before using the
 * static methods, because those read mInstance, umRemoteConfig and mAppActivity. Show methods
 * record in the last* flags which wrapper they used, so the matching hide method targets the same
 * one. The class also pushes JSON events to the Cocos JavaScript layer and logs MD5 hashes of
 * device identifiers.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.umeng.cconfig.RemoteConfigSettings;
import com.umeng.cconfig.UMRemoteConfig;

import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class GameUtils {

    // 腾讯广告位，按渠道ID索引
    static private String[] splashAdT = new String[]{"2051226049588207", "2051226049588207", "2051226049588207", "2051226049588207", "2051226049588207",
            "2051226049588207", "2051226049588207", "2051226049588207", "2051226049588207", "2051226049588207","2051226049588207", "2051226049588207",
            "2051226049588207","2051226049588207", "2051226049588207", "2051226049588207", "2051226049588207", "2051226049588207","2051226049588207", "2051226049588207",
    };
    static private String[] bannerT = new String[]{"3041321009585425", "3041321009585425", "3041321009585425", "3041321009585425", "3041321009585425",
            "3041321009585425", "3041321009585425", "3041321009585425", "3041321009585425", "3041321009585425", "3041321009585425", "3041321009585425",
            "3041321009585425", "3041321009585425", "3041321009585425", "3041321009585425", "3041321009585425", "3041321009585425", "3041321009585425",
            "3041321009585425",
    };
    static private String[] drawFreeT = new String[]{"4091283338022963", "3041128176669910", "7021728106064938", "4071324126971061", "5001525106572096",
            "4021320166570049", "1011320146472162", "7051623186773167", "5041325136771258", "3071524186677353", "7091327360789417",
            "4001824390586520", "7001128360982593", "4051529310787516", "9061327370886539", "8091220380681672", "1051725300284675", "7051427300287668",
            "5051427310289751", "6061325390887744",
    };
    static private String[] interactionT = new String[]{"2011186398720948", "6001927176466956", "9041023146077050", "7041520186072014", "4051622166275078",
            "4001423146179161", "1081529196972154", "8091922196372247", "4081820166977361", "6001420136973308", "2061422380181479", "6051529340284522",
            "5091025320985525", "9041824310586518", "3011422390487641", "5011528380584684", "4081927380680647", "1001421340484740", "1081420360783753",
            "5041720340482756",
    };
    static private String[] rewardT = new String[]{"4091283338022963", "1061228136467963", "4041926156760989", "5051327156974083", "9001127186977017",
            "7081422166778180", "6081329156577163", "1061620166171240", "9051727136676330", "8061028136276395", "9031023310087418", "8091624370387501",
            "7001825320983594", "8071027330385587", "5061329340185640", "1011626380981663", "2091125320582666", "8081222300185659", "9091221380883722",
            "8081526300986715",
    };
    // 穿山甲广告位，按渠道ID索引
    static private String[] bannerC = new String[]{"946047371", "945337434", "945337449", "945337468", "945337478", "945337489", "945337502", "945337522", "945337534",
            "945337545", "945368650", "945368668", "945368689", "945368701", "945368710", "945368719", "945368734", "945368748", "945368761", "945368775"
    };
    static private String[] splashAdC = new String[]{"887469222", "887354542", "887354544", "887354545", "887354549", "887354553", "887354554", "887354556", "887354557",
            "887354559", "887360150", "887360154", "887360157", "887360158", "887360160", "887360164", "887360167", "887360169",
            "887360171", "887360173"
    };
    static private String[] drawFreeC = new String[]{"946071522", "945337433", "945337447", "945337463", "945337476", "945337487", "945337500", "945337519", "945337531",
            "945337543", "945368647", "945368667", "945368688", "945368699", "945368709", "945368715", "945368731", "945368746", "945368759", "945368771"
    };
    static private String[] interactionC = new String[]{"946071531", "945337435", "945337451", "945337469", "945337479", "945337492", "945337505", "945337524", "945337536",
            "945337548", "945368652", "945368670", "945368692", "945368702", "945368711", "945368721", "945368735", "945368750",
            "945368762", "945368778"
    };
    static private String[] rewardC = new String[]{"946071526", "945337441", "945337456", "945337471", "945337484", "945337496", "945337514", "945337528", "945337541",
            "945337559", "945368654", "945368672", "945368696", "945368706", "945368713", "945368725", "945368745", "945368755", "945368768", "945368779"
    };

    /**
     * Index into every slot table: each show and load method reads table[channelID], so it must
     * stay within the table length or the call throws ArrayIndexOutOfBoundsException. Nothing in
     * this class assigns it, so it keeps its default of 0.
     */
    static private int channelID;
    static private UMRemoteConfig umRemoteConfig;
    /**
     * Probabilities of choosing AdvertisingUtils over AdTencentSDK, compared against
     * Math.random(), which returns values in [0, 1). At 0.5 about half of calls go to each
     * wrapper. At 1.0, the default for splash and banner, every call goes to AdvertisingUtils. At
     * 0 every call goes to AdTencentSDK. initConfig may overwrite them.
     */
    private double randomInteraction = 0.5;
    private double randomSplash = 1.0;
    private double randomRewardVideo = 0.5;
    private double randomBanner = 1.0;
    private double randomFreeDraw = 0.5;
    /**
     * True when the last show of that kind went to AdvertisingUtils, and the hide methods read it
     * to reach the same wrapper. Before any show runs, the initial true sends hides to
     * AdvertisingUtils.
     */
    private boolean lastInteraction = true;
    private boolean lastBanner = true;
    private boolean lastFreeDraw = true;
    static private GameUtils mInstance;
    static private AppActivity mAppActivity;

    /**
     * Lazily creates the singleton without synchronization, so the first call should come from a
     * single thread. The static show and hide methods read mInstance directly and throw
     * NullPointerException until this has run.
     */
    public static GameUtils getInstance() {
        if (mInstance == null) {
            mInstance = new GameUtils();
        }
        return mInstance;
    }

    /**
     * Must run before initConfig and sendEventToCocos, which dereference umRemoteConfig and
     * mAppActivity. Enabling auto update mode does not change the probability fields by itself;
     * initConfig still has to copy the values in.
     */
    public void init(AppActivity appActivity) {
        mAppActivity = appActivity;
        //友盟云控管理
        umRemoteConfig = UMRemoteConfig.getInstance();
        RemoteConfigSettings configSettings = new RemoteConfigSettings.Builder()
                .setAutoUpdateModeEnabled(true)
                .build();
        umRemoteConfig.setConfigSettings(configSettings);
    }

    /**
     * Only the Interaction key gates the update. When it has a value, all five keys are parsed
     * with Double.parseDouble, so each must then hold a numeric string. When it has none, the
     * field defaults stay.
     */
    public void initConfig() {
        //友盟云控 项
        if (umRemoteConfig.getConfigValue("Interaction") != null) {
            randomInteraction = Double.parseDouble(umRemoteConfig.getConfigValue("Interaction"));
            randomSplash = Double.parseDouble(umRemoteConfig.getConfigValue("Splash"));
            randomRewardVideo = Double.parseDouble(umRemoteConfig.getConfigValue("RewardVideo"));
            randomBanner = Double.parseDouble(umRemoteConfig.getConfigValue("Banner"));
            randomFreeDraw = Double.parseDouble(umRemoteConfig.getConfigValue("freeDraw"));
            Log.v("GAMEUTILS", "初始化config:" + randomInteraction + randomSplash + randomRewardVideo + randomBanner + randomFreeDraw);
        }
    }

    //在GL线程向Cocos层推送事件
    public static void sendEventToCocos(final Map param) {
        // The Map becomes a JSON object literal, so a map with type=reward yields the script
        // cc.AndroidSDK.pushEvent({"type":"reward"}). The script string is built on the calling
        // thread and evaluated only on the GL thread, where the Cocos JavaScript engine runs.
        JSONObject json = new JSONObject(param);
        final String jsCode = "cc.AndroidSDK.pushEvent(" + json + ")";
        mAppActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.v("GAMEUTILS", "数据传送:" + jsCode);
                Cocos2dxJavascriptJavaBridge.evalString(jsCode);
            }
        });
    }

    //输出设备标识及其md5
    public static void getPhoneInfo() throws NoSuchAlgorithmException {
        // Logs each identifier and its MD5 digest; nothing is returned to the caller.
        Log.v("GAMEUTILS", "获取设备信息");
        String imei = AppActivity.getIMEI2();
        Log.v("GAMEUTILS", "imei" + imei + "over");
        if (imei != "") {
            Log.v("GAMEUTILS", "imeimd5: " + getMD5(imei));
        }
        String mac = getNewMac();
        Log.v("GAMEUTILS", "mac" + mac);
        if (mac != "") {
            // Colons are stripped before hashing, so a MAC printed as 02:00:00:00:00:00 is hashed
            // as 020000000000.
            mac = mac.replace(":", "");
            Log.v("GAMEUTILS", "mac" + mac);
            Log.v("GAMEUTILS", "macmd5 : " + getMD5(mac));
        }
        String androidId = AppActivity.getAndroidId2();
        Log.v("GAMEUTILS", "androidid" + androidId + "over");
        if (androidId != "") {
            Log.v("GAMEUTILS", "androididmd5: " + getMD5(androidId));
        }
    }

    //显示Banner广告
    public static void showBanner() throws org.json.JSONException {
        if (Math.random() < mInstance.randomBanner) {
            Log.v("GAMEUTILS", "显示穿山甲Banner广告");
            AdvertisingUtils.showBanner(bannerC[channelID]);
            mInstance.lastBanner = true;
        } else {
            Log.v("GAMEUTILS", "显示腾讯Banner广告");
            AdTencentSDK.showBanner(bannerT[channelID]);
            mInstance.lastBanner = false;
        }
    }

    //隐藏Banner广告
    public static void hideBanner() throws org.json.JSONException {
        // Hides through whichever wrapper showBanner last used, so a show followed by another show
        // and then one hide only reaches the wrapper of the second show.
        if (mInstance.lastBanner) {
            Log.v("GAMEUTILS", "隐藏穿山甲Banner广告");
            AdvertisingUtils.hideBanner();
        } else {
            Log.v("GAMEUTILS", "隐藏腾讯Banner广告");
            AdTencentSDK.hideBanner();
        }
    }

    // 同时加载腾讯和穿山甲激励视频
    public static void loadRewardVideoAd() throws org.json.JSONException {
        Log.v("GAMEUTILS", "加载腾讯激励视频");
        // Both wrappers get a load request for this channel's slot, so whichever branch
        // showRewardVideoAd later picks at random has already been asked to load.
        AdTencentSDK.loadRewardVideoAd(rewardT[channelID]);
        Log.v("GAMEUTILS", "加载穿山甲激励视频");
        AdvertisingUtils.loadRewardVideoAd(rewardC[channelID], 1);
    }

    // 按云控概率选择平台显示激励视频
    public static void showRewardVideoAd() throws org.json.JSONException {
        // No flag is recorded here because no matching hide method reads one.
        if (Math.random() < mInstance.randomRewardVideo) {
            Log.v("GAMEUTILS", "显示穿山甲激励视频");
            AdvertisingUtils.showAd(rewardC[channelID]);
        } else {
            Log.v("GAMEUTILS", "显示腾讯激励视频");
            AdTencentSDK.showAd(rewardT[channelID]);
        }
    }

    public static void showSplashAd() throws org.json.JSONException {
        // Calls the chosen wrapper's load method, not a show method. With the default randomSplash
        // of 1.0, every call goes to AdvertisingUtils until remote config lowers it.
        if (Math.random() < mInstance.randomSplash) {
            Log.v("GAMEUTILS", "显示穿山甲开屏视频");
            AdvertisingUtils.loadSplashAd(splashAdC[channelID]);
        } else {
            Log.v("GAMEUTILS", "显示腾讯开屏视频");
            AdTencentSDK.loadSplashAd(splashAdT[channelID]);
        }
    }

    //显示插屏广告
    public static void showInteractionExpressAd() throws org.json.JSONException {
        if (Math.random() < mInstance.randomInteraction) {
            Log.v("GAMEUTILS", "显示穿山甲插屏");
            AdvertisingUtils.showInteractionExpressAd(interactionC[channelID]);
            mInstance.lastInteraction = true;
        } else {
            Log.v("GAMEUTILS", "显示腾讯插屏");
            AdTencentSDK.showInteractionExpressAd(interactionT[channelID]);
            mInstance.lastInteraction = false;
        }
    }

    //隐藏插屏广告
    public static void hideInteractionExpressAd() throws org.json.JSONException {
        // Same pairing as hideBanner, using the lastInteraction flag written by
        // showInteractionExpressAd.
        if (mInstance.lastInteraction) {
            Log.v("GAMEUTILS", "隐藏穿山甲插屏");
            AdvertisingUtils.hideInteractionExpressAd();
        } else {
            Log.v("GAMEUTILS", "隐藏腾讯插屏");
            AdTencentSDK.hideInteractionExpressAd();
        }
    }

    //显示信息流广告
    public static void showDrawFeedAd() throws org.json.JSONException {
        if (Math.random() < mInstance.randomFreeDraw) {
            Log.v("GAMEUTILS", "显示穿山甲信息流广告");
            AdvertisingUtils.showDrawFeedAd(drawFreeC[channelID]);
            mInstance.lastFreeDraw = true;
        } else {
            Log.v("GAMEUTILS", "显示腾讯信息流广告");
            AdTencentSDK.showDrawFeedAd(drawFreeT[channelID]);
            mInstance.lastFreeDraw = false;
        }
    }

    //显示视图信息流广告
    public static void showViewDrawFeedAd() throws org.json.JSONException {
        // Shares randomFreeDraw and lastFreeDraw with showDrawFeedAd. The AdTencentSDK branch
        // passes a fixed slot ID instead of an entry from drawFreeT, so channelID only affects the
        // AdvertisingUtils branch.
        if (Math.random() < mInstance.randomFreeDraw) {
            Log.v("GAMEUTILS", "显示穿山甲信息流广告");
            AdvertisingUtils.showViewDrawFeedAd(drawFreeC[channelID]);
            mInstance.lastFreeDraw = true;
        } else {
            Log.v("GAMEUTILS", "显示腾讯信息流广告");
            AdTencentSDK.showViewDrawFeedAd("6081326357152303");
            mInstance.lastFreeDraw = false;
        }
    }

    //隐藏信息流广告
    public static void hideDrawFeedAd() throws org.json.JSONException {
        // Both draw feed hide methods read the same flag, so it reflects whichever of the two draw
        // feed show methods ran last.
        if (mInstance.lastFreeDraw) {
            Log.v("GAMEUTILS", "隐藏穿山甲信息流广告");
            AdvertisingUtils.hideDrawFeedAd();
        } else {
            Log.v("GAMEUTILS", "隐藏腾讯信息流广告");
            AdTencentSDK.hideDrawFeedAd();
        }
    }

    //隐藏视图信息流广告
    public static void hideViewDrawFeedAd() throws org.json.JSONException {
        if (mInstance.lastFreeDraw) {
            Log.v("GAMEUTILS", "隐藏穿山甲信息流广告");
            AdvertisingUtils.hideViewDrawFeedAd();
        } else {
            Log.v("GAMEUTILS", "隐藏腾讯信息流广告");
            AdTencentSDK.hideViewDrawFeedAd();
        }
    }

    //计算md5摘要
    public static String getMD5(String info) throws NoSuchAlgorithmException {
        // getBytes uses the platform default charset, so the digest covers those bytes. The result
        // is 32 lowercase hex characters, two for each of MD5's 16 bytes.
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(info.getBytes());
        return toHexString(md5.digest());
    }

    //字节数组转十六进制字符串
    private static String toHexString(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (byte b : bytes) {
            // Java bytes are signed, so adding 256 maps -128..-1 onto 128..255. For example, byte
            // -1 becomes 255 and prints as ff.
            int value = b;
            if (value < 0) {
                value += 256;
            }
            // Integer.toHexString drops leading zeros, so values below 16 get a 0 prefix: 10
            // becomes 0a, which keeps every byte at two characters.
            if (value < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(value));
        }
        return sb.toString();
    }

    private static String getNewMac() {
        try {
            // Only an interface named wlan0, compared ignoring case, is used. If none matches, the
            // loop ends and the method returns an empty string.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0"))
                    continue;
                byte[] macBytes = nif.getHardwareAddress();
                // A wlan0 without a hardware address returns an empty string at once, without
                // looking at the remaining interfaces.
                if (macBytes == null) {
                    return "";
                }
                StringBuilder address = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X prints each byte as two uppercase hex digits, negative bytes included,
                    // so (byte) -1 prints as FF. The trailing colon after the last pair is removed
                    // below.
                    address.append(String.format("%02X:", b));
                }
                if (address.length() > 0) {
                    address.deleteCharAt(address.length() - 1);
                }
                return address.toString();
            }
        } catch (Exception ex) {
            // A SocketException from enumerating interfaces, or any other exception, is printed
            // and falls through to the empty-string return.
            ex.printStackTrace();
        }
        return "";
    }

}
