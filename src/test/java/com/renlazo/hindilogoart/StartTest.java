/*
 * Checks the path Android takes when the app starts. startEditor resolves the package's launch
 * intent and runs that launcher activity. It requires the launcher to finish and to have started
 * CreateTextActivity, then builds the editor from that intent with newEditor. The test reuses it
 * to check the editor's four layers, the hidden ad banner and the help screen, which appears only
 * on the first launch. Calling AppConfig.onCreate again acts as a second launch.
 */
package com.renlazo.hindilogoart;

import static com.renlazo.hindilogoart.EditorTests.newEditor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renlazo.hindilogoart.views.ImageCollageView;
import com.renlazo.hindilogoart.views.PaintCanvasView;
import com.renlazo.hindilogoart.views.StickerCanvasView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the app's launcher as Android does and returns the editor it opened. */
    static CreateTextActivity startEditor() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Only the launch intent names the launcher class, so the class is loaded by name;
        // asSubclass fails at once if it is not an Activity.
        Activity launcher = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The launcher only forwards: it must finish itself after starting the editor.
        assertTrue(launcher.isFinishing());
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(CreateTextActivity.class.getName(), next.getComponent().getClassName());
        return newEditor(next);
    }

    @Test
    public void launcherOpensEditorWithItsLayersAndHelpOnFirstLaunchOnly() throws Exception {
        CreateTextActivity editor = startEditor();
        RelativeLayout layers = (RelativeLayout) editor.findViewById(R.id.editingLayout);
        // A RelativeLayout draws its children in index order, so this check fixes the stacking of
        // the layers from bottom to top.
        assertEquals(4, layers.getChildCount());
        assertTrue(layers.getChildAt(0) instanceof StickerCanvasView);
        assertTrue(layers.getChildAt(1) instanceof ImageCollageView);
        assertTrue(layers.getChildAt(2) instanceof PaintCanvasView);
        assertTrue(layers.getChildAt(3) instanceof StickerCanvasView);
        // There is no ad server: the banner never loads and stays hidden.
        assertEquals(View.GONE, ((ViewGroup) editor.findViewById(R.id.adViewLayout)).getChildAt(0).getVisibility());

        // On a first launch the editor itself starts the help screen.
        Intent help = shadowOf(editor).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        HelpActivity helpScreen = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        helpScreen.findViewById(R.id.helpCloseButton).performClick();
        assertTrue(helpScreen.isFinishing());

        // The next launch of the app: no help this time.
        ((AppConfig) RuntimeEnvironment.getApplication()).onCreate();
        // Null means the editor started nothing, so help was not shown again.
        assertNull(shadowOf(startEditor()).getNextStartedActivity());
    }
}
