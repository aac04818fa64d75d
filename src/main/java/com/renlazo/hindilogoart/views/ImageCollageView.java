/*
 * Holds at most one bitmap, draws it scaled to fit and centred with bitmap filtering, and reports
 * taps to an ImagePickListener. setCroppedImage replaces the bitmap and triggers a redraw. fitRect
 * is static and needs no view instance. Touch handling claims a gesture only when it starts inside
 * the view, then reports the lift position.
 */
package com.renlazo.hindilogoart.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.renlazo.hindilogoart.listeners.ImagePickListener;

/**
 * The collage layer between the background and the paint layer. It shows its background colour
 * and, once given one, a picture fitted into its bounds.
 */
public class ImageCollageView extends View {

    private Bitmap image;
    private ImagePickListener imagePickListener;
    /**
     * Bitmap filtering smooths the picture when it is scaled.
     */
    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public ImageCollageView(Context context) {
        super(context);
        // The activity adds it without layout params; it covers the whole canvas
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnImagePickListener(ImagePickListener l) {
        imagePickListener = l;
    }

    /** cropData names the file the picture came from; the layer needs only the bitmap. */
    public void setCroppedImage(Bitmap b, String cropData) {
        // The previous bitmap is simply dropped, and passing null clears the picture.
        image = b;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The view's background is drawn first and the picture on top.
        super.onDraw(canvas);
        if (image != null) {
            // A null source rectangle stretches the whole bitmap into the fitted rectangle.
            canvas.drawBitmap(image, null, fitRect(image, getWidth(), getHeight()), paint);
        }
    }

    /** The largest rectangle with the bitmap's proportions, centred in w x h. */
    public static RectF fitRect(Bitmap b, float w, float h) {
        // The smaller of the two scale factors keeps the whole picture visible. For example, a
        // 200x100 bitmap in 300x300 gives s = min(1.5, 3) = 1.5, a 300x150 rectangle from y 75 to
        // 225.
        float s = Math.min(w / b.getWidth(), h / b.getHeight());
        float dw = b.getWidth() * s, dh = b.getHeight() * s;
        return new RectF((w - dw) / 2, (h - dh) / 2, (w + dw) / 2, (h + dh) / 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap: a touch that starts inside the layer is reported where it is lifted
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Returning false for a touch outside lets the event go to views below, and no further
            // events of that gesture arrive here.
            return event.getX() >= 0 && event.getY() >= 0 && event.getX() < getWidth() && event.getY() < getHeight();
        }
        if (event.getAction() == MotionEvent.ACTION_UP && imagePickListener != null) {
            // The lift point is reported even when the finger moved off the view, so the
            // coordinates may be negative or beyond the size.
            imagePickListener.onImagePick(event.getX(), event.getY());
        }
        return true;
    }
}
