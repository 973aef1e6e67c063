package com.example.solnenex.holder;

/**
 * Empty holder
 */
public class EmptyHolder {
}
