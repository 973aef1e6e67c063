/*
 * Envelope with a code, message and list of MaterialGroup items; it has no accessors.
 */
package com.example.materialshop.bean;

import java.util.List;

public class MaterialGroupListEntity {

    private String code;
    private String msg;
    private List<MaterialGroup> data;


}
