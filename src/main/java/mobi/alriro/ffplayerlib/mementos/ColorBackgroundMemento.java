/*
 * Background snapshot holding one int color and recreating a ColorBackgroundRes.
 */
package mobi.alriro.ffplayerlib.mementos;

import mobi.alriro.ffplayerlib.resource.BackgroundRes;
import mobi.alriro.ffplayerlib.resource.ColorBackgroundRes;

/**
 * 纯色背景的备忘录
 */
public class ColorBackgroundMemento extends BackgroundMemento {
    private static final long serialVersionUID = 1L;
    private int color;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public BackgroundRes createBackgroundRes() {
        // Built with no arguments; the stored color is not handed to it.
        return new ColorBackgroundRes();
    }

}
