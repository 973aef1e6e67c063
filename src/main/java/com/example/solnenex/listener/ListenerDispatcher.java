/*
 * Process-wide relay that forwards material, font and background events to at most one
 * MaterialActionListener and one NameListener, each replaced by its setter. Every notify method
 * drops the event when its target is null. Some notifications chain: font use also sends a font
 * look, material use also tries a scroll completion, and a background download also sends detail
 * pages.
 */
package com.example.solnenex.listener;

public class ListenerDispatcher {
    
    /**
     * The instance is created eagerly when the class loads, so getInstance never returns null.
     */
    private static ListenerDispatcher instance = new ListenerDispatcher();
    private MaterialActionListener listener;
    private NameListener nameListener;
    /**
     * enableScroll arms this flag, and it is cleared once a scrollComplete has been delivered.
     */
    private boolean scrollPending;
    
    private ListenerDispatcher() {
    }
    
    public static ListenerDispatcher getInstance() {
        return instance;
    }
    
    public void enableScroll() {
        scrollPending = true;
    }
    
    public void notifyBgUseName(String name){
        if (nameListener != null) {
            nameListener.bgUseName (name);
        }
    }
    public void notifyFontUse(String name) {
        if (listener != null) {
            listener.fontUse (name);
            notifyFontLook (name);
        }
    }
    
    public void notifyFontLook(String name) {
        if (listener != null) {
            listener.fontLook (name);
        }
    }
    
    public void notifyFontUseName(String name){
        if (nameListener != null){
            nameListener.fontUseName (name);
        }
    }
    
    public void notifyMaterialToUse(String materialId) {
        if (listener != null) {
            listener.materialToUse (materialId);
            notifyScrollComplete (materialId);
        }
    }
    
    // fires only once after each enableScroll()
    public void notifyScrollComplete(String indexAndId) {
        // With no listener the flag stays set, so the first call after a listener is registered
        // still fires. For example, enableScroll followed by notifyMaterialToUse("a") and then
        // ("b") delivers only scrollComplete("a").
        if (listener != null && scrollPending) {
            listener.scrollComplete (indexAndId);
            scrollPending = false;
        }
    }
    
    public void setListener(MaterialActionListener listener) {
        this.listener = listener;
    }
    
    public void notifyBgDetailPages(String sid) {
        if (listener != null) {
            listener.bgDetailPages (sid);
        }
    }
    
    public void notifyBgDownload(String downloadName) {
        if (listener != null) {
            listener.bgDownload (downloadName);
            notifyBgDetailPages (downloadName);
        }
    }
    
    public void setNameListener(NameListener nameListener){
        this.nameListener = nameListener;
    }
}
