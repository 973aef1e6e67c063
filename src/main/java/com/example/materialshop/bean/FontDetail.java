/*
 * Data holder for one font's details: group, resource and material ids, names, type, permission,
 * license, price and images. It has no accessors, so only reflection-based code can fill or read
 * it.
 */
package com.example.materialshop.bean;

import java.util.List;

public class FontDetail {

    private int groupId;
    private int resourceId;
    private String name;
    private String iconUrl;
    private Object resourceDto;
    private int materialId;
    private String groupName;
    private String materialType;
    private String permission;
    private String license;
    private double materialPrice;
    private String imageSet;
    private List<String> imageList;

}
