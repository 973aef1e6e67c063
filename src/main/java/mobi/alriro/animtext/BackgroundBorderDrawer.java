/*
 * Draws a rounded, padded background behind multi-line text, one closed outline per block of
 * consecutive non-empty lines. A caller passes one Rect per line to updateLineRects, can even out
 * near-equal line widths with matchLineRect, then calls splitLineRects with the line strings to
 * group the rects into blocks in rectArrayList. drawBackground turns each block into a Path for
 * the given alignment and fills it with the shared bgPaint. Corners are quadratic curves of radius
 * r, side edges are pushed out by bgPadding, and many points are shifted up by topOffset.
 */
package mobi.alriro.animtext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.alriro.lib.instatextview.text.TextDrawer;
import mobi.alriro.lib.sysutillib.DensityUtil;

public class BackgroundBorderDrawer {
    Context context;
    private float topOffset;//顶部偏移
    private float bgPadding;//背景padding

    /**
     * Corner radius in pixels. It also sets the step threshold: two adjacent line edges need a
     * horizontal difference of at least 2 * r to get two separate rounded corners, and
     * matchLineRect merges widths that differ by less than that.
     */
    private float r;

    private Paint bgPaint;
    /**
     * Holds the last outline built by drawBackground. It is overwritten for every block, so after
     * a draw it describes only the final block.
     */
    private Path path;

    /**
     * Loop index shared as an instance field by the three path builders instead of being a local;
     * each builder leaves it at 0 when it returns.
     */
    private int line;

    /**
     * Each inner list is one block of consecutive non-empty lines in top-to-bottom order;
     * splitLineRects clears and refills it.
     */
    private List<List<Rect>> rectArrayList = new ArrayList<>();//存放分段的文字Rect
    /**
     * One rect per text line, index-aligned with the texts passed to splitLineRects; null until
     * updateLineRects is called.
     */
    private Rect[] lineRects;


    public BackgroundBorderDrawer(Context context, Paint bgPaint) {
        this.context = context;
        this.path = new Path();
        this.bgPaint = bgPaint;

        // All three geometry values are 8 dp converted to pixels for this context's density, so
        // the padding, the upward shift and the corner radius are equal.
        r = DensityUtil.dip2px(context, 8.0F);
        topOffset = DensityUtil.dip2px(context, 8.0F);
        bgPadding = DensityUtil.dip2px(context, 8.0F);
    }

    public Paint getBgPaint() {
        return bgPaint;
    }

    public float getR() {
        return r;
    }

    /**
     * Returns the live list, not a copy, so its contents change whenever splitLineRects runs.
     */
    public List<List<Rect>> getRectArrayList() {
        return rectArrayList;
    }

