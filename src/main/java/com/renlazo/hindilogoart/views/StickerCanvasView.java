/*
 * Serves as one editor layer, either a background or a stack of stickers and texts. The background
 * is described by bgClass for saving and drawn from bgBitmap or a colour. Items are drawn in list
 * order, so the last added lies on top, and touches hit the topmost item first. A touch selects an
 * item; one finger drags it, a second finger scales and rotates it, and a tap on an
 * already-selected text asks the listener to edit it. The empty on... methods are hooks that every
 * add, change and selection calls.
 */
package com.renlazo.hindilogoart.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.renlazo.hindilogoart.CropActivity;
import com.renlazo.hindilogoart.R;
import com.renlazo.hindilogoart.StickerItem;
import com.renlazo.hindilogoart.TextItem;
import com.renlazo.hindilogoart.listeners.TextEditListener;
import com.renlazo.hindilogoart.store_data.BgClass;
import com.renlazo.hindilogoart.store_data.DataUtil;
import com.renlazo.hindilogoart.store_data.StickerTextClass;

import java.util.ArrayList;

/**
 * One layer of the editor. As the background layer (setBackgroundClass(true)) it draws a colour
 * or a picture; as the sticker layer it holds stickers and texts, drawn in the order added, which
 * the user selects, drags, pinches (size and rotation) and taps (texts: edit).
 */
public class StickerCanvasView extends View {
    boolean backgroundClass;
    boolean hasBackground;
    /**
     * The saved description of the background: type 1 is a colour, 2 a texture id, 3 a picture
     * file path, and anything else means no background.
     */
    BgClass bgClass = new BgClass();
    /**
     * The decoded picture, or null for a colour background.
     */
    Bitmap bgBitmap;
    boolean bgTiled;
    ArrayList<StickerItem> items = new ArrayList<StickerItem>();
    /**
     * The item drawn with a frame and moved by gestures. It is set only to an item of items, or to
     * null.
     */
    StickerItem selected;
    boolean touchEnable = true;
    TextEditListener textEditListener;
    boolean printLogo, printLogoSmall;
    /**
     * Decoded the first time the logo is printed, then kept.
     */
    Bitmap logoBitmap;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    // Gesture state: the last single-finger point, and the pinch's start.
    float lastX, lastY, downX, downY;
    /**
     * wasSelected and moved together decide whether a touch up counts as a tap for editing;
     * pinching switches moves from dragging to scaling and rotating.
     */
    boolean wasSelected, moved, pinching;
    float startDist, startAngle, startScale, startRotation;

    public StickerCanvasView(Context context) {
        super(context);
    }

    /** Called when a touch selects an item, or an item is added. */
    public void onStickerSelected() {
    }

    /** Called when a touch on no item clears the selection. */
    public void onStickerDeselected() {
    }

    /** Called whenever items are added or changed. */
    public void onContentChanged() {
    }

    public void setHasBackground(boolean b) {
        hasBackground = b;
        invalidate();
    }

    public boolean hasBackground() {
        return hasBackground;
    }

    /** A background layer takes no touches. */
    public void setBackgroundClass(boolean b) {
        // With this set, onTouchEvent returns false for every event.
        backgroundClass = b;
    }

    public void setBgColorCode(int color) {
        // A fresh record, so an id or path from an earlier background is not carried over.
        bgClass = new BgClass();
        bgClass.type = 1;
        bgClass.color = color;
        // Without a bitmap, onDraw falls through to the colour branch.
        bgBitmap = null;
        setHasBackground(true);
    }

    /**
     * A texture resource (resId, tiled true repeats it), a picture file (path), or with neither
     * the last crop from CropActivity. The picture fills the canvas unless tiled.
     */
    public void setImage(String path, int resId, boolean tiled) {
        bgClass = new BgClass();
        // A resource id takes priority over a path.
        if (resId != 0) {
            bgBitmap = BitmapFactory.decodeResource(getResources(), resId);
            bgClass.type = 2;
            // Texture backgrounds are named bg<number>.
            bgClass.id = Integer.parseInt(getResources().getResourceEntryName(resId).substring(2));
        } else if (path != null) {
            bgBitmap = BitmapFactory.decodeFile(path);
            bgClass.type = 3;
            bgClass.path = path;
        } else {
            // This takes the picture and path last stored in CropActivity's static fields; if that
            // picture is null, a type 3 background draws nothing.
            bgBitmap = CropActivity.croppedBitmap;
            bgClass.type = 3;
            bgClass.path = CropActivity.cropData;
        }
        bgTiled = tiled;
        setHasBackground(true);
    }

