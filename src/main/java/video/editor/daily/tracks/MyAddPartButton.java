/*
 * Add-part button with a fixed 24 dp square size; a constructor flag decides whether it draws
 * anything.
 */
package video.editor.daily.tracks;

import android.graphics.Canvas;

import mobi.alriro.lib.sysutillib.DensityUtil;
import mobi.alriro.videotracks.AddVideoButton;

public class MyAddPartButton extends AddVideoButton {
    boolean isShowAdd = false;

    public MyAddPartButton(boolean isShow) {
        isShowAdd = isShow;
        width = DensityUtil.dip2px(context, 24);
        height = DensityUtil.dip2px(context, 24);
    }

    @Override
    public void draw(Canvas canvas) {
        if (isShowAdd) super.draw(canvas);
    }

}
