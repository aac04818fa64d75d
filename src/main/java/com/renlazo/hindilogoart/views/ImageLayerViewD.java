/*
 * Adds nothing to ImageLayerViewB; a separate type with identical behaviour.
 */
package com.renlazo.hindilogoart.views;

import android.content.Context;

public class ImageLayerViewD extends ImageLayerViewB {

    public ImageLayerViewD(Context context) {
        super(context);
    }
}
