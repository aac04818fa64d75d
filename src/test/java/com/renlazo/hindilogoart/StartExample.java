/*
 * Gets the editor through StartTest.startEditor, then forces an exact measure and layout on the
 * whole window before drawing it into a bitmap of the same size, so the picture and the views
 * share one 480x800 frame.
 */
package com.renlazo.hindilogoart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its launcher does, lays the editor out at a phone's 480x800 pixels and
 * writes its screen to target/editor.png. Run: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void writeEditorScreen() throws Exception {
        View screen = StartTest.startEditor().getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // FileOutputStream does not create folders, so the target folder must already exist.
        FileOutputStream out = new FileOutputStream(new File("target", "editor.png"));
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
