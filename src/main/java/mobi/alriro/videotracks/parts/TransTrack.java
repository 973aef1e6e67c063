/*
 * Draws a clip's transition marker: the head transition's icon scaled into its rect, or a white
 * circle when there is no usable icon. It draws and answers hits only while validTrans is set,
 * which the owning clip decides; that clip also sizes and places the rect from iconSize.
 */
package mobi.alriro.videotracks.parts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import mobi.alriro.ffplayerlib.core.PartTransition;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.lib.sysutillib.DensityUtil;
import mobi.alriro.videotracks.VideoTrackConfig;

/**
 * Transition marker at the head of a clip; its clip places it in the gap before the clip. It is
 * shown and hit only while validTrans is set.
 */
public class TransTrack extends PartHolder {
    protected Context context = VideoTrackConfig.context;
    protected VideoPart videoPart;
    protected PartTransition videoTransition;
    protected Bitmap icon;
    protected int iconSize = DensityUtil.dip2px(context, 16);
    protected boolean validTrans;
    protected RectF drawPartRect = new RectF();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TransTrack() {
        isMoveVertical = false;
        paint.setColor(Color.WHITE);
    }

    public VideoPart getVideoPart() {
        return videoPart;
    }

    public void setVideoPart(VideoPart videoPart) {
        this.videoPart = videoPart;
        this.part = videoPart;
    }

    /**
     * Reloads the icon when the clip's head transition changed.
     */
    public void updateTransIcon() {
        // Compared by reference, so the icon is fetched only when a different transition object is
        // attached; a cleared transition clears the icon.
        if (videoPart != null && videoPart.getHeadTransition() != videoTransition) {
            videoTransition = videoPart.getHeadTransition();
            icon = videoTransition == null ? null : videoTransition.getIcon(context);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (!validTrans) {
            return;
        }
        updateTransIcon();
        drawPartRect.set(location);
        if (icon != null && !icon.isRecycled()) {
            // A null source rect draws the whole bitmap stretched to the marker rect.
            canvas.drawBitmap(icon, null, drawPartRect, paint);
        } else {
            // The fallback circle's diameter is the marker's width.
            canvas.drawCircle(drawPartRect.centerX(), drawPartRect.centerY(), drawPartRect.width() / 2, paint);
        }
    }

    @Override
    public boolean selectTrackPart(float x, float y) {
        return validTrans && location.contains(x, y);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }
}
