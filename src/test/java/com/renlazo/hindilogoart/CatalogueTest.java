/*
 * Robolectric tests that drive the editor's picker dialogs and check what lands on the sticker and
 * background layers. Each test starts from a fresh editor laid out at 480x800. A test touches a
 * bottom-bar button, takes the newest dialog once it is laid out, taps list entries, and then
 * reads the layers' private state by reflection. Lock handling is checked through the reward time
 * kept in PrefsUtils and AppUtils.isLocked. The last test saves a bitmap with AppUtils.saveImage
 * and reads it back through the content resolver.
 */
package com.renlazo.hindilogoart;

import static com.renlazo.hindilogoart.EditorTests.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.renlazo.hindilogoart.store_data.BgClass;
import com.renlazo.hindilogoart.store_data.StickerTextClass;
import com.renlazo.hindilogoart.utils.AppConstants;
import com.renlazo.hindilogoart.utils.AppUtils;
import com.renlazo.hindilogoart.utils.ImageSaveCallback;
import com.renlazo.hindilogoart.utils.PrefsUtils;
import com.renlazo.hindilogoart.views.StickerCanvasView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    /**
     * The editor under test, rebuilt before every test so that no dialog, sticker or background
     * carries over from an earlier test.
     */
    private CreateTextActivity a;

    @Before
    public void start() {
        a = layout(newEditor());
    }

    /**
     * A list creates its row views only when it is laid out, so a dialog must be sized again
     * whenever its content changes, as when the category list gives way to the sticker grid.
     */
    private static void size(View d) {
        layout(d);
    }

    private Dialog press(int btnId) {
        // Only an ACTION_UP at (1,1) is dispatched; the tests rely on the bottom-bar buttons
        // acting on it without a preceding DOWN.
        touch(a.findViewById(btnId), MotionEvent.ACTION_UP, 1, 1);
        return dialog();
    }

    private static Dialog dialog() {
        // shown runs the main looper first, so a dialog that the touch posted already exists; it
        // is then sized so its lists have rows to tap.
        Dialog d = shown();
        size(d.getWindow().getDecorView());
        return d;
    }

    /** Taps entry pos of a category list (one a row) or a sticker list (three a row). */
    private static void tap(Dialog d, int listId, int pos) {
        ViewGroup lv = (ViewGroup) d.findViewById(listId);
        // The sticker grid's rows are view groups of three cells, so for example pos 4 is row 4 /
        // 3 = 1, cell 4 % 3 = 1.
        if (listId == R.id.stickersDialogListView) {
            ((ViewGroup) lv.getChildAt(pos / 3)).getChildAt(pos % 3).performClick();
        } else {
            lv.getChildAt(pos).performClick();
        }
    }

    private StickerTextClass[] stickers() {
        // Reads the sticker layer from the activity's private field; the tests treat the array as
        // being in the order the items were added.
        return ((StickerCanvasView) field(a, "stickerView")).getStickersAndTextClassArray();
    }

    private String lastSticker() {
        StickerTextClass[] s = stickers();
        // This takes the newest item as the last element and needs at least one; an empty array
        // throws ArrayIndexOutOfBoundsException.
        return s[s.length - 1].resName;
    }

    @Test
    public void logoCategoryOpensItsLogosAndATapAddsOne() {
        Dialog d = press(R.id.naBtnSticker);
        // The dialog opens on its category list with the stickers pane hidden; tapping category 3
        // swaps the pane in.
        assertEquals(View.GONE, d.findViewById(R.id.llStickers).getVisibility());
        tap(d, R.id.stickersDialogMainListView, 3);
        assertEquals(View.VISIBLE, d.findViewById(R.id.llStickers).getVisibility());
        // Sized again because the sticker grid has only just become visible and has no rows yet.
        size(d.getWindow().getDecorView());
        tap(d, R.id.stickersDialogListView, 1);
        // Picking a sticker closes the dialog and adds it; entry 1 of this category is the second
        // logo.
        assertFalse(d.isShowing());
        assertEquals("logo_food_2", lastSticker());
    }

    @Test
    public void symbolsReachTheHeartsAndSmileyFeatherStrokeShowTheirOwn() {
        Dialog d = press(R.id.naBtnSymbol);
        tap(d, R.id.stickersDialogMainListView, 3);
        assertEquals("Choose Heart", ((TextView) d.findViewById(R.id.stickerDialogHeaderText)).getText().toString());
        size(d.getWindow().getDecorView());
        tap(d, R.id.stickersDialogListView, 0);
        assertEquals("heart_1", lastSticker());
        // The smiley, feather and stroke buttons open straight onto a visible sticker grid, with
        // no category step, so entry 1 can be tapped at once.
        int[] btns = { R.id.naBtnSmiley, R.id.naBtnFeather, R.id.naBtnStroke };
        String[] names = { "smiley_2", "feather_2", "stroke_2" };
        for (int i = 0; i < btns.length; i++) {
            d = press(btns[i]);
            assertEquals(View.VISIBLE, d.findViewById(R.id.llStickers).getVisibility());
            tap(d, R.id.stickersDialogListView, 1);
            assertEquals(names[i], lastSticker());
        }
        // One heart plus the three stickers from the loop gives four.
        assertEquals(4, stickers().length);
    }

    @Test
    public void backgroundListSetsTextureOrColour() {
        StickerCanvasView bg = ReflectionHelpers.getField(a, "bgView");
        StickerCanvasView st = ReflectionHelpers.getField(a, "stickerView");
        // The assertions show that background entry 24 gives type 2 with id 21 and sets
        // printLogoSmall, and that entry 8 gives id 5 and clears the flag again, so the flag
        // follows each new choice.
        tap(press(R.id.naBtnTextureBg), R.id.stickersDialogListView, 24);
        BgClass b = bg.getBgClass();
        assertEquals(2, b.type);
        assertEquals(21, b.id);
        assertTrue((Boolean) ReflectionHelpers.getField(st, "printLogoSmall"));
        tap(press(R.id.naBtnTextureBg), R.id.stickersDialogListView, 8);
        assertEquals(5, bg.getBgClass().id);
        assertFalse((Boolean) ReflectionHelpers.getField(st, "printLogoSmall"));
        tap(press(R.id.naBtnTextureBg), R.id.stickersDialogListView, 0);
        assertEquals(1, bg.getBgClass().type);
        // Entry 0 gives type 1 with a colour whose top byte, the alpha, is zero.
        assertEquals(0, bg.getBgClass().color >>> 24);
        // The picker entry: a touch on the colour view colours the background.
        tap(press(R.id.naBtnTextureBg), R.id.stickersDialogListView, 3);
        // Entry 3 opens a second dialog, the colour picker, which is the newest one.
        Dialog picker = dialog();
        View cv = picker.findViewById(R.id.colorView);
        for (int act : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
            // DOWN then UP at a third of the width and half the height; after that the background
            // colour is fully opaque.
            cv.dispatchTouchEvent(MotionEvent.obtain(0, 0, act, cv.getWidth() / 3, cv.getHeight() / 2, 0));
        }
        assertEquals(1, bg.getBgClass().type);
        assertEquals(0xFF, bg.getBgClass().color >>> 24);
    }

    @Test
    public void lockedItemOpensRewardDialogWhoseWatchFindsNoAd() {
        Dialog d = press(R.id.naBtnSmiley);
        ViewGroup row = (ViewGroup) ((ViewGroup) d.findViewById(R.id.stickersDialogListView)).getChildAt(0);
        // The lock icon is hidden on the first cell and shown on the third.
        assertEquals(View.GONE, row.getChildAt(0).findViewById(R.id.stickerLock).getVisibility());
        assertEquals(View.VISIBLE, row.getChildAt(2).findViewById(R.id.stickerLock).getVisibility());
        // Tapping a locked cell opens a separate reward dialog on top and leaves the sticker list
        // open; no sticker is added.
        tap(d, R.id.stickersDialogListView, 2);
        Dialog r = dialog();
        assertNotSame(d, r);
        assertTrue(d.isShowing());
        ViewGroup box = (ViewGroup) r.findViewById(R.id.reward_dialog_view_pager);
        // The box holds the pager as child 0 and its page indicator as child 1.
        ViewPager pager = (ViewPager) box.getChildAt(0);
        assertEquals(2, pager.getChildCount());
        assertTrue(pager.getHeight() > 0);
        View indicator = box.getChildAt(1);
        pager.setCurrentItem(1);
        // The indicator's private currentPage follows the pager's selected page.
        assertEquals(1, (int) (Integer) ReflectionHelpers.getField(indicator, "currentPage"));
        r.findViewById(R.id.reward_watch_ad_btn).performClick();
        // No ad is loaded here, so the watch button only shows this toast and closes the reward
        // dialog.
        assertEquals("Unable to Show Ad. Please Try Again Later.", ShadowToast.getTextOfLatestToast());
        assertFalse(r.isShowing());
        assertEquals(0, stickers().length);
    }

    @Test
    public void rewardUnlocksForOneDayAlsoWithTheMagicBrushStylesOpen() {
        // The magic brush styles panel is opened first, so the reward path is checked while that
        // panel is up.
        touch(a.findViewById(R.id.naBtnMagicBrush), MotionEvent.ACTION_UP, 1, 1);
        touch(a.findViewById(R.id.btn_magic_paint_brush_style_image), MotionEvent.ACTION_UP, 1, 1);
        RewardedVideoAd ad = ReflectionHelpers.getField(a, "mRewardedVideoAd");
        // The listener is driven directly with a null reward item, with no ad SDK involved.
        ad.getRewardedVideoAdListener().onRewarded(null);
        ad.getRewardedVideoAdListener().d();
        long t = PrefsUtils.getLong(a, PrefsUtils.REWARD_TIME_KEY, 0);
        // The stored reward time is epoch milliseconds and must be within a minute of now.
        assertTrue(System.currentTimeMillis() - t < 60000);
        assertEquals(View.GONE, a.findViewById(R.id.rewardedVideoAdBtn).getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Unlocked For One Day"));
        for (int item : AppConstants.LOCKABLE_ITEMS) {
            assertFalse(AppUtils.isLocked(a, item));
        }
        tap(press(R.id.naBtnSmiley), R.id.stickersDialogListView, 2);
        assertEquals("smiley_3", lastSticker());
        // Shifting the stored time back shows that 23 hours later items are still unlocked and
        // that at 24 hours they lock again; SMILEYS[0] stays unlocked either way.
        PrefsUtils.saveValue(a, PrefsUtils.REWARD_TIME_KEY, t - 23 * 3600000L);
        assertFalse(AppUtils.isLocked(a, AppConstants.LOCKABLE_ITEMS[0]));
        PrefsUtils.saveValue(a, PrefsUtils.REWARD_TIME_KEY, t - 24 * 3600000L);
        assertTrue(AppUtils.isLocked(a, AppConstants.LOCKABLE_ITEMS[0]));
        assertFalse(AppUtils.isLocked(a, AppConstants.SMILEYS[0]));
    }

    @Test
    public void savedImageIsAPngInThePicturesCollection() throws Exception {
        Bitmap b = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF00FF00);
        final Uri[] saved = new Uri[1];
        // The timestamp must be only digits and underscores so that it fits in a file name.
        String name = "x" + AppUtils.getTimeStamp() + ".png";
        assertTrue(name.matches("x[0-9_]+\\.png"));
        // The array carries the URI out of the anonymous callback; reading saved[0] right after
        // the call assumes onSaved runs before saveImage returns.
        AppUtils.saveImage("HindiLogoMakerApp", name, b, a, new ImageSaveCallback() {
            @Override
            public void onSaved(Uri imageUri) {
                saved[0] = imageUri;
            }
        });
        Bitmap back = android.graphics.BitmapFactory.decodeStream(a.getContentResolver().openInputStream(saved[0]));
        // PNG is lossless, so the opaque green comes back exactly.
        assertEquals(0xFF00FF00, back.getPixel(10, 10));
    }
}
