/*
 * Envelope with code, message and md5 strings around a list of label strings. Only code, md5 and
 * data have getters.
 */
package com.example.materialshop.bean;

import java.util.List;

public class LabelsEntity {

    private String code;
    private String msg;
    private String md5;
    private List<String> data;

    public String getCode() {
        return code;
    }

    public String getMd5() {
        return md5;
    }

    public List<String> getData() {
        return data;
    }
}
