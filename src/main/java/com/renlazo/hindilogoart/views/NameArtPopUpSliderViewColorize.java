/*
 * Overrides only the track drawing of NameArtPopUpSliderView. The track becomes a filled bar 8 dp
 * tall, centred on cy, and shaded by a horizontal gradient through the HUES colours from the left
 * end to the right end.
 */
package com.renlazo.hindilogoart.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

/**
 * The colorize slider: the same slider with its track drawn as a hue gradient.
 * Position 50 (hue 0) shows red, the ends show red turned by 180 degrees.
 */
public class NameArtPopUpSliderViewColorize extends NameArtPopUpSliderView {
    private static final int[] HUES = {0xff00ffff, 0xff0000ff, 0xffff00ff, 0xffff0000, 0xffffff00, 0xff00ff00, 0xff00ffff};

    public NameArtPopUpSliderViewColorize(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void drawTrack(Canvas canvas, float left, float right, float cy) {
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(new LinearGradient(left, 0, right, 0, HUES, null, Shader.TileMode.CLAMP));
        float h = 4 * density;
        canvas.drawRect(left, cy - h, right, cy + h, paint);
        // Cleared so later drawing with the same paint is not shaded by the gradient.
        paint.setShader(null);
    }
}
