package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.omronHEM9210;

import com.privonex.health.hppatient.managers.utils.print;

/**
 * The step log of the Omron monitor connection flow.
 */
public final class Omron {

    private static final String TAG = "Omron";

    public static void log(String message) {
        print.d(TAG, message);
    }
}
