/*
 * Receives the time-slot response for the date stored in the date-and-time dialog, parses it into
 * slot values and fills the dialog's slot drop-down with 12-hour labels. Only the live response is
 * handled; the cache and live-error callbacks do nothing. With no slots, the drop-down is cleared
 * and disabled and the error label is shown. Otherwise it is enabled with one entry per slot, and
 * in both cases its list and selection listener are replaced.
 */
package dialogs;

import android.view.View;

import com.privonex.health.hppatient.dialog.DateAndTimePickerDialogUpdated;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.modules.appointments.parser.JsonParserAppontment;

import java.util.ArrayList;

public final class TimeSlotResponseListener implements FetchCachedResponse.FindCachedResponse {
    public final DateAndTimePickerDialogUpdated dialog;

    public TimeSlotResponseListener(DateAndTimePickerDialogUpdated dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void responseFromCache(String from_cache) {

    }

    @Override
    public final void responseFromLiveError(String from_server_error) {

    }

    @Override
    public final void responseFromLive(String from_server) {
        print.v("VALUE", "urlGetTimeSlotForSelectedDate_response " + from_server);
        print.v("VALUE", "selectedDate " + dialog.selectedDate);
        print.v("VALUE", "setTimeSlotDropDown" + JsonParserAppontment
				.parseTimeSlots(from_server, dialog.selectedDate));

        // Parsing uses dialog.selectedDate, which the date listeners set just before they call
        // fetchTimeSlots.
        ArrayList<Integer> timeSlots = JsonParserAppontment
                .parseTimeSlots(from_server, dialog.selectedDate);
        ArrayList<DropDownModel> timeSlotDropDownList
                = new ArrayList<>();
        {
            print.v("VALUE", "timeSlolts" + timeSlots.toString());

            if (timeSlots.isEmpty()) {
                dialog.errorMessageLabel.setVisibility(View.VISIBLE);
                dialog.timeSlotDropDown.setText("");
                dialog.timeSlotDropDown.setEnabledUpdated(Boolean.FALSE);
            } else {
                dialog.timeSlotDropDown.setEnabledUpdated(Boolean.TRUE);

                for (int i = 0; i < timeSlots.size(); i++) {
                    DropDownModel model
                            = new DropDownModel();
                    // Slot values are minutes from midnight; shown as 12-hour time
                    int h = (timeSlots.get(i) / 60);
                    // Worked example: 810 gives h 13, hour 1 and minute 30, so the label is 01:30
                    // plus the converted PM marker. 30 gives h 0, which becomes hour 12, so the
                    // label is 12:30 AM.
                    int hour = h % 12;
                    if (hour == 0) {
                        hour = 12;
                    }
                    int minute = timeSlots.get(i) % 60;
                    StringBuilder sb = new StringBuilder();
					sb.append(hour < 10 ? "0" : "").append(hour)
							.append(":");
					sb.append(minute < 10 ? "0" : "").append(minute)
							.append(" ");
					sb.append(Utils.convertAMPM(h < 12 ? "AM" : "PM"));
                    model.setText(sb.toString());
                    // The raw minute count is kept as the entry's object, so
                    // TimeSlotSelectedListener can rebuild the label and store the value.
                    model.setObject(timeSlots.get(i));
                    timeSlotDropDownList.add(model);
                }
            }
            // This also runs for an empty list, so slots left over from a previous date are
            // replaced rather than kept.
            dialog.timeSlotDropDown.setOnItemSelectedListenerUpdated(dialog.activity, timeSlotDropDownList,
					new TimeSlotSelectedListener(dialog));
        }
    }
}
