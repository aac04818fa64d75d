/*
 * Plain data for Art; which of these fields matter depends on type.
 */
package com.renlazo.hindilogoart.store_data;

/**
 * The background: type 0 none, 1 a colour, 2 texture background number id, 3 a picture file.
 */
public class BgClass {
    public int type;
    public int id;
    public int color;
    public String path;
}
