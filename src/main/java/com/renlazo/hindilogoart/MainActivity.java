/*
 * Forwards straight to CreateTextActivity with collageType "mannualCollage" and finishes itself,
 * so leaving the editor does not come back to this empty screen.
 */
package com.renlazo.hindilogoart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: opens the editor on a new manual collage and finishes.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, CreateTextActivity.class).putExtra("collageType", "mannualCollage"));
        finish();
    }
}
