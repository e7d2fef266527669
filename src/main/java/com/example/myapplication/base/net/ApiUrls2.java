package com.example.myapplication.base.net;

import com.calnotra.commonlib.config.EnvConfig;

/**
 * Both values are fixed from EnvConfig when this class initialises.
 */
public class ApiUrls2 {

    public static final String webUrl = EnvConfig.streamingUrl;
    /** The broker's order stream; the caller appends the context id. */
    public static final String WS_BASE_URL = webUrl;
    public static final String marketPriceWsUrl = EnvConfig.webHost + "/api/marketprice/ws/";
}
