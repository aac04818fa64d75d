/*
 * Records finger strokes in three modes on a transparent layer the size of the view, and replays
 * them on demand. A touch down starts a stroke in current and each move appends a point. Touch up
 * adds the stroke to strokes and draws it into layer, while onDraw composes layer and the live
 * stroke in work. Every change to strokes from outside (undo, redo, loading, resizing) goes
 * through redrawAll, which clears layer and replays all strokes in order.
 */
package com.renlazo.hindilogoart.views;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.renlazo.hindilogoart.store_data.TouchClass;
import com.renlazo.hindilogoart.utils.AppUtils;

/**
 * The paint layer over the whole canvas: brush, eraser and magic brush strokes, kept as
 * TouchClass records for undo, redo and saving. Finished strokes are drawn into layer; the
 * stroke under the finger is drawn over a copy of it, so the eraser only clears this layer.
 */
public class PaintCanvasView extends View {

    /**
     * These decide which mode a touch uses. Magic brush wins over eraser and eraser wins over
     * brush; when all three are false, touches are not taken.
     */
    private boolean painting, erase, magic;
    private int color = Color.BLACK;
    private int style = 1;
    // Sizes and smoothness as the sliders show them (0..100).
    private float brushPercent = 20, eraserPercent = 30, magicPercent = 30, smooth;
    /**
     * strokes holds the drawn history in order. undone is a stack of undone strokes, and redo pops
     * from its end.
     */
    private ArrayList<TouchClass> strokes = new ArrayList<TouchClass>();
    private ArrayList<TouchClass> undone = new ArrayList<TouchClass>();
    /**
     * The stroke under the finger; null between gestures.
     */
    private TouchClass current;
    /**
     * Both bitmaps match the view size and exist only after onSizeChanged. layer holds the
     * finished strokes, and work is scratch space rebuilt on each frame.
     */
    private Bitmap layer, work;
    /**
     * Decoded magic-brush pictures keyed by style. Each is loaded once and kept for the view's
     * life.
     */
    private HashMap<Integer, Bitmap> stamps = new HashMap<Integer, Bitmap>();

    public PaintCanvasView(Context context) {
        super(context);
        // The activity adds this view without layout params; it covers the whole canvas.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setPainting(boolean b) {
        painting = b;
    }

    public void setErase(boolean b) {
        erase = b;
    }

    public void setMagicBrush(boolean b) {
        magic = b;
    }

    public void setMagicBrushStyle(int id) {
        style = id;
    }

    public void setPaintColor(int c) {
        color = c;
    }

    /** Sets the size of the mode that is on: magic brush, else eraser, else brush. */
    public void setSize(float percent) {
        if (magic) {
            magicPercent = percent;
        } else if (erase) {
            eraserPercent = percent;
        } else {
            brushPercent = percent;
        }
    }

    public void setSmoothEdgePosition(float percent) {
        smooth = percent;
    }

    public float getPaintPercentageSize() {
        return brushPercent;
    }

