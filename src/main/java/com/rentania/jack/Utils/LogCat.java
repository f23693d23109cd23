/*
 * Forwards to android.util.Log. Only the single-argument e uses the fixed tag jack; the other
 * methods take the caller's tag.
 */
package com.rentania.jack.Utils;

import android.util.Log;

public class LogCat {

    private static final String TAG = "jack";

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
