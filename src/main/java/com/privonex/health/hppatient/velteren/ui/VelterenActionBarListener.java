/*
 * Handles the action bar of VelterenGuideActivity: only the back button acts, finishing the
 * screen, while search and both menu clicks are ignored.
 */
package com.privonex.health.hppatient.velteren.ui;

import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;

/**
 * Action bar of the Velteren screen: back closes it.
 */
public final class VelterenActionBarListener implements CustomActionBar.OnActionBarClickListener {
    public final VelterenGuideActivity activity;

    public VelterenActionBarListener(VelterenGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackButtonCLick() {
        // Finishing runs the screen's onDestroy, which terminates any live session.
        activity.finish();
    }

    @Override
    public void onSearchButtonClick(String query) {
    }

    @Override
    public void onMenuMainButtonClick() {
    }

    @Override
    public void onMenuItemButtnCalick() {
    }
}
