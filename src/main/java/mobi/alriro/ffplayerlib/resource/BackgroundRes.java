/*
 * Abstract base for canvas backgrounds on top of WBImageRes. It adds fitType and gives every
 * background an originator mark of 0. Memento creation and restore are left to subclasses.
 */
package mobi.alriro.ffplayerlib.resource;

import mobi.alriro.ffplayerlib.mementos.ObjectOriginator;
import mobi.alriro.lib.resource.WBImageRes;

/**
 * 画布背景资源, 能保存到工程备忘录
 */
public abstract class BackgroundRes extends WBImageRes implements ObjectOriginator {
    /**
     * 背景图铺到画布上的方式
     */
    protected int fitType;

    public int getFitType() {
        return fitType;
    }

    public void setFitType(int fitType) {
        this.fitType = fitType;
    }

    @Override
    public long getOriginatorMark() {
        return 0;
    }
}
