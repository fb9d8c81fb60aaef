/*
 * Dropdown selection listener that writes the selected item's first comma-separated field,
 * prefixed with a plus sign, into the dropdown's own text.
 */
package app.payment;

import com.privonex.health.hppatient.customview.dropdown.CalteVanView;
import com.privonex.health.hppatient.models.DropDownModel;

/**
 * HANDLE THE VIEW CLICKS
 */

public final class DropDownCodeListener implements CalteVanView.OnItemSelectedListener {
    public final CalteVanView tempView;

    public DropDownCodeListener(CalteVanView tempView) {
        this.tempView = tempView;
    }

    @Override
    public final void OnItemSelected(DropDownModel selectedItem) {
        // Example: an item object "91,India" displays "+91"; a string with no comma is used whole,
        // and a non-String object throws ClassCastException on the cast.
        tempView.setText("+" + ((String) selectedItem.getObject()).split(",")[0]);
    }
}
