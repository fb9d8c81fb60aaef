/*
 * Click handler that rewrites slots 0 and 1 of a shared entry list from the popup's entries. It
 * sets the popup's secondCheckBox to the opposite of the clicked checkbox and redraws it.
 */
package dialogs;

import android.view.View;

import com.privonex.health.hppatient.customview.checkbox.CompoundCheckBox;
import com.privonex.health.hppatient.dialog.ShowOnDashboardPopup;

import java.util.ArrayList;

public final class ShowOnDashboardListener implements CompoundCheckBox.OnClickListener {
    public final ArrayList list;
    public final ShowOnDashboardPopup popup;

    public ShowOnDashboardListener(ShowOnDashboardPopup showOnDashboardPopup, ArrayList arrayList) {
        this.popup = showOnDashboardPopup;
        this.list = arrayList;
    }

    // Keeps the two checkboxes exclusive and swaps the dashboard entries to match
    @Override
    public final void onClick(View view) {
        // Checked yields [commonEntry, trailingEntry] and unchecked yields [leadingEntry,
        // commonEntry], the same list ShowOnDashboardAltListener builds for the matching checkbox
        // states.
        if (((CompoundCheckBox) view).isChecked()) {
            list.remove(0);
            list.add(0, popup.commonEntry);
            list.remove(1);
            list.add(1, popup.trailingEntry);
            popup.secondCheckBox.setChecked(false);
        } else {
            list.remove(0);
            list.add(0, popup.leadingEntry);
            list.remove(1);
            list.add(1, popup.commonEntry);
            popup.secondCheckBox.setChecked(true);
        }
        popup.secondCheckBox.invalidate();
    }
}
