/*
 * Click listener that dismisses the DateAndTimePickerDialogUpdated passed to its constructor,
 * whatever view was clicked; the dialog is held in a final field.
 */
package dialogs;

import android.view.View;

import com.privonex.health.hppatient.dialog.DateAndTimePickerDialogUpdated;

public final class UpdatedDateTimeDismissListener implements View.OnClickListener {
    public final DateAndTimePickerDialogUpdated dialog;

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

    public UpdatedDateTimeDismissListener(DateAndTimePickerDialogUpdated dateAndTimePickerDialogUpdated) {
        this.dialog = dateAndTimePickerDialogUpdated;
    }
}
