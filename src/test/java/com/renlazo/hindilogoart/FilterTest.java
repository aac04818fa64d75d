/*
 * Tests for the filter screen: opening it shows a snapshot of the editing canvas and one thumbnail
 * per FilterFactory id, and the filter and vignette tools change the preview. Setup paints the
 * canvas one solid colour so that preview pixels are predictable. It then lays out, opens the
 * screen, lets posted work run for 300 ms and lays out again so the new views have sizes. The
 * tests sample the preview at its centre and near a corner, and they read the activity's private
 * filterState to check the values behind the picture.
 */
package com.renlazo.hindilogoart;

import static com.renlazo.hindilogoart.EditorTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.renlazo.hindilogoart.gles.FilterFactory;
import com.renlazo.hindilogoart.store_data.FilterClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FilterTest {
    private CreateTextActivity activity;
    private View canvas;

    @Before
    public void openFilterScreen() {
        activity = newEditor();
        canvas = activity.findViewById(R.id.editingLayout);
        // A known solid colour makes any change a filter makes show up as a pixel difference.
        canvas.setBackgroundColor(Color.rgb(200, 60, 40));
        layout();
        activity.showFilterScreen(null);
        // Work the screen posts with a delay must run before the second layout, or the preview and
        // thumbnails would have no size.
        idle(300);
        layout();
    }

    private void layout() {
        EditorTests.layout(activity);
    }

    private static Bitmap draw(View v) {
        return render(v);
    }

    /** Preview pixels at the snapshot's centre and 9/10 of the way to its top left corner. */
    private int[] previewCentreAndCorner() {
        View v = activity.findViewById(R.id.filterViewCenterImageView);
        Bitmap b = draw(v);
        // s is the scale that fits the canvas inside the preview. For example, a 480x400 preview
        // and a 480x800 canvas give s = min(1, 0.5) = 0.5, and the corner point is then
        // 0.9*0.5*480/2 = 108 px left and 0.9*0.5*800/2 = 180 px up from the centre, still inside
        // the snapshot.
        float s = Math.min((float) v.getWidth() / canvas.getWidth(), (float) v.getHeight() / canvas.getHeight());
        int cx = v.getWidth() / 2, cy = v.getHeight() / 2;
        return new int[] {b.getPixel(cx, cy),
                b.getPixel((int) (cx - 0.9f * s * canvas.getWidth() / 2), (int) (cy - 0.9f * s * canvas.getHeight() / 2))};
    }

    /**
     * Sum of the three channels, from 0 to 765; alpha is ignored.
     */
    private static int brightness(int c) {
        return Color.red(c) + Color.green(c) + Color.blue(c);
    }

    private ViewGroup thumbnails() {
        return (ViewGroup) activity.findViewById(R.id.filterFilterToolBottomLayout);
    }

    @Test
    public void showsSnapshotAndOneThumbnailPerFilter() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.filterScreenMainlayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.threeLayoutViewGroup1).getVisibility());
        int[] p = previewCentreAndCorner();
        assertEquals(Color.rgb(200, 60, 40), p[0]);
        assertEquals(p[0], p[1]);
        assertEquals(FilterFactory.FILTER_IDS.length, thumbnails().getChildCount());
        for (int i = 0; i < FilterFactory.FILTER_IDS.length; i++) {
            // Thumbnails appear in FILTER_IDS order, carry those ids as view ids, and only the
            // first is selected at the start.
            assertEquals(FilterFactory.FILTER_IDS[i], thumbnails().getChildAt(i).getId());
            assertEquals(i == 0, thumbnails().getChildAt(i).isSelected());
        }
    }

    @Test
    public void thumbnailPicksFilterAndSliderDarkensEdges() {
        activity.findViewById(R.id.naFilterFilter).performClick();
        // Laid out again so the thumbnail strip that this tool reveals has sizes before a
        // thumbnail is clicked.
        layout();
        thumbnails().getChildAt(1).performClick();
        FilterClass state = ReflectionHelpers.getField(activity, "filterState");
        assertEquals(FilterFactory.FILTER_IDS[1], state.id);
        assertTrue(thumbnails().getChildAt(1).isSelected());
        assertFalse(thumbnails().getChildAt(0).isSelected());
        int c = previewCentreAndCorner()[0];
        assertNotEquals(Color.rgb(200, 60, 40), c);
        // Filter 1 changes the colour so that red equals blue.
        assertEquals(Color.red(c), Color.blue(c));

        // Back first closes the thumbnail tool and returns to the main tools, where the vignette
        // tool can be opened.
        activity.onBackPressed();
        activity.findViewById(R.id.naFilterVignette).performClick();
        layout();
        View slider = activity.findViewById(R.id.vignetteSlider);
        long t = SystemClock.uptimeMillis();
        // A single DOWN at the slider's right end is enough to set the vignette; the event is
        // never recycled.
        MotionEvent e = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, slider.getWidth(), slider.getHeight() / 2, 0);
        slider.dispatchTouchEvent(e);
        int[] p = previewCentreAndCorner();
        assertEquals(c, p[0]);
        assertTrue(brightness(p[1]) < brightness(p[0]) / 2);
        // The vignette darkens only the edges: the centre keeps the filtered colour, the corner
        // falls below half its brightness, and start < end < 1.
        assertTrue(state.vignetteStart < state.vignetteEnd && state.vignetteEnd < 1);

        thumbnails().getChildAt(0).performClick();
        // Going back to the first filter resets both vignette bounds to exactly 1 and restores the
        // unfiltered, even preview.
        assertEquals(1, state.vignetteStart, 0);
        assertEquals(1, state.vignetteEnd, 0);
        p = previewCentreAndCorner();
        assertEquals(Color.rgb(200, 60, 40), p[0]);
        assertEquals(p[0], p[1]);
    }

    @Test
    public void backClosesToolsThenScreenAndPrintLogo() {
        // Rendered while the screen is open, to compare with the canvas after the screen closes.
        Bitmap withLogo = draw(canvas);
        View tools = activity.findViewById(R.id.filterMainBottomTool), screen = activity.findViewById(R.id.filterScreenMainlayout);
        activity.findViewById(R.id.naFilterFilter).performClick();
        // The filter tool hides the main tools as INVISIBLE. The first back hides the thumbnails
        // and shows the tools again, and the second back closes the screen and brings back
        // threeLayoutViewGroup1.
        assertEquals(View.INVISIBLE, tools.getVisibility());
        activity.onBackPressed();
        assertEquals(View.GONE, thumbnails().getVisibility());
        assertEquals(View.VISIBLE, tools.getVisibility());
        assertEquals(View.VISIBLE, screen.getVisibility());
        activity.onBackPressed();
        assertEquals(View.GONE, screen.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.threeLayoutViewGroup1).getVisibility());
        assertFalse(withLogo.sameAs(draw(canvas)));
    }
}
