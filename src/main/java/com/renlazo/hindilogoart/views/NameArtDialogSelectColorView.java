/*
 * Parses its colour from the layout tag once, then draws a filled circle whose radius is 70% of
 * half the smaller side. It draws a rainbow sweep, a grey plus sign or the plain colour, depending
 * on the value. setColor replaces the colour and redraws, and the selected state adds an outer
 * ring.
 */
package com.renlazo.hindilogoart.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * A colour swatch of the text dialog. Its colour is the layout's android:tag ("#rrggbb"); -1
 * (written #ffffffff) stands for the rainbow and -2 for the custom picker. A ring marks the
 * selected swatch.
 */
public class NameArtDialogSelectColorView extends View {

    /**
     * Black until a tag or setColor sets another value.
     */
    private int color = 0xff000000;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NameArtDialogSelectColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getTag() != null) {
            // parseColor accepts #rrggbb and #aarrggbb and throws on anything else, so a tag on
            // this view must be such a string.
            color = Color.parseColor(getTag().toString());
        }
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // A 100x80 view gives cx 50, cy 40 and r = 40 * 0.7 = 28.
        float r = Math.min(cx, cy) * 0.7f;
        paint.setStyle(Paint.Style.FILL);
        // The shader is cleared on every draw because a set shader would override the plain
        // colour.
        paint.setShader(null);
        if (color == -1) {
            // The colours sweep once around the centre and end where they began so no seam shows;
            // null positions spread them evenly.
            paint.setShader(new SweepGradient(cx, cy, new int[] { 0xffff0000, 0xffffff00, 0xff00ff00, 0xff00ffff,
                    0xff0000ff, 0xffff00ff, 0xffff0000 }, null));
            canvas.drawCircle(cx, cy, r, paint);
        } else if (color == -2) {
            // The custom picker: a grey swatch with a plus
            paint.setColor(0xff9e9e9e);
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(0xffffffff);
            // A horizontal and a vertical bar, each r long and r / 4 thick, form the plus.
            canvas.drawRect(cx - r / 2, cy - r / 8, cx + r / 2, cy + r / 8, paint);
            canvas.drawRect(cx - r / 8, cy - r / 2, cx + r / 8, cy + r / 2, paint);
        } else {
            paint.setColor(color);
            canvas.drawCircle(cx, cy, r, paint);
        }
        if (isSelected()) {
            paint.setShader(null);
            paint.setStyle(Paint.Style.STROKE);
            // The ring sits at 1.25 r with a 0.2 r stroke and reaches out to 1.35 r. That stays
            // within half the view, since r is 0.7 of it: 1.35 * 0.7 = 0.945.
            paint.setStrokeWidth(r * 0.2f);
            paint.setColor(0xffff6f00);
            canvas.drawCircle(cx, cy, r * 1.25f, paint);
        }
    }
}
