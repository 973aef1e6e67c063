/*
 * Overlay view that marks the draggable edges of a selected image. In SINGLE state it reads
 * per-side flags from getShowOrientation and marks each flagged side of the image's rect. A mark
 * is a short edge line in fillPaint, inset by lineInset, plus a shorter centre segment trimmed by
 * lineRatio. The centre segment is drawn in linePaint and again in dashPaint. For polygon images
 * the same marks go along each public edge. setLocationRect places the view inside a
 * RelativeLayout parent, grown by paddingLayout on every side; visibility changes are animated
 * through setVisibility or applied at once through applyVisibility.
 */
package mobi.alriro.lib.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import java.util.List;

import lib.image.bitmap.util.BitmapUtil;
import mobi.alriro.lib.collage.core.ImageLayout;
import mobi.alriro.lib.collage.core.LayoutElement;
import mobi.alriro.lib.collage.core.LayoutLine;
import mobi.alriro.lib.collage.core.LinePathImageLayout;
import mobi.alriro.lib.collage.puzzle.PuzzleLayout;

public class HintControlLayout extends View implements LayoutElement {

	/**
	 * Share of an edge's length trimmed from each end of the centre segment: with a height of 200
	 * and a ratio of 0.25, the segment runs from top + 50 to bottom - 50.
	 */
	private float lineRatio;
	/**
	 * Pixel distance trimmed from each end of the fillPaint edge line on rectangular sides.
	 */
	private float lineInset;

	public enum HintState {
		SINGLE, ALL
	}

	private Paint dashPaint;
	private Paint linePaint;
	private Paint fillPaint;
	private PuzzleLayout orientationHelper;

	private HintState hintState;
	private RectF locationRect;
	private RectF paddedRect;

	private ImageLayout imageLayout;

	private float paddingLayout;

	private Bitmap pullButtonBitmap;

	public HintControlLayout(Context context) {
		super(context);
	}

	/**
	 * Orders the two points by rounded x, then by y, so a segment passed with its ends swapped is
	 * drawn the same way.
	 */
	private void drawEdge(Canvas canvas, PointF start, PointF end) {
		PointF start2 = new PointF();
		PointF end2 = new PointF();

		// Comparing rounded x values treats nearly vertical edges as vertical: 10.2 and 9.8 both
		// round to 10, so y decides the order.
		if (Math.round(start.x) < Math.round(end.x)) {
			start2.set(start);
			end2.set(end);
		} else if (Math.round(start.x) == Math.round(end.x)) {
			if (start.y < end.y) {
				start2.set(start);
				end2.set(end);
			} else {
				start2.set(end);
				end2.set(start);
			}
		} else {
			start2.set(end);
			end2.set(start);
		}

		canvas.drawLine(start2.x, start2.y, end2.x, end2.y, fillPaint);
	}

