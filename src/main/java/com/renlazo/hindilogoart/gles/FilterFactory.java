/*
 * Maps a filter id to a GlesFilter built on a ColorMatrix chosen by a switch. Ids outside 2..6 get
 * no matrix, which GlesFilter treats as leaving the picture unchanged. The factory serves the live
 * chain, adding the new filter to a given FilterChain, and the thumbnails, through
 * getFilteredBitmap with no chain.
 */
package com.renlazo.hindilogoart.gles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

import com.renlazo.hindilogoart.gles.filters.FilterChain;
import com.renlazo.hindilogoart.gles.filters.GlesFilter;

/**
 * The filters of the filter screen by id: 1 original, 2 grey, 3 sepia, 4 warm, 5 cool, 6 high
 * contrast.
 */
public class FilterFactory {

    /**
     * The ids the screen offers, in order; each id needs a case below, or it falls through to the
     * original.
     */
    public static final int[] FILTER_IDS = {1, 2, 3, 4, 5, 6};

    /** The filter for id (the original for an unknown id); it is also added to chain when one is given. */
    public static GlesFilter createFilter(int id, Context context, FilterChain chain) {
        ColorMatrix m = new ColorMatrix();
        switch (id) {
            case 2:
                // Saturation 0 gives each pixel the same grey in all three channels.
                m.setSaturation(0);
                break;
            case 3:
                m.set(new float[] {0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0,
                        0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0});
                break;
            case 4:
                // Each channel is multiplied: red up 15 %, green up 5 %, blue down 20 %, alpha
                // unchanged.
                m.setScale(1.15f, 1.05f, 0.8f, 1);
                break;
            case 5:
                m.setScale(0.8f, 1f, 1.2f, 1);
                break;
            case 6:
                // Each colour channel becomes 1.5 * v - 64: 128 stays 128, 200 becomes 236, and 40
                // becomes -4, which clamps to 0.
                m.set(new float[] {1.5f, 0, 0, 0, -64, 0, 1.5f, 0, 0, -64, 0, 0, 1.5f, 0, -64,
                        0, 0, 0, 1, 0});
                break;
            default:
                m = null;
        }
        GlesFilter filter = new GlesFilter(m);
        if (chain != null) {
            chain.addFilter(filter);
        }
        return filter;
    }

    /** A filtered copy of bitmap, for a thumbnail. */
    public static Bitmap getFilteredBitmap(int id, Bitmap bitmap, Context context) {
        // The filter is built for this one call and is not added to any chain.
        return createFilter(id, context, null).apply(bitmap);
    }

    /** Maps x (0..100) onto a..b. */
    public static float interpolate(int x, float a, float b) {
        // x = 50 on 0.2..1.0 gives 0.2 + 0.8 * 50 / 100 = 0.6. The product is a float, so the
        // division by 100 does not truncate.
        return a + (b - a) * x / 100;
    }
}
