/*
 * Click listener that dismisses the DateAndTimePickerDialog passed to its constructor, whatever
 * view was clicked; the dialog is stored in a final field.
 */
package dialogs;

import android.view.View;

import com.privonex.health.hppatient.dialog.DateAndTimePickerDialog;

public final class DateTimePickerDismissListener implements View.OnClickListener {
    public final DateAndTimePickerDialog dialog;

    public DateTimePickerDismissListener(DateAndTimePickerDialog dateAndTimePickerDialog) {
        this.dialog = dateAndTimePickerDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
