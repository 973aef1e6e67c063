/*
 * Shares one Gson instance for parsing and serializing.
 */
package com.example.materialshop.utils.common;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Gson 转换；无法解析的文本得到 null。
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