    /**
     * Builds the outline for left-aligned text. The left side is one straight edge from the first
     * line's top-left to the last line's bottom-left, while the ragged right side is traced line
     * by line from the bottom up. The bottom-up loop stops at index 0 rather than firstLine, so
     * the block has to start at index 0, which is what drawBackground passes.
     */
    private Path drawBgWhenLeft(Rect[] rects, int firstLine, int lastLine) {
        Path path = new Path();
        // Each corner is a quadratic curve whose control point is the sharp corner, with both ends
        // r away from it. Example with left 100, top 50 and r = bgPadding = topOffset = 16: start
        // (100, 34), control (84, 34), end (84, 50).
        path.moveTo(rects[firstLine].left + r - bgPadding, rects[firstLine].top - topOffset);
        path.quadTo(rects[firstLine].left - bgPadding, rects[firstLine].top - topOffset, rects[firstLine].left - bgPadding, rects[firstLine].top + r - topOffset);

        //最后一行
        path.lineTo(rects[lastLine].left - bgPadding, rects[lastLine].bottom - r - topOffset);
        // Rounds the bottom-left corner, runs along the last line's bottom and rounds the
        // bottom-right corner; the bottom edge lies on the rect's bottom with no padding below it.
        path.quadTo(rects[lastLine].left - bgPadding, rects[lastLine].bottom, rects[lastLine].left + r - bgPadding, rects[lastLine].bottom);
        path.lineTo(rects[lastLine].right - r + bgPadding, rects[lastLine].bottom);
        path.quadTo(rects[lastLine].right + bgPadding, rects[lastLine].bottom, rects[lastLine].right + bgPadding, rects[lastLine].bottom - r);

        //逆行画右上半部
        for (line = lastLine; line > 0; line--) {
            //判断高底
            if (rects[line - 1].right < rects[line].right) {

                // Here the lower line reaches further right. A step of at least 2 * r leaves room
                // for two full corners: one turning in along the lower line's top and one turning
                // up at the upper line's bottom.
                if (Math.abs(rects[line - 1].right - rects[line].right) >= 2 * r) {
                    //高
                    path.lineTo(rects[line].right + bgPadding, rects[line].top + r - topOffset);
                    path.quadTo(rects[line].right + bgPadding, rects[line].top - topOffset, rects[line].right - r + bgPadding, rects[line].top - topOffset);
                    //低
                    path.lineTo(rects[line - 1].right + r + bgPadding, rects[line - 1].bottom - topOffset);
                    path.quadTo(rects[line - 1].right + bgPadding, rects[line - 1].bottom - topOffset, rects[line - 1].right + bgPadding, rects[line - 1].bottom - r - topOffset);
                } else {
                    //高
                    path.lineTo(rects[line].right + bgPadding, rects[line].top + r - topOffset);
                    // A smaller step gets one S-shaped curve through the midpoint of the two
                    // edges. Example: upper right 200, lower right 220, r = 16: the step of 20 is
                    // below 32, so the curve passes x = 210 + bgPadding, halfway between the upper
                    // line's bottom and the lower line's top.
                    path.quadTo(rects[line].right + bgPadding, rects[line].top - topOffset, (rects[line].right + rects[line - 1].right) / 2.0F + bgPadding, (rects[line - 1].bottom + rects[line].top) / 2.0F - topOffset);
                    //低
                    path.quadTo(rects[line - 1].right + bgPadding, rects[line - 1].bottom - topOffset, rects[line - 1].right + bgPadding, rects[line - 1].bottom - r - topOffset);
                }
            } else if (rects[line - 1].right > rects[line].right) {

                // Here the upper line reaches further right, so the outline turns outward along
                // the lower line's top before rising along the upper line's right edge; these
                // points carry no topOffset.
                if (Math.abs(rects[line - 1].right - rects[line].right) >= 2 * r) {
                    //高
                    path.lineTo(rects[line].right + bgPadding, rects[line].top + r);
                    path.quadTo(rects[line].right + bgPadding, rects[line].top, rects[line].right + r + bgPadding, rects[line].top);
                    //低
                    path.lineTo(rects[line - 1].right - r + bgPadding, rects[line - 1].bottom);
                    path.quadTo(rects[line - 1].right + bgPadding, rects[line - 1].bottom, rects[line - 1].right + bgPadding, rects[line - 1].bottom - r);
                } else {
                    path.lineTo(rects[line].right + bgPadding, rects[line].top + r);
                    path.quadTo(rects[line].right + bgPadding, rects[line].top, (rects[line - 1].right + rects[line].right) / 2.0F + bgPadding, (rects[line].top + rects[line - 1].bottom) / 2.0F);
                    path.quadTo(rects[line - 1].right + bgPadding, rects[line - 1].bottom, rects[line - 1].right + bgPadding, rects[line - 1].bottom - r);
                }
            } else if (rects[line - 1].right == rects[line].right) {
                // Equal right edges need no corner, only a straight run up to the upper line's
                // bottom.
                path.lineTo(rects[line - 1].right + bgPadding, rects[line - 1].bottom - r);
            }
        }
        // Ends at the first line's top-right corner; close then draws the top edge back to the
        // starting point.
        path.lineTo(rects[firstLine].right + bgPadding, rects[firstLine].top + r - topOffset);
        path.quadTo(rects[firstLine].right + bgPadding, rects[firstLine].top - topOffset, rects[firstLine].right - r + bgPadding, rects[firstLine].top - topOffset);

        path.close();

        return path;
    }

