package com.fentalix.giphy.utils;

/**
 * Set once a picked GIF is ready in GifSwap, so the editor adds it.
 */
public class WhetherShowGif {
    public static boolean ShowGif;
}
