/*
 * Hosts a puzzle layout and turns finger drags into moves of whichever vertical, horizontal or
 * group element is selected. Each drag step is measured against the last touch point, and that
 * point is moved forward after every step. Tapping an image shows the selection overlay and the
 * hint overlay over it. Tapping the same image again while the overlay is visible hides both.
 * Listeners are told when the edit state changes and after each move.
 */
package mobi.alriro.lib.collage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Iterator;

import mobi.alriro.lib.collage.core.CompositeLayout;
import mobi.alriro.lib.collage.core.ImageLayout;
import mobi.alriro.lib.collage.core.LayoutElement;
import mobi.alriro.lib.collage.core.NestedLayout;
import mobi.alriro.lib.collage.core.ScaledLayout;
import mobi.alriro.lib.collage.puzzle.PuzzleLayout;

/**
 * Receives image taps through onSelected, which keeps the selection overlay and the hint overlay
 * in step with the tapped image.
 */
public class CollageView extends RelativeLayout implements ImageLayout.SelectedListener {
	private PuzzleLayout puzzle;

	private SelectedLayout selectedLayout;

	private HintControlLayout hintControlLayout;

	private SwitchLedsLayout switchLedsLayout;

	private SelectedEditListener selectedEditListener;

	private OnMoveListener onMoveListener;

	/**
	 * Reference point for drag deltas: set on ACTION_DOWN and moved forward after each
	 * ACTION_MOVE, so every delta covers one step only.
	 */
	private PointF lastTouch = new PointF();

	/**
	 * The three drag targets are all cleared at the start of each gesture, so a selection from an
	 * earlier touch is never moved by a new one.
	 */
	private CompositeLayout selectedVertical;
	private NestedLayout selectedHorizontal;
	private ScaledLayout selectedGroup;

	/**
	 * When false, touch events fall back to the default RelativeLayout dispatch.
	 */
	private boolean touchEnabled = true;

	private RelativeLayout selectedLayoutCan;

	private float paddingLayout;


	private Handler handler = new Handler();
	private float layoutRoundScale = 0;
	private boolean pending = false;

	/**
	 * Scratch rect shared by the move methods, so no RectF is allocated for each touch event.
	 */
	private RectF locationRect = new RectF();



	public CollageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// strokePaint is declared below, but field initializers run before the constructor body,
		// so it already holds a Paint here.
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(Color.BLUE);
		strokePaint.setStrokeWidth(5.0F);

