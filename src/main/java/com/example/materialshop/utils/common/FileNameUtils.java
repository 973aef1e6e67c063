package com.example.materialshop.utils.common;

/**
 * 地址的文件名：最后一个 "/" 之后的部分，例如 ".../sticker/cat/1.png" 得到 "1.png"。
 */
public class FileNameUtils {

    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
