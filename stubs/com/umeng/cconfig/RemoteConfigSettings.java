package com.umeng.cconfig;

/**
 * Stand-in for Umeng's remote config settings. The stand-in UMRemoteConfig always reads the
 * current value, which is what auto-update mode asks for.
 */
public class RemoteConfigSettings {

    public static class Builder {

        public Builder setAutoUpdateModeEnabled(boolean enabled) {
            return this;
        }

        public RemoteConfigSettings build() {
            return new RemoteConfigSettings();
        }
    }
}
