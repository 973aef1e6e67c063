/*
 * Lays out styled text as one CharAnim per character inside a padded box and draws it over video
 * frames through an AnimText. The paint setters (typeface, colour, alpha, outline, shadow) store
 * the value and call updateTextStyle. That method measures each line, places each code point,
 * builds line rectangles for the background drawer, and hands the characters, the box size and the
 * shown duration to the AnimText. drawInBitmapCanvas maps the box with the sticker's matrix for
 * the frame, scales it to the output canvas, paints the label, then lets the AnimText draw at the
 * time since startTime. Changes to the start or end time rebuild the animations for the new
 * length, and the memento methods save and rebuild the whole style; clone uses them too.
 */
package mobi.alriro.animtext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.animtext.mementos.AnimTextStickerMemento;
import mobi.alriro.ffplayerlib.mementos.ObjectMemento;
import mobi.alriro.ffplayerlib.resource.StickerShowState;
import mobi.alriro.ffplayerlib.resource.TouchVideoSticker;
import mobi.alriro.ffplayerlib.resource.stickerborder.AbsStickerSelectBorder;
import mobi.alriro.ffplayerlib.resource.stickerborder.OriSelectBorder;
import mobi.alriro.ffplayerlib.resource.stickerborder.TextRoundSelectBorder;
import mobi.alriro.lib.instatextview.text.TextDrawer;
import mobi.alriro.lib.instatextview.textview.InstaTextView;
import mobi.alriro.lib.sysutillib.DensityUtil;

/**
 * 动画文字贴纸：按样式排好每个字，再由AnimText按时间画出入场和出场动画
 */
public class AnimTextSticker extends TouchVideoSticker {

	/**
	 * Inner padding of the selection border, set by subclasses that make their own border.
	 */
	protected int offset;

	/**
	 * The text as typed; each newline starts a new line of the layout.
	 */
	private CharSequence charSequence = "";
	/**
	 * Null until setTextContext or restoreFromMemento sets it; while null, updateTextStyle and
	 * drawInBitmapCanvas do nothing.
	 */
	private AnimText animText;
	private Typeface typeface;
	private float textSize;
	private int textColor = Color.WHITE;
	private int textAlpha = 255;
	private boolean useBorder;
	private int borderColor = Color.WHITE;
	/**
	 * Side the shadow falls on; NONE sets no shadow layer at all.
	 */
	private TextDrawer.SHADOWALIGN shadowAlign = TextDrawer.SHADOWALIGN.NONE;
	private int shadowColor = Color.BLACK;
	/**
	 * 0.001 means no glow, any other radius blurs the shadow.
	 */
	private float radiusShadow = 0.001f;
	/**
	 * 0 means no label behind the text.
	 */
	private int bgColor;
	private int bgAlpha = 255;
	/**
	 * Corner radius of the label in pixels; 0 or less gives square corners.
	 */
	private int bgRound;
	private TextDrawer.TEXTALIGN textAlign = TextDrawer.TEXTALIGN.CENTER;
	/**
	 * Gravity.LEFT or Gravity.RIGHT pin the box to that frame edge in alignInCanvas; any other
	 * value centres it.
	 */
	private int horTextGravity = Gravity.CENTER_HORIZONTAL;
	private int verTextGravity = Gravity.CENTER_VERTICAL;
	/**
	 * Extra pixels between characters of a line, counted once per gap, so a line of n characters
	 * gains n-1 of them.
	 */
	private float textSpaceOffset;
	/**
	 * Extra pixels between lines; the box height leaves out the one after the last line.
	 */
	private float lineSpaceOffset;
	/**
	 * While true, every character is drawn in its resting state whatever the frame time.
	 */
	private boolean showAnimDefaultState;
	private BackgroundBorderDrawer bgDrawer;
	/**
	 * Space between the box edge and the text on every side.
	 */
	private int padding;

	public AnimTextSticker(Context context) {
		super(context);
		// Default text size is 30dp and default padding 10dp, both converted to pixels for this
		// screen.
		textSize = DensityUtil.dip2px(context, 30);
		padding = DensityUtil.dip2px(context, 10);
		bgDrawer = new BackgroundBorderDrawer(context, new Paint(Paint.ANTI_ALIAS_FLAG));
	}

	/**
	 * Any failure to create the class, including a null class, an abstract class or one without a
	 * public no-argument constructor, falls back to DefaultAnimText, so the result is never null.
	 */
	private static AnimText newAnimText(Class<? extends AnimText> animClass) {
		try {
			return animClass.newInstance();
		} catch (Exception e) {
			return new DefaultAnimText();
		}
	}

