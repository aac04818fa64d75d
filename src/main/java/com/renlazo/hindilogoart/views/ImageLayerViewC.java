/*
 * Adds nothing to ImageLayerViewB; a separate type with identical behaviour.
 */
package com.renlazo.hindilogoart.views;

import android.content.Context;

public class ImageLayerViewC extends ImageLayerViewB {

    public ImageLayerViewC(Context context) {
        super(context);
    }
}
