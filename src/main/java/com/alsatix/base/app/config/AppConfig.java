package com.alsatix.base.app.config;

/**
 * The app's settings: merchant id, signing key and every server and web address. The addresses
 * all start at one server base, taken from the system property "wallet.server" (default
 * http://127.0.0.1:8090, this machine), and setServer points them at another.
 */
public class AppConfig {

    public static String merId = "880001";

    public static String signKey = "a1s2t3x4k5e6y7z8";

    public static String serverUrl;

    public static String firstPageUrl;

    public static String secondPageUrl;

    public static String webUrl;

    public static String projectUrl;

    public static String serviceProtocolUrl;

    public static String inviteUrl;

    static {
        setServer(System.getProperty("wallet.server", "http://127.0.0.1:8090"));
    }

    public static void setServer(String base) {
        serverUrl = base + "/wallet/";
        firstPageUrl = base + "/page/message1.html";
        secondPageUrl = base + "/page/message2.html";
        webUrl = base + "/web/product/";
        projectUrl = base + "/web/project/";
        serviceProtocolUrl = base + "/web/serviceProtocol.html";
        inviteUrl = base + "/web/invite?mobile=";
    }
}
