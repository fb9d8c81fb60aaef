/*
 * Binds a tracker log row about cached tracker data: the time line states the count held in the
 * model's data with singular or plural wording, and the add icon uploads the cached data to the
 * server. The syncButtonEnable flag on the wrapper blocks a second upload while one is running,
 * and both sync callbacks set it back. After a successful sync, when the host is
 * NewRemoteMonitoringOnDashboard, its monitoring log reloads from live sync and a success toast is
 * shown.
 */
package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

import android.view.View;
import android.widget.ImageView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.NewRemoteMonitoringOnDashboard;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.sub_fragment.MonitoringLog;

public class WraperThirtytwo {

    public MediumTextViewSecondary textViewData;
    public MediumTextViewSecondary textViewNote;
    public MediumTextViewSecondary textViewTime;
    public ImageView imageViewIcon;
    public ImageView imageViewAddIcon;
    /**
     * True while no upload started from this row is running; shared by the click handler and both
     * sync callbacks.
     */
    public boolean syncButtonEnable = true;

    public WraperThirtytwo(View base) {
        this.setTextViewData((MediumTextViewSecondary) base.findViewById(R.id.textViewData));
        this.setTextViewTime((MediumTextViewSecondary) base.findViewById(R.id.textViewTime));
        this.setImageViewIcon((ImageView) base.findViewById(R.id.imageViewIcon));
        this.setImageViewAddIcon((ImageView) base.findViewById(R.id.imageViewAddIcon));
        this.setTextViewNote((MediumTextViewSecondary) base.findViewById(R.id.textViewNote));
    }

    public MediumTextViewSecondary getTextViewData() {
        return textViewData;
    }

    public void setTextViewData(MediumTextViewSecondary textViewData) {
        this.textViewData = textViewData;
    }

    public MediumTextViewSecondary getTextViewTime() {
        return textViewTime;
    }

    public void setTextViewTime(MediumTextViewSecondary textViewTime) {
        this.textViewTime = textViewTime;
    }

    public MediumTextViewSecondary getTextViewNote() {
        return textViewNote;
    }

    public void setTextViewNote(MediumTextViewSecondary textViewNote) {
        this.textViewNote = textViewNote;
    }

    public ImageView getImageViewIcon() {
        return imageViewIcon;
    }

    public void setImageViewIcon(ImageView imageViewIcon) {
        this.imageViewIcon = imageViewIcon;
    }

    public ImageView getImageViewAddIcon() {
        return imageViewAddIcon;
    }

    public void setImageViewAddIcon(ImageView imageViewAddIcon) {
        this.imageViewAddIcon = imageViewAddIcon;
    }

    public void setTypeThirtytwo(final WraperThirtytwo thirtyone, final IndividualTrackerLogModel individualTrackerLogModel, final BaseActivity activity) {
        // The note is cleared so no text from an earlier bind stays visible.
        thirtyone.getTextViewNote().setText("");
        // Data must not be null, as equalsIgnoreCase is called on it; for "1" the text is "1
        // <reading_1> <reading_2> <reading_4>", for "3" it is "3 <reading_1><reading_3>
        // <reading_4>", with no space added before reading_3.
        thirtyone.getTextViewTime().setText(individualTrackerLogModel.getData() + " " + activity.getString(R.string.health_tracker_reading_1)
                + (individualTrackerLogModel.getData().equalsIgnoreCase("1") == true ? (" " + activity.getString(R.string.health_tracker_reading_2)) : (activity.getString(R.string.health_tracker_reading_3)))
                + " " + activity.getString(R.string.health_tracker_reading_4)
        );

        this.getImageViewAddIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked first, so an offline click shows a toast and leaves the
                // flag unchanged.
                if (Utils.isConnectingToInternet(AppController.getAppContext())) {
                    // A click while an earlier upload from this row has not reported back returns
                    // with no message.
                    if (syncButtonEnable == false) {
                        return;
                    }
                    // Cleared before the request and set back when it finishes, on success or failure.
                    syncButtonEnable = false;
                    TrackerUtils.addCachedDataToTheServer(activity, new TrackerUtils.OfflineDataSyncListener() {
                        @Override
                        public void dataSyncSuccess() {
                            syncButtonEnable = true;
                            // Only this host gets the log reload and toast; on any other activity
                            // success just re-enables the button.
                            if (activity instanceof NewRemoteMonitoringOnDashboard) {
                                ((MonitoringLog) (((NewRemoteMonitoringOnDashboard) activity).getFragment()).getMonitoringLog()).loadDataFromLiveSync();
                                Utils.showToast(activity, AppController.getAppContext().getString(R.string.add_sensor_success_message_server));
                            }
                        }

                        @Override
                        public void dataSyncFail() {
                            // Failure shows no message; resetting the flag lets the user tap
                            // again.
                            syncButtonEnable = true;
                        }
                    });
                } else {
                    Utils.showToast(activity, AppController.getAppContext().getString(R.string.please_check_internet));
                }
            }
        });
    }
}
