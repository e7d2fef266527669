// Stands in for the video SDK's Env: keeps the config the app started the SDK with.
package com.prirovio.common.env;

import com.prirovio.common.env.config.Config;

public class Env {
    private static Config config;

    public static void init(Config c) {
        config = c;
    }

    public static Config getConfig() {
        return config;
    }
}
