/*
 * Draws an image, filtered when a chain is set, scaled to fit and centred. setImage and setFilter
 * only store their argument and drop the cached result. The next onDraw then runs the chain once
 * and reuses that bitmap until either one changes. Neither setter calls invalidate, so the caller
 * must ask for the redraw.
 */
package com.renlazo.hindilogoart.gles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.renlazo.hindilogoart.gles.filters.FilterChain;

/**
 * Shows the image drawn through a filter chain, fitted into the view and centred. With no GL
 * context the chain is computed on a bitmap, once per new image or chain.
 */
public class MyGLESView extends View {

    private Bitmap image, filtered;
    private FilterChain chain;
    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public MyGLESView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap image) {
        this.image = image;
        filtered = null;
    }

    public void setFilter(FilterChain chain) {
        this.chain = chain;
        filtered = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image == null) {
            return;
        }
        if (filtered == null) {
            // With no chain, the image itself is drawn.
            filtered = chain != null ? chain.apply(image) : image;
        }
        // The smaller ratio fits the whole image. A 1000 x 500 view and a 2000 x 2000 image give
        // scale 0.25: drawn 500 x 500, at left 250 and top 0.
        float scale = Math.min((float) getWidth() / image.getWidth(), (float) getHeight() / image.getHeight());
        float w = image.getWidth() * scale;
        float h = image.getHeight() * scale;
        float left = (getWidth() - w) / 2;
        float top = (getHeight() - h) / 2;
        // The target rectangle comes from the unfiltered size; GlesFilter and VignetteParams both
        // return bitmaps of the same size as their input.
        canvas.drawBitmap(filtered, null, new RectF(left, top, left + w, top + h), paint);
    }
}