	public Rect getShowOrientation() {
		PuzzleLayout helper = orientationHelper;
		Rect orien = new Rect();
		helper.getItems();
		throw null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The pull-button bitmap is decoded lazily, and again if it has been recycled.
		if (pullButtonBitmap == null || pullButtonBitmap.isRecycled()) {
			pullButtonBitmap = BitmapUtil.decodeResource(getResources(), R.mipmap.img_pull_btn_h);
		}
		if (hintState == HintState.ALL) {
			RectF rectF = new RectF();

			orientationHelper.getCurves();
			throw null;
		} else if (hintState == HintState.SINGLE) {
			// SINGLE state with no image draws nothing more.
			if(imageLayout == null)return;

			Rect orientation = getShowOrientation();
			imageLayout.copyLocationTo(locationRect);
			PointF start = new PointF();
			PointF end = new PointF();
			// The Rect is used as four flags: a side whose value is 1 gets a hint.
			if (orientation.left == 1) {
				start.x = locationRect.left;
				start.y = locationRect.top + lineInset;
				end.x = start.x;
				end.y = locationRect.bottom - lineInset;

				drawEdge(canvas, start, end);

				// Same y as before, so the centre segment shares the edge line's x and is trimmed
				// by lineRatio of the rect's height.
				start.y = locationRect.top + locationRect.height() * lineRatio;
				end.y = locationRect.bottom - locationRect.height() * lineRatio;

				// The same segment is stroked twice, linePaint first and dashPaint on top.
				canvas.drawLine(start.x, start.y, end.x, end.y, linePaint);
				canvas.drawLine(start.x, start.y, end.x, end.y, dashPaint);
			}

			if (orientation.right == 1) {
				start.x = locationRect.right;
				start.y = locationRect.top + lineInset;
				end.x = start.x;
				end.y = locationRect.bottom - lineInset;
				drawEdge(canvas, start, end);

				start.y = locationRect.top + locationRect.height() * lineRatio;
				end.y = locationRect.bottom - locationRect.height() * lineRatio;

				canvas.drawLine(start.x, start.y, end.x, end.y, linePaint);
				canvas.drawLine(start.x, start.y, end.x, end.y, dashPaint);
			}

			if (orientation.top == 1) {
				start.x = locationRect.left + lineInset;
				start.y = locationRect.top;
				end.x = locationRect.right - lineInset;
				end.y = start.y;
				drawEdge(canvas, start, end);

				start.x = locationRect.left + locationRect.width() * lineRatio;
				end.x = locationRect.right - locationRect.width() * lineRatio;

				canvas.drawLine(start.x, start.y, end.x, end.y, linePaint);
				canvas.drawLine(start.x, start.y, end.x, end.y, dashPaint);
			}

			if (orientation.bottom == 1) {
				start.x = locationRect.left + lineInset;
				start.y = locationRect.bottom;
				end.x = locationRect.right - lineInset;
				end.y = start.y;
				drawEdge(canvas, start, end);

				start.x = locationRect.left + locationRect.width() * lineRatio;
				end.x = locationRect.right - locationRect.width() * lineRatio;

				canvas.drawLine(start.x, start.y, end.x, end.y, linePaint);
				canvas.drawLine(start.x, start.y, end.x, end.y, dashPaint);
			}

			// Polygon images also get hints along their edges, in addition to any flagged
			// rectangular sides.
			if (imageLayout instanceof LinePathImageLayout) {
				if (pullButtonBitmap == null || pullButtonBitmap.isRecycled()) {
					pullButtonBitmap = BitmapUtil.decodeResource(getResources(), R.mipmap.img_pull_btn_h);
				}
				fillPaint.setStyle(Paint.Style.FILL);

				LinePathImageLayout layout = (LinePathImageLayout) imageLayout;

				List<PointF> locationList = layout.getOriVertexPointList();
				List<LayoutLine> lineList = layout.getLineList();
				// Line i joins vertex i to the vertex before it, wrapping round: i = 0 pairs with
				// the last vertex. Only lines reporting isPublic() are marked.
				for (int i = 0; i < locationList.size(); i++) {
					LayoutLine line = lineList.get(i);
					if (line.isPublic()) {
						PointF curPot = locationList.get(i);
						PointF preP = i == 0 ? locationList.get(locationList.size() - 1) : locationList.get(i - 1);

						drawHintLine(canvas, line.slope, preP, curPot);
					}
				}
			}
		}

	}

