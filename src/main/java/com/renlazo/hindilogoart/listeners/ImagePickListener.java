/*
 * Callback for a tap on a collage layer, given in that view's own coordinates.
 */
package com.renlazo.hindilogoart.listeners;

public interface ImagePickListener {
    void onImagePick(float x, float y);
}
