package com.calnotra.commonlib.config;

public class EnvConfig {
    /**
     * Read only once, when the class is initialised. Changing it later does not change envName or
     * any of the URLs below.
     */
    public static boolean productionMode = true;
    public static String envName = productionMode ? "pro" : "dev";

    static {
        String str2;
        String str1;
        if (productionMode) {
            str2 = "https://www.tradeapp.example";
        } else {
            str2 = "https://test.backend-test.example";
        }
        // A local run points the app at the stand-in server: -Dwestmoney.host=http://127.0.0.1:PORT
        str2 = System.getProperty("westmoney.host", str2);
        // The static block runs after productionMode and envName are set, and each final field
        // below is assigned exactly once here.
        webHost = str2;
        authUrl = str2 + "/api/trading/auth";
        if (productionMode) {
            // Ends in "contextId=", so callers must append a context id before connecting.
            str2 = "wss://streaming.saxobank.com/openapi/streamingws/connect?contextId=";
        } else {
            str2 = "wss://streaming.saxobank.com/sim/openapi/streamingws/connect?contextId=";
        }
        // A local run streams from the stand-in server as well.
        if (System.getProperty("westmoney.host") != null) {
            str2 = EnvConfig.webHost + "/openapi/streamingws/connect?contextId=";
        }
        streamingUrl = str2;
        if (productionMode) {
            str2 = "https://gateway.saxobank.com/openapi";
        } else {
            str2 = "https://gateway.saxobank.com/sim/openapi";
        }
        openApiUrl = str2;
        if (productionMode) {
            str2 = "https://h5.tradeapp.example";
        } else {
            str2 = "https://h5test.tradeapp.example";
        }
        // A local run opens the H5 pages from the stand-in server too.
        if (System.getProperty("westmoney.host") != null) {
            str2 = EnvConfig.webHost;
        }
        h5Host = str2;
        // In test mode h5BackupHost and wwwHost both point at the h5 test host. Only production
        // has separate backups.
        if (productionMode) {
            str1 = "https://www.tradeportal.example";
        } else {
            str1 = "https://h5test.tradeapp.example";
        }
        h5BackupHost = str1;
        if (productionMode) {
            str1 = "https://www.tradeapp.example";
        } else {
            str1 = "https://h5test.tradeapp.example";
        }
        wwwHost = str1;
        if (productionMode) {
            str1 = "https://game.tradeapp.example";
        } else {
            str1 = "https://game-fat.tradeapp.example";
        }
        gameHost = str1;
        if (productionMode) {
            str2 = "https://pay.tradeportal.example";
        } else {
            str2 = "https://pay-fat.tradeportal.example";
        }
        payHost = str2;
        if (productionMode) {
            str1 = "https://www.tradeportal.example";
        } else {
            str1 = "https://www-fat.tradeportal.example";
        }
        wwwBackupHost = str1;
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
        return host == null ? url : url.replaceFirst("^https?://[^/]+", host);
    }
}
