package com.privonex.health.hppatient.velteren.ui;

import android.view.View;

/**
 * Start button of the Velteren screen: measures with the camera (face).
 */
public final class VelterenStartClickListener implements View.OnClickListener {
    public final VelterenGuideActivity activity;

    public VelterenStartClickListener(VelterenGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.fetchLicenseAndStart();
    }
}
