/*
 * Reads and writes the private jack_pref SharedPreferences file. The file is fetched again on
 * every call through KingApplication's context, so KingApplication.onCreate must have run first.
 */
package com.rentania.jack.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.rentania.jack.Android.KingApplication;

/**
 * SharedPreferences 存储
 */
public class SPrefUtil {

    public static class Key {
        public static final String ISFIRST = "ISFIRST";
    }

    public static class Function {

        private static SharedPreferences sp() {
            return KingApplication.getContext().getSharedPreferences("jack_pref", Context.MODE_PRIVATE);
        }

        /**
         * Boolean、String 原样保存，其它对象保存为JSON
         */
        public static void putData(String key, Object value) {
            SharedPreferences.Editor editor = sp().edit();
            // Any value that is not a Boolean or String is stored as a JSON String; the Integer 5,
            // for example, is saved as "5".
            if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
            else if (value instanceof String) editor.putString(key, (String) value);
            else editor.putString(key, new Gson().toJson(value));
            // apply updates the in-memory values at once and writes them to disk in the
            // background.
            editor.apply();
        }

        public static Object getData(String key) {
            return sp().getAll().get(key);
        }

        @SuppressWarnings("unchecked")
        public static <T> T getData(String key, T defaultValue) {
            Object value = getData(key);
            // The cast is unchecked, so T must match the stored type. Booleans and Strings come
            // back as saved, and anything else comes back as its JSON String.
            return value == null ? defaultValue : (T) value;
        }

        public static void removeData(String key) {
            sp().edit().remove(key).apply();
        }
    }
}