    /**
     * Builds the outline for centered text, where both sides are ragged. The first loop traces the
     * left side downward, comparing each line's left edge with the next one's. The bottom edge is
     * drawn next, and the second loop traces the right side upward. Both loops run from or to
     * index 0, not firstLine.
     */
    private Path drawBgWhenCenter(Rect[] rects, int firstLine, int lastLine) {
        Path path = new Path();
        path.moveTo(rects[firstLine].left + r - bgPadding, rects[firstLine].top - topOffset);
        path.quadTo(rects[firstLine].left - bgPadding, rects[firstLine].top - topOffset, rects[firstLine].left - bgPadding, rects[firstLine].top + r - topOffset);

        //画次行
        for (line = 0; line < lastLine; line++) {
            //判断高低
            if ((rects[line + 1].left) < (rects[line].left)) {

                // The next line starts further left. A step of at least 2 * r gets one corner
                // under the current line and another above the next line; a smaller step gets one
                // S-curve through the midpoint of the two left edges.
                if (Math.abs(rects[line + 1].left - rects[line].left) >= 2 * r) {
                    //低
                    path.lineTo(rects[line].left - bgPadding, rects[line].bottom - r - topOffset);
                    path.quadTo(rects[line].left - bgPadding, rects[line].bottom - topOffset, rects[line].left - r - bgPadding, rects[line].bottom - topOffset);
                    //高
                    path.lineTo(rects[line + 1].left + r - bgPadding, rects[line + 1].top - topOffset);
                    path.quadTo(rects[line + 1].left - bgPadding, rects[line + 1].top - topOffset, rects[line + 1].left - bgPadding, rects[line + 1].top + r - topOffset);
                } else {
                    //低
                    path.lineTo(rects[line].left - bgPadding, rects[line].bottom - r - topOffset);
                    path.quadTo(rects[line].left - bgPadding, rects[line].bottom - topOffset, (rects[line].left + rects[line + 1].left) / 2.0F - bgPadding, (rects[line].bottom + rects[line + 1].top) / 2.0F - topOffset);
                    //高
                    path.quadTo(rects[line + 1].left - bgPadding, rects[line + 1].top - topOffset, rects[line + 1].left - bgPadding, rects[line + 1].top + r - topOffset);
                }

            } else if ((rects[line + 1].left) > (rects[line].left)) {

                // The next line starts further right, so the outline turns inward along the
                // current line's bottom before dropping down the next line's left edge.
                if (Math.abs(rects[line + 1].left - rects[line].left) >= 2 * r) {
                    //低
                    path.lineTo(rects[line].left - bgPadding, rects[line].bottom - r);
                    path.quadTo(rects[line].left - bgPadding, rects[line].bottom, rects[line].left + r - bgPadding, rects[line].bottom);
                    //高
                    path.lineTo(rects[line + 1].left - r - bgPadding, rects[line + 1].top);
                    path.quadTo(rects[line + 1].left - bgPadding, rects[line + 1].top, rects[line + 1].left - bgPadding, rects[line + 1].top + r);

                } else {
                    path.lineTo(rects[line].left - bgPadding, rects[line].bottom - r);
                    path.quadTo(rects[line].left - bgPadding, rects[line].bottom, (rects[line + 1].left + rects[line].left) / 2.0F - bgPadding, (rects[line].bottom + rects[line + 1].top) / 2.0F);
                    path.quadTo(rects[line + 1].left - bgPadding, rects[line + 1].top, rects[line + 1].left - bgPadding, rects[line + 1].top + r);
                }

            } else if (rects[line + 1].left == rects[line].left) {
                // Aligned left edges join with a straight segment.
                path.lineTo(rects[line + 1].left - bgPadding, rects[line + 1].top + r);
            }
        }

        //最后一行
        path.lineTo(rects[lastLine].left - bgPadding, rects[lastLine].bottom - r);
        // Bottom-left corner, bottom edge and bottom-right corner of the last line, with the same
        // geometry as in drawBgWhenLeft.
        path.quadTo(rects[lastLine].left - bgPadding, rects[lastLine].bottom, rects[lastLine].left + r - bgPadding, rects[lastLine].bottom);
        path.lineTo(rects[lastLine].right - r + bgPadding, rects[lastLine].bottom);
        path.quadTo(rects[lastLine].right + bgPadding, rects[lastLine].bottom, rects[lastLine].right + bgPadding, rects[lastLine].bottom - r);

        //逆行画右上半部
        for (line = lastLine; line > 0; line--) {
            //判断高底
            if (rects[line - 1].right < rects[line].right) {

                // From here the right-side loop is the same as drawBgWhenLeft's, so a change to
                // one should be made to the other as well.
                if (Math.abs(rects[line - 1].right - rects[line].right) >= 2 * r) {
                    //高
                    path.lineTo(rects[line].right + bgPadding, rects[line].top + r - topOffset);
                    path.quadTo(rects[line].right + bgPadding, rects[line].top - topOffset, rects[line].right - r + bgPadding, rects[line].top - topOffset);
                    //低
                    path.lineTo(rects[line - 1].right + r + bgPadding, rects[line - 1].bottom - topOffset);
                    path.quadTo(rects[line - 1].right + bgPadding, rects[line - 1].bottom - topOffset, rects[line - 1].right + bgPadding, rects[line - 1].bottom - r - topOffset);
                } else {
                    //高
                    path.lineTo(rects[line].right + bgPadding, rects[line].top + r - topOffset);
                    path.quadTo(rects[line].right + bgPadding, rects[line].top - topOffset, (rects[line].right + rects[line - 1].right) / 2.0F + bgPadding, (rects[line - 1].bottom + rects[line].top) / 2.0F - topOffset);
                    //低
                    path.quadTo(rects[line - 1].right + bgPadding, rects[line - 1].bottom - topOffset, rects[line - 1].right + bgPadding, rects[line - 1].bottom - r - topOffset);
                }
            } else if (rects[line - 1].right > rects[line].right) {

                if (Math.abs(rects[line - 1].right - rects[line].right) >= 2 * r) {
                    //高
                    path.lineTo(rects[line].right + bgPadding, rects[line].top + r);
                    path.quadTo(rects[line].right + bgPadding, rects[line].top, rects[line].right + r + bgPadding, rects[line].top);
                    //低
                    path.lineTo(rects[line - 1].right - r + bgPadding, rects[line - 1].bottom);
                    path.quadTo(rects[line - 1].right + bgPadding, rects[line - 1].bottom, rects[line - 1].right + bgPadding, rects[line - 1].bottom - r);
                } else {
                    path.lineTo(rects[line].right + bgPadding, rects[line].top + r);
                    path.quadTo(rects[line].right + bgPadding, rects[line].top, (rects[line - 1].right + rects[line].right) / 2.0F + bgPadding, (rects[line].top + rects[line - 1].bottom) / 2.0F);
                    path.quadTo(rects[line - 1].right + bgPadding, rects[line - 1].bottom, rects[line - 1].right + bgPadding, rects[line - 1].bottom - r);
                }
            } else if (rects[line - 1].right == rects[line].right) {
                path.lineTo(rects[line - 1].right + bgPadding, rects[line - 1].bottom - r);
            }
        }
        // Ends at the first line's top-right corner, so close supplies the top edge.
        path.lineTo(rects[firstLine].right + bgPadding, rects[firstLine].top + r - topOffset);
        path.quadTo(rects[firstLine].right + bgPadding, rects[firstLine].top - topOffset, rects[firstLine].right - r + bgPadding, rects[firstLine].top - topOffset);

        path.close();


        return path;
    }

