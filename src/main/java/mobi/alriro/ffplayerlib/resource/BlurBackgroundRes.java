/*
 * A background made from the blurred video image. Its memento carries the name and blur radius.
 */
package mobi.alriro.ffplayerlib.resource;

import mobi.alriro.ffplayerlib.mementos.BlurBackgroundMemento;
import mobi.alriro.ffplayerlib.mementos.ObjectMemento;

/**
 * 用模糊后的视频画面做背景
 */
public class BlurBackgroundRes extends BackgroundRes {
    /**
     * Defaults to 25 and has no setter; it changes only through restoreFromMemento.
     */
    private int blurRadius = 25;
    private boolean expand;

    public int getBlurRadius() {
        return blurRadius;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    @Override
    public BlurBackgroundMemento createMemento() {
        BlurBackgroundMemento memento = new BlurBackgroundMemento();
        // Neither expand nor fitType goes into the memento, so restoring keeps their current
        // values.
        memento.setName(getName());
        memento.setBlurRadius(blurRadius);
        return memento;
    }

    @Override
    public void restoreFromMemento(ObjectMemento memento) {
        // A memento of any other type is ignored and the state is left unchanged.
        if (memento instanceof BlurBackgroundMemento) {
            setName(((BlurBackgroundMemento) memento).getName());
            blurRadius = ((BlurBackgroundMemento) memento).getBlurRadius();
        }
    }
}