	/**
	 * Sets both the text and a fresh animation, then lays the characters out for it.
	 */
	public void setTextContext(CharSequence text, Class<? extends AnimText> animClass) {
		charSequence = text;
		animText = newAnimText(animClass);
		updateTextStyle();
	}

	/**
	 * Keeps the current animation and lays the new text out under it.
	 */
	public void changeTextContext(CharSequence text) {
		charSequence = text;
		updateTextStyle();
	}

	/**
	 * Takes another animation; a text shorter than its suggested time is lengthened to it, up to
	 * the project's end.
	 */
	public void changeAnimation(Class<? extends AnimText> animClass, long totalDuration) {
		animText = newAnimText(animClass);
		// The text is lengthened only up to the project's end; e.g. suggested 3000, totalDuration
		// 10000, startTime 8500 gives min(3000, 1500) = 1500, so a 1000 ms text ends at 10000.
		long length = Math.min(animText.getSuggestedTime(), totalDuration - startTime);
		if (endTime - startTime < length) {
			super.setEndTime(startTime + length);
		}
	}

	public void adjustTextSize(float textSize) {
		this.textSize = textSize;
		updateTextStyle();
	}

	/**
	 * Lays the text out again with the current style: every character gets its place, the box its
	 * size, and the animation is rebuilt.
	 */
	public void updateTextStyle() {
		if (animText == null) {
			return;
		}
		// A new paint on each layout; every CharAnim makes its own copy of it.
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(typeface);
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setAlpha(textAlpha);
		if (shadowAlign != TextDrawer.SHADOWALIGN.NONE) {
			// The shadow is shifted by a tenth of the text size on each axis it leans toward, e.g.
			// 90px text with RIGHT_BOTTOM gives dx = dy = 9.
			float d = textSize / 10;
			float dx = 0, dy = 0;
			switch (shadowAlign) {
				case LEFT_TOP: dx = -d; dy = -d; break;
				case TOP: dy = -d; break;
				case RIGHT_TOP: dx = d; dy = -d; break;
				case RIGHT: dx = d; break;
				case RIGHT_BOTTOM: dx = d; dy = d; break;
				case BOTTOM: dy = d; break;
				case LEFT_BOTTOM: dx = -d; dy = d; break;
				case LEFT: dx = -d; break;
			}
			paint.setShadowLayer(radiusShadow, dx, dy, shadowColor);
		}
		Paint borderPaint = null;
		if (useBorder) {
			// The outline paint copies the fill, shadow included, then strokes with an eighth of
			// the text size in borderColor.
			borderPaint = new Paint(paint);
			borderPaint.setStyle(Paint.Style.STROKE);
			borderPaint.setStrokeWidth(textSize / 8);
			borderPaint.setColor(borderColor);
		}

		// The limit -1 keeps trailing empty strings, so "a\n" gives two lines and the box keeps
		// room for the empty second one.
		String[] lines = charSequence.toString().split("\n", -1);
		float fontSpacing = paint.getFontSpacing();
		float lineHeight = fontSpacing + lineSpaceOffset;
		float[] lineWidths = new float[lines.length];
		float maxWidth = 0;
		for (int i = 0; i < lines.length; i++) {
			// Counts code points, so a surrogate pair counts as one character; e.g. "abc" measured
			// at 60 with textSpaceOffset 5 gets width 60 + 5 * 2 = 70.
			int count = lines[i].codePointCount(0, lines[i].length());
			lineWidths[i] = paint.measureText(lines[i]) + textSpaceOffset * Math.max(0, count - 1);
			maxWidth = Math.max(maxWidth, lineWidths[i]);
		}
		// The box is as wide as the widest line plus padding on both sides.
		float boxWidth = maxWidth + padding * 2;
		// E.g. 2 lines, fontSpacing 40, lineSpaceOffset 6, padding 20: lineHeight 46, height 46 *
		// 2 - 6 + 40 = 126.
		float boxHeight = lineHeight * lines.length - lineSpaceOffset + padding * 2;

		List<CharAnim> chars = new ArrayList<>();
		Rect[] lineRects = new Rect[lines.length];
		for (int i = 0; i < lines.length; i++) {
			// Lines start at the left padding; CENTER shifts a line by half its shortfall, e.g.
			// maxWidth 100 and width 70 gives padding + 15, and RIGHT by all of it.
			float x = padding;
			if (textAlign == TextDrawer.TEXTALIGN.CENTER) {
				x += (maxWidth - lineWidths[i]) / 2;
			} else if (textAlign == TextDrawer.TEXTALIGN.RIGHT) {
				x += maxWidth - lineWidths[i];
			}
			float top = padding + i * lineHeight;
			// The rectangle covers only the line's measured width and fontSpacing height, without
			// lineSpaceOffset, with its corners truncated to whole pixels.
			lineRects[i] = new Rect((int) x, (int) top, (int) (x + lineWidths[i]), (int) (top + fontSpacing));
			// ascent is negative, so the baseline lies that far below the line's top.
			float baseline = top - paint.ascent();
			// Steps by code point so that a surrogate pair stays in one CharAnim.
			for (int k = 0; k < lines[i].length(); ) {
				int n = Character.charCount(lines[i].codePointAt(k));
				String ch = lines[i].substring(k, k + n);
				chars.add(new CharAnim(animText, ch, x, baseline, paint, borderPaint));
				// Each character advances x by its own measured width plus the extra spacing.
				x += paint.measureText(ch) + textSpaceOffset;
				k += n;
			}
		}
		bgDrawer.updateLineRects(lineRects);
		bgDrawer.matchLineRect(lineRects);
		bgDrawer.splitLineRects(lines);

		// The sticker's own size is truncated to whole pixels, while the AnimText gets the exact
		// box size for clipping.
		width = (int) boxWidth;
		height = (int) boxHeight;
		// The AnimText gets the shown length, endTime - startTime, and rebuilds every character's
		// animations from it.
		animText.setChars(chars, boxWidth, boxHeight, endTime - startTime);
	}

