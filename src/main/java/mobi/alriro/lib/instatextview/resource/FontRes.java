package mobi.alriro.lib.instatextview.resource;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import mobi.alriro.lib.resource.WBRes;

/**
 * A font file in the assets (ASSERT) or on the device (CACHE). An empty file name stands for the
 * system's default font.
 */
public class FontRes extends WBRes {
    private String fontFileName;
    private String fontName;
    private LocationType locationType;
    private int textAddHeight;

    public String getFontFileName() {
        return fontFileName;
    }

    public void setFontFileName(String fontFileName) {
        this.fontFileName = fontFileName;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public LocationType getLocationType() {
        return locationType;
    }

    public void setLocationType(LocationType locationType) {
        this.locationType = locationType;
    }

    public void setTextAddHeight(int textAddHeight) {
        this.textAddHeight = textAddHeight;
    }

    /**
     * The typeface of the file; null when the file can't be read.
     */
    public Typeface getFontTypeface(Context context) {
        if (TextUtils.isEmpty(fontFileName)) {
            return Typeface.DEFAULT;
        }
        try {
            if (locationType == LocationType.CACHE) {
                return Typeface.createFromFile(fontFileName);
            }
            return Typeface.createFromAsset(context.getAssets(), fontFileName);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
