/*
 * Holds the state of an animated text sticker as plain fields, on top of the touch-sticker memento
 * it extends. The fields cover the text, its animation, and its look: size, colours with separate
 * alpha values, border, shadow, background box, alignment, spacing and typeface. Every field has a
 * matching getter and setter and no other logic, so saving and restoring are just copying values
 * in and out. createVideoSticker makes a new sticker of the matching type and leaves these fields
 * for the caller to apply.
 */
package mobi.alriro.animtext.mementos;

import mobi.alriro.animtext.AnimTextSticker;
import mobi.alriro.ffplayerlib.mementos.TouchVideoStickerMemento;
import mobi.alriro.ffplayerlib.player.PlayerConfig;
import mobi.alriro.ffplayerlib.resource.VideoSticker;
import mobi.alriro.lib.instatextview.text.TextDrawer;

/**
 * 动画文字贴纸的备忘录：文字、样式、动画类和关键帧
 */
public class AnimTextStickerMemento extends TouchVideoStickerMemento {
    /**
     * Fixed so that saved instances stay readable by Java serialization when the class changes in
     * compatible ways.
     */
    private static final long serialVersionUID = 1L;
    private String text;
    /**
     * The animation is kept as a class name String rather than as a Class or an instance. Turning
     * it back into an effect therefore needs a lookup by that name.
     */
    private String animClassName;
    private float textSize;
    private int textColor;
    /**
     * Kept apart from textColor, just as bgAlpha is kept apart from bgColor.
     */
    private int textAlpha;
    private boolean useBorder;
    private int borderColor;
    /**
     * These TextDrawer enum values, and textAlign, are object references, so they stay null until
     * set.
     */
    private TextDrawer.SHADOWALIGN shadowAlign;
    private int shadowColor;
    private float radiusShadow;
    private int bgColor;
    private int bgAlpha;
    private int bgRound;
    private TextDrawer.TEXTALIGN textAlign;
    /**
     * Gravity for the text inside its box, held as separate ints for the horizontal and vertical
     * directions.
     */
    private int horTextGravity;
    private int verTextGravity;
    /**
     * Spacing adjustments between letters and between lines, held as floats.
     */
    private float textSpaceOffset;
    private float lineSpaceOffset;
    /**
     * Stored as an index rather than a Typeface, so the font must be looked up again on restore.
     */
    private int typefaceIndex;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAnimClassName() {
        return animClassName;
    }

    public void setAnimClassName(String animClassName) {
        this.animClassName = animClassName;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextAlpha() {
        return textAlpha;
    }

    public void setTextAlpha(int textAlpha) {
        this.textAlpha = textAlpha;
    }

    public boolean isUseBorder() {
        return useBorder;
    }

    public void setUseBorder(boolean useBorder) {
        this.useBorder = useBorder;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public TextDrawer.SHADOWALIGN getShadowAlign() {
        return shadowAlign;
    }

    public void setShadowAlign(TextDrawer.SHADOWALIGN shadowAlign) {
        this.shadowAlign = shadowAlign;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public float getRadiusShadow() {
        return radiusShadow;
    }

    public void setRadiusShadow(float radiusShadow) {
        this.radiusShadow = radiusShadow;
    }

    public int getBgColor() {
        return bgColor;
    }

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

    public void setTextAlign(TextDrawer.TEXTALIGN textAlign) {
        this.textAlign = textAlign;
    }

    public int getHorTextGravity() {
        return horTextGravity;
    }

    public void setHorTextGravity(int horTextGravity) {
        this.horTextGravity = horTextGravity;
    }

    public int getVerTextGravity() {
        return verTextGravity;
    }

    public void setVerTextGravity(int verTextGravity) {
        this.verTextGravity = verTextGravity;
    }

    public float getTextSpaceOffset() {
        return textSpaceOffset;
    }

    public void setTextSpaceOffset(float textSpaceOffset) {
        this.textSpaceOffset = textSpaceOffset;
    }

    public float getLineSpaceOffset() {
        return lineSpaceOffset;
    }

    public void setLineSpaceOffset(float lineSpaceOffset) {
        this.lineSpaceOffset = lineSpaceOffset;
    }

    public int getTypefaceIndex() {
        return typefaceIndex;
    }

    public void setTypefaceIndex(int typefaceIndex) {
        this.typefaceIndex = typefaceIndex;
    }

    /**
     * Returns a new sticker built with PlayerConfig.context. This method copies none of the fields
     * above into it.
     */
    @Override
    public VideoSticker createVideoSticker() {
        return new AnimTextSticker(PlayerConfig.context);
    }
}
