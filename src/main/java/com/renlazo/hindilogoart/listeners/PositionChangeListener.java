/*
 * Callback through which NameArtPopUpSliderView reports its thumb during a drag.
 */
package com.renlazo.hindilogoart.listeners;

/**
 * Reports a slider position from 0 to 100.
 */
public interface PositionChangeListener {
    void onPositionChanged(float position);
}
