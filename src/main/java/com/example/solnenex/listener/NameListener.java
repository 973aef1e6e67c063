/*
 * Receives the font and background names that ListenerDispatcher forwards once this listener is
 * set.
 */
package com.example.solnenex.listener;

public interface NameListener {
    void fontUseName(String name);
    
    void bgUseName(String path);
}
