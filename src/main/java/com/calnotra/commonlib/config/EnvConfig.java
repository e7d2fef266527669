/*
 * Resolves every server base URL once, when the class first loads, choosing production or test
 * values by productionMode and letting the westmoney.host system property redirect some of them.
 * With the property set, webHost, authUrl, streamingUrl and h5Host all derive from it. openApiUrl
 * and the backup, game, pay and www hosts keep their fixed values, and local rewrites any other
 * full URL onto the property's host at call time. Because the finals are computed in the static
 * block, assigning productionMode later changes neither envName nor any URL.
 */
package com.calnotra.commonlib.config;

public class EnvConfig {
    public static boolean productionMode = true;
    public static String envName = productionMode ? "pro" : "dev";

    static {
        String url;
        String host;
        if (productionMode) {
            url = "https://www.tradeapp.example";
        } else {
            url = "https://test.backend-test.example";
        }
        // A local run points the app at the stand-in server: -Dwestmoney.host=http://127.0.0.1:PORT
        url = System.getProperty("westmoney.host", url);
        webHost = url;
        authUrl = url + "/api/trading/auth";
        if (productionMode) {
            url = "wss://streaming.saxobank.com/openapi/streamingws/connect?contextId=";
        } else {
            url = "wss://streaming.saxobank.com/sim/openapi/streamingws/connect?contextId=";
        }
        // A local run streams from the stand-in server as well.
        if (System.getProperty("westmoney.host") != null) {
            // Builds on webHost, which already holds the property value here, so the stream path
            // uses the property's scheme instead of the wss scheme of the fixed values.
            url = EnvConfig.webHost + "/openapi/streamingws/connect?contextId=";
        }
        streamingUrl = url;
        if (productionMode) {
            url = "https://gateway.saxobank.com/openapi";
        } else {
            url = "https://gateway.saxobank.com/sim/openapi";
        }
        openApiUrl = url;
        if (productionMode) {
            url = "https://h5.tradeapp.example";
        } else {
            url = "https://h5test.tradeapp.example";
        }
        // A local run opens the H5 pages from the stand-in server too.
        if (System.getProperty("westmoney.host") != null) {
            url = EnvConfig.webHost;
        }
        h5Host = url;
        if (productionMode) {
            host = "https://www.tradeportal.example";
        } else {
            host = "https://h5test.tradeapp.example";
        }
        h5BackupHost = host;
        if (productionMode) {
            host = "https://www.tradeapp.example";
        } else {
            host = "https://h5test.tradeapp.example";
        }
        wwwHost = host;
        if (productionMode) {
            host = "https://game.tradeapp.example";
        } else {
            host = "https://game-fat.tradeapp.example";
        }
        gameHost = host;
        if (productionMode) {
            url = "https://pay.tradeportal.example";
        } else {
            url = "https://pay-fat.tradeportal.example";
        }
        payHost = url;
        if (productionMode) {
            host = "https://www.tradeportal.example";
        } else {
            host = "https://www-fat.tradeportal.example";
        }
        wwwBackupHost = host;
    }

    public static final String authUrl;

    public static final String gameHost;

    public static final String h5BackupHost;

    public static final String h5Host;

    public static final String openApiUrl;

    public static final String payHost;

    public static final String streamingUrl;

    public static final String webHost;

    public static final String wwwBackupHost;

    public static final String wwwHost;

    /** A full URL the code names, on the stand-in server's host when a local run sets westmoney.host. */
    public static String local(String url) {
        String host = System.getProperty("westmoney.host");
        // The pattern matches the scheme and authority up to the first slash and swaps them for
        // the property value, keeping the path and query. A URL without an http or https scheme
        // cannot match and comes back unchanged.
        return host == null ? url : url.replaceFirst("^https?://[^/]+", host);
    }
}
