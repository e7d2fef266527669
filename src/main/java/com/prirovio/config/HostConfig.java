/*
 * Supplies fixed service host names and a region name through static getters that return constants
 * and keep no state.
 */
package com.prirovio.config;

public class HostConfig {
    public static String getVodHost() {
        return "vod.bytedanceapi.com";
    }

    public static String getVolcHost() {
        return "vod.volcengineapi.com";
    }

    public static String getSettingsHost() {
        return "vod-settings.volcvod.com";
    }

    public static String getRegion() {
        return "china";
    }
}
