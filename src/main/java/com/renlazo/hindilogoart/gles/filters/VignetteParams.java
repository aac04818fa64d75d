/*
 * Overrides apply to paint over a mutable copy of the picture. It uses a RadialGradient centred on
 * the picture that stays clear up to the start fraction and reaches black at the end radius,
 * composited so that only the colours change. The setters only store fractions, which take effect
 * on the next apply.
 */
package com.renlazo.hindilogoart.gles.filters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;

/**
 * Darkens the edges: from vignetteStart to vignetteEnd (fractions of the half-diagonal, from the
 * centre) the picture fades to black. Start = end = 1 means no vignette.
 */
public class VignetteParams extends GlesFilter {

    private float vignetteStart = 1;
    private float vignetteEnd = 1;

    public void setVignetteStart(float start) {
        vignetteStart = start;
    }

    public void setVignetteEnd(float end) {
        vignetteEnd = end;
    }

    public float getVignetteStart() {
        return vignetteStart;
    }

    public float getVignetteEnd() {
        return vignetteEnd;
    }

    @Override
    public Bitmap apply(Bitmap src) {
        if (vignetteStart >= 1 && vignetteEnd >= 1) {
            // Both at 1 or above means no vignette, and src itself comes back.
            return src;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        // A 300 x 400 picture has a 500 px diagonal; half of that is 250, and vignetteEnd 0.8
        // gives a radius of 200.
        float radius = (float) Math.hypot(w, h) / 2 * vignetteEnd;
        // The copy is mutable because a Canvas can only draw into a mutable bitmap; src stays
        // untouched.
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        // Stops are fractions of the radius. Start 0.4 with end 0.8 puts the last clear point at
        // 0.5, 100 px out in the example above, with black from 200 px on. CLAMP keeps everything
        // beyond the radius black.
        paint.setShader(new RadialGradient(w / 2f, h / 2f, radius, new int[] {0, 0, Color.BLACK},
                new float[] {0, vignetteStart / vignetteEnd, 1}, Shader.TileMode.CLAMP));
        // SRC_ATOP darkens the colours and keeps the picture's alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        new Canvas(out).drawRect(0, 0, w, h, paint);
        return out;
    }
}
