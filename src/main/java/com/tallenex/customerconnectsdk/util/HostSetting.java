package com.tallenex.customerconnectsdk.util;

import java.net.URI;

/**
 * Points the SDK's fixed hosts (collector backend, speed-test servers, ping target) at another
 * machine. The setting is the system property "cma.server.url", a base URL such as
 * "http://127.0.0.1:8080"; when it is not set, the fixed host given by the caller is used.
 */
public class HostSetting {

    private static String setting() {
        String host = System.getProperty("cma.server.url");
        return host == null || host.trim().isEmpty() ? null : host.trim().replaceAll("/+$", "");
    }

    /**
     * The fixed URL with its scheme and host replaced by the setting, path and query kept.
     */
    public static String url(String fixedUrl) {
        String host = setting();
        if (host == null) {
            return fixedUrl;
        }
        int pathStart = fixedUrl.indexOf('/', fixedUrl.indexOf("://") + 3);
        return host + (pathStart < 0 ? "" : fixedUrl.substring(pathStart));
    }

    /**
     * The host name of the setting (no scheme, no port), or the fixed host when it is not set.
     */
    public static String host(String fixedHost) {
        String host = setting();
        if (host == null) {
            return fixedHost;
        }
        try {
            String name = URI.create(host.contains("://") ? host : "http://" + host).getHost();
            return name != null ? name : fixedHost;
        } catch (IllegalArgumentException e) {
            return fixedHost;
        }
    }
}