    public void setBgClass(BgClass b) {
        if (b.type == 1) {
            setBgColorCode(b.color);
        } else if (b.type == 2) {
            // Restored textures are always tiled, and restored files are never tiled; the file is
            // decoded again from its path.
            setImage(null, DataUtil.getBGResIDForId(b.id), true);
        } else if (b.type == 3) {
            setImage(b.path, 0, false);
        } else {
            // An unknown type clears the background.
            bgClass = new BgClass();
            bgBitmap = null;
            setHasBackground(false);
        }
    }

    public BgClass getBgClass() {
        // Without a background, callers get a fresh default record rather than a leftover one.
        return hasBackground ? bgClass : new BgClass();
    }

    public void addSticker(StickerItem s) {
        items.add(s);
        // A new item becomes the selection and, as the last in the list, is drawn on top.
        selected = s;
        onStickerSelected();
        onContentChanged();
        invalidate();
    }

    /** Adds the drawable's picture in the middle of the canvas, colorizable. */
    public void addStickerResource(int resId) {
        Bitmap b = BitmapFactory.decodeResource(getResources(), resId);
        // Centres the picture using integer division of the free space, at the picture's own pixel
        // size.
        StickerItem s = new StickerItem(getContext(), (getWidth() - b.getWidth()) / 2, (getHeight() - b.getHeight()) / 2, b, false);
        s.setColorizable(true);
        s.setResName(getResources().getResourceEntryName(resId));
        addSticker(s);
    }

    public void addText(TextItem t) {
        addSticker(t);
    }

    /** The selected sticker; null when nothing or a text is selected. */
    public StickerItem getSeletectedSticker() {
        // TextItem is a kind of StickerItem, so one selection field serves both, and these two
        // getters split it by type.
        return selected instanceof TextItem ? null : selected;
    }

    public TextItem getSeletectedTextView() {
        return selected instanceof TextItem ? (TextItem) selected : null;
    }

    public void flipSelected() {
        if (selected != null) {
            selected.flip();
            onContentChanged();
            invalidate();
        }
    }

    public void setSelectedTextColor(int color) {
        // Only a selected text changes; with a sticker or nothing selected this does nothing.
        if (getSeletectedTextView() != null) {
            getSeletectedTextView().setTextColor(color);
            onContentChanged();
            invalidate();
        }
    }

    public void setTouchEnable(boolean b) {
        touchEnable = b;
    }

    public void setOnTextEditListener(TextEditListener l) {
        textEditListener = l;
    }

    public void setPrintLogo(boolean b) {
        printLogo = b;
        invalidate();
    }