    public float getEraserSizePercentage() {
        return eraserPercent;
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            // Moves the newest stroke onto undone and rebuilds layer from the remaining strokes.
            undone.add(strokes.remove(strokes.size() - 1));
            redrawAll();
        }
    }

    public void redo() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            redrawAll();
        }
    }

    public TouchClass[] getJSONPaintData() {
        // Returns a new array on each call, but it holds the same TouchClass objects that strokes
        // holds.
        return strokes.toArray(new TouchClass[strokes.size()]);
    }

    public void setPaintDataFromJSON(TouchClass[] t) {
        // Loading replaces the whole history and drops the redo stack.
        strokes.clear();
        undone.clear();
        strokes.addAll(Arrays.asList(t));
        redrawAll();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            // Points are stored in view pixels, so after a resize the strokes are replayed at the
            // same coordinates, not scaled.
            layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            work = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            redrawAll();
        }
    }

    private void redrawAll() {
        if (layer != null) {
            // Clearing to transparent first keeps undone strokes from showing. If there is no
            // layer yet, only invalidate runs, and the strokes wait for onSizeChanged.
            layer.eraseColor(0);
            Canvas c = new Canvas(layer);
            for (TouchClass t : strokes) {
                drawStroke(c, t);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (layer == null) {
            return;
        }
        if (current == null) {
            canvas.drawBitmap(layer, 0, 0, null);
        } else {
            // The live stroke is drawn over a copy of layer. An eraser stroke therefore clears
            // pixels of this layer only, and layer itself stays unchanged until touch up.
            work.eraseColor(0);
            Canvas c = new Canvas(work);
            c.drawBitmap(layer, 0, 0, null);
            drawStroke(c, current);
            canvas.drawBitmap(work, 0, 0, null);
        }
    }

    /** With no mode on the touch is not taken, so it reaches the layers below. */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int mode = magic ? 3 : erase ? 2 : painting ? 1 : 0;
        if (mode == 0) {
            return false;
        }
        float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            current = new TouchClass();
            current.mode = mode;
            current.color = color;
            // The size in pixels comes from the mode's own slider percent through
            // AppUtils.mapPercent, with bounds of 16..128 for magic, 10..120 for eraser and 2..80
            // for brush. It stays fixed for the whole stroke.
            current.size = mode == 3 ? AppUtils.mapPercent(16, 128, magicPercent)
                    : mode == 2 ? AppUtils.mapPercent(10, 120, eraserPercent) : AppUtils.mapPercent(2, 80, brushPercent);
            current.smooth = smooth;
            current.style = style;
            current.points = new float[] { x, y };
            // A new stroke drops the redo stack, so redo cannot insert a stroke out of order.
            undone.clear();
            break;
        case MotionEvent.ACTION_MOVE:
        case MotionEvent.ACTION_UP:
            // Each move or up grows the point array by one x,y pair. The up point is added too, so
            // the stroke ends where the finger lifts.
            float[] p = Arrays.copyOf(current.points, current.points.length + 2);
            p[p.length - 2] = x;
            p[p.length - 1] = y;
            current.points = p;
            if (e.getActionMasked() == MotionEvent.ACTION_UP) {
                strokes.add(current);
                // Only the finished stroke is drawn into layer, so ending a stroke costs one draw
                // rather than a replay.
                drawStroke(new Canvas(layer), current);
                current = null;
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            // A cancelled gesture is dropped without being recorded.
            current = null;
            break;
        }
        invalidate();
        // Returning true for the down keeps the rest of the gesture coming to this view.
        return true;
    }

    private void drawStroke(Canvas c, TouchClass t) {
        float[] p = t.points;
        // Magic strokes are stamped pictures and ignore colour and smoothness.
        if (t.mode == 3) {
            stampAlong(c, t);
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(t.size);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        if (t.mode == 2) {
            // CLEAR makes the covered pixels of the target bitmap fully transparent; colour and
            // blur are not used.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            paint.setColor(t.color);
            if (t.smooth > 0) {
                // Full smoothness blurs the edge over half the line width.
                paint.setMaskFilter(new BlurMaskFilter(t.smooth / 100f * t.size / 2, BlurMaskFilter.Blur.NORMAL));
            }
        }
        // Quadratic curves through the midpoints between touch points give a smooth line.
        Path path = new Path();
        path.moveTo(p[0], p[1]);
        // Each earlier point is a control point, and each curve ends halfway to the next point.
        // For (0,0), (10,0), (20,10) this gives quadTo (5,0) with control (0,0), then quadTo
        // (15,5) with control (10,0), then the lineTo below to (20,10).
        for (int i = 2; i < p.length; i += 2) {
            path.quadTo(p[i - 2], p[i - 1], (p[i - 2] + p[i]) / 2, (p[i - 1] + p[i + 1]) / 2);
        }
        // A one-point stroke gets a 0.1 px line so the round cap draws a dot instead of nothing.
        path.lineTo(p[p.length - 2] + (p.length == 2 ? 0.1f : 0), p[p.length - 1]);
        c.drawPath(path, paint);
    }

    /** Stamps the style's picture at the stroke's size, about every 3/4 size along the path. */
    private void stampAlong(Canvas c, TouchClass t) {
        Bitmap b = stamps.get(t.style);
        if (b == null) {
            // The picture is found by a name built from the style number. getIdentifier gives 0
            // when no drawable has that name.
            int res = getResources().getIdentifier("magic_brush_style" + t.style, "drawable", getContext().getPackageName());
            b = BitmapFactory.decodeResource(getResources(), res);
            stamps.put(t.style, b);
        }
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        float[] p = t.points;
        // s is half the stamp's side. gap is at least 1 px, so a zero size cannot stall the loop
        // below.
        float s = t.size / 2, gap = Math.max(t.size * 0.75f, 1), walked = 0, next = 0;
        for (int i = 0; i < p.length; i += 2) {
            // The first segment runs from the first point to itself, with length 0, which puts a
            // stamp at the start of the stroke.
            float ax = i == 0 ? p[0] : p[i - 2], ay = i == 0 ? p[1] : p[i - 1];
            float dx = p[i] - ax, dy = p[i + 1] - ay, len = (float) Math.hypot(dx, dy);
            // next is the distance along the stroke to the next stamp, and it carries across
            // segments. With size 40 (gap 30), the start gets a stamp and next becomes 30. A
            // following segment of length 50 gets one stamp at f = 0.6; next then becomes 60 and
            // waits for the segment after.
            while (next <= walked + len) {
                float f = len == 0 ? 0 : (next - walked) / len;
                float x = ax + f * dx, y = ay + f * dy;
                c.drawBitmap(b, null, new RectF(x - s, y - s, x + s, y + s), paint);
                next += gap;
            }
            walked += len;
        }
    }
}
