/*
 * Long-click handler bound to one ImageLayout: it reads and resets the layout's point counter, and
 * otherwise reports a long press to the layout's puzzle.
 */
package mobi.alriro.lib.collage.core;

import android.view.View;

class LayoutLongClickListener implements View.OnLongClickListener{
    final ImageLayout layout;

    LayoutLongClickListener(ImageLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onLongClick(View v) {
        // A point count above one is reset to zero, and the press is reported as not consumed.
        if(layout.point>1) {
            layout.point=0;
        }else{
                if(layout.puzzle!=null) {
                    layout.puzzle.onLongPress(true);
                    throw null;
                }
        }
        return false;
    }
}
