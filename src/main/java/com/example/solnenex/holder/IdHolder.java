package com.example.solnenex.holder;

/**
 * holder of an id(long)
 */
public class IdHolder {
    /**
     * Has no constructor, so id starts at 0 until assigned.
     */
    public long id;
}
