package com.example.materialshop.utils.loader;

import android.text.TextUtils;

import com.example.materialshop.utils.net.ApiUrls;

/**
 * Resource URL builder for materials and groups.
 */
public class ResourceUrls {

    /**
     * Builds the icon URL for a background material.
     *
     * URL pattern: {baseUrl}background/{bgName}/icon/{iconName}
     *
     * @param icon   the icon file name
     * @param bgName the background folder name (spaces are replaced by underscores)
     * @return full URL
     */
    public static String getBackgroundIconUrl(String icon, String bgName) {
        // Only a non-empty name that contains a space is rewritten, so "Deep Sea" becomes
        // "Deep_Sea". Null, empty and space-free names are appended unchanged.
        String safeBgName = !TextUtils.isEmpty(bgName) && bgName.indexOf(" ") >= 0
                ? bgName.replaceAll(" ", "_") : bgName;

        StringBuffer sb = new StringBuffer();
        sb.append(ApiUrls.baseUrl).append("background").append("/").append(safeBgName)
          .append("/icon").append("/").append(icon);
        return sb.toString();
    }

    /**
     * Any URL that contains "http" anywhere is treated as absolute and returned unchanged.
     * Otherwise the prefix is prepended with no separator added, so the relative path must match
     * the prefix's slash convention. A null url throws NullPointerException.
     */
    public static String toHostUrl(String url) {
        if (url.contains("http")) {
            return url;
        }
        return ApiUrls.hostUrl + url;
    }

    /**
     * Same rule as toHostUrl, but with the CDN prefix.
     */
    public static String toCdnUrl(String url) {
        if (url.contains("http")) {
            return url;
        }
        return ApiUrls.cdnUrl + url;
    }

    public static String toBaseUrl(String url) {
        if (url.contains("http")) {
            return url;
        }
        return ApiUrls.baseUrl + url;
    }

    /**
     * toImageUrl and toPictureUrl behave exactly like toBaseUrl.
     */
    public static String toImageUrl(String url) {
        if (url.contains("http")) {
            return url;
        }
        return ApiUrls.baseUrl + url;
    }

    public static String toPictureUrl(String url) {
        if (url.contains("http")) {
            return url;
        }
        return ApiUrls.baseUrl + url;
    }

    /**
     * Builds the original-resolution URL for a background material.
     *
     * URL pattern: {baseUrl}background/{bgName}/original/{pictureUrl}
     *
     * @param pictureUrl the original picture file name
     * @param bgName     the background folder name (spaces are replaced by underscores)
     * @return full URL
     */
    public static String getOriginalBackgroundUrl(String pictureUrl, String bgName) {
        // This uses the same space-to-underscore rule as getBackgroundIconUrl, so the icon URL and
        // the original URL of one background resolve to the same folder.
        String safeBgName = !TextUtils.isEmpty(bgName) && bgName.indexOf(" ") >= 0
                ? bgName.replaceAll(" ", "_") : bgName;

        StringBuffer sb = new StringBuffer();
        sb.append(ApiUrls.baseUrl).append("background").append("/").append(safeBgName)
          .append("/original").append("/").append(pictureUrl);
        return sb.toString();
    }

    /**
     * Builds the URL for a named icon group.
     *
     * URL pattern: {baseUrl}background/icon_group/{groupName}
     *
     * @param groupName the icon group name
     * @return full URL
     */
    public static String getIconGroupUrl(String groupName) {
        StringBuffer sb = new StringBuffer();
        // groupName is appended as given, with no space replacement or escaping.
        sb.append(ApiUrls.baseUrl).append("background").append("/").append("icon_group").append("/").append(groupName);
        return sb.toString();
    }
}
