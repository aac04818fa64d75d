/*
 * Adds nothing to ImageLayerViewB; a separate type with identical behaviour.
 */
package com.renlazo.hindilogoart.views;

import android.content.Context;

public class ImageLayerViewF extends ImageLayerViewB {

    public ImageLayerViewF(Context context) {
        super(context);
    }
}
