/*
 * Robolectric tests of the editor's text dialogs. They cover adding Latin and Hindi text, the
 * on-screen Hindi keyboard, fonts, colours, opacity and shadow, and reopening a text by touching
 * it. setUp lays out a new editor so that its views have sizes. open taps a tool button and keeps
 * the dialog it shows in d. v, click, type, slide, fontView and rowShown all look their views up
 * in d, so they work only after open or after an assignment to d. Results are read back as the
 * StickerTextClass of the sticker view's selected text.
 */
package com.renlazo.hindilogoart;

import static com.renlazo.hindilogoart.EditorTests.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renlazo.hindilogoart.store_data.StickerTextClass;
import com.renlazo.hindilogoart.views.StickerCanvasView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TextDialogTest {
    CreateTextActivity a;
    StickerCanvasView sv;
    Dialog d;

    @Before
    public void setUp() {
        // The editor is laid out so that buttons, sliders and the palette have sizes for the taps
        // and slide fractions to use.
        a = layout(newEditor());
        sv = field(a, "stickerView");
    }

    /** Taps a tool button of the editor and takes the dialog it opens. */
    Dialog open(int id) {
        // Taps at (1,1), just inside the button's top-left corner, instead of calling
        // performClick.
        tap(a.findViewById(id), 1, 1);
        return d = shown();
    }

    View v(int id) {
        return d.findViewById(id);
    }

    void click(int id) {
        // performClick returns true only when a click listener ran, so a view without one fails
        // here.
        assertTrue(v(id).performClick());
    }

    void type(String s) {
        ((EditText) v(R.id.addeditText)).setText(s);
    }

    /** Drags a dialog slider to the given fraction of its track. */
    void slide(int id, float f) {
        View s = v(id);
        // A down and then a move at the same x set the value. For example, f of 0.5 on a 200-pixel
        // track touches x 100; y 5 stays inside the top of the track.
        touch(s, MotionEvent.ACTION_DOWN, s.getWidth() * f, 5);
        touch(s, MotionEvent.ACTION_MOVE, s.getWidth() * f, 5);
    }

    StickerTextClass selected() {
        return sv.getSeletectedTextView().toStickerTextClass();
    }

    /** Picks a colour in the open colour picker: row 3 of the palette holds the pure hues, red first. */
    void pickRed() {
        Dialog p = shown();
        View c = p.findViewById(R.id.colorView);
        // x 2 is the leftmost column, and 3.5/6 of the height is the middle of row 3 of six rows
        // counted from 0. On a 300-pixel palette that is y 175, inside the row's 150 to 200.
        tap(c, 2, c.getHeight() * 3.5f / 6);
        p.findViewById(R.id.colorDialogOK).performClick();
    }

    boolean rowShown(int i) {
        // A font's row is its TextView's grandparent, and the font dialogs hide whole rows.
        return ((View) fontView(i).getParent().getParent()).getVisibility() == View.VISIBLE;
    }

    TextView fontView(int i) {
        // Resolves R.id.fontTypetextView plus i by name, so any index without such an id fails the
        // lookup.
        return (TextView) v(ReflectionHelpers.getStaticField(R.id.class, "fontTypetextView" + i));
    }

    @Test
    public void latinTextIsAddedWithFontColourOpacityAndShadow() {
        open(R.id.naBtnText);
        // Font 4 is already selected when the dialog opens.
        assertTrue(fontView(4).isSelected());
        type("Logo");
        fontView(7).performClick();
        // Choosing font 7 sets its typeface on the preview, and comparing it with font 8 shows
        // that the typefaces differ.
        assertSame(fontView(7).getTypeface(), ((TextView) v(R.id.hinttextView)).getTypeface());
        assertNotSame(fontView(7).getTypeface(), fontView(8).getTypeface());
        // Colour view 5 gives 0xffe91e63, which is checked below.
        click(R.id.dialogSelectColorView5);
        // Each slider is set to its middle: opacity 0.5 gives an alpha near 127 of 255, and shadow
        // 0.5 gives a radius near 10.
        slide(R.id.naSliderTextOpacity, 0.5f);
        slide(R.id.naSliderTextShadow, 0.5f);
        click(R.id.doneButtonLayout);
        StickerTextClass t = selected();
        assertEquals("Logo", t.text);
        assertEquals(7, t.fontIndex);
        // The font view's tag is the font path stored with the text.
        assertEquals(fontView(7).getTag(), t.fontPath);
        assertEquals(0xffe91e63, t.textColor);
        assertEquals(127, t.alpha, 6);
        assertEquals(10, t.shadowRadius, 1);

        // Pressing done with nothing typed adds no second text, so the count stays at 1.
        open(R.id.naBtnText);
        click(R.id.doneButtonLayout);
        assertEquals(1, sv.getStickersAndTextClassArray().length);
    }

    /**
     * A 480x800 dp screen at mdpi gives the style page real widths to drag on.
     */
    @Test
    @Config(qualifiers = "w480dp-h800dp-mdpi")
    public void styleTabShowsOpacityAndShadowSliders() {
        open(R.id.naBtnText);
        type("Style");
        // The pager button moves to the style page; idle lets it finish before any widths are
        // read.
        click(R.id.filter_text_pager_btn);
        idle(1000);
        View o = v(R.id.naSliderTextOpacity);
        assertTrue(v(R.id.page_three).getWidth() > 0 && o.getWidth() > 0);
        // Dragging opacity from the middle to the right end gives alpha 0, so the right end is
        // fully transparent. The right end of the shadow slider gives its top radius of 20.
        drag(o, o.getWidth() / 2, 20, o.getWidth() - 1, 20);
        View s = v(R.id.naSliderTextShadow);
        drag(s, 1, 20, s.getWidth() - 1, 20);
        click(R.id.doneButtonLayout);
        assertEquals(0, selected().alpha, 6);
        assertEquals(20, selected().shadowRadius, 1);
    }

    @Test
    public void hindiKeyboardTypesAndAddsAHindiText() {
        open(R.id.naBtnHindiText);
        for (int i = 0; i < 56; i++) {
            // The Hindi dialog shows only fonts 1 to 29 and 33; fonts 0, 30 to 32 and 34 to 55 are
            // hidden.
            assertEquals("font " + i, i > 0 && i < 30 || i == 33, rowShown(i));
        }
        ViewGroup row = (ViewGroup) ((ViewGroup) v(R.id.hindiKeyboardTab1)).getChildAt(0);
        EditText e = (EditText) v(R.id.addeditText);
        row.getChildAt(0).performClick();
        row.getChildAt(1).performClick();
        // Moving the cursor between the two typed letters makes key 2 insert there instead of
        // appending. Backspace then removes the letter before the cursor, which is the one just
        // inserted.
        e.setSelection(1);
        row.getChildAt(2).performClick();
        assertEquals("कगख", e.getText().toString());
        click(R.id.backspacebtn);
        assertEquals("कख", e.getText().toString());

        // The tab buttons cycle from tab 1 to 2, from 2 to 3 and from 3 back to 1.
        click(R.id.keyboardChange1);
        assertVisible(2);
        click(R.id.keyboardChangeNum1);
        assertVisible(3);
        click(R.id.keyboardChange3);
        assertVisible(1);

        // OK adds the text flagged as Hindi, with the font path given by the string
        // fontfilenamehindi22.
        click(R.id.hindiKeyboardOK1);
        StickerTextClass t = selected();
        assertEquals("कख", t.text);
        assertTrue(t.hindi);
        assertEquals(a.getString(R.string.fontfilenamehindi22), t.fontPath);

        // The font dialog of a Hindi text offers only the Hindi fonts
        open(R.id.naBtnFont);
        assertTrue(rowShown(33));
        assertFalse(rowShown(40));
    }

    void assertVisible(int tab) {
        // Only the given tab, counted from 1, is visible; the others are not.
        int[] ids = { R.id.hindiKeyboardTab1, R.id.hindiKeyboardTab2, R.id.hindiKeyboardTab3 };
        for (int i = 0; i < 3; i++) {
            assertEquals(i + 1 == tab, v(ids[i]).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void touchingTheSelectedTextReopensItsDialog() {
        open(R.id.naBtnText);
        type("Edit");
        fontView(9).performClick();
        click(R.id.dialogSelectColorView4);
        slide(R.id.naSliderTextOpacity, 0.5f);
        click(R.id.doneButtonLayout);

        // The centre of the sticker view hits the text just added there. shown takes the dialog
        // that this touch opens, since open was not used.
        tap(sv, sv.getWidth() / 2, sv.getHeight() / 2);
        d = shown();
        assertTrue(fontView(9).isSelected());
        assertTrue(v(R.id.dialogSelectColorView4).isSelected());
        // The dialog comes back with the text's font, colour and opacity, and the 0.5 alpha shows
        // on the preview.
        assertEquals(0.5f, v(R.id.hinttextView).getAlpha(), 0.03f);
        type("Done");
        click(R.id.doneButtonLayout);
        // Done edits the touched text instead of adding a new one, so there is still one item, now
        // with the new words and colour view 4's 0xfff44336.
        assertEquals(1, sv.getStickersAndTextClassArray().length);
        assertEquals("Done", selected().text);
        assertEquals(0xfff44336, selected().textColor);
    }

    @Test
    public void rainbowAndCustomColours() {
        open(R.id.naBtnText);
        click(R.id.dialogSelectColorView1);
        type("Rainbow");
        click(R.id.doneButtonLayout);
        // Colour view 1, the rainbow choice, is stored as textColor -1, which as an int is also
        // opaque white.
        assertEquals(-1, selected().textColor);

        open(R.id.naBtnText);
        click(R.id.dialogSelectColorView2);
        // Colour view 2 opens the custom picker over the text dialog. pickRed works on that newer
        // dialog, so the text dialog is kept here to read its preview afterwards.
        Dialog text = d;
        pickRed();
        assertEquals(0xffff0000, ((TextView) text.findViewById(R.id.hinttextView)).getCurrentTextColor());
    }

    @Test
    public void fontAndColourButtonsWorkOnTheSelectedText() {
        tap(a.findViewById(R.id.naBtnFont), 1, 1);
        // With no text selected, the font and colour buttons only show this toast.
        assertEquals("Please select a Text first !!!", ShadowToast.getTextOfLatestToast());
        // Cleared so that the second assert proves the colour button raised its own toast.
        ShadowToast.reset();
        tap(a.findViewById(R.id.naBtnTextColor), 1, 1);
        assertEquals("Please select a Text first !!!", ShadowToast.getTextOfLatestToast());

        open(R.id.naBtnText);
        type("Font");
        click(R.id.doneButtonLayout);
        open(R.id.naBtnFont);
        // A Latin text's font dialog shows row 40, which the Hindi dialog hides.
        assertTrue(rowShown(40));
        fontView(40).performClick();
        click(R.id.doneButtonLayout);
        assertEquals(40, selected().fontIndex);
        assertEquals(fontView(40).getTag(), selected().fontPath);

        // With a text selected, the colour button goes straight to the colour picker.
        tap(a.findViewById(R.id.naBtnTextColor), 1, 1);
        pickRed();
        assertEquals(0xffff0000, selected().textColor);
    }
}
