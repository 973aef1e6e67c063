/*
 * Builds every endpoint by appending a path to one host string, so all the constants change
 * together when the host changes.
 */
package com.example.materialshop.utils.net;

/**
 * 素材商城的接口地址。主机只来自一个设置：系统属性 materialshop.host，默认是本机的素材服务
 * （stubs/ 里的 ShopServer，端口 8421）。
 */
public class ApiUrls {

    /**
     * Read once when the class loads, so the property must be set before ApiUrls is first used.
     * The value must end with "/" because the paths are appended without one.
     */
    public static final String hostUrl = System.getProperty("materialshop.host", "http://127.0.0.1:8421/");

    // 文件
    public static final String baseUrl = hostUrl + "files/";
    /**
     * Only fonts get their own subfolder; the other file prefixes below are the same string as
     * baseUrl.
     */
    public static final String cdnUrl = baseUrl + "font/";
    public static final String bannerUrl = baseUrl;
    public static final String stickerBaseUrl = baseUrl;
    public static final String backgroundBaseUrl = baseUrl;
    public static final String imageUrl = baseUrl;
    public static final String fullImageUrl = baseUrl;

    // 列表与标签
    public static final String newsListUrl = hostUrl + "api/news/list";
    public static final String materialListUrl = hostUrl + "api/material/list";
    /**
     * The upper-case names are aliases of the lower-case ones, so both spellings reach the same
     * endpoint.
     */
    public static final String GROUP_LIST_URL = materialListUrl;
    public static final String labelsUrl = hostUrl + "api/labels";
    public static final String LABELS_URL = labelsUrl;

    // 素材组
    public static final String timestampUrl = hostUrl + "api/timestamp";
    public static final String TIMESTAMP_URL = timestampUrl;
    public static final String groupUrl = hostUrl + "api/group/list";
    public static final String GROUP_URL = groupUrl;
    public static final String MATERIAL_GROUP_DETAIL = hostUrl + "api/group/detail";
    /**
     * These names all point at the group detail endpoint, so changing that endpoint moves all of
     * them.
     */
    public static final String stickerGroupUrl = MATERIAL_GROUP_DETAIL;
    public static final String BG_LIST = MATERIAL_GROUP_DETAIL;
    public static final String MATERIAL_GROUP_INFO = MATERIAL_GROUP_DETAIL;

    // 单个素材
    public static final String MATERIAL_DETAIL = hostUrl + "api/material/detail";
    public static final String MATERIAL_BY_ID = hostUrl + "api/material/byId";
    public static final String RESOURCE_BY_NAME = hostUrl + "api/material/byName";
}