	@Override
	public void drawInBitmapCanvas(Canvas canvas, long time) {
		if (animText == null) {
			return;
		}
		// The scale maps from the editing canvas (canvasWidth x canvasHeight) to this canvas, e.g.
		// 360 to 720 doubles x. It is skipped while either size is 0.
		Matrix matrix = getShowMatrix(time);
		if (canvasWidth > 0 && canvasHeight > 0) {
			matrix.postScale(canvas.getWidth() / (float) canvasWidth, canvas.getHeight() / (float) canvasHeight);
		}
		// save and restore keep the matrix, and any clip the AnimText sets, from reaching later
		// drawing on this canvas.
		canvas.save();
		canvas.concat(matrix);
		// A colour of 0 draws no label. The shared background paint is set again on every frame
		// because the background setters only store values.
		if (bgColor != 0) {
			Paint bgPaint = bgDrawer.getBgPaint();
			bgPaint.setColor(bgColor);
			bgPaint.setAlpha(bgAlpha);
			bgPaint.setPathEffect(bgRound > 0 ? new CornerPathEffect(bgRound) : null);
			bgDrawer.drawBackground(canvas, textAlign);
		}
		// -1 sends every CharAnim to its resting branch; otherwise characters get the time
		// measured from the sticker's start.
		animText.onDraw(canvas, showAnimDefaultState ? -1 : time - startTime);
		canvas.restore();
	}

	/**
	 * While on, the text is drawn at rest whatever the time, as when its style is being edited.
	 */
	@Override
	public void setShowAnimDefaultState(boolean defaultState) {
		// The flag is kept here as well because drawInBitmapCanvas reads it on every frame.
		super.setShowAnimDefaultState(defaultState);
		showAnimDefaultState = defaultState;
	}

	@Override
	public StickerShowState getPreviousStickerLocation(long time) {
		return super.getPreviousStickerLocation(time);
	}

	@Override
	public void setStartTime(long startTime) {
		// End animations are placed from the end of the shown length, so any change of length
		// rebuilds them.
		super.setStartTime(startTime);
		if (animText != null) {
			animText.setTime(endTime - startTime);
		}
	}

	@Override
	public void setEndTime(long endTime) {
		super.setEndTime(endTime);
		if (animText != null) {
			animText.setTime(endTime - startTime);
		}
	}

	/**
	 * This and the next three settings only take effect when the selection border is an
	 * OriSelectBorder; otherwise they are ignored.
	 */
	public void setBoxColor(int color) {
		if (getStickerSelectBorder() instanceof OriSelectBorder) {
			((OriSelectBorder) getStickerSelectBorder()).setBoxColor(color);
		}
	}

	public void setShowAnchor(boolean showAnchor) {
		if (getStickerSelectBorder() instanceof OriSelectBorder) {
			((OriSelectBorder) getStickerSelectBorder()).setShowAnchor(showAnchor);
		}
	}

	public void setShowCancel(boolean showCancel) {
		if (getStickerSelectBorder() instanceof OriSelectBorder) {
			((OriSelectBorder) getStickerSelectBorder()).setShowCancel(showCancel);
		}
	}

