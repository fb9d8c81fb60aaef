/*
 * When a chip is clicked, removes the dropdown's selected item keyed by that chip's view id as a
 * decimal string; for example, id 42 becomes "42".
 */
package app.dropdown.chip;

import android.view.View;

import com.google.android.material.chip.Chip;
import com.privonex.health.hppatient.customview.dropdown.DownWithCheckBox;

public final class ChipRemoveClickListener implements View.OnClickListener {

    public final DownWithCheckBox dropdown;

    public ChipRemoveClickListener(DownWithCheckBox dropdown) {
        this.dropdown = dropdown;
    }

    @Override
    public final void onClick(View v) {
        Chip chip = (Chip) v;
        dropdown.removeSelectedItem("" + chip.getId());
    }
}
