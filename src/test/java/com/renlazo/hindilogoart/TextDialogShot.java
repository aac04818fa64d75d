package com.renlazo.hindilogoart;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TextDialogShot {
    @Test
    public void shot() throws Exception {
        CreateTextActivity a = Robolectric.buildActivity(CreateTextActivity.class, new Intent().putExtra("collageType", "mannualCollage")).setup().get();
        int[] ids = { R.id.naBtnHindiText, R.id.naBtnText };
        for (int k = 0; k < 2; k++) {
            TextDialogTest.tap(a.findViewById(ids[k]), 1, 1);
            shadowOf(getMainLooper()).idle();
            Dialog d = ShadowDialog.getLatestDialog();
            if (k == 1) d.findViewById(R.id.color_text_pager_btn).performClick();
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            View v = d.getWindow().getDecorView();
            Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(b));
            b.compress(Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream("/tmp/text_shot" + k + ".png"));
            d.dismiss();
        }
    }
}