    public void setPrintLogoSmall(boolean b) {
        printLogoSmall = b;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (hasBackground) {
            // A tiled picture repeats from the view's top-left corner. An untiled one is stretched
            // to the full view size without keeping its aspect ratio.
            if (bgBitmap != null && bgTiled) {
                paint.setShader(new BitmapShader(bgBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                canvas.drawRect(0, 0, w, h, paint);
                paint.setShader(null);
            } else if (bgBitmap != null) {
                canvas.drawBitmap(bgBitmap, null, new Rect(0, 0, w, h), paint);
            } else if (bgClass.type == 1) {
                canvas.drawColor(bgClass.color);
            }
        }
        for (StickerItem s : items) {
            s.draw(canvas);
        }
        // The frame is drawn after all items so it stays visible over items above the selected
        // one.
        if (selected != null) {
            drawFrame(canvas, selected);
        }
        if (printLogo) {
            if (logoBitmap == null) {
                logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
            }
            // The logo square is a sixth of the shorter side, or a tenth when small, inset by an
            // eighth of its size. On a 600x900 view the large logo covers (487.5, 787.5) to
            // (587.5, 887.5).
            float size = Math.min(w, h) / (printLogoSmall ? 10.0f : 6.0f);
            float margin = size / 8;
            canvas.drawBitmap(logoBitmap, null, new RectF(w - margin - size, h - margin - size, w - margin, h - margin), paint);
        }
    }

    private void drawFrame(Canvas canvas, StickerItem s) {
        // getCorners gives four x,y pairs in outline order; they are joined and closed into the
        // frame.
        float[] pts = s.getCorners();
        Path p = new Path();
        p.moveTo(pts[0], pts[1]);
        for (int i = 2; i < 8; i += 2) {
            p.lineTo(pts[i], pts[i + 1]);
        }
        p.close();
        Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        frame.setColor(0xff1e88e5);
        canvas.drawPath(p, frame);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // A disabled layer passes every touch on, but a touch down beside the items still clears
        // the selection.
        if ((!touchEnable && e.getActionMasked() != MotionEvent.ACTION_DOWN) || backgroundClass) {
            return false;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                StickerItem hit = null;
                // Searching from the end picks the topmost item under the finger.
                for (int i = items.size() - 1; i >= 0 && hit == null; i--) {
                    if (items.get(i).contains(e.getX(), e.getY())) {
                        hit = items.get(i);
                    }
                }
                if (hit == null) {
                    selected = null;
                    invalidate();
                    onStickerDeselected();
                    // Let the touch reach the layers below.
                    return false;
                }
                // A disabled layer that is hit keeps the old selection and passes the touch on.
                if (!touchEnable) {
                    return false;
                }
                // Recorded before the selection changes, so the first tap on a text only selects
                // it and a second tap edits it.
                wasSelected = hit == selected;
                selected = hit;
                moved = false;
                pinching = false;
                downX = lastX = e.getX();
                downY = lastY = e.getY();
                onStickerSelected();
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch starts only when exactly the second finger goes down. Setting moved
                // keeps a pinch from ever counting as a tap.
                if (selected != null && e.getPointerCount() == 2) {
                    pinching = true;
                    moved = true;
                    startDist = spacing(e);
                    startAngle = angle(e);
                    // Scale and rotation are measured from these start values, so the pinch sets
                    // them absolutely rather than adding up per event.
                    startScale = selected.getScale();
                    startRotation = selected.getRotation();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (selected == null) {
                    return true;
                }
                if (pinching && e.getPointerCount() >= 2) {
                    // Skipped when both fingers started at one point, which would divide by zero.
                    if (startDist > 0) {
                        selected.setScale(startScale * spacing(e) / startDist);
                    }
                    selected.setRotation(startRotation + angle(e) - startAngle);
                } else {
                    // The drag applies the change since the last event, while the slop check
                    // measures the total distance from the down point.
                    selected.moveBy(e.getX() - lastX, e.getY() - lastY);
                    lastX = e.getX();
                    lastY = e.getY();
                    int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    if (Math.abs(lastX - downX) > slop || Math.abs(lastY - downY) > slop) {
                        moved = true;
                    }
                }
                onContentChanged();
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                pinching = false;
                // Carry on dragging with the finger that stays.
                int keep = e.getActionIndex() == 0 ? 1 : 0;
                lastX = e.getX(keep);
                lastY = e.getY(keep);
                return true;
            case MotionEvent.ACTION_UP:
                // A tap on the text that was already selected opens it for editing.
                if (wasSelected && !moved && selected instanceof TextItem && textEditListener != null) {
                    textEditListener.onTextEdit((TextItem) selected);
                }
                // Touch up never changes the selection; it only decides whether to open the text
                // editor.
                return true;
            default:
                return true;
        }
    }

    /**
     * Uses pointer indexes 0 and 1, meaning the first two fingers currently down.
     */
    private static float spacing(MotionEvent e) {
        return (float) Math.hypot(e.getX(1) - e.getX(0), e.getY(1) - e.getY(0));
    }

    private static float angle(MotionEvent e) {
        // Returns the angle in degrees. With y pointing down, clockwise turns on screen are
        // positive.
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }

    public StickerTextClass[] getStickersAndTextClassArray() {
        StickerTextClass[] arr = new StickerTextClass[items.size()];
        for (int i = 0; i < arr.length; i++) {
            // The array keeps the drawing order, so restoring it keeps the same stacking.
            arr[i] = items.get(i).toStickerTextClass();
        }
        return arr;
    }

    public void setStickersAndTextClassArray(StickerTextClass[] arr) {
        setStickersAndTextsWithUserText(arr, null);
    }

    /** Restores the items; the i-th text takes the i-th word while both last. */
    public void setStickersAndTextsWithUserText(StickerTextClass[] arr, String[] words) {
        // Restoring drops the old items and the selection.
        items.clear();
        selected = null;
        int k = 0;
        for (int i = 0; arr != null && i < arr.length; i++) {
            StickerTextClass c = arr[i];
            if (c.isText && words != null && k < words.length) {
                // Words go to texts in order: extra words are unused and extra texts keep their
                // saved text. The caller's records are changed in place, so its array ends up
                // holding the words.
                c.text = words[k];
                k++;
            }
            items.add(StickerItem.fromStickerTextClass(getContext(), c));
        }
        onContentChanged();
        invalidate();
    }
}
