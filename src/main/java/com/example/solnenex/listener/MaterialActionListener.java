/*
 * Callbacks that ListenerDispatcher forwards; it follows fontUse with fontLook, materialToUse with
 * scrollComplete, and bgDownload with bgDetailPages.
 */
package com.example.solnenex.listener;

public interface MaterialActionListener {
    
    void materialToUse(String materalId);
    
    void scrollComplete(String materalId);
    
    void fontUse(String indexAndFontName);
    
    void fontLook(String indexAndFontName);
    
    void bgDetailPages(String name);
    
    void bgDownload(String name);
}
