/*
 * Plain data for Art; the initial values are what a file without these keys yields.
 */
package com.renlazo.hindilogoart.store_data;

/**
 * The chosen filter (1 is the original picture) and the vignette bounds (1 and 1: none).
 */
public class FilterClass {
    public int id = 1;
    public float vignetteStart = 1;
    public float vignetteEnd = 1;
}
