/*
 * Holds the five strings that identify an app and its license file, and reports whether all of
 * them are present.
 */
package cn.torsavio.config;

import android.text.TextUtils;

public class LicenseConfig {
    public String appId;
    public String appChannel;
    public String region;
    public String appName;
    public String licensePath;

    public boolean isValid() {
        // Returns true only when each of the five fields is non-null and has at least one
        // character, because TextUtils.isEmpty treats null and "" alike.
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appChannel) &&
                !TextUtils.isEmpty(region) && !TextUtils.isEmpty(appName) &&
                !TextUtils.isEmpty(licensePath);
    }
}
