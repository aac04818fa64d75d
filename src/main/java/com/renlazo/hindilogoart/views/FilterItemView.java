/*
 * Thumbnail ImageView whose 4 dp padding becomes a visible frame when setFilterFocus paints the
 * background.
 */
package com.renlazo.hindilogoart.views;

import android.content.Context;
import android.widget.ImageView;

/** A filter thumbnail; the focused one is selected and has a frame (its padding, coloured). */
public class FilterItemView extends ImageView {

    public FilterItemView(Context context) {
        super(context);
        // 4 dp in pixels, for example 12 px at density 3.
        int p = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(p, p, p, p);
    }

    public void setFilterFocus(boolean focus) {
        setSelected(focus);
        // Colour 0 is fully transparent, which hides the frame again.
        setBackgroundColor(focus ? 0xffffb300 : 0);
    }
}
