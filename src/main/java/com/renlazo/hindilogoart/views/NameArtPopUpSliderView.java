/*
 * Keeps a position clamped to 0–100, draws a track and a round thumb from it, and turns touches
 * into new positions. radius and thumbX derive all geometry from the current size, so onDraw,
 * drawTrack and the pop-up placement always agree. During a drag, each event updates the position,
 * shows or moves the value pop-up, and then notifies the listener. Lifting or a cancel hides the
 * pop-up. setThumb changes the position without notifying, so setting it from code reports
 * nothing.
 */
package com.renlazo.hindilogoart.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renlazo.hindilogoart.listeners.PositionChangeListener;

/**
 * A horizontal slider from 0 to 100. Dragging the thumb reports its position and shows the value
 * in a small pop-up above the thumb.
 */
public class NameArtPopUpSliderView extends View {
    /**
     * Always within 0–100, because every change goes through setThumb.
     */
    float position;
    PositionChangeListener listener;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    float density;
    /**
     * Created on the first drag and reused afterwards.
     */
    PopupWindow popup;
    TextView popupText;

    public NameArtPopUpSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public void setThumb(float p) {
        // setThumb(130) stores 100, and setThumb(-5) stores 0.
        position = Math.max(0, Math.min(100, p));
        invalidate();
    }

    public void setOnPositionChangeListener(PositionChangeListener l) {
        listener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default height is 32 dp. It is used as is when unconstrained, capped by an AT_MOST
        // limit and replaced by an EXACTLY size.
        int h = (int) (32 * density);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            h = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
                    : Math.min(h, MeasureSpec.getSize(heightMeasureSpec));
        }
        // The width follows the parent's spec the way the standard default does.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), h);
    }

    private float radius() {
        // The radius is 10 dp, or less on a short view so the circle fits with 1 px to spare; a
        // height of 16 px at density 2 gives min(7, 20) = 7.
        return Math.min(getHeight() / 2.0f - 1, 10 * density);
    }

    private float thumbX() {
        float r = radius();
        // Maps 0–100 onto the span from r to width - r, so the thumb never leaves the view; width
        // 220, r 10 and position 50 give 10 + 200 * 0.5 = 110.
        return r + (getWidth() - 2 * r) * position / 100;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        float cy = getHeight() / 2.0f;
        // The track spans the same centres the thumb travels between.
        drawTrack(canvas, r, getWidth() - r, cy);
        // The shared paint is reset, and the thumb is drawn after the track so it covers it.
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffffffff);
        canvas.drawCircle(thumbX(), cy, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setColor(0xff1e88e5);
        // Inset by one density unit so the 2 dp stroke ends at the white disc's edge.
        canvas.drawCircle(thumbX(), cy, r - density, paint);
    }

    /** Draws the track between left and right: grey, blue up to the thumb. */
    void drawTrack(Canvas canvas, float left, float right, float cy) {
        paint.setStyle(Paint.Style.FILL);
        // h is the half-thickness, so the track is 4 dp tall.
        float h = 2 * density;
        paint.setColor(0xff9e9e9e);
        canvas.drawRect(left, cy - h, right, cy + h, paint);
        paint.setColor(0xff1e88e5);
        // The blue part is drawn over the grey one up to the thumb centre.
        canvas.drawRect(left, cy - h, thumbX(), cy + h, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The action is compared without the pointer index bits.
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            if (getParent() != null) {
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            float r = radius();
            // Inverts thumbX. With width 220, r 10 and x 65, this gives 55 / 200 * 100 = 27.5;
            // touches past either end are clamped by setThumb.
            setThumb((e.getX() - r) / (getWidth() - 2 * r) * 100);
            // The pop-up is updated before the listener runs, and both see the clamped value.
            showPopup();
            if (listener != null) {
                listener.onPositionChanged(position);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (popup != null) {
                // The pop-up object is kept for the next drag.
                popup.dismiss();
            }
        }
        return true;
    }

    private void showPopup() {
        // Without a window token the view is not attached, and a PopupWindow cannot be shown.
        if (getWindowToken() == null) {
            return;
        }
        if (popup == null) {
            popupText = new TextView(getContext());
            popupText.setTextColor(0xffffffff);
            popupText.setBackgroundColor(0xcc000000);
            popupText.setPadding((int) (6 * density), (int) (2 * density), (int) (6 * density), (int) (2 * density));
            popup = new PopupWindow(popupText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Rounded to a whole number, so 27.5 shows 28.
        popupText.setText(String.valueOf(Math.round(position)));
        int[] loc = new int[2];
        getLocationInWindow(loc);
        // In window coordinates, the pop-up starts 12 dp left of the thumb centre and 28 dp above
        // the slider's top.
        int px = loc[0] + (int) thumbX() - (int) (12 * density);
        int py = loc[1] - (int) (28 * density);
        if (popup.isShowing()) {
            // The -1 values keep the current width and height while an open pop-up moves.
            popup.update(px, py, -1, -1);
        } else {
            popup.showAtLocation(this, Gravity.NO_GRAVITY, px, py);
        }
    }
}
