/*
 * Response envelope that carries a list of SolneNexList entries and an md5 string alongside code
 * and msg. The code, data and md5 fields can be read.
 */
package com.example.solnenex.bean;

import java.util.List;

/**
 * 素材具体信息
 */
public class SolneNexListEntity {
    
    private String code;
    private String msg;
    private List<SolneNexList> data;
    private String md5;
    
    public String getCode() {
        return code;
    }
    
    public List<SolneNexList> getData() {
        return data;
    }
    
    public String getMd5() {
        return md5;
    }
}
