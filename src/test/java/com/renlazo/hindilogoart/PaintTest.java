/*
 * Tests for the paint layer: choosing a colour, stroke size and smoothness, erasing, undo and
 * redo, magic brush stamps, and leaving paint mode with back. Drags go to the editing canvas in
 * ten steps, and pixels are read by rendering the paint layer taken from the activity's private
 * field. assertRestores rebuilds a fresh layer from getJSONPaintData and requires identical
 * pixels, so each drawing test also checks the saved form.
 */
package com.renlazo.hindilogoart;

import static com.renlazo.hindilogoart.EditorTests.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.renlazo.hindilogoart.views.PaintCanvasView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PaintTest {
    CreateTextActivity a;
    PaintCanvasView paint;
    View canvas;

    @Before
    public void setUp() {
        a = layout(newEditor());
        paint = field(a, "paintView");
        canvas = a.findViewById(R.id.editingLayout);
    }

    void tap(int id) {
        // Laid out again after each tap so that any panel the button reveals has a size before it
        // is touched.
        EditorTests.tap(a.findViewById(id), 1, 1);
        layout(a);
    }

    void drag(float x0, float y0, float x1, float y1) {
        // Ten moves over a 200 px drag put points 20 px apart, close enough that the strokes are
        // checked as solid lines.
        EditorTests.drag(canvas, x0, y0, x1, y1, 10);
    }

    void slideToEnd(int id) {
        View s = a.findViewById(id);
        // DOWN and UP on the slider's last pixel, at x = width - 1, drive it to its maximum.
        touch(s, MotionEvent.ACTION_DOWN, s.getWidth() - 1, 5);
        touch(s, MotionEvent.ACTION_UP, s.getWidth() - 1, 5);
    }

    int px(int x, int y) {
        // The whole layer is rendered on every call; a transparent pixel reads as 0.
        return render(paint).getPixel(x, y);
    }

    /** The strokes drawn again on a new layer from their saved form give the same pixels. */
    void assertRestores() {
        PaintCanvasView p = new PaintCanvasView(a);
        // The new layer gets the same bounds as the original, so the restored strokes land at the
        // same pixels.
        p.layout(0, 0, paint.getWidth(), paint.getHeight());
        p.setPaintDataFromJSON(paint.getJSONPaintData());
        assertTrue(render(paint).sameAs(render(p)));
    }

    @Test
    public void paintSizeEraseUndoRedoAndRestore() {
        // The drags below reach y = 436, so the layer must be larger than 300 px each way.
        assertTrue(paint.getWidth() > 300 && paint.getHeight() > 300);
        tap(R.id.naBtnPaint);
        tap(R.id.naBtnPaintColorPicker);
        Dialog dl = ShadowDialog.getLatestDialog();
        View colors = dl.findViewById(R.id.colorView);
        // Forcing a 480x240 size fixes where each colour cell lies, so the touch below hits a
        // known cell.
        colors.layout(0, 0, 480, 240);
        touch(colors, MotionEvent.ACTION_DOWN, 1, 121); // row 3, column 0: red
        dl.findViewById(R.id.colorDialogOK).performClick();
        drag(50, 100, 250, 100);
        assertEquals(Color.RED, px(150, 100));
        // With the default size the stroke covers y = 100 but not 25 px below it.
        assertEquals(0, px(150, 125));
        // The size slider at its right end widens the next stroke.
        slideToEnd(R.id.paintSizeSliderView);
        assertEquals(100, paint.getPaintPercentageSize(), 1);
        drag(50, 250, 250, 250);
        // At full size the same offset is now covered, so the stroke is more than 50 px wide.
        assertEquals(Color.RED, px(150, 275));
        // Full smoothness softens the edge of a stroke as wide.
        slideToEnd(R.id.paintSmoothSliderView);
        drag(50, 400, 250, 400);
        int edge = Color.alpha(px(150, 436));
        // 36 px from the centre the edge is only partly opaque; undo then removes this stroke so
        // it cannot affect the erase checks.
        assertTrue(edge > 0 && edge < 200);
        a.btnUndoClick(null);

        tap(R.id.btnPaintErase);
        // A vertical erase at x = 150 clears the first stroke there but leaves x = 60 and the
        // second stroke at y = 250.
        drag(150, 60, 150, 140);
        assertEquals(0, px(150, 100));
        assertEquals(Color.RED, px(60, 100));
        assertEquals(Color.RED, px(150, 250));
        assertRestores();

        // Undo brings back the erased pixels and redo erases them again.
        a.btnUndoClick(null);
        assertEquals(Color.RED, px(150, 100));
        a.btnRedoClick(null);
        assertEquals(0, px(150, 100));
        // A new stroke clears what could be redone.
        a.btnUndoClick(null);
        // A new short stroke away from the others after an undo leaves nothing to redo, so the
        // erase stays undone.
        drag(300, 300, 310, 300);
        a.btnRedoClick(null);
        assertEquals(Color.RED, px(150, 100));
    }

    @Test
    public void magicBrushStampsChosenStyle() {
        tap(R.id.naBtnMagicBrush);
        tap(R.id.btn_magic_paint_brush_style_image);
        a.findViewById(R.id.magicBrushStyle5).performClick();
        a.findViewById(R.id.magicBrushStyle7).performClick();
        // After style 5 then style 7 are chosen, the test tells the current style by its
        // background not being a ColorDrawable.
        assertTrue(a.findViewById(R.id.magicBrushStyle5).getBackground() instanceof ColorDrawable);
        assertFalse(a.findViewById(R.id.magicBrushStyle7).getBackground() instanceof ColorDrawable);
        drag(50, 200, 300, 200);
        // Reference colour from the style's own drawable, sampled at (24, 24).
        int c = BitmapFactory.decodeResource(a.getResources(), R.drawable.magic_brush_style7).getPixel(24, 24);
        for (int x = 50; x < 300; x += 25) {
            int p = px(x, 200);
            // Scaling the stamp may move a channel by a step or two.
            assertEquals(0, Math.abs(Color.red(c) - Color.red(p)) + Math.abs(Color.green(c) - Color.green(p)) + Math.abs(Color.blue(c) - Color.blue(p)), 6);
            // Every 25 px along the stroke the stamp must be fully opaque.
            assertEquals(255, Color.alpha(p));
        }
        // 50 px below the stroke nothing is drawn, so the stamps stay near the path.
        assertEquals(0, px(150, 250));
        assertRestores();
    }

    @Test
    public void backStopsPainting() {
        tap(R.id.naBtnPaint);
        // Back leaves paint mode before the drag, so no stroke is recorded and nothing is drawn.
        a.onBackPressed();
        drag(50, 100, 250, 100);
        assertEquals(0, paint.getJSONPaintData().length);
        assertEquals(0, px(150, 100));
    }
}
