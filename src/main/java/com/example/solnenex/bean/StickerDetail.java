/*
 * Pairs an imageSet string with a list of image strings, without accessors.
 */
package com.example.solnenex.bean;

import java.util.List;

public class StickerDetail {
    private String imageSet;
    private List<String> imageList;
}
