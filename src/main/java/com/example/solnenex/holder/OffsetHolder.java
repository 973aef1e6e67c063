package com.example.solnenex.holder;

/**
 * holder of an offset(long)
 */
public class OffsetHolder {

    /**
     * Public and mutable, so every holder of this instance sees changes.
     */
    public long offset;

    public OffsetHolder(long offset) {
        this.offset = offset;
    }

}
