/*
 * Holds values passed between pages in one in-memory map that lives as long as the process.
 */
package com.rentania.jack.Android;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面间传递的内存数据；对象以JSON保存
 */
public class KingData {

    private final Map<String, String> data = new HashMap<>();

    public void putData(String key, Object value) {
        // Strings and null are stored unchanged and other objects as Gson JSON, so an object must
        // be parsed back, for example with GsonUtil.Str2Bean.
        data.put(key, value == null || value instanceof String ? (String) value : new Gson().toJson(value));
    }

    public String getData(String key) {
        return data.get(key);
    }
}
