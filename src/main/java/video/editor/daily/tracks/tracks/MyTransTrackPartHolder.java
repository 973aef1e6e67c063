/*
 * Transition marker drawn between video parts, shown only while validTrans is true. It first draws
 * a background drawable grown by dip2 around location. It then draws the transition icon, or its
 * selected variant when selected, scaled to iconSize wide and centred. If either icon is missing
 * or recycled, a placeholder drawable is drawn instead. updateTransIcon reloads both bitmaps only
 * when videoPart's head transition changes, and clears them when that transition is null.
 */
package video.editor.daily.tracks.tracks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import mobi.alriro.lib.sysutillib.DensityUtil;
import mobi.alriro.videotracks.VideoTrackConfig;
import mobi.alriro.videotracks.parts.TransTrack;

import video.editor.daily.R;

public class MyTransTrackPartHolder extends TransTrack {
    /**
     * Holds 4 until the constructor converts it to pixels; both drawables extend this far beyond
     * drawPartRect on every side.
     */
    protected int dip2 = 4;
    protected Drawable noTrans;
    protected Drawable bg;

    public MyTransTrackPartHolder() {
        dip2 = DensityUtil.dip2px(context, dip2);
        iconSize = DensityUtil.dip2px(context, 16);
        noTrans=context.getResources().getDrawable(R.mipmap.img_top_transitions);
        bg = context.getResources().getDrawable(R.mipmap.tran_bg);
    }

    @Override
    public boolean selectTrackPart(float x, float y) {
        // Without a valid transition, the hit area is drawPartRect shifted 5dp down and stretched
        // 5dp left. A copy of the rect is changed, so drawPartRect stays as it is.
        if (validTrans) {
            return super.selectTrackPart(x, y);
        } else {
            int touchExpand = DensityUtil.dip2px(context, 5);
            RectF hitRect = new RectF(drawPartRect);
            hitRect.top += touchExpand;
            hitRect.bottom += touchExpand;
            hitRect.left -= touchExpand;
            return hitRect.contains(x, y);
        }
    }

    @Override
    public void setSelect(boolean isSelect) {
        super.setSelect(isSelect);
    }

    @Override
    public void draw(Canvas canvas) {
        if (validTrans) {
            // drawPartRect is refreshed from location here on each valid draw, and the fallback
            // hit test in selectTrackPart copies it.
            this.drawPartRect.set(this.location.left, this.location.top, this.location.right, this.location.bottom);
            bg.setBounds((int) drawPartRect.left - dip2, (int) drawPartRect.top - dip2, (int) drawPartRect.right + dip2, (int) (drawPartRect.bottom) + dip2);
            bg.draw(canvas);
            // The icon's height follows its aspect ratio at a width of iconSize: with iconSize 48
            // and a 100x50 icon, dh is 24, and the 48x24 box is centred in drawPartRect.
            if (this.icon != null && !this.icon.isRecycled() && this.selectIcon != null && !this.selectIcon.isRecycled()) {
                int dw = this.iconSize;
                int dh = Math.round((float) dw * (float) this.icon.getHeight() / (float) this.icon.getWidth());
                int dl = Math.round(this.drawPartRect.left + (this.drawPartRect.width() - (float) dw) / 2.0F);
                int dt = Math.round(this.drawPartRect.top + (this.drawPartRect.height() - (float) dh) / 2.0F);
                canvas.drawBitmap(this.isSelect ? this.selectIcon : this.icon, new Rect(0, 0, this.icon.getWidth(), this.icon.getHeight()), new Rect(dl, dt, dl + dw, dt + dh), null);
            } else {
                videoTransition = this.videoPart.getHeadTransition();
                noTrans.setBounds((int) drawPartRect.left - dip2, (int) drawPartRect.top - dip2, (int) drawPartRect.right + dip2, (int) (drawPartRect.bottom) + dip2);
                noTrans.draw(canvas);
            }
        }
    }

    protected Bitmap selectIcon;


    @Override
    public void updateTransIcon() {
        // Icons are reloaded only when the head transition is a different object from the cached
        // one, so repeated calls with the same transition cost nothing.
        if (this.videoPart != null && this.videoPart.getHeadTransition() != this.videoTransition) {
            this.videoTransition = this.videoPart.getHeadTransition();
            if (this.videoTransition != null) {
                this.icon = this.videoTransition.getIcon(VideoTrackConfig.context);
                this.selectIcon = this.videoTransition.getSelectedIcon(VideoTrackConfig.context);
            } else {
                this.selectIcon = this.icon = null;
            }

        }
    }
}
