/*
 * Tests for bringing photos in from the camera or the gallery, as a background or as a custom logo
 * sticker, always through CropActivity. ShadowActivity catches the intents the editor starts for a
 * result and hands results back, and png writes the test pictures. A test usually taps a
 * background entry or the logo gallery button, supplies a file or a MediaStore picture, delivers
 * the result, and then lets crop run the crop screen unchanged. Checks read the private bgView,
 * collageView and stickerView layers. The last test drives CropActivity alone, moving its
 * rectangle and feeding it an empty file.
 */
package com.renlazo.hindilogoart;

import static com.renlazo.hindilogoart.EditorTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.*;
import android.widget.ListView;

import com.renlazo.hindilogoart.store_data.StickerTextClass;
import com.renlazo.hindilogoart.utils.AppConstants;
import com.renlazo.hindilogoart.views.StickerCanvasView;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    private CreateTextActivity a;

    @Before
    public void start() {
        a = newEditor();
    }

    /** A 200x100 picture of colour c, its left 20 pixels red. */
    private static void png(OutputStream o, int c) throws Exception {
        Bitmap b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // The whole picture is colour c, then the red strip is drawn over x 0 to 19, so crops can
        // be told apart by where the red lands.
        b.eraseColor(c);
        Paint p = new Paint();
        p.setColor(Color.RED);
        new Canvas(b).drawRect(0, 0, 20, 100, p);
        // PNG ignores the quality argument, and the stream is closed here, so callers pass a fresh
        // one.
        b.compress(Bitmap.CompressFormat.PNG, 100, o);
        o.close();
    }

    private ShadowActivity.IntentForResult tapBackground(int resId) {
        touch(a.findViewById(R.id.naBtnTextureBg), MotionEvent.ACTION_UP, 1, 1);
        ListView lv = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.stickersDialogListView);
        int pos = 0;
        while (AppConstants.BACKGROUNDS[pos] != resId) pos++;
        ((StickerListAdapter) lv.getAdapter()).onItemClick(pos);
        // The intent started for a result, or null if the tap started none.
        return shadowOf(a).getNextStartedActivityForResult();
    }

    /** Gives back a MediaStore picture for the gallery pick r, as the gallery would. */
    private void pickFromGallery(ShadowActivity.IntentForResult r) throws Exception {
        assertEquals(Intent.ACTION_PICK, r.intent.getAction());
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DISPLAY_NAME, "g.png");
        // Inserting first gives a content URI whose stream the green picture is then written into,
        // as a gallery item would be.
        Uri u = a.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        png(a.getContentResolver().openOutputStream(u), Color.GREEN);
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(u));
    }

    /** Runs the crop the editor started, untouched, and returns its result. */
    private void crop() {
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        // The editor must have started CropActivity next. It is built from that same intent, done
        // is pressed without moving the rectangle, and its result code and intent go back to the
        // editor.
        assertEquals(CropActivity.class.getName(), r.intent.getComponent().getClassName());
        CropActivity c = Robolectric.buildActivity(CropActivity.class, r.intent).setup().get();
        c.findViewById(R.id.cropDone).performClick();
        shadowOf(a).receiveResult(r.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
    }

    /** The background layer shows colour c at its centre and the collage layer is transparent. */
    private void assertBackground(int c) {
        View bg = field(a, "bgView");
        Bitmap b = render(bg);
        assertEquals(c, b.getPixel(bg.getWidth() / 2, bg.getHeight() / 2));
        assertEquals(0, collageColour());
    }

    private int collageColour() {
        // The collage layer's background must be a ColorDrawable here, or the cast throws.
        return ((ColorDrawable) ((View) field(a, "collageView")).getBackground()).getColor();
    }

    @Test
    public void cameraPictureBecomesBackground() throws Exception {
        // a cancelled pick while there is no background turns the collage layer white
        shadowOf(a).receiveResult(tapBackground(R.drawable.b_camera).intent, Activity.RESULT_CANCELED, null);
        assertEquals(Color.WHITE, collageColour());
        Intent cam = tapBackground(R.drawable.b_camera).intent;
        // The second tap asks for a camera capture whose output is a file URI; the blue picture is
        // written there first, and the OK result carries no data because the picture is in that
        // file.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
        Uri out = cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("file", out.getScheme());
        png(new FileOutputStream(out.getPath()), Color.BLUE);
        shadowOf(a).receiveResult(cam, Activity.RESULT_OK, null);
        crop();
        assertBackground(Color.BLUE);
    }

    @Test
    public void galleryPictureBecomesBackgroundAfterACancelledLogoPick() throws Exception {
        touch(a.findViewById(R.id.naBtnSticker), MotionEvent.ACTION_UP, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.pickLogoFromGallery).performClick();
        // The logo pick from the gallery is cancelled first, so the background pick that follows
        // must still end in the background layer.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        pickFromGallery(tapBackground(R.drawable.b_gallery));
        crop();
        assertBackground(Color.GREEN);
    }

    @Test
    public void logoFromGalleryBecomesStickerAfterACancelledBackgroundPick() throws Exception {
        shadowOf(a).receiveResult(tapBackground(R.drawable.b_gallery).intent, Activity.RESULT_CANCELED, null);
        touch(a.findViewById(R.id.naBtnSticker), MotionEvent.ACTION_UP, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.pickLogoFromGallery).performClick();
        pickFromGallery(shadowOf(a).getNextStartedActivityForResult());
        crop();
        StickerCanvasView sv = ReflectionHelpers.getField(a, "stickerView");
        StickerTextClass s = sv.getStickersAndTextClassArray()[0];
        assertTrue(s.customLogo);
        // A gallery logo is a custom sticker, not colourable, and keeps CropActivity's cropData
        // path.
        assertFalse(s.colorizable);
        assertEquals(CropActivity.cropData, s.cropData);
        // The sticker is placed strictly inside the sticker layer's bounds.
        assertTrue(s.x > 0 && s.x < sv.getWidth() && s.y > 0 && s.y < sv.getHeight());
    }

    @Test
    public void cropFollowsTheMovedRectangleAndRefusesAnUnreadableFile() throws Exception {
        File f = new File(a.getCacheDir(), "c.png");
        png(new FileOutputStream(f), Color.WHITE);
        CropActivity c = Robolectric.buildActivity(CropActivity.class, new Intent().putExtra("image", f.getPath())).setup().get();
        // The crop overlay is the first child of cropFrame.
        View v = ((ViewGroup) c.findViewById(R.id.cropFrame)).getChildAt(0);
        int x = v.getWidth() / 2, y = v.getHeight() / 2;
        // drag the rectangle far up and left: it stops at the picture's top-left corner
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        // Moving far past the top left pins the rectangle at the picture's corner. The crop is
        // 150x75, three quarters of each side, with the red strip at (0,0) and white at the bottom
        // right.
        touch(v, MotionEvent.ACTION_MOVE, x - 1000, y - 1000);
        c.findViewById(R.id.cropDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        Bitmap b = BitmapFactory.decodeFile(CropActivity.cropData);
        assertEquals(150, b.getWidth());
        assertEquals(75, b.getHeight());
        assertEquals(Color.RED, b.getPixel(0, 0));
        assertEquals(Color.WHITE, CropActivity.croppedBitmap.getPixel(149, 74));

        // The file is cut to zero bytes; a new crop screen given the same intent finishes at once
        // and shows a toast.
        new FileOutputStream(f).close();
        c = Robolectric.buildActivity(CropActivity.class, c.getIntent()).setup().get();
        assertTrue(c.isFinishing());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
