/*
 * Parses JSON into an instance of the given class, using a fresh Gson on each call.
 */
package com.rentania.jack.Utils;

import com.google.gson.Gson;

public class GsonUtil {

    /**
     * JSON转成Java对象，null 返回 null
     */
    public static <T> T Str2Bean(String json, Class<T> clazz) {
        return json == null ? null : new Gson().fromJson(json, clazz);
    }
}
