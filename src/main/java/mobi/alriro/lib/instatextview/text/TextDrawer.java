package mobi.alriro.lib.instatextview.text;

/**
 * How text is laid out and where its shadow falls.
 */
public class TextDrawer {

    public enum TEXTALIGN {
        LEFT, CENTER, RIGHT
    }

    /**
     * NONE, then the shadow directions in the order of the direction bar.
     */
    public enum SHADOWALIGN {
        NONE, LEFT_TOP, TOP, RIGHT_TOP, RIGHT, RIGHT_BOTTOM, BOTTOM, LEFT_BOTTOM, LEFT
    }
}
