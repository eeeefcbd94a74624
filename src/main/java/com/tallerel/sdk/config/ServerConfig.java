/*
 * Builds the server base URL: the release host over HTTPS when useRelease is set, otherwise
 * debugHost over plain HTTP.
 */
package com.tallerel.sdk.config;

public class ServerConfig {
    public static boolean useRelease = true;
    public static String debugHost = "192.168.2.161:6601";


    public static String getHost() {
        return useRelease ? "api.sdk.example" : debugHost;
    }


    public static String getBaseUrl() {
        return (useRelease ? "https://" : "http://") + ServerConfig.getHost() + "/";
    }
}
