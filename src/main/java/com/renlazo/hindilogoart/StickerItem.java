/*
 * Holds one placed picture's state and turns it into a transform. getMatrix is the single source
 * for drawing, hit testing and corner positions, so the three always agree. Subclasses change what
 * is drawn and its base size by overriding getBaseWidth, getBaseHeight and drawContent.
 * toStickerTextClass flattens the state for storage, and fromStickerTextClass rebuilds an item
 * from it, reloading the picture from a file or from a drawable name.
 */
package com.renlazo.hindilogoart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.renlazo.hindilogoart.store_data.StickerTextClass;

/**
 * A picture on the sticker canvas. It is placed by its centre and drawn scaled, rotated about its
 * centre and optionally mirrored. TextItem draws text in place of the picture.
 */
public class StickerItem {
    Bitmap bitmap;
    /**
     * Centre of the item in canvas pixels, not its corner.
     */
    float x, y;
    float scale = 1;
    float rotation;
    boolean flipped;
    int alpha = 255;
    /**
     * Degrees of hue rotation; it is applied only when colorizable is set.
     */
    int hue;
    boolean colorizable;
    String resName;
    String cropData;
    boolean customLogo;
    /**
     * One paint per item, reset on each draw; TextItem also sets its text size and typeface on it.
     */
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * Places the picture with its top-left corner at x, y. With copy the item keeps its own copy,
     * so the caller may reuse or recycle the bitmap it passed (CropActivity's shared crop).
     */
    public StickerItem(Context context, int x, int y, Bitmap bitmap, boolean copy) {
        // Without copy the item shares the caller's bitmap, so any later change to that bitmap
        // also shows in this item.
        if (bitmap != null && copy) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        this.bitmap = bitmap;
        // The base size is read after the bitmap is set. A 100 x 50 picture at (10, 20) gets its
        // centre at (60, 45), and with no bitmap the point is kept as given.
        this.x = x + getBaseWidth() / 2;
        this.y = y + getBaseHeight() / 2;
    }

    float getBaseWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    float getBaseHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    /** Maps the item's own coordinates (0..base size) to canvas pixels. */
    Matrix getMatrix() {
        // The steps run in this order: centre to the origin, scale (mirroring x about the centre
        // when flipped), rotate about the centre, then move to x, y. For a 100 x 50 picture at
        // scale 2 with no rotation, centred at (300, 200), the top-left corner goes (0, 0) → (-50,
        // -25) → (-100, -50) → (200, 150).
        Matrix m = new Matrix();
        m.postTranslate(-getBaseWidth() / 2, -getBaseHeight() / 2);
        m.postScale(flipped ? -scale : scale, scale);
        m.postRotate(rotation);
        m.postTranslate(x, y);
        return m;
    }

    /** The four corners in canvas pixels, clockwise from the top left: x0, y0, ... x3, y3. */
    public float[] getCorners() {
        float w = getBaseWidth(), h = getBaseHeight();
        float[] p = {0, 0, w, 0, w, h, 0, h};
        getMatrix().mapPoints(p);
        return p;
    }

    public boolean contains(float px, float py) {
        Matrix inverse = new Matrix();
        // A scale of 0 makes the matrix singular, so no point can be inside.
        if (!getMatrix().invert(inverse)) {
            return false;
        }
        float[] p = {px, py};
        // Mapping the touch back into the item's own coordinates turns a rotated, scaled test into
        // a plain rectangle check.
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= getBaseWidth() && p[1] <= getBaseHeight();
    }

    public void draw(Canvas canvas) {
        // save and restore keep this item's transform from affecting anything drawn afterwards.
        canvas.save();
        canvas.concat(getMatrix());
        drawContent(canvas);
        canvas.restore();
    }

    void drawContent(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        paint.setAlpha(alpha);
        // The filter is rebuilt on every draw; a hue of 0 or a non-colorizable item draws with no
        // filter.
        paint.setColorFilter(colorizable && hue != 0 ? new ColorMatrixColorFilter(hueMatrix(hue)) : null);
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    /** Rotates the hue by the given degrees while keeping the luminance (BT.601 weights). */
    static ColorMatrix hueMatrix(float degrees) {
        // At 0 degrees, c = 1 and s = 0, so each diagonal term is w + (1 - w) = 1 and every other
        // term cancels, giving the identity. The alpha row and the offset column stay fixed.
        double a = Math.toRadians(degrees);
        float c = (float) Math.cos(a);
        float s = (float) Math.sin(a);
        float lr = 0.299f, lg = 0.587f, lb = 0.114f;
        return new ColorMatrix(new float[] {
                lr + c * (1 - lr) + s * -lr, lg + c * -lg + s * -lg, lb + c * -lb + s * (1 - lb), 0, 0,
                lr + c * -lr + s * 0.143f, lg + c * (1 - lg) + s * 0.140f, lb + c * -lb + s * -0.283f, 0, 0,
                lr + c * -lr + s * -(1 - lr), lg + c * -lg + s * lg, lb + c * (1 - lb) + s * lb, 0, 0,
                0, 0, 0, 1, 0});
    }

    public void moveBy(float dx, float dy) {
        x += dx;
        y += dy;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void flip() {
        flipped = !flipped;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    /** All that redraws this item, with its drawn size. */
    public StickerTextClass toStickerTextClass() {
        StickerTextClass c = new StickerTextClass();
        c.x = x;
        c.y = y;
        // Width and height store the drawn size, base times scale; the rebuild divides by the base
        // height again.
        c.width = getBaseWidth() * scale;
        c.height = getBaseHeight() * scale;
        c.rotation = rotation;
        c.flipped = flipped;
        c.alpha = alpha;
        c.hue = hue;
        c.colorizable = colorizable;
        c.resName = resName;
        c.cropData = cropData;
        c.customLogo = customLogo;
        return c;
    }

    /**
     * Rebuilds a saved item: a text, an own logo from its crop file or a sticker from its
     * drawable's entry name. The scale comes from the saved height, which a new word for a text
     * leaves unchanged.
     */
    public static StickerItem fromStickerTextClass(Context context, StickerTextClass c) {
        StickerItem s;
        if (c.isText) {
            // A canvas size of zero gives the default size of 60, which the saved textSize
            // replaces at once.
            TextItem t = new TextItem(c.text, 0, 0, context);
            t.textSize = c.textSize;
            t.hindi = c.hindi;
            // setFontPath needs the context that the TextItem constructor stored. The typeface it
            // loads, like textSize and shadowRadius, sets the base height, so all of these come
            // before the scale below.
            t.setFontPath(c.fontPath);
            t.fontIndex = c.fontIndex;
            t.colorIndex = c.colorIndex;
            t.textColor = c.textColor;
            t.shadowRadius = c.shadowRadius;
            t.shadowColor = c.shadowColor;
            s = t;
        } else {
            Bitmap b;
            if (c.customLogo) {
                // If decoding fails, b is null, and the item then has size zero and draws nothing.
                b = BitmapFactory.decodeFile(c.cropData);
            } else {
                Resources res = context.getResources();
                b = BitmapFactory.decodeResource(res, res.getIdentifier(c.resName, "drawable", context.getPackageName()));
            }
            // copy is false because the freshly decoded bitmap belongs to this item alone.
            s = new StickerItem(context, 0, 0, b, false);
            s.resName = c.resName;
            s.cropData = c.cropData;
            s.customLogo = c.customLogo;
        }
        s.colorizable = c.colorizable;
        s.hue = c.hue;
        s.alpha = c.alpha;
        s.flipped = c.flipped;
        s.rotation = c.rotation;
        s.x = c.x;
        s.y = c.y;
        // A saved height of 300 over a base height of 150 gives scale 2. With no picture the base
        // height is 0, and scale stays 1 rather than dividing by zero.
        if (s.getBaseHeight() > 0) {
            s.scale = c.height / s.getBaseHeight();
        }
        return s;
    }

    public int getHue() {
        return hue;
    }

    public void setHue(int hue) {
        this.hue = hue;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public boolean isColorizable() {
        return colorizable;
    }

    public void setColorizable(boolean colorizable) {
        this.colorizable = colorizable;
    }

    public void setCropData(String cropData) {
        this.cropData = cropData;
    }

    public void setCustomLogo(boolean customLogo) {
        this.customLogo = customLogo;
    }
}
