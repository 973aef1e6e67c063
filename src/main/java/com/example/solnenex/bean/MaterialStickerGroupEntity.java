/*
 * Response envelope that pairs a code and message with one MaterialBitmapGroup payload. Only code
 * and data can be read.
 */
package com.example.solnenex.bean;

import com.example.materialshop.bean.MaterialBitmapGroup;

/**
 * 贴图包
 */
public class MaterialStickerGroupEntity {
    private String code;
    private String msg;
    private MaterialBitmapGroup data;
    
    public String getCode() {
        return code;
    }
    
    public MaterialBitmapGroup getData() {
        return data;
    }
}
