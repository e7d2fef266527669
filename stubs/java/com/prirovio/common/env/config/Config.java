// Stands in for the video SDK's env Config: the app identity handed to Env.init.
package com.prirovio.common.env.config;

import android.content.Context;

/**
 * An app configuration built with a fluent Builder: each setter stores one value and returns the
 * same builder, and build copies every value into final fields. Any value never set stays null.
 */
public class Config {
    public final Context applicationContext;
    public final String appVersion;
    public final String appChannel;
    public final String appId;
    public final String appName;
    public final String licenseUri;

    private Config(Builder builder) {
        applicationContext = builder.applicationContext;
        appVersion = builder.appVersion;
        appChannel = builder.appChannel;
        appId = builder.appId;
        appName = builder.appName;
        licenseUri = builder.licenseUri;
    }

    public static class Builder {
        private Context applicationContext;
        private String appVersion;
        private String appChannel;
        private String appId;
        private String appName;
        private String licenseUri;

        public Builder setApplicationContext(Context context) {
            applicationContext = context;
            return this;
        }

        public Builder setAppVersion(String version) {
            appVersion = version;
            return this;
        }

        public Builder setAppChannel(String channel) {
            appChannel = channel;
            return this;
        }

        public Builder setAppID(String id) {
            appId = id;
            return this;
        }

        public Builder setAppName(String name) {
            appName = name;
            return this;
        }

        public Builder setLicenseUri(String uri) {
            licenseUri = uri;
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }
}
