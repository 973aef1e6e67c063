/*
 * Envelope pairing a code and a message with one FontDetail as data; it declares no accessors.
 */
package com.example.materialshop.bean;

public class FontDetailEntity {

    private String code;
    private String msg;
    private FontDetail data;

}
