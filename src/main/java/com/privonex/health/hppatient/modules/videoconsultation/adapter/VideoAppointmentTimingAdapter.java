package com.privonex.health.hppatient.modules.videoconsultation.adapter;

import android.app.Activity;
import android.widget.ListView;

import com.privonex.health.hppatient.modules.appointments.adapter.AppointmentTimingAdapter;
import com.privonex.health.hppatient.modules.videoconsultation.model.VideoAppointmentTimingModel;

import java.util.ArrayList;

/**
 * Rows of a care provider's weekly video consultation timings, drawn as the clinic timings are.
 */
public class VideoAppointmentTimingAdapter extends AppointmentTimingAdapter {

    public VideoAppointmentTimingAdapter(Activity activity, ListView listView, ArrayList<VideoAppointmentTimingModel> timingModels) {
        super(activity, listView, timingModels);
    }
}
