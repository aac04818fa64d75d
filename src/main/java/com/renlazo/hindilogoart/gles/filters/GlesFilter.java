/*
 * Applies one ColorMatrix by drawing the bitmap through a colour filter onto a new bitmap of the
 * same size. Subclasses override apply for other effects.
 */
package com.renlazo.hindilogoart.gles.filters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * One image filter. There is no GL context here, so the effect is computed with a ColorMatrix on
 * a copy of the bitmap. With no matrix the filter keeps the picture as it is (the original).
 */
public class GlesFilter {

    private ColorMatrix matrix;

    public GlesFilter() {
    }

    public GlesFilter(ColorMatrix matrix) {
        this.matrix = matrix;
    }

    /** Returns the filtered picture: a new bitmap, or src itself when the filter changes nothing. */
    public Bitmap apply(Bitmap src) {
        if (matrix == null) {
            // The caller gets src itself back here, so the result and the input can be the same
            // object.
            return src;
        }
        // Always ARGB_8888, whatever src's config; src itself is never written.
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        // Drawing at 0, 0 with no scaling maps each pixel to the same pixel.
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        return out;
    }
}
