/*
 * Plain data that Art saves and restores field by field.
 */
package com.renlazo.hindilogoart.store_data;

/**
 * The canvas size the art was saved at.
 */
public class ArtInfo {
    public float width;
    public float height;
}
