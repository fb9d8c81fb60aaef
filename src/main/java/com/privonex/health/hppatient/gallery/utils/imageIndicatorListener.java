package com.privonex.health.hppatient.gallery.utils;

/**
 * Told which indicator of the gallery strip was tapped.
 */
public interface imageIndicatorListener {
    void onImageIndicatorClicked(int position);
}
