/*
 * Lets the user choose a rectangle on a picture file and cuts that rectangle out at the picture's
 * full resolution. onCreate decodes the file and ends the screen with RESULT_CANCELED when
 * decoding fails; otherwise it adds a CropView, which fits the picture into the view and edits the
 * crop rectangle by touch, in view pixels. done() maps that rectangle back to bitmap pixels and
 * writes the cut as a PNG in the app's files directory. It then stores both results in the static
 * fields before returning RESULT_OK. The caller reads those fields after the result arrives, and
 * each crop overwrites them.
 */
package com.renlazo.hindilogoart;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.renlazo.hindilogoart.views.ImageCollageView;

/**
 * Crops the picture at the file path given as the extra "image". The result is handed back
 * through the static fields: the cropped bitmap and the PNG file it was written to.
 */
public class CropActivity extends Activity {

    /**
     * Set only in done(), just before RESULT_OK; a cancel leaves the value from any earlier crop
     * in place.
     */
    public static Bitmap croppedBitmap;
    public static String cropData;

    private Bitmap image;
    // Where the picture is drawn and the crop rectangle, both in the crop view's pixels
    private RectF imageRect;
    private RectF cropRect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("image");
        // A missing extra and a file that BitmapFactory cannot decode both leave image null, and
        // the screen then ends before any view uses it.
        image = path == null ? null : BitmapFactory.decodeFile(path);
        if (image == null) {
            Toast.makeText(this, "Cannot open this picture", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            // Without this return, the rest of onCreate would build views for a finishing activity
            // that has no picture.
            return;
        }
        setContentView(R.layout.crop_activity);
        ((FrameLayout) findViewById(R.id.cropFrame)).addView(new CropView(this));
        findViewById(R.id.cropCancel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.cropDone).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                done();
            }
        });
    }

    private void done() {
        // Converts view pixels to bitmap pixels. A picture 2000 px wide drawn 1000 px wide gives s
        // = 2, so a crop edge at view x 300, with the picture starting at 100, lands at (300 -
        // 100) * 2 = 400. The same factor serves both axes.
        float s = image.getWidth() / imageRect.width();
        Rect r = new Rect(Math.round((cropRect.left - imageRect.left) * s), Math.round((cropRect.top - imageRect.top) * s),
                Math.round((cropRect.right - imageRect.left) * s), Math.round((cropRect.bottom - imageRect.top) * s));
        // Rounding can push an edge one pixel past the bitmap, and clipping to the bitmap's bounds
        // keeps createBitmap from being asked for pixels outside it.
        r.intersect(0, 0, image.getWidth(), image.getHeight());
        Bitmap b = Bitmap.createBitmap(image, r.left, r.top, r.width(), r.height());
        // The time in the name gives each crop its own file, so a later crop never overwrites an
        // earlier crop's file.
        File f = new File(getFilesDir(), "crop_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(f);
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            // A failed write is only logged; the bitmap and the path are still handed back.
            Log.d("DEBUG", "crop not written", e);
        }
        croppedBitmap = b;
        cropData = f.getAbsolutePath();
        setResult(RESULT_OK);
        finish();
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }

    /**
     * Shows the picture fitted, with the crop rectangle over it. A drag that starts near a corner
     * moves that corner, a drag inside the rectangle moves the whole rectangle; both stay on the
     * picture.
     */
    private class CropView extends View {

        private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        /**
         * The corner touch zone: 24 dp in pixels, so it stays the same finger size on any screen
         * density.
         */
        private float grab = 24 * getResources().getDisplayMetrics().density;
        // -2 nothing, -1 the whole rectangle, 0..3 a corner (bit 0 right, bit 1 bottom)
        private int dragged;
        /**
         * The previous event's position; a whole-rectangle drag moves by the difference from it.
         */
        private float lastX, lastY;

        CropView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);
            paint.setColor(0xffffffff);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // Runs when the view gets its size, before it is drawn, and again on every resize,
            // which resets the crop. The inset of an eighth on each side leaves three quarters: an
            // 800 px wide picture is inset 100 px per side, leaving 600.
            imageRect = ImageCollageView.fitRect(image, w, h);
            cropRect = new RectF(imageRect);
            cropRect.inset(imageRect.width() / 8, imageRect.height() / 8);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(image, null, imageRect, paint);
            canvas.drawRect(cropRect, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            float x = e.getX(), y = e.getY();
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                // A touch inside the rectangle starts a move of the whole rectangle; any other
                // touch starts with no drag.
                dragged = cropRect.contains(x, y) ? -1 : -2;
                // Corners are tested after the inside test, so a touch within grab of a corner
                // resizes, whether it falls inside or outside the rectangle. i = 1 is the top
                // right, 2 the bottom left and 3 the bottom right.
                for (int i = 0; i < 4; i++) {
                    float cx = (i & 1) == 0 ? cropRect.left : cropRect.right;
                    float cy = (i & 2) == 0 ? cropRect.top : cropRect.bottom;
                    if (Math.abs(x - cx) < grab && Math.abs(y - cy) < grab) {
                        dragged = i;
                    }
                }
            } else if (e.getAction() == MotionEvent.ACTION_MOVE && dragged == -1) {
                // Each delta is clamped so that no edge leaves the picture. With the crop's left
                // at 110 and the picture's left at 100, a drag of -30 px moves the rectangle only
                // -10.
                cropRect.offset(clamp(x - lastX, imageRect.left - cropRect.left, imageRect.right - cropRect.right),
                        clamp(y - lastY, imageRect.top - cropRect.top, imageRect.bottom - cropRect.bottom));
                invalidate();
            } else if (e.getAction() == MotionEvent.ACTION_MOVE && dragged >= 0) {
                // A corner keeps the rectangle at least two grab sizes wide and high
                if ((dragged & 1) == 0) {
                    // Keeping opposite sides 2 * grab apart also keeps the corner zones, each
                    // reaching grab to either side of an edge, from overlapping on the next
                    // touch-down.
                    cropRect.left = clamp(x, imageRect.left, cropRect.right - 2 * grab);
                } else {
                    cropRect.right = clamp(x, cropRect.left + 2 * grab, imageRect.right);
                }
                if ((dragged & 2) == 0) {
                    cropRect.top = clamp(y, imageRect.top, cropRect.bottom - 2 * grab);
                } else {
                    cropRect.bottom = clamp(y, cropRect.top + 2 * grab, imageRect.bottom);
                }
                invalidate();
            }
            // Updated on every event, ACTION_DOWN included, so the first move is measured from the
            // touch-down point.
            lastX = x;
            lastY = y;
            // Returning true claims the gesture, so the view keeps receiving its move events.
            return true;
        }
    }
}
