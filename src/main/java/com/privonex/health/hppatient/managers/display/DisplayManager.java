package com.privonex.health.hppatient.managers.display;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The size of the screen in pixels, for views sized as a share of it.
 */
public class DisplayManager {

    private final DisplayMetrics metrics;

    public DisplayManager(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public int getDisplayWidth() {
        return metrics.widthPixels;
    }

    public int getDisplayHeight() {
        return metrics.heightPixels;
    }
}
