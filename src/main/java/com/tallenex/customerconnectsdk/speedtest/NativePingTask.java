/*
 * Ping task whose single ping is a native call into a library loaded once, when the class
 * initialises. If loading fails, every constructor call throws, so callers must handle the
 * exception. The host keeps only the part before any colon, and each ping's timeout has a floor of
 * 200 ms.
 */
package com.tallenex.customerconnectsdk.speedtest;

import android.content.Context;

import com.tallenex.customerconnectsdk.util.CCLog;

public class NativePingTask extends BasePingTask {

    private static boolean libraryLoaded = false;

    static {
        try {
            // Load the native library
            System.loadLibrary("ping-lib");
            libraryLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            System.err.println("Failed to load the native library: " + e.getMessage());
            libraryLoaded = false;
        }
    }


    /**
     * May return null, which performPing maps to -1.
     */
    public native Float singlePing(Context context, String host, int timeout);

    public NativePingTask(String host, int pingCount, Long timeoutMs,  Context context) throws Exception {
        if(!libraryLoaded) {
            throw new Exception("Library not loaded");
        }
        this.pingCount = pingCount;
        if(timeoutMs != null) {
            this.timeoutMs = timeoutMs;
        }
        CCLog.d(context, "NativePingTask", "Ping host: " + host);
        // Drops everything from the first colon, so "server:8080" becomes "server".
        if(host != null && host.contains(":")) {
            this.host = host.substring(0, host.indexOf(":"));
        } else {
            this.host = host;
        }
    }

    @Override
    public float performPing(Context context) {
        int timeout;
        if(host == null || host.isEmpty()) {
            CCLog.e(context, "NativePingTask", "Host is null or empty");
            return -1f;
        }

        // Default 1000 ms passes through unchanged; a value such as 100 is raised to 200.
        if (timeoutMs < 200) {
            timeout = 200;
        } else {
            timeout = (int) timeoutMs;
        }
        Float r = singlePing(context, host, timeout);
        CCLog.v(context, "NativePingTask", "NativePingTask returns: " + r);
        if(r != null) {
            return r;
        }
        // -1 marks failure; BasePingTask counts any negative result as a lost ping.
        return -1f;

    }

}
