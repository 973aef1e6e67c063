package video.editor.daily.widgets.adapters;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Horizontal LinearLayoutManager whose user scrolling can be switched off, for example while a finger records
 * a touch effect on the preview.
 */
public class LockLinearLayoutManager extends LinearLayoutManager {
    private boolean isScrollEnabled = true;

    public LockLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollHorizontally() {
        return isScrollEnabled && super.canScrollHorizontally();
    }
}