    /**
     * Mirror of drawBgWhenLeft for right-aligned text. The right side is one straight edge down to
     * the last line, and the ragged left side is traced from the bottom up. The start point reads
     * rects[0] and the end point reads rects[firstLine], so the two meet only when firstLine is 0,
     * which is what drawBackground passes.
     */
    private Path drawBgWhenRight(Rect[] rects, int firstLine, int lastLine) {
        Path path = new Path();
        path.moveTo(rects[0].right - r + bgPadding, rects[0].top - topOffset);
        path.quadTo(rects[0].right + bgPadding, rects[0].top - topOffset, rects[0].right + bgPadding, rects[0].top + r - topOffset);

        //最后一行
        path.lineTo(rects[lastLine].right + bgPadding, rects[lastLine].bottom - r);
        path.quadTo(rects[lastLine].right + bgPadding, rects[lastLine].bottom, rects[lastLine].right - r + bgPadding, rects[lastLine].bottom);
        path.lineTo(rects[lastLine].left + r - bgPadding, rects[lastLine].bottom);
        path.quadTo(rects[lastLine].left - bgPadding, rects[lastLine].bottom, rects[lastLine].left - bgPadding, rects[lastLine].bottom - r);

        //逆行画左半部
        for (line = lastLine; line > 0; line--) {
            //判断高底
            if (rects[line - 1].left < rects[line].left) {

                // The upper line starts further left than this one. With at least 2 * r of room,
                // the outline turns outward along this line's top and then up the upper line's
                // left edge; otherwise a single S-curve through the midpoint joins them.
                if (Math.abs(rects[line - 1].left - rects[line].left) >= 2 * r) {
                    //高
                    path.lineTo(rects[line].left - bgPadding, rects[line].top + r);
                    path.quadTo(rects[line].left - bgPadding, rects[line].top, rects[line].left - r - bgPadding, rects[line].top);
                    //低
                    path.lineTo(rects[line - 1].left + r - bgPadding, rects[line - 1].bottom);
                    path.quadTo(rects[line - 1].left - bgPadding, rects[line - 1].bottom, rects[line - 1].left - bgPadding, rects[line - 1].bottom - r);
                } else {
                    //高
                    path.lineTo(rects[line].left - bgPadding, rects[line].top + r);
                    path.quadTo(rects[line].left - bgPadding, rects[line].top, (rects[line].left + rects[line - 1].left) / 2.0F - bgPadding, (rects[line - 1].bottom + rects[line].top) / 2.0F);
                    //低
                    path.quadTo(rects[line - 1].left - bgPadding, rects[line - 1].bottom, rects[line - 1].left - bgPadding, rects[line - 1].bottom - r);
                }
            } else if (rects[line - 1].left > rects[line].left) {

                // The upper line starts further right, so the outline turns inward along this
                // line's top and then up the upper line's left edge; these points are shifted up
                // by topOffset.
                if (Math.abs(rects[line - 1].left - rects[line].left) >= 2 * r) {
                    //高
                    path.lineTo(rects[line].left - bgPadding, rects[line].top + r - topOffset);
                    path.quadTo(rects[line].left - bgPadding, rects[line].top - topOffset, rects[line].left + r - bgPadding, rects[line].top - topOffset);
                    //低
                    path.lineTo(rects[line - 1].left - r - bgPadding, rects[line - 1].bottom - topOffset);
                    path.quadTo(rects[line - 1].left - bgPadding, rects[line - 1].bottom - topOffset, rects[line - 1].left - bgPadding, rects[line - 1].bottom - r - topOffset);
                } else {
                    path.lineTo(rects[line].left - bgPadding, rects[line].top + r - topOffset);
                    path.quadTo(rects[line].left - bgPadding, rects[line].top - topOffset, (rects[line - 1].left + rects[line].left) / 2.0F - bgPadding, (rects[line].top + rects[line - 1].bottom) / 2.0F - topOffset);
                    path.quadTo(rects[line - 1].left - bgPadding, rects[line - 1].bottom - topOffset, rects[line - 1].left - bgPadding, rects[line - 1].bottom - r - topOffset);
                }
            } else if (rects[line - 1].left == rects[line].left) {
                // Aligned left edges join with a straight segment.
                path.lineTo(rects[line - 1].left - bgPadding, rects[line - 1].bottom - r);
            }
        }
        // Ends at the first line's top-left corner; close supplies the top edge back to the start
        // at rects[0]'s top-right.
        path.lineTo(rects[firstLine].left - bgPadding, rects[firstLine].top + r - topOffset);
        path.quadTo(rects[firstLine].left - bgPadding, rects[firstLine].top - topOffset, rects[firstLine].left + r - bgPadding, rects[firstLine].top - topOffset);

        path.close();

        return path;
    }

