// Stand-in for the OpenTok Android SDK (com.opentok.android), not the real library.
// A plain stand-in that lets the app run without video: it connects, reports its state through
// the listeners, and hands back what the app gives it.
package com.opentok.android;

public class OpenTokConfig {
    private static boolean webRTCLogs;
    private static boolean otKitLogs;
    private static boolean jniLogs;

    public static void setWebRTCLogs(boolean enabled) {
        webRTCLogs = enabled;
    }

    public static void setOTKitLogs(boolean enabled) {
        otKitLogs = enabled;
    }

    public static void setJNILogs(boolean enabled) {
        jniLogs = enabled;
    }
}
