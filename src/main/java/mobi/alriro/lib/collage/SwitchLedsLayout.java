package mobi.alriro.lib.collage;

import android.content.Context;
import android.widget.ImageView;

/**
 * The image of a cell being dragged to swap places with another; it follows the finger.
 */
public class SwitchLedsLayout extends ImageView {

    public SwitchLedsLayout(Context context) {
        super(context);
    }

    public void moveLeft(float offset) {
        setTranslationX(getTranslationX() + offset);
    }

    public void moveRight(float offset) {
        setTranslationX(getTranslationX() + offset);
    }

    public void moveUp(float offset) {
        setTranslationY(getTranslationY() + offset);
    }

    public void moveDown(float offset) {
        setTranslationY(getTranslationY() + offset);
    }
}
