/*
 * Receives the MediaStore Uri of the image AppUtils.saveImage just wrote.
 */
package com.renlazo.hindilogoart.utils;

import android.net.Uri;

public interface ImageSaveCallback {
    void onSaved(Uri imageUri);
}
