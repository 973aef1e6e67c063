/*
 * Gives the text variant of the rounded selection border the same styling as the sticker border.
 * Paints and sizes are replaced after super() returns, so the inherited drawing uses these values:
 * 3dp strokes in one hue with a low-alpha outer one, and round 4dp, padding 15dp and touchTestSize
 * 11dp, all converted by dip2px.
 */
package video.editor.daily.stickerborders;

import android.content.Context;
import android.graphics.Color;

import mobi.alriro.ffplayerlib.resource.VideoSticker;
import mobi.alriro.ffplayerlib.resource.stickerborder.TextRoundSelectBorder;
import mobi.alriro.lib.sysutillib.DensityUtil;

public class MagoTextSelectBorder extends TextRoundSelectBorder {
    public MagoTextSelectBorder(Context context, VideoSticker videoSticker) {
        super(context, videoSticker);

        interiorPaint.setStrokeWidth(DensityUtil.dip2px(context, 3));
        interiorPaint.setColor(Color.parseColor("#FA676A"));

        exteriorPaint.setStrokeWidth(DensityUtil.dip2px(context, 3));
        exteriorPaint.setColor(Color.parseColor("#33FA676A"));

        round = DensityUtil.dip2px(context, 4);
        padding = DensityUtil.dip2px(context, 15);
        touchTestSize = DensityUtil.dip2px(context, 11);
    }
}
