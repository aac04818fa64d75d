/*
 * Drives a laid-out CreateTextActivity through the helpers in EditorTests and checks its layers by
 * rendered pixels. setUp picks out the sticker layer, the background layer and the editing area
 * whose rendering combines them. The tests cover selecting, dragging, flipping, fading and
 * colorizing items, editing a text by tapping it, painting past the stickers, leaving the
 * selection frame out of a saved picture, saving and restoring items and background, and pinching.
 */
package com.renlazo.hindilogoart;

import static com.renlazo.hindilogoart.EditorTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.renlazo.hindilogoart.store_data.StickerTextClass;
import com.renlazo.hindilogoart.views.PaintCanvasView;
import com.renlazo.hindilogoart.views.StickerCanvasView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CanvasTest {
    CreateTextActivity a;
    StickerCanvasView sv, bg;
    View canvas;

    @Before
    public void setUp() {
        a = layout(newEditor());
        sv = field(a, "stickerView");
        bg = field(a, "bgView");
        canvas = a.findViewById(R.id.editingLayout);
    }

    void tap(int id) {
        EditorTests.tap(a.findViewById(id), 1, 1);
    }

    /** Drags a slider's thumb from 50 % to the given fraction of its width. */
    void slide(int id, float f) {
        // Lays the activity out again so a slider that has just been shown has a width to drag
        // across.
        layout(a);
        View s = a.findViewById(id);
        drag(s, s.getWidth() / 2, s.getHeight() / 2, s.getWidth() * f, s.getHeight() / 2);
    }

    int px(float x, float y) {
        return render(canvas).getPixel((int) x, (int) y);
    }

    void deselect() {
        // A down far outside the view hits no item, so the layer clears its selection and calls
        // onStickerDeselected.
        touch(sv, MotionEvent.ACTION_DOWN, -1100, -100);
    }

    /** An own logo as the crop result brings it: red left half, blue right half. */
    StickerItem addLogo() throws Exception {
        // Left 40 columns red and right 40 blue, so a flip visibly swaps the colours at one point.
        Bitmap b = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        Canvas c = new Canvas(b);
        c.clipRect(0, 0, 40, 40);
        c.drawColor(Color.RED);
        File f = new File(a.getFilesDir(), "crop.png");
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        CropActivity.croppedBitmap = b;
        CropActivity.cropData = f.getAbsolutePath();
        // Fakes a finished crop by returning RESULT_OK for the started CropActivity. The test
        // expects the activity to add the cropped picture as the selected sticker, read back here.
        a.startActivityForResult(new Intent(a, CropActivity.class), 321);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        return sv.getSeletectedSticker();
    }

    @Test
    public void stickersAndTextDrawnSelectedMovedFlippedFadedColorized() throws Exception {
        float cx = sv.getWidth() / 2f, cy = sv.getHeight() / 2f;
        TextItem t = new TextItem("Ab", sv.getWidth(), sv.getHeight(), a);
        t.setTextColor(Color.GREEN);
        sv.addText(t);
        sv.addStickerResource(R.drawable.logo_animal_1);
        sv.addStickerResource(R.drawable.logo_food_1);
        int food = px(cx, cy);
        // The drag selects the topmost sticker and moves it off the other one.
        drag(sv, cx, cy, cx - 100, cy);
        assertEquals(food, px(cx - 100, cy));
        int animal = px(cx, cy);
        assertNotEquals(food, animal);
        Bitmap shot = render(canvas);
        boolean green = false;
        for (int x = 0; x < shot.getWidth() && !green; x++) {
            green = shot.getPixel(x, (int) cy) == Color.GREEN;
        }
        assertTrue(green);

        assertEquals(View.VISIBLE, a.findViewById(R.id.colorizeSliderLayout).getVisibility());
        slide(R.id.colorizeSlider, 0.1f);
        // Colorizing changes only the selected food sticker; the animal sticker at the centre
        // keeps its pixel.
        assertNotEquals(food, px(cx - 100, cy));
        assertEquals(animal, px(cx, cy));

        float[] c = addLogo().getCorners();
        // This point sits 10 px in from the logo's first corner, at half its height, which lies in
        // the red half before a flip.
        float lx = c[0] + 10, ly = (c[1] + c[5]) / 2;
        assertEquals(Color.RED, px(lx, ly));
        tap(R.id.naBtnFlip);
        assertEquals(Color.BLUE, px(lx, ly));
        tap(R.id.naBtnOpacity);
        assertEquals(View.VISIBLE, a.findViewById(R.id.opacityOption).getVisibility());
        slide(R.id.opacitySlider, 1f);
        // Full slider travel changes the logo's opacity, so the blue pixel no longer comes through
        // unchanged.
        assertNotEquals(Color.BLUE, px(lx, ly));

        deselect();
        assertNull(sv.getSeletectedSticker());
        // Deselecting also hides the colorize slider.
        assertNotEquals(View.VISIBLE, a.findViewById(R.id.colorizeSliderLayout).getVisibility());
    }

    @Test
    public void tappingSelectedTextOpensItsDialog() {
        sv.addText(new TextItem("Edit me", sv.getWidth(), sv.getHeight(), a));
        // Dragging the selected text only moves it.
        drag(sv, sv.getWidth() / 2f, sv.getHeight() / 2f, sv.getWidth() / 2f, sv.getHeight() / 2f + 50);
        assertNull(ShadowDialog.getLatestDialog());
        touch(sv, MotionEvent.ACTION_DOWN, sv.getWidth() / 2f, sv.getHeight() / 2f + 50);
        // A down and up without movement on the selected text counts as a tap and opens the
        // dialog.
        touch(sv, MotionEvent.ACTION_UP, sv.getWidth() / 2f, sv.getHeight() / 2f + 50);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertNotNull(d.findViewById(R.id.doneButtonLayout));
    }

    @Test
    public void paintModePassesTouchesThrough() {
        sv.addStickerResource(R.drawable.logo_animal_1);
        float cx = sv.getWidth() / 2f, cy = sv.getHeight() / 2f;
        tap(R.id.naBtnPaint);
        // In paint mode the sticker layer does not take the drag, so one stroke is recorded and
        // the sticker stays put.
        drag(canvas, cx, cy, cx + 100, cy);
        PaintCanvasView p = ReflectionHelpers.getField(a, "paintView");
        assertEquals(1, p.getJSONPaintData().length);
        // addStickerResource centred the sticker, so this checks a 64 px wide picture that was not
        // moved by the drag.
        assertEquals(cx - 32, sv.getSeletectedSticker().getCorners()[0], 0.5f);
    }

    @Test
    public void savingWhilePaintingLeavesOutTheSelectionFrame() {
        sv.addStickerResource(R.drawable.logo_animal_1);
        tap(R.id.naBtnPaint);
        a.save(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.savePng).performClick();
        idle(1000);
        ImageView preview = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.afterSaveMainImage);
        Bitmap b = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        for (int p : px) {
            // 0xff1e88e5 is the colour drawFrame uses, so none of the saved pixels may come from
            // the selection frame.
            assertNotEquals(0xff1e88e5, p);
        }
    }

    @Test
    public void itemsAndBackgroundSurviveSaveAndRestore() throws Exception {
        bg.setImage(null, R.drawable.bg3, true);
        sv.addStickerResource(R.drawable.logo_animal_1);
        sv.getSeletectedSticker().setHue(90);
        sv.getSeletectedSticker().setRotation(30);
        addLogo().setAlpha(128);
        sv.flipSelected();
        TextItem t = new TextItem("Name", sv.getWidth(), sv.getHeight(), a);
        t.setTextColor(-1);
        t.setShadowRadius(5);
        sv.addText(t);
        deselect();

        StickerCanvasView n = new StickerCanvasView(a), nb = new StickerCanvasView(a);
        n.layout(0, 0, sv.getWidth(), sv.getHeight());
        nb.layout(0, 0, sv.getWidth(), sv.getHeight());
        // The texture id parsed from the name bg3 must map back through DataUtil to the same tiled
        // picture for the renders to match.
        nb.setBgClass(bg.getBgClass());
        assertTrue(render(bg).sameAs(render(nb)));
        n.setStickersAndTextClassArray(sv.getStickersAndTextClassArray());
        assertTrue(render(sv).sameAs(render(n)));

        // Items run animal sticker, logo, text, so index 2 is the only text; it takes "Ram" and
        // "Shyam" is left unused.
        n.setStickersAndTextsWithUserText(sv.getStickersAndTextClassArray(), new String[] {"Ram", "Shyam"});
        assertEquals("Ram", n.getStickersAndTextClassArray()[2].text);
    }

    @Test
    public void secondFingerResizesAndRotatesTheSelectedSticker() {
        sv.addStickerResource(R.drawable.logo_animal_1);
        float cx = sv.getWidth() / 2f, cy = sv.getHeight() / 2f;
        float w = sv.getStickersAndTextClassArray()[0].width;
        touch(sv, MotionEvent.ACTION_DOWN, cx - 10, cy);
        // The second finger goes down to the right, then moves out to twice the distance, below.
        pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx + 10, cy);
        // Moving the second finger to (cx - 10, cy + 40) gives a spacing of 40 and atan2(40, 0) =
        // 90 degrees, so the scale doubles and the rotation grows by 90.
        pinch(MotionEvent.ACTION_MOVE, cx - 10, cy + 40);
        StickerTextClass c = sv.getStickersAndTextClassArray()[0];
        assertEquals(2 * w, c.width, 1);
        assertEquals(90, c.rotation, 0.5f);
    }

    /** A two-finger event: the first finger stays at (cx - 10, cy), the second is at x, y. */
    void pinch(int action, float x, float y) {
        // The second pointer needs a different id from the first for MotionEvent to accept both.
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = sv.getWidth() / 2f - 10;
        coords[0].y = sv.getHeight() / 2f;
        coords[1].x = x;
        coords[1].y = y;
        MotionEvent e = MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        sv.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void opacityAndFlipWithNothingSelected() {
        sv.addStickerResource(R.drawable.logo_animal_1);
        deselect();
        tap(R.id.naBtnOpacity);
        // Opacity needs a selected sticker and answers with a toast, while flip does nothing
        // because flipSelected checks for a selection.
        assertEquals("Please select a Sticker first !!!", ShadowToast.getTextOfLatestToast());
        Bitmap before = render(canvas);
        tap(R.id.naBtnFlip);
        assertTrue(before.sameAs(render(canvas)));
    }
}
