/*
 * Cancel handler for ShowOnDashboardPopup. It notifies the popup's listener through cancelClicked
 * and then dismisses the popup.
 */
package com.privonex.health.hppatient.dialog;

import android.view.View;

public final class ShowOnDashboardCancelClickListener implements View.OnClickListener {
    public final ShowOnDashboardPopup popup;

    public ShowOnDashboardCancelClickListener(ShowOnDashboardPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        // Unlike the OK handler, this one sends no items to the listener.
        popup.listener.cancelClicked();
        popup.dismiss();
    }
}
