/*
 * Envelope of code, msg and one StickerDetail, with no accessors.
 */
package com.example.solnenex.bean;

public class StickerDetailEntity {
    private String code;
    private String msg;
    private StickerDetail data;
}
