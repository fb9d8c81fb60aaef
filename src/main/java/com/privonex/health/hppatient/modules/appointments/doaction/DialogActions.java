/*
 * Turns user actions on appointments into dialogs and server requests: cancelling, confirming,
 * rescheduling and thanking the doctor, plus deleting a health record. Each show method builds a
 * dialog, clears its window background and shows it. The dialog's save or positive callback then
 * calls a request method, which builds a URL or POST fields with the auth token from AppPreference
 * and sends them through FetchCachedResponse. After a live reply, cancel, confirm and both
 * reschedule paths cast the held fragment to AppointmentListFragment and reload its list. Instance
 * methods need the fragment attached to a BaseActivity, because most of them cast its activity to
 * get the progress view; the two static methods work from an Activity alone.
 */
package com.privonex.health.hppatient.modules.appointments.doaction;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.dialog.CancelDialog;
import com.privonex.health.hppatient.dialog.ConsultationCancelDialog;
import com.privonex.health.hppatient.dialog.DateAndTimePickerDialog;
import com.privonex.health.hppatient.dialog.DateAndTimePickerDialogUpdated;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.appointments.fragment.AppointmentListFragment;
import com.privonex.health.hppatient.modules.appointments.model.AppointmentsModel;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogActions {

    /**
     * Host fragment that every instance method reads its activity from; the reload callbacks cast
     * it to AppointmentListFragment, so it must be that type when those replies arrive.
     */
    private Fragment fragment;
    /**
     * Builds the timezone label shown in the picker dialogs from the trimmed code and time
     * difference: code "ABC" with difference "+02:00" gives "ABC (+02:00)", a difference alone
     * gives " (+02:00)" with a leading space, and a null model or two blank values give "".
     */
    private String getOrganisationTimezone(AppointmentsModel appointmentsModel) {
        String time = "";
        if (appointmentsModel == null) {
            return time;
        }
        if (appointmentsModel.getOrganizationTimezoneCode() != null && !appointmentsModel.getOrganizationTimezoneCode().trim().isEmpty()) {
            time = appointmentsModel.getOrganizationTimezoneCode().trim();
        }

        if (appointmentsModel.getOrganizationTimeDifference() != null && !appointmentsModel.getOrganizationTimeDifference().trim().isEmpty()) {
            time += " (" +  appointmentsModel.getOrganizationTimeDifference().trim() + ")";
        }

        return time;
    }

    /**
     * Appends the id, the cancel note and the token straight after the CANCEL_APPOINTMENT prefix.
     * The note goes in as given, so callers must pass it already URL-encoded, as
     * showCanceAppointmentDialog does. Only a live reply reloads the list; cached replies and live
     * errors are ignored.
     */
    public void canceAppointment( String appointmentId, String cancelNote,final boolean showProgres, final boolean fromCache) {
        final FragmentActivity activity = fragment.getActivity();
        String url = ApiConstant.CANCEL_APPOINTMENT + appointmentId  + "&cancelNote="+ cancelNote + "&token="+ AppPreference.getAuthToken(fragment.getActivity());

        // This cast throws ClassCastException if the fragment's host activity is not a
        // BaseActivity, before any request is made.
        View progressView = ((BaseActivity) fragment.getActivity()).getProgressViewLayout();
        new FetchCachedResponse(activity, url, showProgres, progressView).getCachedResponse(fromCache, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String reply) {

            }

            @Override
            public void responseFromLive(String reply) {
                ((AppointmentListFragment)fragment).callAppointmentListApi(false,false, true);
            }

            @Override
            public void responseFromLiveError(String reply) {

            }
        });
    }

    /**
     * Same request-and-reload pattern as canceAppointment, but the URL carries only the
     * appointment id and token.
     */
    public void confirmAppointment( String appointmentId, final boolean showProgres, final boolean fromCache) {
        final FragmentActivity activity = fragment.getActivity();
        String url = ApiConstant.APPOINTMENT_CONFIRM_APPOINTMENT + appointmentId + "&token="+ AppPreference.getAuthToken(fragment.getActivity());

        View progressView = ((BaseActivity) fragment.getActivity()).getProgressViewLayout();
        new FetchCachedResponse(activity, url, showProgres, progressView).getCachedResponse(fromCache, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String reply) {

            }

            @Override
            public void responseFromLive(String reply) {
                ((AppointmentListFragment)fragment).callAppointmentListApi(false,false, true);
            }

            @Override
            public void responseFromLiveError(String reply) {

            }
        });
    }

    /**
     * The four strings are the title, description, negative label and positive label, in that
     * order, and the colour array pairs with them index by index. Only the positive button sends
     * the thank-you request; the negative handler does nothing.
     */
    public void sendThankDoctorDialog(AppointmentsModel askQuestionModel) {
        String[] text = {fragment.getActivity().getString(R.string.appointment_thank_doctor_dialog_title),
                fragment.getActivity().getString(R.string.appointment_thank_doctor_dialog_desc),
                fragment.getActivity().getString(R.string.appointment_thank_doctor_button_neg),
                fragment.getActivity().getString(R.string.appointment_thank_doctor_button)};

        // Only the second entry, the description, uses the secondary label colour; the other three
        // use the main label colour.
        int[] color = {Utils.getColor(fragment.getActivity(), R.color.app_label_color), Utils.getColor(fragment.getActivity(), R.color.app_label_color_secondary), Utils.getColor(fragment.getActivity(), R.color.app_label_color), Utils.getColor(fragment.getActivity(), R.color.app_label_color)};

        FourViewCustomDialog dialog = new FourViewCustomDialog(fragment.getActivity(), text, color, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void negativeClicked() {

            }

            @Override
            public void positiveClicked() {
               sendThankDoctorApiCall(askQuestionModel);
            }
        });

        // Replaces the default window background with a transparent one, so only the dialog
        // layout's own drawing is visible; every dialog in this class does the same before show().
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Pressing OK confirms the given appointment with no progress view and no cache lookup; cancel
     * does nothing.
     */
    public void showAppointmentConfirmDialog(String id) {
        String[] text = {fragment.getActivity().getString(R.string.appointment_confirm_video_consultation_1),
                fragment.getActivity().getString(R.string.appointment_confirm_video_consultation),
                fragment.getActivity().getString(R.string.dialog_text_cancel),
                fragment.getActivity().getString(R.string.dialog_text_ok)};

        int[] color = {Utils.getColor(fragment.getActivity(), R.color.app_label_color), Utils.getColor(fragment.getActivity(), R.color.app_label_color_secondary), Utils.getColor(fragment.getActivity(), R.color.app_label_color), Utils.getColor(fragment.getActivity(), R.color.app_label_color)};

        FourViewCustomDialog dialog = new FourViewCustomDialog(fragment.getActivity(), text, color, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void negativeClicked() {

            }

            @Override
            public void positiveClicked() {
                confirmAppointment(id,false,false);
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }


    /**
     * Keeps the fragment that every instance method later uses for its activity, its view and the
     * list reload.
     */
    public DialogActions(Fragment fragment){
        this.fragment = fragment;
    }

    /**
     * Posts the reschedule fields; the value array must line up with tags by position, so adding a
     * field means changing both. scheduleDate must match "dd-MM-yyyy HH:mm". It is sent as
     * milliseconds, parsed in the organisation's timezone name, or with an empty name when the
     * model has none. Live errors and cached replies are ignored.
     */
    private void callReschedule(final boolean updateData, final AppointmentsModel updateReportSummayModel, String scheduleDate, String scheduleNote, boolean fromCache, boolean showProgress) {
        FetchCachedResponse fetchCachedResponse;
        fetchCachedResponse = new FetchCachedResponse(fragment.getActivity(), ApiConstant.RESCHEDULE_APPOINTMENT, showProgress, ((BaseActivity) fragment.getActivity()).getProgressViewLayout());
        String[] tags = {"appointmentId", "scheduleDate", "scheduleNote", "timezoneOffset", "token"};
        // getUuid is called directly, so the model must be non-null here even though
        // getOrganisationTimezoneId tolerates null.
        String[] value = {updateReportSummayModel.getUuid(), "" + Utils.getMiliFromDate(scheduleDate, "dd-MM-yyyy HH:mm", getOrganisationTimezoneId(updateReportSummayModel)), scheduleNote, Utils.getTimeZoneMin(), AppPreference.getAuthToken(fragment.getActivity())};

        fetchCachedResponse.postResponse(tags, value, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String s) {

            }

            @Override
            public void responseFromLiveError(String reply) {

            }

            @Override
            public void responseFromLive(String responseFromLive) {
                parseRescheduleAppointment(responseFromLive);
            }
            // The toast and the reload happen only when "status" is present and reads as true. A
            // missing or false status does nothing, and a reply that is not JSON only prints a
            // stack trace.
            public void parseRescheduleAppointment(String response) {
                try{
                    JSONObject jsonObject = new JSONObject(response);
                    if(jsonObject.has("status") && jsonObject.optBoolean("status")){
                        Utils.showToast(fragment.getActivity(), fragment.getActivity().getString(R.string.appointment_reschedule_successfully));
                        ((AppointmentListFragment)fragment).callAppointmentListApi(false,false, true);
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Unlike callReschedule, it sends the date and the slot time as separate fields. The date is
     * converted from "dd/MM/yyyy" to "dd-MM-yyyy" text rather than to milliseconds, and the time
     * is passed exactly as the picker returned it.
     */
    private void callRescheduleUpdated(final boolean updateData, final AppointmentsModel updateReportSummayModel, String date, String time, String scheduleNote, boolean fromCache, boolean showProgress) {
        FetchCachedResponse fetchCachedResponse;
        fetchCachedResponse = new FetchCachedResponse(fragment.getActivity(), ApiConstant.RESCHEDULE_APPOINTMENT, showProgress, ((BaseActivity) fragment.getActivity()).getProgressViewLayout());

        String[] tags = {"appointmentId", "scheduleDate", "scheduleTime", "scheduleNote", "timezoneOffset", "token"};
        String[] value = {updateReportSummayModel.getUuid(), Utils.formatDate(date, "dd/MM/yyyy", "dd-MM-yyyy"), time, scheduleNote, Utils.getTimeZoneMin(), AppPreference.getAuthToken(fragment.getActivity())};

        for (String i : value) {
        }

        fetchCachedResponse.postResponse(tags, value, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String s) {

            }

            // A live error shows the failure toast and still reloads the appointment list, so the
            // list is refreshed on both outcomes.
            @Override
            public void responseFromLiveError(String responseFromLive) {
                Utils.showToast(fragment.getActivity(), fragment.getActivity().getString(R.string.appointment_reschedule_failed));
                ((AppointmentListFragment)fragment).callAppointmentListApi(false,false, true);
            }

            @Override
            public void responseFromLive(String responseFromLive) {
                parseRescheduleAppointment(responseFromLive);
            }
            public void parseRescheduleAppointment(String response) {
                try{
                    JSONObject jsonObject = new JSONObject(response);
                    if(jsonObject.has("status") && jsonObject.optBoolean("status")){
                        Utils.showToast(fragment.getActivity(), fragment.getActivity().getString(R.string.appointment_reschedule_successfully));
                        ((AppointmentListFragment)fragment).callAppointmentListApi(false,false, true);
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests deletion of the record by id with no progress shown. On a live reply it finishes
     * the passed activity, closing the caller's screen. Errors and cached replies leave the
     * activity open. The activity must be a BaseActivity for the progress-view cast.
     */
    public static void deletePHR(final String id,Activity activity) {
        new FetchCachedResponse(activity, ApiConstant.DELETE_PHR + id + "&token=" + AppPreference.getAuthToken(activity), false, ((BaseActivity) activity).getProgressViewLayout()).getCachedResponse(false, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String reply) {

            }

            @Override
            public void responseFromLive(String reply) {
                activity.finish();

            }

            @Override
            public void responseFromLiveError(String reply) {

            }
        });
    }

    /**
     * Shows a CancelDialog labelled with the record name. The reason text it returns is ignored,
     * and saving deletes the record by id.
     */
    public static void setDelete(final Activity activity, String phrName, final String phrId) {
        Dialog cancelAppointmentDialog = new CancelDialog(activity, phrName, new CancelDialog.OnSaveListener() {
            @Override
            public void saveClicked(String cancelReason) {
               DialogActions.deletePHR(phrId, activity);
            }
        });

        cancelAppointmentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        cancelAppointmentDialog.show();
    }

    /**
     * Returns the trimmed organisation timezone name that callReschedule uses to convert the
     * picked date to milliseconds. A null model, or a null or blank name, gives "".
     */
    private String getOrganisationTimezoneId(AppointmentsModel appointmentsModel) {

        if (appointmentsModel == null) {
            return "";
        }
        if (appointmentsModel.getOrganizationTimezoneName() != null && !appointmentsModel.getOrganizationTimezoneName().trim().isEmpty()) {
            return appointmentsModel.getOrganizationTimezoneName().trim();
        }

        return "";
    }

    /**
     * Passes false and a null progress view, so this path needs no BaseActivity cast. The
     * "appointmentId=" name is appended here, whereas cancel and confirm append the id right after
     * their constants.
     */
    private void sendThankDoctorApiCall(AppointmentsModel askQuestionModel) {
        new FetchCachedResponse(fragment.getActivity(), ApiConstant.APPOINTMENT_THANK_DOCTOR + "appointmentId=" + askQuestionModel.getUuid() +"&token=" + AppPreference.getAuthToken(fragment.getActivity()), false, null).getCachedResponse(false, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String responseFromCache) {

            }

            @Override
            public void responseFromLive(String responseFromLive) {
               parseApiResponse(responseFromLive);
            }

            // Shows the thank-you toast only when "status" is present and true; any other reply,
            // including text that is not JSON, shows nothing.
            private void parseApiResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("status") && jsonObject.optBoolean("status")) {
                        Utils.showToast(fragment.getActivity(),fragment.getActivity().getString(R.string.ask_question_thank_doctor_resp));
                    }
                }catch (JSONException e) {
                   e.printStackTrace();
                }
            }

            @Override
            public void responseFromLiveError(String responseFromLive) {

            }
        });
    }

    /**
     * The reason is escaped because it is placed directly in the cancel URL's query string.
     */
    public void showCanceAppointmentDialog(final String id){

        // The dialog hands back the typed reason, which is encoded before the call: "running late"
        // becomes "running%20late". The cancel request then runs with no progress view and no
        // cache lookup.
        Dialog cancelAppointmentDialog = new ConsultationCancelDialog(fragment.getActivity(), new ConsultationCancelDialog.OnSaveListener() {
            @Override
            public void saveClicked(String cancelReason) {
                String reson = Uri.encode(cancelReason);
                canceAppointment(id,reson,false,false);
            }
        });
        cancelAppointmentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        cancelAppointmentDialog.show();
    }

    /**
     * Opens the older date-time picker with the organisation timezone label. Its returned date
     * string goes to callReschedule, which parses it as "dd-MM-yyyy HH:mm".
     */
    public void showRescheduleDialog(final AppointmentsModel appointmentsModel) {
        DateAndTimePickerDialog timeDateDialog = new DateAndTimePickerDialog(fragment.getActivity(), true, getOrganisationTimezone(appointmentsModel), new DateAndTimePickerDialog.OnSaveListener() {
            @Override
            public void saveClicked(String scheduleNote, String scheduleDate) {
                callReschedule(true, appointmentsModel, scheduleDate, scheduleNote, false, false);
            }
        });

        timeDateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        timeDateDialog.show();
        timeDateDialog.setTimeDifference(15);
    }

    /**
     * Opens the slot-based picker with the fragment's view, the model, the timezone label and the
     * "CLINIC_APPOINTMENT" type. The callback supplies note, date and slot time, which
     * callRescheduleUpdated takes reordered as date, time and note, with the date expected as
     * "dd/MM/yyyy".
     */
    public void showRescheduleDialogUpdated(AppointmentsModel appointmentsModel) {
        Dialog timeDateDialog = new DateAndTimePickerDialogUpdated(fragment.getActivity(),fragment.getView() ,true, appointmentsModel, getOrganisationTimezone(appointmentsModel), "CLINIC_APPOINTMENT", new DateAndTimePickerDialogUpdated.OnSaveListener() {
            @Override
            public void saveClicked(String scheduleNote, String scheduleDate, String slotTime) {
                callRescheduleUpdated(true, appointmentsModel, scheduleDate, slotTime, scheduleNote, false, false);
            }
        });

        timeDateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        timeDateDialog.show();
    }
}