    /**
     * Fills one outline per block in rectArrayList, so splitLineRects must have run first; with no
     * blocks, nothing is drawn. Align values other than these three also draw nothing. Each
     * block's list is turned into an array and passed as rows 0 to size - 1.
     */
    public void drawBackground(Canvas canvas, TextDrawer.TEXTALIGN align) {
        switch (align) {
            case LEFT:
                for (List<Rect> rects : rectArrayList) {
                    path = drawBgWhenLeft(rects.toArray(new Rect[0]), 0, rects.toArray(new Rect[0]).length - 1);
                    canvas.drawPath(path, bgPaint);
                }
                break;
            case CENTER:
                for (List<Rect> rects : rectArrayList) {
                    path = drawBgWhenCenter(rects.toArray(new Rect[0]), 0, rects.toArray(new Rect[0]).length - 1);
                    canvas.drawPath(path, bgPaint);
                }
                break;
            case RIGHT:
                for (List<Rect> rects : rectArrayList) {
                    path = drawBgWhenRight(rects.toArray(new Rect[0]), 0, rects.toArray(new Rect[0]).length - 1);
                    canvas.drawPath(path, bgPaint);
                }
                break;
        }
    }

    /**
     * Stores the array reference itself. splitLineRects reads it later, and addLines puts these
     * same Rect objects into the blocks.
     */
    public void updateLineRects(Rect[] rects) {
        lineRects = rects;
    }

