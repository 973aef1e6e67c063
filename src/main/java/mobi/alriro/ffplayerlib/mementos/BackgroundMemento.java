/*
 * Abstract base for background snapshots: shared name, fit type and image source fields, while
 * each subclass picks which BackgroundRes createBackgroundRes hands back.
 */
package mobi.alriro.ffplayerlib.mementos;

import mobi.alriro.ffplayerlib.resource.BackgroundRes;
import mobi.alriro.lib.resource.WBRes;

/**
 * 背景的备忘录; 子类决定恢复成哪种背景
 */
public abstract class BackgroundMemento extends ObjectMemento {
    private static final long serialVersionUID = 1L;
    private String name;
    private int fitType;
    /**
     * Together with imageFileName this locates the background picture; both stay null until set.
     */
    private WBRes.LocationType imageType;
    private String imageFileName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFitType() {
        return fitType;
    }

    public void setFitType(int fitType) {
        this.fitType = fitType;
    }

    public WBRes.LocationType getImageType() {
        return imageType;
    }

    public void setImageType(WBRes.LocationType imageType) {
        this.imageType = imageType;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    /**
     * Each subclass decides the concrete type; the ones shown build it with no arguments, so the
     * stored fields are not passed in here.
     */
    public abstract BackgroundRes createBackgroundRes();

}
