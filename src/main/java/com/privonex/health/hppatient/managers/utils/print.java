package com.privonex.health.hppatient.managers.utils;

import android.util.Log;

/**
 * The app's logger: each level goes to android.util.Log under the given tag. A null message is
 * logged as "null".
 */
public final class print {

    private print() {
    }

    public static void v(String tag, String message) {
        Log.v(tagOf(tag), String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tagOf(tag), String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(tagOf(tag), String.valueOf(message));
    }

    public static void w(String tag, String message) {
        Log.w(tagOf(tag), String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tagOf(tag), String.valueOf(message));
    }

    private static String tagOf(String tag) {
        return tag == null ? "print" : tag;
    }
}
