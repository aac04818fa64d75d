/*
 * Adds nothing to ImageLayerViewB; a separate type with identical behaviour.
 */
package com.renlazo.hindilogoart.views;

import android.content.Context;

public class ImageLayerViewE extends ImageLayerViewB {

    public ImageLayerViewE(Context context) {
        super(context);
    }
}
