package com.privonex.health.hppatient.modules.videoconsultation.model;

import com.privonex.health.hppatient.modules.appointments.model.AppointmentTimingModel;

/**
 * One day of a care provider's video consultation timings: the day and its time ranges as shown
 * ("09:00 - 12:00 UTC", or "not available").
 */
public class VideoAppointmentTimingModel extends AppointmentTimingModel {
}