	public void setUseDottedBox(boolean used) {
		if (getStickerSelectBorder() instanceof OriSelectBorder) {
			((OriSelectBorder) getStickerSelectBorder()).setUseDottedBox(used);
		}
	}

	/**
	 * None of the borders in use draws an edit button.
	 */
	public void setShowEdit(boolean showEdit) {
	}

	public void setShowSizeButton(boolean showSize) {
		AbsStickerSelectBorder border = getStickerSelectBorder();
		// Only a TextRoundSelectBorder has a size button to show.
		if (border instanceof TextRoundSelectBorder) {
			((TextRoundSelectBorder) border).setShowSize(showSize);
		}
	}

	public CharSequence getCharSequence() {
		return charSequence;
	}

	public AnimText getAnimText() {
		return animText;
	}

	public Typeface getTypeface() {
		return typeface;
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
		updateTextStyle();
	}

	public float getTextSize() {
		return textSize;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		updateTextStyle();
	}

	public int getTextAlpha() {
		return textAlpha;
	}

	public void setTextAlpha(int textAlpha) {
		this.textAlpha = textAlpha;
		updateTextStyle();
	}

	public boolean isUseBorder() {
		return useBorder;
	}

	public void setUseBorder(boolean useBorder) {
		this.useBorder = useBorder;
		updateTextStyle();
	}

