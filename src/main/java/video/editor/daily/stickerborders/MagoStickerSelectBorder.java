/*
 * Restyles the rounded sticker selection border from its base class. The constructor overwrites
 * the inherited paints and sizes after super() returns, so the base drawing gets a 3dp red stroke
 * inside, the same hue with a low alpha outside, and round, padding and touchTestSize values
 * scaled to screen density.
 */
package video.editor.daily.stickerborders;

import android.content.Context;
import android.graphics.Color;

import mobi.alriro.ffplayerlib.resource.VideoSticker;
import mobi.alriro.ffplayerlib.resource.stickerborder.RoundSelectBorder;
import mobi.alriro.lib.sysutillib.DensityUtil;

/**贴纸选择框
 */

public class MagoStickerSelectBorder extends RoundSelectBorder {


    public MagoStickerSelectBorder(Context context, VideoSticker videoSticker) {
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
