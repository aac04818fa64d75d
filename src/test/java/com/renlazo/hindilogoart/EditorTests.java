/*
 * Static helpers shared by the editor tests. They build CreateTextActivity through Robolectric,
 * lay views out at a fixed 480x800, send synthetic touch events, run the main looper, render views
 * to bitmaps and read private fields by reflection. A test usually creates the editor, lays it
 * out, touches it, then idles or calls shown before it inspects dialogs or pixels, because much of
 * the editor's work is posted to the looper.
 */
package com.renlazo.hindilogoart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Helpers the editor's tests share: start it, lay it out, touch it, idle, render, peek. */
final class EditorTests {

    private EditorTests() {
    }

    /** The intent that opens the editor on an empty canvas. */
    static Intent editor() {
        // The extra's key and value are used exactly as they stand.
        return new Intent().putExtra("collageType", "mannualCollage");
    }

    static CreateTextActivity newEditor() {
        return newEditor(editor());
    }

    static CreateTextActivity newEditor(Intent i) {
        // setup takes the activity through create, start and resume, so its views exist when this
        // returns.
        return Robolectric.buildActivity(CreateTextActivity.class, i).setup().get();
    }

    /** Lays the activity's window out at 480x800 and returns the activity. */
    static <A extends Activity> A layout(A a) {
        layout(a.getWindow().getDecorView());
        return a;
    }

    static void layout(View v) {
        // EXACTLY specs force the size whatever the layout params ask for, and placing the view at
        // the origin makes view coordinates equal window coordinates, so touch points in the tests
        // are stable.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta state; the event is recycled after
        // dispatch, so a view must not keep it.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    static void tap(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
    }

    static void drag(View v, float x0, float y0, float x1, float y1) {
        drag(v, x0, y0, x1, y1, 2);
    }

    /** Down at the start, the given number of even moves to the end, up at the end. */
    static void drag(View v, float x0, float y0, float x1, float y1, int moves) {
        touch(v, MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= moves; i++) {
            // With moves = 2 from (0,0) to (100,50), the moves land at (50,25) and (100,50); the
            // last move is on the end point, so the UP adds no jump.
            touch(v, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / moves, y0 + (y1 - y0) * i / moves);
        }
        touch(v, MotionEvent.ACTION_UP, x1, y1);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idle(int ms) {
        // idleFor also moves the clock forward, so work posted with a delay of up to ms runs too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The latest dialog, once the main looper has run what was posted. */
    static Dialog shown() {
        idle();
        // This can be null when no dialog has been shown since the test began.
        return ShadowDialog.getLatestDialog();
    }

    static Bitmap render(View v) {
        // The view must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /**
     * The type is inferred at the call site, so a wrong type fails with ClassCastException at the
     * assignment, not here.
     */
    static <T> T field(Object o, String name) {
        return ReflectionHelpers.getField(o, name);
    }
}
