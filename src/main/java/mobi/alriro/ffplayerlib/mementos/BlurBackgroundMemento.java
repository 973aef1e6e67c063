/*
 * Background snapshot that adds an int blur radius and recreates a BlurBackgroundRes.
 */
package mobi.alriro.ffplayerlib.mementos;

import mobi.alriro.ffplayerlib.resource.BackgroundRes;
import mobi.alriro.ffplayerlib.resource.BlurBackgroundRes;

/**
 * 模糊背景的备忘录
 */
public class BlurBackgroundMemento extends BackgroundMemento {
    private static final long serialVersionUID = 1L;
    private int blurRadius;

    public int getBlurRadius() {
        return blurRadius;
    }

    public void setBlurRadius(int blurRadius) {
        this.blurRadius = blurRadius;
    }

    @Override
    public BackgroundRes createBackgroundRes() {
        // Built with no arguments; blurRadius and the inherited fields are not handed to it.
        return new BlurBackgroundRes();
    }

}
