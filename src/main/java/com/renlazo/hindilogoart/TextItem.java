/*
 * Replaces StickerItem's bitmap with a string. The base size is measured with the shared paint at
 * textSize and the current typeface, and drawContent draws the text inside that box, inset by the
 * padding so a shadow is not cut off. Because the size is measured on each request, changing the
 * text, font, textSize or shadow resizes the item at once, while its scale, rotation and centre
 * stay. toStickerTextClass adds the text settings to the saved state that
 * StickerItem.fromStickerTextClass reads back.
 */
package com.renlazo.hindilogoart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.renlazo.hindilogoart.store_data.StickerTextClass;
import com.renlazo.hindilogoart.utils.AppConstants;

/**
 * A text on the sticker canvas. Its size is the text's own bounds at textSize, plus room for the
 * shadow; the canvas moves, scales and rotates it like a sticker.
 */
public class TextItem extends StickerItem {
    Context context;
    String text;
    float textSize;
    boolean hindi;
    int shadowColor = 0xff000000;
    float shadowRadius;
    String fontPath;
    Typeface typeface;
    int fontIndex, colorIndex;
    /**
     * drawContent reads a textColor of -1, the int for 0xffffffff, as the rainbow.
     */
    int textColor = 0xff000000;

    /** Centres the text on a canvas of the given size, at a size that fits its width. */
    public TextItem(String text, int canvasWidth, int canvasHeight, Context context) {
        super(context, 0, 0, null, false);
        this.context = context;
        this.text = text;
        // One sixth of the canvas height, or 60 px when no height is given.
        textSize = canvasHeight > 0 ? canvasHeight / 6.0f : 60;
        // A 1000 x 600 canvas gives textSize 100. If the text then measures 1000 px, which is over
        // 900, textSize becomes 100 * 900 / 1000 = 90.
        if (canvasWidth > 0 && getBaseWidth() > canvasWidth * 0.9f) {
            textSize = textSize * canvasWidth * 0.9f / getBaseWidth();
        }
        // x, y are the item's centre, so this places the text in the middle of the canvas.
        x = canvasWidth / 2.0f;
        y = canvasHeight / 2.0f;
    }

    private float padding() {
        // Space on every side of the text: the shadow radius plus 4 px.
        return shadowRadius + 4;
    }

    @Override
    float getBaseWidth() {
        // The superclass constructor asks before the text is set.
        if (text == null) {
            return 0;
        }
        return preparePaint().measureText(text) + 2 * padding();
    }

    @Override
    float getBaseHeight() {
        Paint.FontMetrics fm = preparePaint().getFontMetrics();
        // ascent is negative, so descent - ascent is the full line height.
        return fm.descent - fm.ascent + 2 * padding();
    }

    private Paint preparePaint() {
        paint.setTextSize(textSize);
        paint.setTypeface(typeface);
        return paint;
    }

    @Override
    void drawContent(Canvas canvas) {
        preparePaint();
        // Text never takes the hue filter, so any filter left on the shared paint is cleared.
        paint.setColorFilter(null);
        if (shadowRadius > 0) {
            // Both offsets are zero, so the shadow spreads evenly on all sides, within the
            // padding.
            paint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
        } else {
            paint.clearShadowLayer();
        }
        float left = padding();
        // Text is drawn from its baseline, so adding the size of the ascent to the padding puts
        // the text's top at the padding.
        float baseline = padding() - paint.getFontMetrics().ascent;
        if (textColor == -1) {
            // Rainbow: each char takes the next colour, placed where it sits in the whole string.
            int[] colors = AppConstants.RAINBOW_COLORS;
            for (int i = 0; i < text.length(); i++) {
                // Colours repeat when the text is longer than the palette.
                setColor(colors[i % colors.length]);
                // Each char is placed after the measured width of the chars before it; the third,
                // for example, sits at left plus the width of chars 0 and 1.
                canvas.drawText(text, i, i + 1, left + paint.measureText(text, 0, i), baseline, paint);
            }
        } else {
            setColor(textColor);
            canvas.drawText(text, left, baseline, paint);
        }
    }

    @Override
    public StickerTextClass toStickerTextClass() {
        StickerTextClass c = super.toStickerTextClass();
        c.isText = true;
        c.text = text;
        c.textSize = textSize;
        c.hindi = hindi;
        c.fontPath = fontPath;
        c.fontIndex = fontIndex;
        c.colorIndex = colorIndex;
        c.textColor = textColor;
        c.shadowRadius = shadowRadius;
        c.shadowColor = shadowColor;
        return c;
    }

    private void setColor(int color) {
        paint.setColor(color);
        // Multiplies in the item's alpha: an opaque colour at item alpha 128 draws at 128, and a
        // colour with alpha 128 at item alpha 128 draws at 64.
        paint.setAlpha(Color.alpha(color) * alpha / 255);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isHindi() {
        return hindi;
    }

    public void setHindi(boolean hindi) {
        this.hindi = hindi;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
        // A null path goes back to the paint's default typeface; otherwise the font is loaded from
        // assets on every call.
        typeface = fontPath == null ? null : Typeface.createFromAsset(context.getAssets(), fontPath);
    }

    public int getFontIndex() {
        return fontIndex;
    }

    public void setFontIndex(int fontIndex) {
        this.fontIndex = fontIndex;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
