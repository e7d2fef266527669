package com.example.myapplication.base.net;

import com.calnotra.commonlib.config.EnvConfig;

/**
 * Both values are fixed from EnvConfig when this class initialises.
 */
public class ApiUrls2 {

    public static final String webUrl = EnvConfig.streamingUrl;
    public static final String marketPriceWsUrl = EnvConfig.webHost + "/api/marketprice/ws/";
}
