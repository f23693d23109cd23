/*
 * Shows toasts on the application context: ToastInfo for the short duration and ToastSystemInfo
 * for the long one.
 */
package com.rentania.jack.Utils;

import android.widget.Toast;

import com.rentania.jack.Android.KingApplication;

public class ToastUtil {

    public static void ToastInfo(String msg) {
        Toast.makeText(KingApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void ToastSystemInfo(String msg) {
        Toast.makeText(KingApplication.getContext(), msg, Toast.LENGTH_LONG).show();
    }
}
