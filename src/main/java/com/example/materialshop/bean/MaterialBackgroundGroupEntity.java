/*
 * Envelope carrying a code and a message, with one MaterialBgGroup as its data.
 */
package com.example.materialshop.bean;

public class MaterialBackgroundGroupEntity {

    private String code;
    private String msg;
    private MaterialBgGroup data;

    public String getCode() {
        return code;
    }

    public MaterialBgGroup getData() {
        return data;
    }
}
