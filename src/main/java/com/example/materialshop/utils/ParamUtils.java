/*
 * Produces the same string for equal maps, whatever the map's iteration order.
 */
package com.example.materialshop.utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * 待签名的参数串：按键排序，"key=value" 以 "&" 连接，例如 "timestamp=1&type=14"。
 */
public class ParamUtils {

    public static String joinParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // Values are appended as they are, without URL encoding, and a null value becomes "null".
        // A null key makes the TreeMap copy throw.
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
