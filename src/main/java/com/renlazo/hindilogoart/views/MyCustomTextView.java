/*
 * TextView that loads its typeface from an asset path, taken either from a String tag in the
 * layout or later through setFontType.
 */
package com.renlazo.hindilogoart.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView drawn in a font file from assets. A font entry of the text dialogs carries its font
 * path as its tag and shows its sample in that font.
 */
public class MyCustomTextView extends TextView {

    public MyCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only a String tag counts as a font path; without one the default typeface stays.
        if (getTag() instanceof String) {
            setFontType((String) getTag());
        }
    }

    public void setFontType(String path) {
        // A new Typeface is created on every call, and a missing asset makes createFromAsset
        // throw.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), path));
    }
}
