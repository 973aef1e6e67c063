/*
 * Envelope carrying a code and a message, with one MaterialFont as its data.
 */
package com.example.materialshop.bean;

public class MaterialFontEntity {

    private String code;
    private String msg;
    private MaterialFont data;

    public String getCode() {
        return code;
    }

    public MaterialFont getData() {
        return data;
    }
}
