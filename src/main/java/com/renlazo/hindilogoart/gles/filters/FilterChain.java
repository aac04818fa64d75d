/*
 * Runs the filters as a pipeline, each one taking the previous one's output. With no filters,
 * apply returns src itself.
 */
package com.renlazo.hindilogoart.gles.filters;

import android.graphics.Bitmap;

import java.util.ArrayList;

/** Filters applied one after the other, in the order they were added. */
public class FilterChain {

    private ArrayList<GlesFilter> filters = new ArrayList<GlesFilter>();

    public void addFilter(GlesFilter filter) {
        filters.add(filter);
    }

    public Bitmap apply(Bitmap src) {
        Bitmap b = src;
        for (GlesFilter f : filters) {
            b = f.apply(b);
        }
        return b;
    }
}
