/*
 * Click handler that rewrites slots 0 and 1 of a shared entry list from the popup's leadingEntry,
 * commonEntry and trailingEntry. It then sets the popup's firstCheckBox to the opposite of the
 * clicked checkbox and redraws it.
 */
package dialogs;

import android.view.View;

import com.privonex.health.hppatient.customview.checkbox.CompoundCheckBox;
import com.privonex.health.hppatient.dialog.ShowOnDashboardPopup;

import java.util.ArrayList;

public final class ShowOnDashboardAltListener implements CompoundCheckBox.OnClickListener {
    public final ArrayList list;
    public final ShowOnDashboardPopup popup;

    public ShowOnDashboardAltListener(ShowOnDashboardPopup showOnDashboardPopup, ArrayList arrayList) {
        this.popup = showOnDashboardPopup;
        this.list = arrayList;
    }

    // Keeps the two checkboxes exclusive and swaps the dashboard entries to match
    @Override
    public final void onClick(View view) {
        // Checked yields [leadingEntry, commonEntry] and unchecked yields [commonEntry,
        // trailingEntry]; the list must hold at least two items, or remove(1) throws.
        if (((CompoundCheckBox) view).isChecked()) {
            list.remove(1);
            list.add(1, popup.commonEntry);
            list.remove(0);
            list.add(0, popup.leadingEntry);
            popup.firstCheckBox.setChecked(false);
        } else {
            list.remove(1);
            list.add(1, popup.trailingEntry);
            list.remove(0);
            list.add(0, popup.commonEntry);
            popup.firstCheckBox.setChecked(true);
        }
        popup.firstCheckBox.invalidate();
    }
}
