/*
 * Displays the help_screen layout. closeHelp takes the clicked View, as a layout onClick handler
 * does, and finishing returns to the screen beneath.
 */
package com.renlazo.hindilogoart;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * One screen that tells what the editor's tools do; its button closes it.
 */
public class HelpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_screen);
    }

    public void closeHelp(View v) {
        finish();
    }
}
