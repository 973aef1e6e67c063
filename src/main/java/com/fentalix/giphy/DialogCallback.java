package com.fentalix.giphy;

/**
 * Told when a picked GIF has been downloaded and added, so the caller can place it.
 */
public interface DialogCallback {
    void onItemSelected();
}
