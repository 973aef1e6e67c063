/*
 * Serves as the shared FrameLayout base for the text style panels: each constructor passes
 * straight to FrameLayout, and an empty release hook is overridden by subclasses such as
 * ColorItemHeadView to drop what they hold.
 */
package video.editor.daily.widgets.text;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 字幕基础view
 */

public class BaseLayout extends FrameLayout {
    public BaseLayout(Context context) {
        super(context);
    }

    public BaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

    /**
     * Empty by default; only subclasses that keep resources give it a body.
     */
    public void release() {
    }
}
