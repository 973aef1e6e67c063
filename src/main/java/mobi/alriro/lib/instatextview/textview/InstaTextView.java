package mobi.alriro.lib.instatextview.textview;

import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the typefaces of the font list, in the order of FontManager.
 */
public class InstaTextView {
    private static List<Typeface> tfList = new ArrayList<>();

    public static List<Typeface> getTfList() {
        return tfList;
    }

    public static void setTfList(List<Typeface> list) {
        tfList = list;
    }
}
