/*
 * Callback that receives one colour picked from a palette view, as a packed int.
 */
package com.renlazo.hindilogoart.listeners;

public interface ColorPickListener {
    void onColorPicked(int color);
}
