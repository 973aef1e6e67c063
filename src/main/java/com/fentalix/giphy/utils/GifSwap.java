package com.fentalix.giphy.utils;

import java.util.List;

import mobi.alriro.ffplayerlib.resource.GifStickerRes;

/**
 * Hands the GIF just downloaded by GifManager to the editor, which adds its first entry as a
 * sticker and then clears it.
 */
public class GifSwap {
    public static List<GifStickerRes> resList;
}
