/*
 * Builds a 12 by 6 table of colours once in the constructor, draws it as equal cells filling the
 * view, and maps a touch back to the cell under it. The cell index r * 12 + c is shared by the
 * table, the drawing and the touch lookup. The listener is called on every down and move event, so
 * a drag reports a run of colours.
 */
package com.renlazo.hindilogoart.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renlazo.hindilogoart.listeners.ColorPickListener;

/**
 * A palette of colour cells: a row of greys, then rows of hues from light to dark. Touching or
 * dragging over a cell reports its colour.
 */
public class ColorTabview2 extends View {

    private static final int COLS = 12, ROWS = 6;
    private int[] colors = new int[COLS * ROWS];
    private Paint paint = new Paint();
    private ColorPickListener listener;

    public ColorTabview2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Row r (1 to 5) uses sat[r - 1] and val[r - 1]. Rows 1 to 3 go from pale to full
        // saturation at full brightness, and rows 4 and 5 darken.
        float[] sat = { 0.3f, 0.6f, 1f, 1f, 1f };
        float[] val = { 1f, 1f, 1f, 0.7f, 0.4f };
        for (int c = 0; c < COLS; c++) {
            // Integer steps from 255 down to 0 across the 12 columns; column 1 gives 255 - 255 /
            // 11 = 255 - 23 = 232, and column 11 gives 0.
            int g = 255 - c * 255 / (COLS - 1);
            colors[c] = Color.rgb(g, g, g);
            for (int r = 1; r < ROWS; r++) {
                // Hue steps by 30 degrees per column (360 / 12), so column 4 sits at 120.
                colors[r * COLS + c] = Color.HSVToColor(new float[] { c * 360f / COLS, sat[r - 1], val[r - 1] });
            }
        }
    }

    public void setOnView2ClickListener(ColorPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cell sizes are floats so the last column and row reach the view's edges exactly.
        float w = getWidth() / (float) COLS, h = getHeight() / (float) ROWS;
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawRect(i % COLS * w, i / COLS * h, (i % COLS + 1) * w, (i / COLS + 1) * h, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN || e.getAction() == MotionEvent.ACTION_MOVE) {
            // On a 600 px wide view, x = 130 gives 130 * 12 / 600 = 2.6, which truncates to column
            // 2.
            int c = (int) (e.getX() * COLS / getWidth());
            int r = (int) (e.getY() * ROWS / getHeight());
            // Clamped because move events keep arriving outside the view and would otherwise index
            // past the table.
            c = Math.max(0, Math.min(COLS - 1, c));
            r = Math.max(0, Math.min(ROWS - 1, r));
            if (listener != null) {
                listener.onColorPicked(colors[r * COLS + c]);
            }
        }
        // Consuming every event keeps the move events coming after the down.
        return true;
    }
}
