package com.fentalix.giphy.mementos;

/**
 * Source a GiphyAssetsManager lists: GIPHY reads the downloaded GIFs from disk.
 */
public enum GiphyType {
    GIPHY
}
