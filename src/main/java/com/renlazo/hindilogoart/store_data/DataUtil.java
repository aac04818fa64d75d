/*
 * Helpers for saved art: rescaling all of its geometry and finding a texture background's
 * drawable.
 */
package com.renlazo.hindilogoart.store_data;

import com.renlazo.hindilogoart.R;

public class DataUtil {

    /** Scales every position, size and stroke point of the art by factor. */
    public static void updateDimensions(NameArtClass n, float factor) {
        // Null arrays are skipped, because a loaded art whose file lacked that key holds null
        // there.
        if (n.stickersAndTexts != null) {
            for (StickerTextClass s : n.stickersAndTexts) {
                s.x *= factor;
                s.y *= factor;
                s.width *= factor;
                s.height *= factor;
                // Text size scales too, so text keeps its size relative to the canvas; rotation,
                // alpha and colours stay as they are.
                s.textSize *= factor;
            }
        }
        if (n.touchClasses != null) {
            for (TouchClass t : n.touchClasses) {
                t.size *= factor;
                if (t.points != null) {
                    // x and y entries are scaled alike, so factor must be one uniform scale; for
                    // example, factor 2 turns point (10, 20) into (20, 40).
                    for (int i = 0; i < t.points.length; i++) {
                        t.points[i] *= factor;
                    }
                }
            }
        }
    }

    /** R.drawable.bg<id> for texture background number id (1..60), 0 if there is none. */
    public static int getBGResIDForId(int id) {
        try {
            // The field is looked up by name through reflection, so id 7 reads R.drawable.bg7; an
            // absent field throws, and the method returns 0.
            return R.drawable.class.getField("bg" + id).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }
}
