/*
 * Validates the reschedule form of DateAndTimePickerDialogUpdated before saving. The date field is
 * checked first, then the time slot, and the first empty one gets an inline error. When both are
 * filled, the notes, selected date and slot time go to the dialog's saveListener, and then the
 * dialog closes.
 */
package dialogs;

import android.content.res.Resources;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.dialog.DateAndTimePickerDialogUpdated;
import com.privonex.health.hppatient.managers.utils.Utils;

public final class SaveConsultationClickListener implements View.OnClickListener {
    public final DateAndTimePickerDialogUpdated dialog;

    public SaveConsultationClickListener(DateAndTimePickerDialogUpdated dateAndTimePickerDialogUpdated) {
        this.dialog = dateAndTimePickerDialogUpdated;
    }

    @Override
    public final void onClick(View view) {
        FloatingEditText dateText;
        Resources resources;
        int messageId;

        if (Utils.textIsEmpty(dialog.rescheduledDateText)) {
            // Only this branch hides errorMessageLabel; a missing time slot leaves the label as it
            // was.
            dialog.errorMessageLabel.setVisibility(View.GONE);
            dateText = dialog.rescheduledDateText;
            resources = dialog.activity.getResources();
            messageId = R.string.book_new_consultation_date_select;
        } else if (Utils.textIsEmpty(dialog.timeSlotLabel)) {
            dateText = dialog.timeSlotLabel;
            resources = dialog.activity.getResources();
            messageId = R.string.book_new_consultation_time_select;
        } else {
            dialog.saveListener.saveClicked(dialog.notesEditText.getText().toString(), dialog.selectedDate, dialog.slotTime);
            dialog.dismiss();
            return;
        }
        // dateText holds whichever field failed, so in the second case the error appears on the
        // time slot label.
        dateText.setValidateResult(false, resources.getString(messageId));

    }
}