	/**
	 * Draws a hint along a slanted polygon edge whose slope is k. The points are first ordered
	 * like drawEdge. The sign of k then decides whether y is pushed up or down as x moves inward,
	 * and a vertical edge trims only y.
	 */
	private void drawHintLine(Canvas canvas, float k, PointF s, PointF e) {
		PointF start2 = new PointF();
		PointF end2 = new PointF();

		if (Math.round(s.x) < Math.round(e.x)) {
			start2.set(s);
			end2.set(e);
		} else if (Math.round(s.x) == Math.round(e.x)) {
			if (s.y < e.y) {
				start2.set(s);
				end2.set(e);
			} else {
				start2.set(e);
				end2.set(s);
			}
		} else {
			start2.set(e);
			end2.set(s);
		}

		PointF start = new PointF();
		PointF end = new PointF();

		// ratio = (length - lineInset) / length, so an edge of length 100 with an inset of 10
		// gives 0.9. Each end then moves by that share of the x and y spans.
		double lenght = Math.sqrt(Math.pow((start2.x - end2.x), 2) + Math.pow((start2.y - end2.y), 2));
		double ratio = (lenght - lineInset) / lenght;
		float myInset = lineInset;

		float retX = Math.abs(end2.x - start2.x) * (float) ratio;
		float retY = Math.abs(end2.y - start2.y) * (float) ratio;

		// With start2 on the left, the k <= 0 branch moves y up as x grows, and the other branch
		// moves it down.
		if (k <= 0) {
			start.x = start2.x + retX;
			start.y = start2.y - retY;
			end.x = end2.x - retX;
			end.y = end2.y + retY;
		} else {
			// A vertical edge, judged by rounded x, keeps x fixed and trims each end by lineInset
			// in y.
			if (Math.round(start2.x) == Math.round(end2.x)) {
				start.x = start2.x;
				start.y = start2.y + myInset;
				end.x = end2.x;
				end.y = end2.y - myInset;
			} else {
				start.x = start2.x + retX;
				start.y = start2.y + retY;
				end.x = end2.x - retX;
				end.y = end2.y - retY;
			}
		}

		drawEdge(canvas, start, end);


		// For non-negative coordinates this is lineRatio times the x span: x from 20 to 120 with a
		// ratio of 0.25 gives 25 trimmed at each end.
		float retLineX = Math.abs(end2.x) - Math.abs(start2.x);
		retLineX = Math.abs(retLineX) * lineRatio;

		float retLineY = Math.abs(end2.y) - Math.abs(start2.y);
		retLineY = Math.abs(retLineY) * lineRatio;

		float lineStartX;
		float lineStartY;
		float lineEndX;
		float lineEndY;
		if (k <= 0) {
			lineStartX = start2.x + retLineX;
			lineStartY = start2.y - retLineY;
			lineEndX = end2.x - retLineX;
			lineEndY = end2.y + retLineY;
		} else {
			if (Math.round(start2.x) == Math.round(end2.x)) {
				lineStartX = start2.x;
				lineStartY = start2.y + retLineY;
				lineEndX = end2.x;
				lineEndY = end2.y - retLineY;
			} else {
				lineStartX = start2.x + retLineX;
				lineStartY = start2.y + retLineY;
				lineEndX = end2.x - retLineX;
				lineEndY = end2.y - retLineY;
			}
		}

		canvas.drawLine(lineStartX, lineStartY, lineEndX, lineEndY, linePaint);
		canvas.drawLine(lineStartX, lineStartY, lineEndX, lineEndY, dashPaint);
	}

	/**
	 * Selects the branch in onDraw; a null state draws nothing after the bitmap load.
	 */
	public void setHintControlState(HintState hinterState) {
		this.hintState = hinterState;
	}

	@Override
	public void copyLocationTo(RectF to) {

	}

	public void setName(String name) {

	}

	@Override
	public String getName() {
		return null;
	}

	/**
	 * The rect is copied, so later changes to the caller's rect do not move this view. Padding is
	 * applied here, so setPaddingLayout must be called first to take effect. For example, rect
	 * (100, 100, 300, 200) with padding 10 gives a padded rect of (90, 90, 310, 210).
	 */
	@Override
	public void setLocationRect(RectF locationRect) {
		this.locationRect = new RectF(locationRect);

		paddedRect = new RectF();
		paddedRect.left = this.locationRect.left - paddingLayout;
		paddedRect.right = this.locationRect.right + paddingLayout;
		paddedRect.top = this.locationRect.top - paddingLayout;
		paddedRect.bottom = this.locationRect.bottom + paddingLayout;

		updateLayoutParams();
	}

	private void updateLayoutParams() {
		// The params are RelativeLayout ones, so the parent must be a RelativeLayout. Adding 0.5
		// before the int cast rounds non-negative values, so a width of 220.6 becomes 221,
		// replacing the truncated 220 passed to the constructor.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) paddedRect.width(), (int) paddedRect.height());

		lp.leftMargin = (int) (paddedRect.left + 0.5f);
		lp.topMargin = (int) (paddedRect.top + 0.5f);
		lp.width = (int) (paddedRect.width() + 0.5f);
		lp.height = (int) (paddedRect.height() + 0.5f);
		setLayoutParams(lp);
	}

	public void setImageLayout(ImageLayout imageLayout) {
		this.imageLayout = imageLayout;
	}

	public void setPaddingLayout(float paddingLayout) {
		this.paddingLayout = paddingLayout;
	}

	/**
	 * Calls super directly, skipping the animation set up by the setVisibility override below.
	 */
	public void applyVisibility(int visibility) {
		clearAnimation();
		super.setVisibility(visibility);
	}

	@Override
	public void setVisibility(int visibility) {
		// An animation is set only when visibility actually changes, so repeated calls with the
		// same value do not restart it.
		if (visibility != getVisibility()) {
			clearAnimation();
			if (visibility == View.VISIBLE) {
				setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.show_hint_control_anim));
			} else {
				setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.hide_hint_control_anim));
			}
		}
		super.setVisibility(visibility);
	}


}
