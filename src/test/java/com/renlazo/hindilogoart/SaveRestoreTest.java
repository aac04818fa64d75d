/*
 * Robolectric tests of the editor's restore, save and share paths. openSavedArt builds a 960-wide
 * NameArtClass, writes it with Art.saveNameArt and opens the editor on that path through the "is
 * path there" and "path_string" extras. assertArt then checks an art against those same values
 * scaled by one factor, whether the art was read back from the views or from a saved file. The
 * save tests drive the dialogs by their button ids and then read the files directory, the started
 * intents and whether the activity is finishing. The EditorTests helpers newEditor, editor, idle
 * and field supply the editor and its fields.
 */
package com.renlazo.hindilogoart;

import static com.renlazo.hindilogoart.EditorTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.renlazo.hindilogoart.gles.filters.GlesFilter;
import com.renlazo.hindilogoart.gles.filters.VignetteParams;
import com.renlazo.hindilogoart.store_data.*;
import com.renlazo.hindilogoart.views.StickerCanvasView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class SaveRestoreTest {

    /** Starts the editor without forcing a layout: a second layout of another size would restore the art again. */
    private CreateTextActivity start(Intent i) {
        CreateTextActivity a = newEditor(i);
        // The tests read the views' sizes and their restored content straight after this, so both
        // must be in place once idle returns.
        idle(100);
        return a;
    }

    /** An art saved at 960 wide: texture bg 5, a sticker, a text, a red stroke, filter 2 with vignette. */
    private CreateTextActivity openSavedArt() {
        NameArtClass n = new NameArtClass();
        n.artInfo = new ArtInfo();
        // Every position and size below is in this 960 space; assertArt multiplies each one by
        // canvas width / 960.
        n.artInfo.width = n.artInfo.height = 960;
        n.bg = new BgClass();
        n.bg.type = 2;
        n.bg.id = 5;
        StickerTextClass s = new StickerTextClass();
        s.resName = "icon";
        s.x = 400;
        s.y = 300;
        s.width = s.height = 200;
        s.alpha = 255;
        StickerTextClass t = new StickerTextClass();
        t.isText = true;
        t.text = "Hi";
        t.x = t.y = 480;
        t.textSize = 80;
        t.alpha = 255;
        t.textColor = Color.BLUE;
        n.stickersAndTexts = new StickerTextClass[] {s, t};
        TouchClass p = new TouchClass();
        p.mode = 1;
        p.color = Color.RED;
        p.size = 20;
        // Two x,y pairs, (100,100) and (300,300); assertArt checks points[3], which is the second
        // y.
        p.points = new float[] {100, 100, 300, 300};
        n.touchClasses = new TouchClass[] {p};
        n.filter = new FilterClass();
        n.filter.id = 2;
        n.filter.vignetteStart = 0.6f;
        n.filter.vignetteEnd = 0.9f;
        // The editor is opened on the returned path, so the restore reads exactly this file.
        String path = Art.saveNameArt(RuntimeEnvironment.getApplication(), n, "saved");
        return start(editor().putExtra("is path there", true).putExtra("path_string", path));
    }

    /**
     * f is the canvas-to-saved scale. On a 480-wide canvas f is 0.5, so the sticker's x of 400
     * must come back as 200, its width of 200 as 100, the text's y of 480 as 240 and the stroke
     * size of 20 as 10. The deltas of 1 or 2 allow for rounding. Background type and id, resName
     * and text are compared unscaled.
     */
    private void assertArt(NameArtClass n, float f) {
        assertEquals(2, n.bg.type);
        assertEquals(5, n.bg.id);
        assertEquals(2, n.stickersAndTexts.length);
        assertEquals("icon", n.stickersAndTexts[0].resName);
        assertEquals(400 * f, n.stickersAndTexts[0].x, 2);
        assertEquals(200 * f, n.stickersAndTexts[0].width, 2);
        assertEquals("Hi", n.stickersAndTexts[1].text);
        assertEquals(480 * f, n.stickersAndTexts[1].y, 2);
        assertEquals(1, n.touchClasses.length);
        assertEquals(300 * f, n.touchClasses[0].points[3], 1);
        assertEquals(20 * f, n.touchClasses[0].size, 1);
    }

    @Test
    public void restoreShowsTheSavedArtScaledToTheCanvas() {
        CreateTextActivity a = openSavedArt();
        StickerCanvasView bg = field(a, "bgView");
        StickerCanvasView st = field(a, "stickerView");
        // A zero width would make the scale factor 0 and would hide a restore that never ran.
        assertTrue(bg.getWidth() > 0);
        // Rebuilds a NameArtClass from what the three views now hold, so that one assertArt serves
        // both the restore and the saved file.
        NameArtClass n = new NameArtClass();
        n.bg = bg.getBgClass();
        n.stickersAndTexts = st.getStickersAndTextClassArray();
        n.touchClasses = ((com.renlazo.hindilogoart.views.PaintCanvasView) field(a, "paintView")).getJSONPaintData();
        assertArt(n, bg.getWidth() / 960f);
        // The saved vignetteStart of 0.6 must reach the live vignette filter, not only the stored
        // state.
        assertEquals(0.6f, ((VignetteParams) field(a, "vignetteFilter")).getVignetteStart(), 0.001);
        // kept for the next save too
        assertEquals(2, ((FilterClass) field(a, "filterState")).id);
        // filter 2 turns red grey
        Bitmap red = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // Pure red is 255,0,0, so equal red and green channels after the current filter show that
        // the hue was not kept.
        int c = ((GlesFilter) field(a, "currentFilter")).apply(red).getPixel(0, 0);
        assertEquals(Color.red(c), Color.green(c));
    }

    @Test
    public void savePngStoresImageAndArtThenShares() throws Exception {
        CreateTextActivity a = openSavedArt();
        // The save is checked against this layout's width, which is the size both the PNG and the
        // stored art are made at.
        View canvas = field(a, "editingLayout");
        a.findViewById(3).performClick(); // filter 3 in the filter screen
        a.save(null);
        // The first dialog offers the formats. savePng writes both the image and the art, and idle
        // gives that work time to finish before the after-save dialog is read.
        ShadowDialog.getLatestDialog().findViewById(R.id.savePng).performClick();
        idle(1000);
        Dialog saveDialog = ShadowDialog.getLatestDialog();
        assertTrue(saveDialog.isShowing());
        assertNotNull(((ImageView) saveDialog.findViewById(R.id.afterSaveMainImage)).getDrawable());
        File art = null;
        // The art file is found by its MyLogoArt prefix; if several files match, the last one
        // listed wins.
        for (File f : a.getFilesDir().listFiles()) {
            if (f.getName().startsWith("MyLogoArt")) {
                art = f;
            }
        }
        NameArtClass n = Art.getNameArt(a, art.getPath());
        // The stored art is rescaled to the canvas width and artInfo records that width, so a
        // later restore scales from it instead of from 960.
        assertArt(n, canvas.getWidth() / 960f);
        assertEquals(canvas.getWidth(), n.artInfo.width, 0);
        // The expected id is 3, not the restored 2, because the click on view 3 changed the filter
        // before the save.
        assertEquals(3, n.filter.id);

        saveDialog.findViewById(R.id.imageButtonShareCollage).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent. Its EXTRA_STREAM uri is read back through the content
        // resolver and decoded as the saved image.
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap png = BitmapFactory.decodeStream(a.getContentResolver().openInputStream(uri));
        assertEquals(canvas.getWidth(), png.getWidth());
        // Sharing from the after-save dialog finishes the editor once idle has run.
        idle(10);
        assertTrue(a.isFinishing());
    }

    @Test
    public void saveJpegIsWhiteBackedAndDialogButtonsStartTheirIntents() {
        // A fresh editor with no art to restore.
        CreateTextActivity a = start(editor());
        a.save(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.saveJpeg).performClick();
        idle(1000);
        Dialog d = ShadowDialog.getLatestDialog();
        Bitmap preview = ((BitmapDrawable) ((ImageView) d.findViewById(R.id.afterSaveMainImage)).getDrawable()).getBitmap();
        // JPEG keeps no alpha, so an empty canvas must come out white at pixel (1,1).
        assertEquals(Color.WHITE, preview.getPixel(1, 1));
        // Each intent is taken with getNextStartedActivity in click order, so every assertion must
        // follow its own click.
        d.findViewById(R.id.imageButtonRateApp).performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().startsWith("market://details"));
        d.findViewById(R.id.imageButtonMoreApps).performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().startsWith("market://"));
        d.findViewById(R.id.buttonInviteFromSave).performClick();
        // The invite button is the only one started for a result, and it uses request code 5467.
        assertEquals(5467, shadowOf(a).getNextStartedActivityForResult().requestCode);
        // Unlike sharing after a PNG save, none of these buttons close the editor.
        assertFalse(a.isFinishing());
    }

    @Test
    public void shareButtonOpensTheChooserDirectly() {
        CreateTextActivity a = start(editor());
        // Sharing without saving first skips the save dialog; idle lets the image be written
        // before the chooser is read.
        a.share(null);
        idle(1000);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertNotNull(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
        // This path keeps the editor open, whereas sharing from the after-save dialog finishes it.
        assertFalse(a.isFinishing());
    }

    @Test
    public void templateTakesTheUserWords() {
        // from_assets makes path_string an assets path. The leading, trailing and doubled spaces
        // of the user text are dropped, and its words "Ram" and "Shyam" fill the template's first
        // and second items.
        CreateTextActivity a = start(editor().putExtra("is path there", true).putExtra("from_assets", true)
                .putExtra("path_string", "templates/template1.json").putExtra("user_text", "  Ram  Shyam "));
        StickerCanvasView st = field(a, "stickerView");
        StickerTextClass[] items = st.getStickersAndTextClassArray();
        assertEquals("Ram", items[0].text);
        assertEquals("Shyam", items[1].text);
        // The background type comes from the template, not from the user text.
        assertEquals(2, ((StickerCanvasView) field(a, "bgView")).getBgClass().type);
    }

    @Test
    public void artWithoutSizeCountsAs1048Wide() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "old.json");
        FileWriter w = new FileWriter(f);
        // There is no artInfo, so no saved size is given and the restore assumes 1048. The text's
        // x of 524 is half of 1048, so it must land at half the canvas width, for example 240 on a
        // 480-wide canvas. The colour -16711936 is the int asserted as Color.GREEN below.
        w.write("{\"bg\":{\"type\":1,\"color\":-16711936},\"stickersAndTexts\":[{\"isText\":true,\"text\":\"A\","
                + "\"x\":524,\"y\":524,\"textSize\":100,\"alpha\":255}],\"touchClasses\":[],\"filter\":{}}");
        w.close();
        CreateTextActivity a = start(editor().putExtra("is path there", true).putExtra("path_string", f.getPath()));
        StickerCanvasView bg = field(a, "bgView");
        StickerTextClass t = ((StickerCanvasView) field(a, "stickerView")).getStickersAndTextClassArray()[0];
        assertEquals(bg.getWidth() / 2f, t.x, 2);
        assertEquals(Color.GREEN, bg.getBgClass().color);
    }

    @Test
    public void backAsksToExitYesStaysNoLeaves() {
        CreateTextActivity a = start(editor());
        // Back shows the exit dialog instead of leaving. Here the yes button keeps the editor open
        // and the no button finishes it.
        a.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yesButtonSureToExit).performClick();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        // A second back press opens the dialog again, so choosing yes does not block later
        // prompts.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.noButtonSureToExit).performClick();
        assertTrue(a.isFinishing());
    }
}
