// Stands in for the video SDK's AppLogConfig: where the analytics would be sent (nowhere here).
package com.prirovio.a.config;

public class AppLogConfig {
    public static String getUriConfig() {
        return "";
    }
}
