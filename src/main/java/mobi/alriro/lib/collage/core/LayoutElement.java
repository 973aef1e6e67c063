/*
 * Contract for collage items: a name, plus a location rectangle that can be assigned and copied
 * out.
 */
package mobi.alriro.lib.collage.core;

import android.graphics.RectF;

public interface LayoutElement {
    String getName();
    void setLocationRect(RectF rect);
    void copyLocationTo(RectF rect);
}
