/*
 * Audio part snapshot that also records a display name and an icon, kept as a file name, a WBRes
 * location type and an int id side by side.
 */
package mobi.alriro.ffplayerlib.mementos;

import mobi.alriro.lib.resource.WBRes;

/**
 * 音效片段的备忘录
 */
public class AudioEffectPartMemento extends AudioPartMemento {
    private static final long serialVersionUID = 1L;
    /**
     * All four extra fields are null or 0 until set, and are written as they are.
     */
    private String audioName;
    private String iconFileName;
    private WBRes.LocationType iconType;
    private int iconID;

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    public WBRes.LocationType getIconType() {
        return iconType;
    }

    public void setIconType(WBRes.LocationType iconType) {
        this.iconType = iconType;
    }

    public int getIconID() {
        return iconID;
    }

    public void setIconID(int iconID) {
        this.iconID = iconID;
    }

}
