package com.umeng.cconfig;

/**
 * Stand-in for Umeng's remote config client, whose values come only from Umeng's servers. The
 * value the Umeng console would publish for a key is read from the system property
 * cconfig.&lt;key&gt; (for example -Dcconfig.Banner=0.5), null when it is unset.
 */
public class UMRemoteConfig {

    private static final UMRemoteConfig INSTANCE = new UMRemoteConfig();

    public static UMRemoteConfig getInstance() {
        return INSTANCE;
    }

    public void setConfigSettings(RemoteConfigSettings settings) {
    }

    // Each call reads the current value, as auto-update mode gives.
    public String getConfigValue(String key) {
        return System.getProperty("cconfig." + key);
    }
}
