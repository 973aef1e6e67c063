/*
 * Computes a keyed hash signature of a string and returns it as one-line Base64.
 */
package com.example.materialshop.utils;

import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求签名：以密钥对参数串做 HmacSHA256，Base64 输出。
 */
public class SignUtils {

    public static String sign(String content, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
            return Base64.encodeToString(mac.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, such as a missing algorithm, is rethrown unchecked, so callers handle
            // no checked exceptions.
            throw new IllegalStateException(e);
        }
    }
}