		rectHelper = new RectHelper();

	}

	private RectHelper rectHelper;

	private Paint strokePaint = new Paint();

	public void moveHorizontal(float offset) {
		CollageConfig config = CollageConfig.getInstance();

		// Does nothing unless a horizontal target is selected.
		if (selectedHorizontal != null) {
			Iterator<LayoutElement> iterator = selectedHorizontal.getChildren().iterator();
			if (iterator.hasNext()) {

				LayoutElement item = iterator.next();
				item.copyLocationTo(locationRect);
				rectHelper.setLocationRect(locationRect);
				// A nested child shifts both its edges, so it moves as a whole; any other child
				// only moves its right edge, which resizes it.
				if (item instanceof NestedLayout) {
					rectHelper.offsetLeft(offset);
					rectHelper.offsetRight(offset);
				} else {
					rectHelper.offsetRight(offset);
				}
				rectHelper.copyLocationTo(locationRect);
				rectHelper.rectWidth();

				config.getMinSize();
				throw null;
			}

			iterator = selectedHorizontal.getItems().iterator();
			if (iterator.hasNext()) {

				LayoutElement item = iterator.next();
				item.copyLocationTo(locationRect);
				rectHelper.setLocationRect(locationRect);
				// Mirror of the child case: a non-nested item moves its left edge instead of its
				// right.
				if (item instanceof NestedLayout) {
					rectHelper.offsetLeft(offset);
					rectHelper.offsetRight(offset);
				} else {
					rectHelper.offsetLeft(offset);
				}
				rectHelper.copyLocationTo(locationRect);
				rectHelper.rectWidth();

				config.getMinSize();
				throw null;
			}

			// The sign picks the setter: offset 12 calls setMargin(12), while -5 or 0 goes to
			// setSpacing.
			if (offset > 0) {
				selectedHorizontal.setMargin(offset);
			} else {
				selectedHorizontal.setSpacing(offset);
			}
		}
	}

	public void moveVertical(float offset) {

		CollageConfig config = CollageConfig.getInstance();

		if (selectedVertical != null) {
			Iterator<LayoutElement> iterator = selectedVertical.getItems().iterator();
			if (iterator.hasNext()) {

				LayoutElement item = iterator.next();
				item.copyLocationTo(locationRect);
				rectHelper.setLocationRect(locationRect);
				// A composite item shifts both top and bottom; other items only move their bottom
				// edge, and other children only their top.
				if (item instanceof CompositeLayout) {
					rectHelper.offsetBottom(offset);
					rectHelper.offsetTop(offset);
				} else {
					rectHelper.offsetBottom(offset);
				}

				rectHelper.copyLocationTo(locationRect);
				rectHelper.rectHeight();

				config.getMinSize();

				throw null;
			}

			iterator = selectedVertical.getChildren().iterator();
			if (iterator.hasNext()) {

				LayoutElement item = iterator.next();
				item.copyLocationTo(locationRect);
				rectHelper.setLocationRect(locationRect);
				if (item instanceof CompositeLayout) {
					rectHelper.offsetBottom(offset);
					rectHelper.offsetTop(offset);
				} else {
					rectHelper.offsetTop(offset);
				}
				rectHelper.copyLocationTo(locationRect);
				rectHelper.rectHeight();
				config.getMinSize();
				throw null;
			}

			// The opposite of the horizontal case: a positive offset goes to setSpacing, and zero
			// or negative goes to setMargin.
			if (offset > 0) {
				selectedVertical.setSpacing(offset);
			} else {
				selectedVertical.setMargin(offset);
			}
		}
	}

	public void moveSelected(float x, float y) {
		if (selectedGroup != null) {

			// Each sign picks a different edge setter: x = 3, y = -2 calls setRight(3) and then
			// setBottom(-2).
			if (x > 0) {
				selectedGroup.setRight(x);
			} else {
				selectedGroup.setTop(x);
			}

			if (y > 0) {
				selectedGroup.setLeft(y);
			} else {
				selectedGroup.setBottom(y);
			}

			clearTouch();
			throw null;
		}
	}

	private void clearTouch() {
		puzzle.getLineList();
		throw null;
	}

	/**
	 * Both deltas come from lastTouch, which this method does not update; the caller must move it
	 * forward afterwards. Vertical, horizontal and group moves run in that order, then the move
	 * listener is told.
	 */
	private void moveByTouch(MotionEvent event) {

		float off = event.getY() - lastTouch.y;

		moveVertical(off);

		off = event.getX() - lastTouch.x;

		moveHorizontal(off);

		off = event.getX() - lastTouch.x;
		moveSelected(off, event.getY() - lastTouch.y);

		if (onMoveListener != null) {
			onMoveListener.onMove();
		}
	}

	/**
	 * Handles touches while a switch layout is present. ACTION_DOWN only records the point and
	 * returns true. On ACTION_MOVE the sign of each delta picks the direction, and a zero delta
	 * counts as up or left.
	 */
	public boolean handleTouch(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastTouch.set(ev.getX(), ev.getY());
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float offy = ev.getY() - lastTouch.y;
			if (offy > 0) {
				switchLedsLayout.moveDown(offy);
			} else {
				switchLedsLayout.moveUp(offy);
			}
			float offx = ev.getX() - lastTouch.x;
			if (offx > 0) {
				switchLedsLayout.moveRight(offx);
			} else {
				switchLedsLayout.moveLeft(offx);
			}
			puzzle.getImageLayouts();
			throw null;
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {

			puzzle.getImageLayouts();
			throw null;
		}
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		if (ev.getPointerCount() >= 2) {
			puzzle.getImageLayouts();
			throw null;
		}

		// A present switch layout takes every event, so the selection and drag logic below is
		// never reached.
		if (switchLedsLayout != null) {
			return handleTouch(ev);
		}

		if (puzzle != null) {
			puzzle.isEditable();
			throw null;
		}

		if (!touchEnabled) {
			return super.dispatchTouchEvent(ev);
		}

		if (ev.getAction() == MotionEvent.ACTION_DOWN) {

			// A new gesture clears all drag targets before any target is picked.
			selectedVertical = null;
			selectedHorizontal = null;
			selectedGroup = null;

			lastTouch.set(ev.getX(), ev.getY());

			puzzle.getItems();
			throw null;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// lastTouch is updated only after the move, so deltas are per step: a DOWN at y = 100,
			// then moves to 110 and 115, gives offsets 10 and 5, not 10 and 15.
			moveByTouch(ev);
			lastTouch.x = ev.getX();
			lastTouch.y = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {

			puzzle.setBorderVisible(true);
			throw null;
		}

		// The hint overlay is redrawn after each handled event so its marks follow the moved
		// edges.
		if (hintControlLayout != null) {
			hintControlLayout.invalidate();
		}
		puzzle.isBorderVisible();
		throw null;
	}

	/**
	 * 拖动对象的 接口
	 */
	public interface OnMoveListener {
		void onMove();
	}

	/**
	 * 该回调用来设置 可以编辑 界面
	 */
	public interface SelectedEditListener {
		void onEditChanged(boolean editable);
	}


	public void setOnMoveListener(OnMoveListener onMoveListener) {
		this.onMoveListener = onMoveListener;
	}

	public void setLayoutPuzzle(PuzzleLayout puzzle) {
		if (this.puzzle != null) {
			this.puzzle.getImageLayouts();
			throw null;
		}
		this.puzzle = puzzle;
		// Attaching a puzzle resets pending and gives the puzzle a back-reference to this view.
		if (this.puzzle != null) {
			pending = false;
			puzzle.setCollageView(this);
			throw null;
		}
	}

	public SelectedLayout getSelectedLayout() {
		return selectedLayout;
	}

	public RelativeLayout getSelectedLayoutCan() {
		return selectedLayoutCan;
	}

	public void setSelectedLayoutCan(RelativeLayout selectedLayoutCan) {
		this.selectedLayoutCan = selectedLayoutCan;
	}

	public void setSeletLayoutColor(int color) {
		// Acts only while the selection overlay is visible and holds an image. Color.WHITE turns
		// the mask off; any other color turns it on with that color.
		if (selectedLayout != null && selectedLayout.getVisibility() == View.VISIBLE) {
			ImageLayout image = selectedLayout.getSelectedImageLayout();
			if (image != null) {
				if (color == Color.WHITE) {
					image.setIsMaskColor(false);
				} else {
					image.setIsMaskColor(true);
					image.setMaskColor(color);
				}
				image.invalidate();
			}
		}
	}

	public float getPaddingLayout() {
		return paddingLayout;
	}

	public void setAllpadding(float padding) {
		puzzle.getTemplate();
		throw null;
	}

	public void setLayoutRound(float padding){
		puzzle.getTemplate();
		throw null;
	}


	  /*
	*  edit changed listener
	*/

	public void setSelectedEditListener(SelectedEditListener selectedEditListener) {
		this.selectedEditListener = selectedEditListener;
	}

	public float getLayoutRoundScale() {
		return layoutRoundScale;
	}

	public void setLayoutRoundScale(float layoutRoundScale) {
		this.layoutRoundScale = layoutRoundScale;
	}

	/**
	 * Stored through its setter; package-private so other classes in this package can read it.
	 */
	FlurryAgentListener flurryAgentListener;

	public void setFlurryAgentListener(FlurryAgentListener flurryAgentListener) {
		this.flurryAgentListener = flurryAgentListener;
	}

	@Override
	public void invalidate() {
		super.invalidate();

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public void onSelected(ImageLayout layout) {
		// Without both overlays, a tap only redraws the tapped image.
		layout.invalidate();

		if (selectedLayout != null) {
			if (hintControlLayout != null) {

				// A second tap on the image that is already selected switches the hint to ALL and
				// hides both overlays. applyVisibility hides the hint overlay without the
				// animation that setVisibility would start.
				if (selectedLayout.getVisibility() == View.VISIBLE && selectedLayout.getSelectedImageLayout() == layout) {
					hintControlLayout.setHintControlState(HintControlLayout.HintState.ALL);
					selectedLayout.setVisibility(View.INVISIBLE);
					hintControlLayout.applyVisibility(View.INVISIBLE);
					if (selectedEditListener != null) {
						selectedEditListener.onEditChanged(selectedLayout.getVisibility() == View.VISIBLE);
					}
					return;
				}

				RectF rectF = new RectF();
				layout.copyContentRect(rectF);

				selectedLayout.setLocationRect(rectF);

				// The previous image is detached from the overlay before the new one is attached,
				// so only one image at a time reports layout changes to it.
				ImageLayout old = selectedLayout.getSelectedImageLayout();
				if (old != null) {
					old.setLayoutListener(null);
				}
				layout.setLayoutListener(selectedLayout);
				selectedLayout.setSelectedImageLayout(layout);

				hintControlLayout.setHintControlState(HintControlLayout.HintState.SINGLE);
				hintControlLayout.setImageLayout(layout);

				selectedLayout.setVisibility(View.VISIBLE);
				hintControlLayout.applyVisibility(View.VISIBLE);
				hintControlLayout.invalidate();

				if (selectedEditListener != null) {
					// The listener gets the overlay's actual visibility, which is true on this
					// path.
					selectedEditListener.onEditChanged(selectedLayout.getVisibility() == View.VISIBLE);
				}
			}
		}
	}
}