	public int getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
		updateTextStyle();
	}

	public TextDrawer.SHADOWALIGN getShadowAlign() {
		return shadowAlign;
	}

	public void setPaintShadowLayer(TextDrawer.SHADOWALIGN shadowAlign) {
		this.shadowAlign = shadowAlign;
		updateTextStyle();
	}

	public int getShadowColor() {
		return shadowColor;
	}

	public void setShadowColor(int shadowColor) {
		this.shadowColor = shadowColor;
		updateTextStyle();
	}

	public float getRadiusShadow() {
		return radiusShadow;
	}

	public void setRadiusShadow(float radiusShadow) {
		this.radiusShadow = radiusShadow;
		updateTextStyle();
	}

	public int getBgColor() {
		return bgColor;
	}

	/**
	 * Only stored; drawInBitmapCanvas reads the background fields on every frame, so no new layout
	 * is needed.
	 */
	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}

	public int getBgAlpha() {
		return bgAlpha;
	}

	public void setBgAlpha(int bgAlpha) {
		this.bgAlpha = bgAlpha;
	}

	public int getBgRound() {
		return bgRound;
	}

	public void setBgRound(int bgRound) {
		this.bgRound = bgRound;
	}

	public TextDrawer.TEXTALIGN getTextAlign() {
		return textAlign;
	}

	/**
	 * Only stored; the label uses it at the next draw, and the characters move at the next
	 * updateTextStyle.
	 */
	public void setTextAlign(TextDrawer.TEXTALIGN textAlign) {
		this.textAlign = textAlign;
	}

	public int getHorTextGravity() {
		return horTextGravity;
	}

	/**
	 * Moves the sticker at once within the frame.
	 */
	public void setHorTextGravity(int horTextGravity) {
		this.horTextGravity = horTextGravity;
		alignInCanvas();
	}

	public int getVerTextGravity() {
		return verTextGravity;
	}

	public void setVerTextGravity(int verTextGravity) {
		this.verTextGravity = verTextGravity;
		alignInCanvas();
	}

	/**
	 * Moves the text to the left, middle or right (top, middle or bottom) of the video frame, as
	 * the two gravities say.
	 */
	private void alignInCanvas() {
		// Translates the default show matrix in place. It does nothing until that matrix and the
		// frame size exist.
		Matrix matrix = defaultShowState.matrix;
		if (matrix == null || canvasWidth <= 0 || canvasHeight <= 0) {
			return;
		}
		RectF rect = new RectF(0, 0, width, height);
		matrix.mapRect(rect);
		// E.g. canvasWidth 1080 and the mapped box spanning 100 to 500: RIGHT gives dx = 580,
		// centred gives (1080 - 400) / 2 - 100 = 240.
		float dx = horTextGravity == Gravity.LEFT ? -rect.left
				: horTextGravity == Gravity.RIGHT ? canvasWidth - rect.right : (canvasWidth - rect.width()) / 2 - rect.left;
		float dy = verTextGravity == Gravity.TOP ? -rect.top
				: verTextGravity == Gravity.BOTTOM ? canvasHeight - rect.bottom : (canvasHeight - rect.height()) / 2 - rect.top;
		matrix.postTranslate(dx, dy);
	}

	public float getTextSpaceOffset() {
		return textSpaceOffset;
	}

	/**
	 * Only stored; the new spacing shows at the next updateTextStyle.
	 */
	public void setTextSpaceOffset(float textSpaceOffset) {
		this.textSpaceOffset = textSpaceOffset;
	}

	public float getLineSpaceOffset() {
		return lineSpaceOffset;
	}

	public void setLineSpaceOffset(float lineSpaceOffset) {
		this.lineSpaceOffset = lineSpaceOffset;
	}

	@Override
	public AnimTextSticker clone() {
		// Copies through a memento, so the clone gets its own AnimText and paints, built from the
		// same style and times.
		AnimTextSticker sticker = new AnimTextSticker(context);
		sticker.restoreFromMemento(createMemento());
		return sticker;
	}

	@Override
	public AnimTextStickerMemento createMemento() {
		AnimTextStickerMemento memento = new AnimTextStickerMemento();
		memento.setStartTime(startTime);
		memento.setEndTime(endTime);
		memento.setCanvasWidth(canvasWidth);
		memento.setCanvasHeight(canvasHeight);
		memento.setImageType(imageType);
		memento.setSrcFilePath(srcFilePath);
		memento.setMaterialId(materialId);
		memento.setText(charSequence.toString());
		// The animation is saved by class name and created again by reflection when restored.
		memento.setAnimClassName(animText != null ? animText.getClass().getName() : null);
		memento.setTextSize(textSize);
		memento.setTextColor(textColor);
		memento.setTextAlpha(textAlpha);
		memento.setUseBorder(useBorder);
		memento.setBorderColor(borderColor);
		memento.setShadowAlign(shadowAlign);
		memento.setShadowColor(shadowColor);
		memento.setRadiusShadow(radiusShadow);
		memento.setBgColor(bgColor);
		memento.setBgAlpha(bgAlpha);
		memento.setBgRound(bgRound);
		memento.setTextAlign(textAlign);
		memento.setHorTextGravity(horTextGravity);
		memento.setVerTextGravity(verTextGravity);
		memento.setTextSpaceOffset(textSpaceOffset);
		memento.setLineSpaceOffset(lineSpaceOffset);
		List<Typeface> tfList = InstaTextView.getTfList();
		// The typeface is saved as its index in InstaTextView's list; one not in that list saves
		// -1 and is restored as null, the default font.
		memento.setTypefaceIndex(tfList != null ? tfList.indexOf(typeface) : -1);
		buildTouchStickerMemento(memento);
		return memento;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void restoreFromMemento(ObjectMemento objectMemento) {
		// Mementos of any other type leave the sticker unchanged.
		if (!(objectMemento instanceof AnimTextStickerMemento)) {
			return;
		}
		AnimTextStickerMemento memento = (AnimTextStickerMemento) objectMemento;
		startTime = memento.getStartTime();
		endTime = memento.getEndTime();
		canvasWidth = memento.getCanvasWidth();
		canvasHeight = memento.getCanvasHeight();
		imageType = memento.getImageType();
		srcFilePath = memento.getSrcFilePath();
		materialId = memento.getMaterialId();
		charSequence = memento.getText();
		textSize = memento.getTextSize();
		textColor = memento.getTextColor();
		textAlpha = memento.getTextAlpha();
		useBorder = memento.isUseBorder();
		borderColor = memento.getBorderColor();
		shadowAlign = memento.getShadowAlign();
		shadowColor = memento.getShadowColor();
		radiusShadow = memento.getRadiusShadow();
		bgColor = memento.getBgColor();
		bgAlpha = memento.getBgAlpha();
		bgRound = memento.getBgRound();
		textAlign = memento.getTextAlign();
		horTextGravity = memento.getHorTextGravity();
		verTextGravity = memento.getVerTextGravity();
		textSpaceOffset = memento.getTextSpaceOffset();
		lineSpaceOffset = memento.getLineSpaceOffset();
		List<Typeface> tfList = InstaTextView.getTfList();
		int index = memento.getTypefaceIndex();
		typeface = tfList != null && index >= 0 && index < tfList.size() ? tfList.get(index) : null;
		// A missing or unknown class name keeps DefaultAnimText. A class that is not an AnimText
		// fails the cast inside newAnimText and falls back to it too.
		Class<? extends AnimText> animClass = DefaultAnimText.class;
		try {
			animClass = (Class<? extends AnimText>) Class.forName(memento.getAnimClassName());
		} catch (Exception ignored) {
		}
		animText = newAnimText(animClass);
		// Touch state is restored before the layout, so updateTextStyle runs with the restored
		// times and style.
		restoreTouchFromMemento(memento);
		updateTextStyle();
	}
}
