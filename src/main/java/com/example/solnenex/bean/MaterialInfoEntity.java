/*
 * Response envelope that pairs a code and message with one MaterialInfo payload.
 */
package com.example.solnenex.bean;

/**
 * 具体素材信息
 */
public class MaterialInfoEntity {
    private String code;
    private String msg;
    private MaterialInfo data;
    
    public String getCode() {
        return code;
    }
    
    public MaterialInfo getData() {
        return data;
    }
}
