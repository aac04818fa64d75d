/*
 * Plain stroke record for Art; DataUtil scales size and every points entry, leaving smooth
 * untouched.
 */
package com.renlazo.hindilogoart.store_data;

/**
 * One paint stroke: mode 1 brush, 2 eraser, 3 magic brush; points holds x0, y0, x1, y1, ... in
 * canvas pixels.
 */
public class TouchClass {
    public int mode;
    public int color;
    public float size;
    public float smooth;
    public int style;
    public float[] points;
}
