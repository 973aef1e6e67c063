/*
 * Keeps response text in one private SharedPreferences file shared across the app, keyed by
 * request address; get returns null for a key never stored, and put replaces any earlier value.
 */
package com.example.materialshop.utils.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 接口返回的文本缓存，以请求地址为键，保存在私有偏好文件里。
 */
public class DataCache {

    private static DataCache instance;
    private final SharedPreferences preferences;

    private DataCache(Context context) {
        // The application context is taken so the shared instance keeps no reference to the
        // Activity passed in.
        preferences = context.getApplicationContext().getSharedPreferences("material_shop_cache", Context.MODE_PRIVATE);
    }

    public static DataCache getInstance(Context context) {
        if (instance == null) {
            instance = new DataCache(context);
        }
        return instance;
    }

    public String get(String key) {
        return preferences.getString(key, null);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