    /**
     * Evens out adjacent lines whose widths differ by less than 2 * r by copying the wider line's
     * left and right into the narrower one, changing the rects in place. The builders then see
     * equal edges and draw a straight side instead of a small S-curve.
     */
    public void matchLineRect(Rect[] rects) {
        for (int i = 1; i < rects.length; i++) {
            if (Math.abs(rects[i].width() - rects[i - 1].width()) < 2 * r) {
                if (rects[i].width() > rects[i - 1].width()) {
                    //用宽取代窄的
                    rects[i - 1].left = rects[i].left;
                    rects[i - 1].right = rects[i].right;
                } else {
                    rects[i].left = rects[i - 1].left;
                    rects[i].right = rects[i - 1].right;
                }
            }
        }
    }

    /**
     * Groups lineRects into blocks of consecutive lines with non-empty text, leaves the empty
     * lines out, and stores the blocks in rectArrayList. texts must have at least as many entries
     * as lineRects. Example: texts a, b, empty, c give blocks [0, 1] and [3]; text that is all
     * empty gives no blocks.
     */
    public void splitLineRects(String[] texts) {
        // Without rects it returns before clearing, so the blocks from an earlier call remain.
        if (lineRects == null) {
            return;
        }


        rectArrayList.clear();
        int firstLine = 0;
        // Skips leading empty lines; firstLine becomes the first non-empty line, or the array
        // length when every line is empty.
        while (firstLine < lineRects.length && TextUtils.isEmpty(texts[firstLine])) {
            firstLine++;
        }
        int lastLine = 0;
        // thisLine starts at 1 when firstLine is 0 and on firstLine itself otherwise, and that
        // line is non-empty, so a block closed by the empty-line branch holds at least one line.
        int thisLine = Math.max(firstLine, 1);

        while (thisLine < lineRects.length && firstLine < lineRects.length) {
            // An empty line ends the current block at the line before it. Any run of further empty
            // lines is then skipped, and the next block starts after them.
            if (TextUtils.isEmpty(texts[thisLine])) {
                lastLine = thisLine - 1;
                addLines(firstLine, lastLine);
                thisLine++;
                while (thisLine < lineRects.length && TextUtils.isEmpty(texts[thisLine])) {
                    thisLine++;
                }
                firstLine = thisLine;
            }

            // Reaching the last line closes the open block there; the increment that follows ends
            // the loop.
            if (thisLine == lineRects.length - 1) {
                lastLine = thisLine;
                addLines(firstLine, lastLine);
            }
            thisLine++;
        }

        // With a single rect the loop never runs, so block [0, 0] is added here unless that line is empty.
        if (lineRects.length == 1 && firstLine == 0) {
            addLines(firstLine, lastLine);
        }

    }

    private void addLines(int firstLine, int lastLine) {
        // Copies the references of rows firstLine to lastLine inclusive into a new list. The block
        // list is therefore separate from lineRects, but the Rect objects are shared with it.
        List<Rect> lines = new ArrayList<>(Arrays.asList(lineRects).subList(firstLine, lastLine + 1));
        rectArrayList.add(lines);
    }



}
