/*
 * Envelope with code, message and md5 strings around a list of MaterialBgGroup items. getData
 * returns null if no list was set.
 */
package com.example.materialshop.bean;

import java.util.List;

public class MaterialBgGroupEntity {

    private String code;
    private String msg;
    private String md5;

    private List<MaterialBgGroup> data;

    public String getCode() {
        return code;
    }

    public String getMd5() {
        return md5;
    }

    public List<MaterialBgGroup> getData() {
        return data;
    }
}
