/*
 * OK handler for ShowOnDashboardPopup. It sends the list given at construction to the popup
 * listener's okClicked, then dismisses the popup.
 */
package com.privonex.health.hppatient.dialog;

import android.view.View;

import java.util.ArrayList;

public final class ShowOnDashboardOkClickListener implements View.OnClickListener {
    public final ShowOnDashboardPopup popup;
    /**
     * The same list instance is passed to okClicked without being copied here, so changes made to
     * it before the click are what the listener receives.
     */
    public final ArrayList items;

    public ShowOnDashboardOkClickListener(ShowOnDashboardPopup popup, ArrayList items) {
        this.popup = popup;
        this.items = items;
    }

    @Override
    public final void onClick(View view) {
        popup.listener.okClicked(items);
        popup.dismiss();
    }
}
