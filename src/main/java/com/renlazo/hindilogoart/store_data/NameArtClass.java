/*
 * Root object that Art serialises; after loading, any part may be null when its key was absent.
 */
package com.renlazo.hindilogoart.store_data;

/**
 * One saved art: its size, background, stickers and texts, paint strokes and filter.
 */
public class NameArtClass {
    public ArtInfo artInfo;
    public BgClass bg;
    public StickerTextClass[] stickersAndTexts;
    public TouchClass[] touchClasses;
    public FilterClass filter;
}
