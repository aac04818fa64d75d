/*
 * Collage layer that decodes an image file and passes the bitmap, with its path, to
 * ImageCollageView for drawing.
 */
package com.renlazo.hindilogoart.views;

import android.content.Context;
import android.graphics.BitmapFactory;

/** A collage layer that shows the picture stored at a path. */
public class ImageLayerViewB extends ImageCollageView {

    public ImageLayerViewB(Context context) {
        super(context);
    }

    /** fromHistory is the caller's flag; a single-picture layer shows the picture either way. */
    public void setImage(String path, boolean fromHistory) {
        // decodeFile returns null for an unreadable file, which leaves the layer without a
        // picture.
        setCroppedImage(BitmapFactory.decodeFile(path), path);
    }
}
