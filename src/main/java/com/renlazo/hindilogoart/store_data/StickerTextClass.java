/*
 * Plain record of one placed item, written and read by Art field by field.
 * DataUtil.updateDimensions scales x, y, width, height and textSize together. It keeps rotation,
 * alpha, hue and the colour fields as they are.
 */
package com.renlazo.hindilogoart.store_data;

/**
 * One sticker (text false) or text (text true) of a saved art. x and y are the item's centre,
 * width and height its drawn size, all in canvas pixels.
 */
public class StickerTextClass {
    public boolean isText;
    public float x, y, width, height;
    public float rotation;
    public boolean flipped;
    public int alpha;
    public int hue;
    public boolean colorizable;
    public String resName;
    public String cropData;
    public boolean customLogo;
    public String text;
    public float textSize;
    public boolean hindi;
    public String fontPath;
    public int fontIndex;
    public int colorIndex;
    public int textColor;
    public float shadowRadius;
    public int shadowColor;
}
