/*
 * Selection handler for the slot drop-down that shows the chosen slot as a 12-hour label and
 * stores its raw value as the dialog's slotTime.
 */
package dialogs;

import android.view.View;

import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.dialog.DateAndTimePickerDialogUpdated;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.DropDownModel;

public final class TimeSlotSelectedListener implements
		DropDownView.OnItemSelectedListener {
	public final DateAndTimePickerDialogUpdated dialog;

	public TimeSlotSelectedListener(DateAndTimePickerDialogUpdated dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void OnItemSelected(DropDownModel dropDownModel) {
		dialog.timeSlotLabel.setVisibility(View.VISIBLE);
		// The entry object must be the Integer minute count set by TimeSlotResponseListener. The
		// label is built the same way there, so 720 gives h 12, hour 12 and minute 0, shown as
		// 12:00 with the PM marker.
		Integer ageInt = (Integer) dropDownModel.getObject();
		int h = (ageInt / 60);
		int hour = h % 12;
		if (hour == 0) {
			hour = 12;
		}
		int minute = ageInt % 60;

		StringBuilder sb = new StringBuilder();
		sb.append(hour < 10 ? "0" : "").append(hour).append(":");
		sb.append(minute < 10 ? "0" : "").append(minute).append(" ");
		sb.append(Utils.convertAMPM(h < 12 ? "AM" : "PM"));

		dialog.timeSlotLabel.setText(sb.toString());
		print.v("VALUE", "TimeSlot" + dropDownModel.getObject());
		// slotTime holds the number as text, for example "720", not the formatted label.
		dialog.slotTime = dropDownModel.getObject().toString();
	}

}
