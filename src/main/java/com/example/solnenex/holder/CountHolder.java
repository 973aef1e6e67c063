package com.example.solnenex.holder;

/**
 * holder of a count(long)
 */
public class CountHolder {

    /**
     * Public and mutable, so every holder of this instance sees changes.
     */
    public long count;

    public CountHolder(long count) {
        this.count = count;
    }

}
