/*
 * Shows a patient's video consultation appointments in a RecyclerView and turns each row's buttons
 * into appointment actions. The constructor keeps the full list in convertViewTemp. setFilter and
 * addListModels fill convertViewArrayList, which is the only list that positions, view types and
 * clicks read. onBindViewHolder fills a type-2 row and attaches its click listeners. setBaseText
 * then decides which of three reused buttons show, in passes where later passes override earlier
 * ones. Cancel, confirm, reschedule and session requests go through FetchCachedResponse; on
 * success the list is reloaded through the fragment, or VideoConsultationActivity is opened. The
 * fragment must be a VideoConsultationListFragment, because it is cast to that type throughout.
 */
package com.privonex.health.hppatient.modules.videoconsultation.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.helpers.UiHelper;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.ConsultationCancelDialog;
import com.privonex.health.hppatient.dialog.DateAndTimePickerDialog;
import com.privonex.health.hppatient.dialog.DateAndTimePickerDialogUpdated;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.consultation.utils.AppointmentUtils;
import com.privonex.health.hppatient.modules.feedback.dialog.FeedbackRequestDialog;
import com.privonex.health.hppatient.modules.feedback.dialog.ViewFeedbackDialog;
import com.privonex.health.hppatient.modules.feedback.model.FeedbackConfiguration;
import com.privonex.health.hppatient.modules.videoconsultation.config.OpenTokConfig;
import com.privonex.health.hppatient.modules.videoconsultation.fragment.VideoConsultationListFragment;
import com.privonex.health.hppatient.modules.videoconsultation.model.ListModel;
import com.privonex.health.hppatient.modules.videoconsultation.model.WraperClass;
import com.privonex.health.hppatient.modules.videoconsultation.model.WraperClassTwo;
import com.privonex.health.hppatient.modules.videoconsultation.ui.VideoConsultationActivity;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivityNew;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import texthelpers.ResourceTextMatcher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoConsultationFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Request code handed to BaseActivity.checkNeededPermissions when the camera and microphone
     * permissions for a session are checked. It is public so that code outside the adapter can
     * match it.
     */
    public final static int CODE_VIDEO_CONSULTATION = 449;
    private DisplayImageOptions options;

    /**
     * Request codes for activity.startActivityForResult. Results therefore reach the hosting
     * activity's onActivityResult, not this adapter: 1985 is used for the payment screen and 1986
     * for the video call screen.
     */
    private int START_ACTIVITY_ON_RESULT_CODE_AFTER_PAY = 1985;
    private int START_ACTIVITY_ON_RESULT_CODE_VIDEO_CHAT_WINDOW = 1986;

    /**
     * Rows that are actually displayed. getItemCount, getItemViewType, onBindViewHolder and every
     * click handler index into this list by adapter position.
     */
    private ArrayList<ListModel> convertViewArrayList;
    /**
     * Snapshot of the list given to the constructor, used only as the source that setFilter
     * rebuilds from. Rows added later through addListModels are not stored here.
     */
    private ArrayList<ListModel> convertViewTemp;
    /**
     * Cast to VideoConsultationListFragment wherever a progress view, a list reload or a download
     * is needed. Any other Fragment type makes those calls throw ClassCastException.
     */
    public Fragment fragment;
    private Activity activity;
    /**
     * Start window in seconds, recomputed on every call to getVideoStartBufferTime. The default of
     * 300 means a session may start when the appointment is at most 5 minutes away.
     */
    public long videoStartBufferTime = 300;

    /**
     * Guard that keeps a second session request from starting while one is in flight. It is set
     * before the request and cleared 500 ms after the live response or the error.
     */
    private boolean isCallVideoConsultationSession = false;

    /**
     * Arguments of the last callVideoConsultationSession call. startVideoSession replays them
     * later without needing the row again.
     */
    public String selectedConsultationid;
    public User selectedConsultationDoctor;
    public User selectedConsultationPatient;
    public boolean selectedConsultationProfrs;
    public boolean selectedConsultationCache;
    public boolean selectedConsultationIsResume;

    /**
     * Starts a video session for one appointment. It stores the arguments, checks the video
     * permissions, and only when the check returns true and no request is pending, fetches session
     * data whose live response opens the call screen.
     */
    private void callVideoConsultationSession(final String consultationid, final User doctor, final User patient, boolean isProfrs, boolean isCache, boolean isResume) {

        // The arguments are stored before the permission check. A request stopped at that check
        // therefore still leaves its selection in place for startVideoSession.
        selectedConsultationid = consultationid;
        selectedConsultationDoctor = doctor;
        selectedConsultationPatient = patient;
        selectedConsultationProfrs = isProfrs;
        selectedConsultationCache = isCache;
        selectedConsultationIsResume = isResume;

        // Both conditions are needed: a request that lacks permissions or arrives while another is
        // pending sends nothing and tracks no event.
        if (BaseActivity.checkNeededPermissions(activity, getPermissionListForVideo(), CODE_VIDEO_CONSULTATION)
                && !isCallVideoConsultationSession) {
            ((BaseActivity) activity).trackWithProperties(AnalyticsEvents.EVENT_START_VIDEO_CONSULTATION_BUTTON_CLICKED)
                    .put(AnalyticsProperties.PROPERTY_APPOINTMENT_ID, consultationid).track();
            // Set before the network call so that taps during the request are ignored.
            isCallVideoConsultationSession = true;
            // The consultation id and auth token are appended as-is, so the endpoint constant must
            // already end where the id belongs.
            String URL = ApiConstant.VIDEO_VIDEO_CONSULTATION_SESSION + consultationid + "&token=" + AppPreference.getAuthToken(activity);

            FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(activity, URL, isProfrs, ((VideoConsultationListFragment) fragment).getProgressView());
            fetchCachedResponse.getCachedResponse(isCache, 1, new FetchCachedResponse.FindCachedResponse() {
                @Override
                public void responseFromCache(String response) {
                }

                @Override
                public void responseFromLive(String response) {
                    parseVideoConsultationSessionResp(response, doctor, patient, isResume);

                    // The guard is cleared 500 ms after the call screen has been launched rather
                    // than at once, so a repeat tap landing right after the response still counts
                    // as pending.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isCallVideoConsultationSession = false;
                        }
                    }, 500);
                }

                @Override
                public void responseFromLiveError(String response) {

                    // The guard is cleared on errors too; otherwise one failed request would block
                    // every later start attempt.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isCallVideoConsultationSession = false;
                        }
                    }, 500);

                }
            });
        }
    }

    /**
     * Decides whether an appointment may still be confirmed. It builds "dd MMM yyyy hh:mm a"
     * strings for now (in the appointment's timezone) and for the appointment, then asks
     * Utils.calculateDateAndTimeDifference for their difference in seconds. It returns true when
     * that difference is at least -900 (-15 minutes): for example -600 gives true and -1200 gives
     * false. A null model gives false.
     */
    private boolean canAppointmentBeConfirmed(ListModel listModel) {
        if (listModel == null) {
            return false;
        }

        String date;
        String time;

        date = listModel.getConsuDateCC();
        // Long.parseLong throws for a null or non-numeric consultation time, and nothing here
        // catches it. The exception reaches setBaseText and then onBindViewHolder.
        time = Utils.getTimeFromMiliC(Long.parseLong(listModel.getConsuTime()));

        String dateAndTime = date + " " + time;


        print.e("15min", "date: " + date);
        print.e("15min", "time: " + time);

        print.e("15min", "getAppointmentTimeZone: " + getAppointmentTimeZone(listModel));

        // Now is formatted with the same pattern as dateAndTime so that the two strings can be
        // compared. When the appointment has no timezone name, getAppointmentTimeZone passes an
        // empty string.
        String calculationString = Utils.getDateFromMilliSecondsForAppointments(Utils.getCurrentDateInMilis(), "dd MMM yyyy hh:mm a", getAppointmentTimeZone(listModel));

        print.e("15min", "canAppointmentBeConfirmed: " + (Utils.calculateDateAndTimeDifference(calculationString, dateAndTime, "seconds", "dd MMM yyyy hh:mm a") >= -15 * 60));
        return Utils.calculateDateAndTimeDifference(calculationString, dateAndTime, "seconds", "dd MMM yyyy hh:mm a") >= -15 * 60;
    }

    /**
     * Cancels an appointment with a GET request. The note must already be URL-encoded, as
     * showCanceAppointmentDialog does. Only a live success reloads the list through the fragment;
     * cached responses are only logged and errors are dropped silently.
     */
    private void canceAppointment(String appointmentId, String note, boolean isCache, boolean isProgress) {
        String URL = ApiConstant.CANCEL_APPOINTMENT + appointmentId + "&cancelNote=" + note + "&token=" + AppPreference.getAuthToken(activity);
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(activity, URL, isCache, ((VideoConsultationListFragment) fragment).getProgressView());
        fetchCachedResponse.getCachedResponse(isProgress, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                print.v("VALUE", "29Jun2015 responseFromCache " + response);
            }

            @Override
            public void responseFromLive(String response) {
                print.v("VALUE", "29Jun2015 responseFromLive " + response);
                ((VideoConsultationListFragment) fragment).callVideoList(false, false, true);
            }

            @Override
            public void responseFromLiveError(String response) {

            }
        });
    }

    /**
     * Confirms an appointment by GET. On a live response the whole list is reloaded from the
     * fragment instead of patching this row; errors leave the row unchanged.
     */
    private void confirmAppointment(String appointmentId, boolean isCache, boolean isProgress) {
        String URL = ApiConstant.VIDEO_CONFIRM_APPOINTMENT + appointmentId + "&token=" + AppPreference.getAuthToken(activity);
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(activity, URL, isCache, ((VideoConsultationListFragment) fragment).getProgressView());
        fetchCachedResponse.getCachedResponse(isProgress, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                print.v("VALUE", "29Jun2015 responseFromCache " + response);
            }

            @Override
            public void responseFromLive(String response) {
                print.v("VALUE", "29Jun2015 responseFromLive " + response);
                ((VideoConsultationListFragment) fragment).callVideoList(false, false, true);
            }

            @Override
            public void responseFromLiveError(String response) {

            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // The model carries its view type as a string. A non-numeric value makes Integer.parseInt
        // throw here, and values 1 to 4 are the ones onCreateViewHolder lays out specially.
        return Integer.parseInt(convertViewArrayList.get(position).getViewType());
    }

    @Override
    public int getItemCount() {
        if (convertViewArrayList != null) {
            return convertViewArrayList.size();
        }
        return 0;
    }

    /**
     * Returns the start window in seconds and also stores it in videoStartBufferTime. A stored
     * preference in minutes replaces the 300-second default: a preference of 10 gives 600. A
     * preference of 0 keeps 300.
     */
    public long getVideoStartBufferTime() {
        videoStartBufferTime = 300;
        if (AppPreference.getBufferTime(activity).intValue() != 0) {
            videoStartBufferTime = AppPreference.getBufferTime(activity).intValue() * 60;
        }
        return videoStartBufferTime;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_list_view_two, null);
                return new WraperClassTwo(view);
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_consultation_row, null);
                return new WraperClass(view);
            case 3:
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_list_view_three, null);
                return new WrapperClass3(view);
            // Unknown view types get the title layout wrapped in the placeholder holder, whose
            // constructor looks up tvPlaceHolder in it.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_list_view_two, null);
                return new WrapperClass3(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Every bound holder is marked non-recyclable. Listeners, colours and visibilities set for
        // one position can then never show up on another row, at the cost of a fresh view for each
        // row.
        holder.setIsRecyclable(false);
        ListModel listModel = convertViewArrayList.get(position);
        switch (holder.getItemViewType()) {
            case 1:
                ((WraperClassTwo) holder).getTextViewTitle().setText(listModel.getViewTypeTitle());
                break;
            case 2:
                final WraperClass wraperClass = ((WraperClass) holder);
                // Doctor line, e.g. "with" followed by a space and the doctor's name.
                wraperClass.getTextViewName().setText(activity.getString(R.string.with) + " " + convertViewArrayList.get(position).getDrName());
                wraperClass.getTextViewName().setTypeface(Typeface.DEFAULT_BOLD);
                // State "4" shows the "rescheduled to" line in red, but only when a scheduled date
                // string is present; otherwise the "at" view is hidden as for other states.
                if (convertViewArrayList.get(position).getStateId().equalsIgnoreCase("4") && !convertViewArrayList.get(position).getScheduledDateStringcc().equals("")) {

                    if (!convertViewArrayList.get(position).getScheduledDateStringcc().equals("")) {
                        try {
                            // Long.parseLong on the scheduled time throws for non-numeric input.
                            // That failure, and any failure while formatting, lands in the
                            // fallback below.
                            String date = Utils.formatDateEnglishto(convertViewArrayList.get(position).getScheduledDateStringcc(), "dd MMMM yyyy", "dd MMMM yyyy");
                            String timetoshow = Utils.formatDateEnglishto(Utils.getTimeFromMiliC(Long.parseLong(convertViewArrayList.get(position).getScheduledTime())), "hh:mm a", "hh:mm a");
                            wraperClass.getTextViewAt().setVisibility(View.VISIBLE);
                            wraperClass.getTextViewAt().setText(activity.getResources().getString(R.string.rescheduled_to) + TextUtils.concat(
                                    date, " ", " @ " + timetoshow, (convertViewArrayList.get(position).getTimezone().trim().isEmpty() ? "" : (", " + convertViewArrayList.get(position).getTimezone().trim()))));
                            wraperClass.getTextViewAt().setTextColor(activity.getResources().getColor(R.color.app_red));
                        } catch (Exception e) {
                            // Fallback when reformatting fails: the raw scheduled date and
                            // unformatted time are shown instead. A non-numeric scheduled time
                            // is shown as it is.
                            wraperClass.getTextViewAt().setVisibility(View.VISIBLE);
                            wraperClass.getTextViewAt().setText(activity.getResources().getString(R.string.rescheduled_to) + TextUtils.concat(
                                    convertViewArrayList.get(position).getScheduledDateStringcc(), " ", " @ " + getTimeOrRaw(convertViewArrayList.get(position).getScheduledTime()), (convertViewArrayList.get(position).getTimezone().trim().isEmpty() ? "" : ", " + convertViewArrayList.get(position).getTimezone().trim())));
                            wraperClass.getTextViewAt().setTextColor(activity.getResources().getColor(R.color.app_red));
                        }

                    }
                } else {
                    wraperClass.getTextViewAt().setVisibility(View.GONE);
                    wraperClass.getTextViewAt().setTextColor(activity.getResources().getColor(R.color.app_small_label_color));
                    // For states other than a rescheduled one with a date, the "at branch" text is
                    // still filled in but the view stays hidden.
                    wraperClass.getTextViewAt().setText(activity.getResources().getString(R.string.at) + " " + convertViewArrayList.get(position).getBranchName());
                }

                // Service line such as "Name (30 mins)", built from the service name and its
                // scheduled duration.
                wraperClass.getTextViewService().setText(convertViewArrayList.get(position).getServicesModel().getName() + " (" + convertViewArrayList.get(position).getServicesModel().getScheduledDurationInMins() + " " + activity.getResources().getString(R.string.mins) + ")");
                // Without an invoice the fee text is shown. With an invoice whose payment status
                // text is null, the label keeps its layout text, since holders are never recycled.
                if (convertViewArrayList.get(position).getInvoice() == null) {
                    wraperClass.getTextViewPaid().setText(convertViewArrayList.get(position).getConsultationFee());

                } else {
                    if (convertViewArrayList.get(position).getInvoice().getPaymentStatusText() != null)
                        wraperClass.getTextViewPaid().setText(convertViewArrayList.get(position).getInvoice().getPaymentStatusText());
                }

                // Payment status "1" gets red text and the unpaid icon; any other status only
                // changes the icon.
                if (convertViewArrayList.get(position).getConsuStatus().equalsIgnoreCase("1")) {
                    wraperClass.getTextViewPaid().setTextColor(Color.parseColor("#FF5151"));
                    wraperClass.geticonPaid().setImageResource(R.drawable.unpaid_icon);
                } else {
                    wraperClass.geticonPaid().setImageResource(R.drawable.active_monitoring_plan_indicator);

                }

                String date;
                String time;

                // The date is the part of getDateString before the first comma. The fallback calls
                // Long.parseLong on the same consultation time outside any try, so a non-numeric
                // time still throws out of onBindViewHolder.
                try {
                    print.v(convertViewArrayList.get(position).getDateString().split(",")[0], "07878");
                    print.v(Utils.getTimeFromMiliC(Long.parseLong(convertViewArrayList.get(position).getConsuTime())), "07878");
                    date = Utils.formatDateEnglishto(convertViewArrayList.get(position).getDateString().split(",")[0], "dd MMMM yyyy", "dd MMMM yyyy");
                    time = Utils.formatDateEnglishto(Utils.getTimeFromMiliC(Long.parseLong(convertViewArrayList.get(position).getConsuTime())), "hh:mm a", "hh:mm a");
                    wraperClass.getTextViewTime().setText(TextUtils.concat(date, " ", time, (convertViewArrayList.get(position).getTimezone().trim().isEmpty() ? "" : (", " + convertViewArrayList.get(position).getTimezone().trim()))));
                    wraperClass.getTextViewTime().setSingleLine(false);

                } catch (Exception e2) {
                    wraperClass.getTextViewTime().setText(TextUtils.concat(convertViewArrayList.get(position).getDateString().split(",")[0], " ", Utils.getTimeFromMiliC(Long.parseLong(convertViewArrayList.get(position).getConsuTime())), (convertViewArrayList.get(position).getTimezone().trim().isEmpty() ? "" : ", " + convertViewArrayList.get(position).getTimezone().trim())));
                }

                wraperClass.getTextViewTime().setTypeface(Typeface.DEFAULT_BOLD);

                wraperClass.getTextViewTime().setTextColor(activity.getResources().getColor(R.color.textdatecolor));

                // Colour comes from the state id. The label comes from the state name with
                // underscores turned into spaces, localised by Utils.getAppointmentStatus, cleaned
                // of underscores again and given a capital first letter.
                wraperClass.getTextViewStatus().setTextColor(Utils.getColor(activity, AppointmentUtils.getAppointmentStatusColor(convertViewArrayList.get(position).getStateId())));
                String temStatusByAppointmentState = convertViewArrayList.get(position).getState().replace("_", " ");
                temStatusByAppointmentState = Utils.getAppointmentStatus(activity, temStatusByAppointmentState);
                wraperClass.getTextViewStatus().setText(Utils.capitalizeFirstLetter(temStatusByAppointmentState.replace("_", " ")));

                String statusNote = convertViewArrayList.get(position).getOrganizationNote();
                // The note icon shows only for a non-blank organisation note. Its dialog title
                // depends on the state id, as mapped by getAppointmentStatus.
                wraperClass.getStatusNote().setVisibility(statusNote != null && !statusNote.trim().isEmpty() ? View.VISIBLE : View.GONE);
                wraperClass.getStatusNote().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialogForOrganisationNote(convertViewArrayList.get(position).getStateId(), statusNote);
                    }
                });

                // get profile image
                String image = convertViewArrayList.get(position).getProfileImage();

                wraperClass.getImageViewUser().setLoadingAndErrorImage(R.drawable.app_provider_neutral, R.drawable.app_provider_neutral);
                // A remote image is loaded only for a URL that is not null, not empty and not the
                // literal text "null" in any case. Otherwise a doctor avatar resource chosen by
                // gender is shown.
                if (image != null && image.length() != 0 && !image.equalsIgnoreCase("null")) {
                    wraperClass.getImageViewUser().loadImageFromUrl(image, 2);
                } else {
                    int avatarResId = Utils.getDocAvatarIcon(activity, convertViewArrayList.get(position).getDrGender(), false);
                    wraperClass.getImageViewUser().loadImageFromRes(avatarResId);
                }
                wraperClass.getImageViewUser().setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The reason icon shows only when the trimmed reason is non-empty; tapping it
                // shows the full reason in a dialog.
                wraperClass.getImageViewResonForAppointment().setVisibility(convertViewArrayList.get(position).getReason().trim().length() != 0 ? View.VISIBLE : View.GONE);
                wraperClass.getImageViewResonForAppointment().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showResonForAppointmentDialog(convertViewArrayList.get(position).getReason());
                    }
                });

                wraperClass.getImageViewReschedule().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reschedule always uses the updated picker dialog, which sends its result
                        // through callRescheduleUpdated.
                        showRescheduleDialogUpdated(convertViewArrayList.get(position).getUUID(), convertViewArrayList.get(position));

                    }
                });

                wraperClass.getViewBillTextView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bill PDF path is built from the invoice id and the patient id and
                        // opened in the PDF viewer with an empty header.
                        String path = Utils.getBillPDFpath(activity, String.valueOf(convertViewArrayList.get(position).getInvoiceID()),
                                convertViewArrayList.get(position).getPatientId());
                        Utils.startPdfViewerWithHeader(path, activity, "");
                    }
                });

                // setBaseText reuses this one button for Start, Resume, View summary and Pay. The
                // handler therefore chooses its action by comparing the button's current text,
                // ignoring case, with those localised strings.
                wraperClass.getBaseText().findViewById(R.id.textViewThree).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView textView = (TextView) v;
                        if (textView.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_START_SESSION))
                                || textView.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_RESUME_SESSION))) {
                            // Doctor details for the call screen. The patient object below carries
                            // only a uuid and a profile icon.
                            User user = new User();
                            user.setId(convertViewArrayList.get(position).getRequestedForEmployeeId());
                            user.setName(convertViewArrayList.get(position).getDrName());
                            user.setProfileIcon(convertViewArrayList.get(position).getProfileImage());
                            user.setUuid(convertViewArrayList.get(position).getEmployeeId());
                            user.setPracticeLocationId(convertViewArrayList.get(position).getBranchId());
                            user.setServiceId(convertViewArrayList.get(position).getServicesModel().getId());
                            user.setLicenceNumber(convertViewArrayList.get(position).getLicenceNumber());

                            User patient = new User();
                            patient.setUuid(convertViewArrayList.get(position).getPatientUUID());
                            patient.setProfileIcon(convertViewArrayList.get(position).getPatientProfileImage());

                            if (textView.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_START_SESSION))) {
                                String date = Utils.getDateFromMilliSeconds(String.valueOf(convertViewArrayList.get(position).getStartTime()), "dd-MM-yyyy");
                                String time = Utils.getTimeFromMiliC(Long.parseLong(convertViewArrayList.get(position).getConsuTime()));


                                print.e("enable", "isStartAppointmentEnabled: 1");
                                // the session can only be started once the appointment is within the start buffer time
                                if (convertViewArrayList.get(position).getDuetime() > getVideoStartBufferTime()) {

                                    showTheStartButtonWillEnable();

                                } else {
                                    callVideoConsultationSession(convertViewArrayList.get(position).getId(), user, patient, false, false, false);
                                }

                            } else {
                                // Resume skips the start-window check and passes isResume true, so
                                // the call screen receives state "resume".
                                callVideoConsultationSession(convertViewArrayList.get(position).getId(), user, patient, false, false, true);
                            }
                        } else if (textView.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_VIEW_CONSULTATION_SUMMARY))) {
                            ((VideoConsultationListFragment) fragment).startDawnload(convertViewArrayList.get(position).getEncounterId());
                        } else if (textView.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_PAY))) {

                            // Pay hands the whole row model (cast to Serializable) and its UUID to
                            // the payment screen, using request code 1985.
                            Intent intent = new Intent(activity, AppPaymentGatewayActivityNew.class);
                            intent.putExtra("MODEL", (Serializable) convertViewArrayList.get(position));
                            intent.putExtra("APPOINTMENT_UUID", convertViewArrayList.get(position).getUUID());
                            activity.startActivityForResult(intent, START_ACTIVITY_ON_RESULT_CODE_AFTER_PAY);
                        }
                    }
                });

                // The first button acts only while it reads Cancel. It then asks for a note before
                // cancelling.
                wraperClass.getBaseText().findViewById(R.id.textViewOne).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView textView = (TextView) v;
                        if (textView.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_CANCEL))) {
                            showCanceAppointmentDialog(convertViewArrayList.get(position).getUUID());
                        }
                    }
                });
                wraperClass.getBaseText().findViewById(R.id.textViewTwo).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        TextView textView = (TextView) v;
                        // Confirm is sent at once with the row's UUID, without a confirmation
                        // dialog.
                        if (textView.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_CONFIRM))) {
                            confirmAppointment(convertViewArrayList.get(position).getUUID(), false, false);
                        }
                    }
                });

                // Buttons are labelled after the listeners are attached; the listeners read the
                // labels only when tapped, so they see what setBaseText finally left.
                setBaseText(wraperClass.itemView, wraperClass.getBaseText(), wraperClass.getTextViewPayStatus(), convertViewArrayList.get(position), Utils.getDateFromMilliSeconds(String.valueOf(convertViewArrayList.get(position).getStartTime()), "dd-MM-yyyy") + " " + Utils.getTimeFromMiliC(Long.parseLong(convertViewArrayList.get(position).getConsuTime())));

                wraperClass.getTextFeedback().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {


                        // setFeedBack shows the feedback_header text only when a completed rating
                        // exists. Taking this branch therefore means getEmployeeInteractionRating
                        // is non-null. The case-insensitive comparison tolerates the upper-casing
                        // done there.
                        if (wraperClass.getTextFeedback().getText().toString().equalsIgnoreCase(activity.getString(R.string.feedback_header))) {

                            ViewFeedbackDialog.display(fragment.getActivity().getSupportFragmentManager(),
                                    convertViewArrayList.get(position), fragment.getActivity()
                                    , convertViewArrayList.get(position).getEmployeeInteractionRating().getId()
                            );
                        } else {
                            // Any other feedback label opens the request dialog for a new rating,
                            // tagged "HEALTH_PROVIDER".
                            FeedbackRequestDialog.display(fragment.getActivity().getSupportFragmentManager(),
                                    "",
                                    fragment.getActivity(),
                                    "",
                                    convertViewArrayList.get(position), fragment,
                                    "HEALTH_PROVIDER");
                        }
                    }
                });
                break;
            case 3:
                ((WrapperClass3) holder).tvPlaceHolder.setText(this.activity.getString(R.string.no_video_consultations_to_show));
                break;
            case 4:
                ((WrapperClass3) holder).tvPlaceHolder.setText(this.activity.getString(R.string.loading));
                break;
        }
    }

    /**
     * Chooses labels and visibility for the three action buttons (textViewOne, textViewTwo,
     * textViewThree), the bill link, the feedback link, the reschedule icon and the payment label.
     * The steps run in order: state-id pass, bill link, payment-status pass, past-appointment
     * pass, Cancel-label pass, pay-online override, final Cancel visibility, assisted-user check.
     * Each step may override earlier ones, so moving a step changes what is shown.
     */
    private void setBaseText(View view, LinearLayout linearLayoutBase, TextView textViewPayStatus, ListModel listModel, String datetime) {
        TextView textViewOne = (TextView) linearLayoutBase.findViewById(R.id.textViewOne);
        TextView textViewTwo = (TextView) linearLayoutBase.findViewById(R.id.textViewTwo);
        TextView textViewThree = (TextView) linearLayoutBase.findViewById(R.id.textViewThree);
        TextView viewBillTextView = (TextView) linearLayoutBase.findViewById(R.id.viewBillTextView);
        TextView textFeedback = (TextView) linearLayoutBase.findViewById(R.id.textFeedback);
        // Feedback and reschedule start hidden; only the state branches that want them turn them
        // on.
        textFeedback.setVisibility(View.GONE);
        RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingView);
        TextView imageViewReschedule = (TextView) view.findViewById(R.id.imageViewReschedule);
        imageViewReschedule.setVisibility(View.GONE);
        String apStatus = listModel.getStateId();
        String paymentStatus = listModel.getConsuStatus();

        print.v(apStatus, "Tag 54646");

        boolean isPaid = listModel.isPaid();

        boolean isPast = listModel.isPastAppointments();

        print.e("viewBill", "paymentStatus: " + paymentStatus);
        print.i("viewBill", "isPaid: " + isPaid);
        print.i("viewBill", "invoice id: " + listModel.getInvoiceID());
        print.i("viewBill", " ************************************************ ");


        // State "1": only Cancel and the reschedule icon are shown. The start label is prepared
        // but hidden, and greyed unless payment status is "1".
        if ("1".equalsIgnoreCase(apStatus)) {
            textViewOne.setText(R.string.video_consultation_CANCEL);
            textViewTwo.setText(R.string.video_consultation_CONFIRM);
            textViewThree.setText(R.string.video_consultation_START_SESSION);
            textViewOne.setVisibility(View.VISIBLE);
            textViewTwo.setVisibility(View.GONE);
            textViewThree.setVisibility(View.GONE);
            textViewThree.setTextColor(activity.getResources().getColor(R.color.app_label_color));
            if (!paymentStatus.equalsIgnoreCase("1")) {
                textViewThree.setTextColor(Color.GRAY);
            }

            imageViewReschedule.setVisibility(View.VISIBLE);
        } else if ("2".equalsIgnoreCase(apStatus)) {
            textViewOne.setText(R.string.video_consultation_CANCEL);
            textViewTwo.setText("");
            textViewOne.setVisibility(View.VISIBLE);
            textViewTwo.setVisibility(View.GONE);
            boolean isDateBetweenStartAndEndDate = Utils.isstartdate(listModel.getConsuDate());
            print.e("listModel.isPastAp", "" + listModel.isPastAppointments());
            if (!listModel.isPastAppointments() && isDateBetweenStartAndEndDate) {
                textViewThree.setText(R.string.video_consultation_START_SESSION);
                textViewThree.setVisibility(View.VISIBLE);



                print.e("enable", "isStartAppointmentEnabled: 2");
                int color = listModel.getDuetime() <= getVideoStartBufferTime() ? Utils.getColor(this.activity, R.color.app_label_color) :
                        Color.GRAY;
                textViewThree.setTextColor(color);
            } else {

                textViewThree.setText("");
                textViewThree.setVisibility(View.GONE);

            }
        } else if ("3".equalsIgnoreCase(apStatus)) {
            textViewOne.setText(R.string.video_consultation_CANCEL);
            textViewTwo.setText(R.string.video_consultation_CONFIRM);
            textViewThree.setText(R.string.video_consultation_START_SESSION);
            textViewOne.setVisibility(View.GONE);
            textViewTwo.setVisibility(View.GONE);
            textViewThree.setVisibility(View.GONE);
            textViewThree.setTextColor(Color.GRAY);
            listModel.getEmployeeInteractionRating();

        } else if ("4".equalsIgnoreCase(apStatus)) {

            textViewOne.setText(R.string.video_consultation_CANCEL);
            textViewThree.setText(R.string.video_consultation_START_SESSION);
            textViewOne.setVisibility(View.VISIBLE);
            textViewThree.setVisibility(View.GONE);

            imageViewReschedule.setVisibility(View.VISIBLE);

            if (listModel.isRescheduledByDoctor() && canAppointmentBeConfirmed(listModel)) {
                textViewTwo.setText(R.string.video_consultation_CONFIRM);
                textViewTwo.setVisibility(View.VISIBLE);
            } else {
                textViewTwo.setText("");
                textViewTwo.setVisibility(View.GONE);
            }

        } else if ("5".equalsIgnoreCase(apStatus)) {
            textViewOne.setText(R.string.video_consultation_CANCEL);
            textViewTwo.setText(R.string.video_consultation_CONFIRM);
            textViewThree.setText(R.string.video_consultation_START_SESSION);
            textViewOne.setVisibility(View.GONE);
            textViewTwo.setVisibility(View.GONE);
            textViewThree.setVisibility(View.GONE);
        } else if ("6".equalsIgnoreCase(apStatus)) {
            textViewOne.setText(R.string.video_consultation_CANCEL);
            textViewThree.setText(R.string.video_consultation_START_SESSION);
            textViewOne.setVisibility(View.VISIBLE);
            textViewThree.setVisibility(View.GONE);

            // The visibility chosen here is replaced at the end of this branch, where
            // isRescheduledByDoctor decides for a labelled button.
            if (canAppointmentBeConfirmed(listModel)) {
                textViewTwo.setText(R.string.video_consultation_CONFIRM);
                textViewTwo.setVisibility(View.VISIBLE);
            } else {
                textViewTwo.setText("");
                textViewTwo.setVisibility(View.GONE);
            }

            textViewThree.setTextColor(Color.GRAY);

            textViewThree.setTextColor(activity.getResources().getColor(R.color.app_label_color));
            if (!paymentStatus.equalsIgnoreCase("1")) {
                textViewThree.setTextColor(Color.GRAY);
            }

            imageViewReschedule.setVisibility(View.VISIBLE);

            if (listModel.isRescheduledByDoctor() && textViewTwo.getText().length() != 0) {
                textViewTwo.setVisibility(View.VISIBLE);
            } else {
                textViewTwo.setVisibility(View.GONE);
            }

        } else if ("7".equalsIgnoreCase(apStatus)) {
            textViewOne.setText(R.string.video_consultation_CANCEL);
            textViewTwo.setText(R.string.video_consultation_CONFIRM);
            textViewThree.setText(R.string.video_consultation_RESUME_SESSION);
            textViewOne.setVisibility(View.VISIBLE);
            textViewTwo.setVisibility(View.GONE);
            textViewThree.setVisibility(View.VISIBLE);
            textViewThree.setTextColor(activity.getResources().getColor(R.color.app_label_color));

        } else if ("8".equalsIgnoreCase(apStatus)) {
            textViewOne.setText(R.string.video_consultation_CANCEL);
            textViewTwo.setText(R.string.video_consultation_CONFIRM);
            textViewThree.setText(R.string.video_consultation_START_SESSION);
            textViewOne.setVisibility(View.GONE);
            textViewTwo.setVisibility(View.GONE);
            textViewThree.setVisibility(View.GONE);

            setFeedBack(listModel, ratingBar, textFeedback);
        } else if ("9".equalsIgnoreCase(apStatus)) {
            textViewTwo.setText("");
            textViewThree.setText(R.string.video_consultation_START_SESSION);
            textViewOne.setVisibility(View.GONE);
            textViewTwo.setVisibility(View.GONE);
            textViewThree.setVisibility(View.GONE);

        } else if ("10".equalsIgnoreCase(apStatus)) {

            textViewTwo.setText("");
            textViewThree.setText("");

            if(listModel.getEncounter() != null) {
                if (listModel.getEncounter().getPublishStatus().equals("2")) {
                    textViewTwo.setText("");
                    textViewThree.setText("");
                    textViewTwo.setVisibility(View.GONE);
                    textViewThree.setVisibility(View.GONE);
                    textViewThree.setText(R.string.video_consultation_VIEW_CONSULTATION_SUMMARY);
                    textViewThree.setVisibility(View.VISIBLE);
                    textViewThree.setTextColor(Utils.getColor(this.activity, R.color.app_label_color));
                } else {
                    textViewThree.setText("");
                    textViewThree.setVisibility(View.GONE);
                }
            }else {
                textViewOne.setVisibility(View.GONE);
                textViewTwo.setVisibility(View.GONE);
                textViewThree.setText("");
                textViewThree.setVisibility(View.GONE);
            }
            setFeedBack(listModel, ratingBar, textFeedback);
        } else {
            textViewOne.setVisibility(View.GONE);
            textViewTwo.setVisibility(View.GONE);
            textViewThree.setVisibility(View.GONE);
        }

        if ("1".equalsIgnoreCase(apStatus) || "2".equalsIgnoreCase(apStatus) || "4".equalsIgnoreCase(apStatus)
                || "7".equalsIgnoreCase(apStatus) || "8".equalsIgnoreCase(apStatus) || "6".equalsIgnoreCase(apStatus)
                || "10".equalsIgnoreCase(apStatus)) {
            // The bill link needs payment status "2", the paid flag and an invoice; in every other
            // case it is hidden.
            viewBillTextView.setVisibility(paymentStatus.equalsIgnoreCase("2") && isPaid && listModel.getInvoice() != null ? View.VISIBLE : View.GONE);
        } else if ("3".equalsIgnoreCase(apStatus) || "5".equalsIgnoreCase(apStatus) || "9".equalsIgnoreCase(apStatus)) {
            viewBillTextView.setVisibility(View.GONE);
        } else {
            viewBillTextView.setVisibility(View.GONE);
        }

        // For states "10", "3" and "5" only the payment label is set. An unmatched combination
        // such as status "1" with isPaid true leaves the label's existing text.
        if("10".equalsIgnoreCase(apStatus) || "3".equalsIgnoreCase(apStatus) || "5".equalsIgnoreCase(apStatus)){

            if (paymentStatus.equalsIgnoreCase("2") && !isPaid) {
                textViewPayStatus.setText(R.string.video_consultation_FREE);
            } else if (paymentStatus.equalsIgnoreCase("2") && isPaid) {
                textViewPayStatus.setText(R.string.video_consultation_PAID);
            } else if (paymentStatus.equalsIgnoreCase("1") && !isPaid) {
                textViewPayStatus.setText(R.string.video_consultation_UNPAID);
            }

            if(textViewThree.getText().equals(R.string.video_consultation_PAY)){
                textViewThree.setVisibility(View.GONE);
            }
        } else {
            // All other states start this pass with the third button hidden, then re-show it
            // according to payment status. Status "1" turns it into Pay and labels the row unpaid.
            textViewThree.setVisibility(View.GONE);



            if (paymentStatus.equalsIgnoreCase("1")) {
                textViewThree.setText(R.string.video_consultation_PAY);
                textViewThree.setVisibility(View.VISIBLE);
                textViewThree.setTextColor(Utils.getColor(this.activity, R.color.app_label_color));
                textViewPayStatus.setText(R.string.video_consultation_UNPAID);
            }

            if (paymentStatus.equalsIgnoreCase("2")) {


                // Status "2" re-shows the third button only for states "10", "2" and "7". For
                // example, the hidden start label of state "1" stays hidden. The label becomes
                // Free or Paid depending on isPaid.
                textViewThree.setVisibility("10".equalsIgnoreCase(apStatus) || "2".equalsIgnoreCase(apStatus) || "7".equalsIgnoreCase(apStatus) ? View.VISIBLE : View.GONE);


                if("6".equalsIgnoreCase(apStatus)){
                    textViewThree.setTextColor(Color.GRAY);
                }  else {
                    print.e("enable", "isStartAppointmentEnabled: 3");
                    int color = listModel.getDuetime() <= getVideoStartBufferTime() ? Utils.getColor(this.activity, R.color.app_label_color) : Color.GRAY;
                    textViewThree.setTextColor(color);
                }

                if (!isPaid) {
                    textViewPayStatus.setText(R.string.video_consultation_FREE);
                } else {
                    textViewPayStatus.setText(R.string.video_consultation_PAID);
                }
            }

            // Failed ("3") and refunded ("4") payments re-show the third button with whatever
            // label the state pass left on it. Cancelled ("5") turns it into Pay again.
            if (paymentStatus.equalsIgnoreCase("3")) {
                textViewThree.setVisibility(View.VISIBLE);
                textViewThree.setTextColor(Utils.getColor(this.activity, R.color.app_label_color));
                textViewPayStatus.setText(R.string.video_consultation_PAYMENT_FAILED);
            }

            if (paymentStatus.equalsIgnoreCase("4")) {
                textViewThree.setVisibility(View.VISIBLE);
                textViewThree.setTextColor(Utils.getColor(this.activity, R.color.app_label_color));
                textViewPayStatus.setText(R.string.video_consultation_PAYMENT_REFUNDED);
            }

            if (paymentStatus.equalsIgnoreCase("5")) {
                textViewThree.setText(R.string.video_consultation_PAY);
                textViewThree.setVisibility(View.VISIBLE);
                textViewThree.setTextColor(Utils.getColor(this.activity, R.color.app_label_color));
                textViewPayStatus.setText(R.string.video_consultation_PAYMENT_CANCELLED);
            }
        }

        // Past appointments lose all three buttons. View summary comes back only for a published
        // encounter. State "7" gets Cancel and Resume back, and state "2" gets Cancel back, while
        // its start button is only recoloured and stays hidden.
        if (listModel.isPastAppointments()) {
            textViewOne.setVisibility(View.GONE);
            textViewTwo.setVisibility(View.GONE);
            textViewThree.setVisibility(View.GONE);

            if (textViewThree.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_VIEW_CONSULTATION_SUMMARY))) {
                if(listModel.getEncounter() != null) {
                    if (listModel.getEncounter().getPublishStatus().equals("2")) {
                        textViewThree.setText(R.string.video_consultation_VIEW_CONSULTATION_SUMMARY);
                        textViewThree.setVisibility(View.VISIBLE);
                        textViewThree.setTextColor(Utils.getColor(this.activity, R.color.app_label_color));
                    } else {
                        textViewThree.setText("");
                        textViewThree.setVisibility(View.GONE);
                    }
                }else {
                    textViewOne.setVisibility(View.GONE);
                    textViewTwo.setVisibility(View.GONE);
                    textViewThree.setText("");
                    textViewThree.setVisibility(View.GONE);
                }
            }

            if ("7".equalsIgnoreCase(apStatus) || "2".equalsIgnoreCase(apStatus)) {
                textViewOne.setVisibility(View.VISIBLE);
                if ("2".equalsIgnoreCase(apStatus)) {
                    print.e("enable", "isStartAppointmentEnabled: 4");
                    int color = listModel.getDuetime() <= getVideoStartBufferTime() ? Utils.getColor(this.activity, R.color.app_label_color) : Color.GRAY;
                    textViewThree.setTextColor(color);
                } else {
                    textViewThree.setVisibility(View.VISIBLE);
                }
            }
        }
        // This pass runs only while the first button reads Cancel. A paid status-"2" appointment
        // hides it. A past appointment hides all three again and restores View summary only for
        // state "10" with a published encounter.
        if (ResourceTextMatcher.matchesResourceString(activity, R.string.video_consultation_CANCEL, textViewOne.getText().toString())) {
            if (paymentStatus.equalsIgnoreCase("2") && isPaid) {
                textViewOne.setVisibility(View.GONE);
            }
            if (isPast) {
                textViewOne.setVisibility(View.GONE);
                textViewTwo.setVisibility(View.GONE);
                textViewThree.setVisibility(View.GONE);
                if ("10".equalsIgnoreCase(apStatus) && listModel.getEncounter() != null) {
                    if (listModel.getEncounter().getPublishStatus().equals("2")) {
                        textViewThree.setText(R.string.video_consultation_VIEW_CONSULTATION_SUMMARY);
                        textViewThree.setVisibility(View.VISIBLE);
                    } else {
                        textViewThree.setText("");
                        textViewThree.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Online payment due: status "1", pay-online "1", a fee text not containing the word
        // "Free", and an upcoming appointment. The third button becomes Pay, except in states
        // "10", "3" and "5", where it is hidden. Otherwise a Pay label left by earlier passes is
        // hidden.
        if (listModel.getConsuStatus().equalsIgnoreCase("1") && listModel.getPayOnline().equalsIgnoreCase("1")
                && !listModel.getConsultationFee().contains("Free") && !isPast) {
            if ("10".equalsIgnoreCase(apStatus) || "3".equalsIgnoreCase(apStatus) || "5".equalsIgnoreCase(apStatus)) {
                textViewThree.setVisibility(View.GONE);
            } else {
                textViewThree.setText(R.string.video_consultation_PAY);
                textViewThree.setVisibility(View.VISIBLE);
            }
        } else if (textViewThree.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_PAY))) {
            textViewThree.setVisibility(View.GONE);
        }

        // Final say on the first button: hidden for states "3", "5", "7", "8" and "10", for paid
        // rows and for past rows, and visible otherwise. This replaces every earlier visibility
        // choice for it, including in unknown states.
        if ("3".equalsIgnoreCase(apStatus) || "5".equalsIgnoreCase(apStatus) || "8".equalsIgnoreCase(apStatus) || "7".equalsIgnoreCase(apStatus)
                || "10".equalsIgnoreCase(apStatus)) {
            textViewOne.setVisibility(View.GONE);
        } else if (isPaid) {
            textViewOne.setVisibility(View.GONE);
        } else if (isPast) {
            textViewOne.setVisibility(View.GONE);
        } else {
            textViewOne.setVisibility(View.VISIBLE);
        }

        try {

            // A state-"7" session with an assisted team user (any value other than the text
            // "null") hides Resume. If that value is null the exception is swallowed and the
            // button keeps its earlier visibility.
            if ("7".equalsIgnoreCase(apStatus) && !listModel.getAssistedTeamUser().equals("null")) {
                textViewThree.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    private void showConfirmDialog(final String id) {
        // The four entries are title, message, negative button and positive button, with colours
        // given in the same order; only the positive button confirms the appointment.
        String[] dilogText = {activity.getString(R.string.video_consultation_confirm_video_consultation_1), activity.getString(R.string.video_consultation_confirm_video_consultation), activity.getString(R.string.dialog_text_cancel), activity.getString(R.string.dialog_text_ok)};
        int[] colorInt = {Utils.getColor(this.activity, R.color.app_label_color), Utils.getColor(this.activity, R.color.app_label_color_secondary), Utils.getColor(this.activity, R.color.app_label_color), Utils.getColor(this.activity, R.color.app_label_color)};
        FourViewCustomDialog clickConfirmation = new FourViewCustomDialog(this.activity, dilogText, colorInt, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {
                confirmAppointment(id, false, false);
            }

            @Override
            public void negativeClicked() {
            }
        });
        UiHelper.showColoredDialog(Color.TRANSPARENT, clickConfirmation.getWindow(), clickConfirmation);
    }

    /**
     * The given list is copied into convertViewTemp while the displayed list starts empty, so no
     * rows appear until setFilter or addListModels fills it. The activity is read once here, so
     * the fragment must already be attached.
     */
    public VideoConsultationFragmentAdapter(Fragment fragment, ArrayList<ListModel> arrayList) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.convertViewArrayList = new ArrayList();
        this.convertViewTemp = new ArrayList();
        this.convertViewTemp.addAll(arrayList);
    }

    /**
     * Holder for the doctor or patient details that a row hands to the session request and on to
     * the call screen's extras. Its private constructor limits creation to this adapter.
     */
    public class User {
        private String id;
        private String licenceNumber;
        private String name;
        private String practiceLocationId;
        private String profileIcon;
        private String serviceId;
        private String uuid;

        private User() {
        }

        public String getId() {
            return id;
        }

        public String getLicenceNumber() {
            return licenceNumber;
        }

        public String getName() {
            return name;
        }

        public String getPracticeLocationId() {
            return practiceLocationId;
        }

        public String getProfileIcon() {
            return profileIcon;
        }

        public String getServiceId() {
            return serviceId;
        }

        public String getUuid() {
            return uuid;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLicenceNumber(String licenceNumber) {
            this.licenceNumber = licenceNumber;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPracticeLocationId(String practiceLocationId) {
            this.practiceLocationId = practiceLocationId;
        }

        public void setProfileIcon(String profileIcon) {
            this.profileIcon = profileIcon;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }

    /**
     * Holder for the placeholder rows of types 3 and 4 (and unknown types), exposing only the
     * placeholder text view.
     */
    public class WrapperClass3 extends RecyclerView.ViewHolder {
        public TextViewBase tvPlaceHolder;

        public WrapperClass3(View itemView) {
            super(itemView);

            tvPlaceHolder = (TextViewBase) itemView.findViewById(R.id.tvPlaceHolder);

        }
    }

    /**
     * Appends to the displayed list only, without notifying. Callers must refresh afterwards, and
     * a later setFilter drops these rows because it rebuilds from convertViewTemp.
     */
    public void addListModels(ArrayList<ListModel> listModels) {
        this.convertViewArrayList.addAll(listModels);
    }

    /**
     * Empties only the displayed rows and redraws; convertViewTemp keeps the original list for
     * setFilter.
     */
    public void clearAdapter() {
        this.convertViewArrayList.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Removes a trailing loading row (view type 4) if there is one. No notification is sent, and
     * an empty list returns early before any get.
     */
    public void removeLoadingView() {

        int listSize = getItemCount();
        if (listSize == 0) {
            return;
        }

        if (Integer.parseInt(convertViewArrayList.get(listSize - 1).getViewType()) == 4) {
            convertViewArrayList.remove(getItemCount() - 1);
        }
    }

    /**
     * Rebuilds the displayed rows from convertViewTemp. Filter "0" keeps every row. Filter "666"
     * keeps past appointments and rows with state "222". Any other filter keeps rows with that
     * state plus rows with state "111" or "222". For example, filter "2" keeps states "2", "111"
     * and "222".
     */
    public void setFilter(String filter) {
        print.v("VALUE", "04May2015 State id setFilter");
        this.convertViewArrayList.clear();
        Iterator it = this.convertViewTemp.iterator();
        while (it.hasNext()) {
            ListModel listModel = (ListModel) it.next();
            print.v("VALUE", "04May2015 State id " + listModel.getStateId());
            print.v("VALUE", "04May2015 State id From " + filter);
            if (filter.equalsIgnoreCase("0")) {
                this.convertViewArrayList.add(listModel);
            } else if (filter.equalsIgnoreCase("666")) {
                if (listModel.isPastAppointments() || listModel.getStateId().equals("222")) {
                    this.convertViewArrayList.add(listModel);
                }
            } else if (listModel.getStateId().equals(filter) || listModel.getStateId().equals("111") || listModel.getStateId().equals("222")) {
                this.convertViewArrayList.add(listModel);
            }
        }
        notifyDataSetChanged();
    }

    public void refreshAdapter() {
        notifyDataSetChanged();
    }

    /**
     * Sets the due time of the first row whose UUID equals id to 0. That value always falls within
     * the start window, so Start becomes active on the next bind. Rows without a UUID are skipped,
     * and nothing is notified.
     */
    public void updateList(String id) {

        for (int i = 0; i < convertViewArrayList.size(); i++) {
            if (convertViewArrayList.get(i).getUUID() != null) {
                print.e("startEnable", "list id :" + convertViewArrayList.get(i).getUUID());
                print.e("startEnable", "for loop :" + convertViewArrayList.get(i).getUUID().equals(id));
                if (convertViewArrayList.get(i).getUUID().equals(id)) {
                    this.convertViewArrayList.get(i).setDuetime(0);
                    return;
                }
            }
        }
    }

    //Reschedule Dialog


    private void callRescheduleUpdated(boolean isCache, final String appointmentid, final String date,
                                       final String note, final String time,
                                       boolean isProgress, boolean isBuilding, final ListModel listModel) {

        // Sends a reschedule by POST. The key and value arrays pair up by index; the appointment
        // id comes from listModel.getUUID(), not the appointmentid argument. The picked date is
        // converted from dd/MM/yyyy to dd-MM-yyyy, and the device's timezone offset is sent as
        // well.
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(
                activity, ApiConstant.RESCHEDULE_APPOINTMENT
                , isBuilding,
                ((VideoConsultationListFragment) fragment).getProgressView());


        fetchCachedResponse.postResponse(new String[]{
                "appointmentId", "scheduleDate", "scheduleTime",
                "scheduleNote", "timezoneOffset", "token"},
                new String[]{
                        listModel.getUUID(),
                        Utils.formatDate(date, "dd/MM/yyyy", "dd-MM-yyyy"),
                        time, note, Utils.getTimeZoneMin(),
                        AppPreference.getAuthToken(activity)

                },
                1, new FetchCachedResponse.FindCachedResponse() {
                    @Override
                    public void responseFromCache(String response) {
                        print.v("VALUE", "02Nov2015 successResponse " + response);
                    }

                    @Override
                    public void responseFromLive(String response) {
                        print.v("VALUE", "02Nov2015 successResponse " + response);
                        parseRescheduleAppointment(response);
                    }

                    private void parseRescheduleAppointment(String response) {
                        try {

                            JSONObject jObject = new JSONObject(response);
                            // Success requires a "status" field that reads true. Then the list is
                            // reloaded and a toast shown; a false status or malformed JSON changes
                            // nothing on screen.
                            if ((jObject.has("status")) && (jObject.optBoolean("status"))) {
                                ((VideoConsultationListFragment) fragment).
                                        callVideoList(false, false, true);
                                Utils.showToast(activity, activity
                                        .getResources().getString(R.string.appointment_reschedule_successfully));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void responseFromLiveError(String response) {

                    }
                });
    }


    private void callReschedule(boolean isCache, final String appointmentid, final String date,
                                final String time,
                                boolean isProgress, boolean isBuilding, final ListModel listModel) {


        // Older reschedule request. The picked date is turned into milliseconds with pattern
        // dd-MM-yyyy HH:mm in the organisation's timezone id, which is empty when the model has
        // none.
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(
                activity, ApiConstant.RESCHEDULE_APPOINTMENT
                , isBuilding,
                ((VideoConsultationListFragment) fragment).getProgressView());


        fetchCachedResponse.postResponse(new String[]{
                "appointmentId", "scheduleDate", "scheduleTime",
                "scheduleNote", "timezoneOffset", "token"},
                new String[]{
                        appointmentid,
                        "" + Utils.getMiliFromDate(date, "dd-MM-yyyy HH:mm",
                                getOrganisationTimezoneId(listModel)), time, Utils.getTimeZoneMin(),
                        AppPreference.getAuthToken(activity)

                },
                1, new FetchCachedResponse.FindCachedResponse() {
                    @Override
                    public void responseFromCache(String response) {
                        print.v("VALUE", "02Nov2015 successResponse " + response);
                    }

                    @Override
                    public void responseFromLive(String response) {
                        print.v("VALUE", "02Nov2015 successResponse " + response);
                        parseRescheduleAppointment(response);
                    }

                    private void parseRescheduleAppointment(String response) {
                        try {

                            JSONObject jObject = new JSONObject(response);
                            // Same success rule as the updated request: only a present, true
                            // "status" reloads the list and shows the toast.
                            if ((jObject.has("status")) && (jObject.optBoolean("status"))) {
                                ((VideoConsultationListFragment) fragment).
                                        callVideoList(false, false, true);
                                Utils.showToast(activity, activity
                                        .getResources().getString(R.string.appointment_reschedule_successfully));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void responseFromLiveError(String response) {

                    }
                });

    }

    private void showRescheduleDialog(final String getuuid, final ListModel listModel) {
        // Older picker dialog. It is shown with the organisation's timezone label, and
        // setTimeDifference(15) is applied right after show().
        final DateAndTimePickerDialog reschedule = new DateAndTimePickerDialog(activity, true, getOrganisationTimezone(listModel), new DateAndTimePickerDialog.OnSaveListener() {
            @Override
            public void saveClicked(String time, String date) {
                print.v("VALUE", "28May2015  call callReschedule ");

                callReschedule(true, getuuid, date,
                        time, false, false, listModel);

            }
        });

        reschedule.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        reschedule.show();
        reschedule.setTimeDifference(15);

    }

    private void showRescheduleDialogUpdated(final String getuuid, final ListModel listModel) {

        // Updated picker dialog. It gets the progress view, the row model, the organisation's
        // timezone label and the "VIDEO_APPOINTMENT" type, and passes the note, date and time it
        // returns on to callRescheduleUpdated.
        final Dialog reschedule = new DateAndTimePickerDialogUpdated(activity, ((VideoConsultationListFragment)
                fragment).getProgressView(), false, listModel, getOrganisationTimezone(listModel), "VIDEO_APPOINTMENT", new DateAndTimePickerDialogUpdated.OnSaveListener() {
            @Override
            public void saveClicked(final String note, String date, String time) {
                print.v("VALUE", "28May2015  call callReschedule ");

                callRescheduleUpdated(true, getuuid, date,
                        note, time, false, false, listModel);
            }
        });
        reschedule.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        reschedule.show();
    }

    private void showDialogForOrganisationNote(String status, String note) {
        // A null or blank state or note shows nothing. Otherwise a one-button dialog appears whose
        // title follows the state.
        if (status == null || note == null || status.trim().isEmpty() || note.trim().isEmpty()) {
            return;
        }

        int statusTitle = getAppointmentStatus(status);

        // An empty third text with colour 0 and a null listener make this an information dialog
        // whose only button is OK.
        String[] dilogText = {activity.getString(statusTitle), note, "",
                activity.getString(R.string.video_comsultation_status_ok)};
        int[] colorInt = {Utils.getColor(this.activity, R.color.app_label_color),
                Utils.getColor(this.activity, R.color.app_label_color_secondary),
                0, Utils.getColor(this.activity, R.color.app_label_color)};

        FourViewCustomDialog dialog = new FourViewCustomDialog(this.activity, dilogText, colorInt, null);
        UiHelper.showColoredDialog(Color.TRANSPARENT, dialog.getWindow(), dialog);
    }

    private void showResonForAppointmentDialog(String reson) {

        // Same information-dialog layout as the organisation note, with a fixed title and the
        // reason as its message.
        String[] dilogText = {activity.getString(R.string.appointment_reson_title_text), reson, "",
                activity.getString(R.string.video_comsultation_status_ok)};
        int[] colorInt = {Utils.getColor(this.activity, R.color.app_label_color),
                Utils.getColor(this.activity, R.color.app_label_color_secondary)
                , 0,
                Utils.getColor(this.activity, R.color.app_label_color)};

        FourViewCustomDialog clickConfirmation = new FourViewCustomDialog(this.activity, dilogText, colorInt, null);
        UiHelper.showColoredDialog(Color.TRANSPARENT, clickConfirmation.getWindow(), clickConfirmation);
    }

    private void showTheStartButtonWillEnable() {

        // Shown when Start is tapped before the start window opens; it has no title, only the
        // tooltip message and OK.
        String[] dilogText = {"", activity.getString(R.string.video_trigger_enable_tooltip_text_patient), "",
                activity.getString(R.string.video_comsultation_status_ok)};
        int[] colorInt = {Utils.getColor(this.activity, R.color.app_label_color),
                Utils.getColor(this.activity, R.color.app_label_color_secondary)
                , 0,
                Utils.getColor(this.activity, R.color.app_label_color)};

        FourViewCustomDialog clickConfirmation = new FourViewCustomDialog(this.activity, dilogText, colorInt, null);
        UiHelper.showColoredDialog(Color.TRANSPARENT, clickConfirmation.getWindow(), clickConfirmation);
    }

    /**
     * Maps a trimmed state id to a dialog title. "2" is confirmation, "4" is reschedule, "3" and
     * "5" are cancellation, and anything else, including null or blank, gets the empty-note title.
     * For example, "4 " is trimmed and gives the reschedule title.
     */
    private int getAppointmentStatus(String appointmentStatus) {
        if (appointmentStatus == null || appointmentStatus.trim().isEmpty()) {
            return R.string.appointment_status_empty_note_dialog_title;
        }

        appointmentStatus = appointmentStatus.trim();
        if ("2".equalsIgnoreCase(appointmentStatus)) {
            return R.string.appointment_status_confirmation_note_dialog_title;
        } else if ("4".equalsIgnoreCase(appointmentStatus)) {
            return R.string.appointment_status_reschedule_note_dialog_title;
        } else if ("3".equalsIgnoreCase(appointmentStatus) || "5".equalsIgnoreCase(appointmentStatus)) {
            return R.string.appointment_status_cancel_note_dialog_title;
        } else {
            return R.string.appointment_status_empty_note_dialog_title;
        }
    }

    /**
     * Trimmed appointment timezone name, or an empty string when the model or the name is missing
     * or blank.
     */
    private String getAppointmentTimeZone(ListModel listModel) {
        if (listModel == null || listModel.getAppointmentTimezoneName() == null ||
                listModel.getAppointmentTimezoneName().trim().isEmpty()) {
            return "";
        }
        return listModel.getAppointmentTimezoneName().trim();
    }

    /**
     * Builds a display label from the timezone code and the time difference, each trimmed and used
     * only when non-blank. Code "ABC" with difference "+01:00" gives "ABC (+01:00)", while a
     * difference alone gives "(+01:00)".
     */
    private String getOrganisationTimezone(ListModel listModel) {
        if (listModel == null) {
            return "";
        }

        StringBuilder organisationTimezone = new StringBuilder();
        if (listModel.getOrganizationTimezoneCode() != null && !listModel.getOrganizationTimezoneCode().trim().isEmpty()) {
            organisationTimezone.append(listModel.getOrganizationTimezoneCode().trim());
        }
        if (listModel.getOrganizationTimeDifference() != null && !listModel.getOrganizationTimeDifference().trim().isEmpty()) {
            organisationTimezone.append(TextUtils.concat( " (", listModel.getOrganizationTimeDifference().trim(), ")"));
        }
        return organisationTimezone.toString().trim();
    }

    /**
     * Trimmed organisation timezone name for date conversion; an empty string when the model or
     * the name is missing or blank.
     */
    private String getOrganisationTimezoneId(ListModel listModel) {
        if (listModel == null || listModel.getOrganizationTimezoneName() == null ||
                listModel.getOrganizationTimezoneName().trim().isEmpty()) {
            return "";
        }
        return listModel.getOrganizationTimezoneName().trim();
    }

    private String[] getPermissionListForVideo() {
        String[] permisionList;
        // From Android 12 (API 31, VERSION_CODES.S) BLUETOOTH_CONNECT is requested alongside
        // camera and microphone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permisionList = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.BLUETOOTH_CONNECT};
        } else {
            permisionList = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        }
        return permisionList;
    }

    /**
     * Reads the API key and the "appointment" object from the session response. A missing
     * "appointment" object throws JSONException, which is caught, so the call screen is simply not
     * opened. Fields read with optString default to empty strings.
     */
    private void parseVideoConsultationSessionResp(String response, User doctor, User patient, boolean isResume) {
        try {
            JSONObject jObject = new JSONObject(response);
            String apikey = jObject.optString("key");
            JSONObject appointment = jObject.getJSONObject("appointment");
            String tocken = appointment.optString("patientToken");
            String opentokSessionId = appointment.optString("sessionId");
            String appId = appointment.optString("id");
            String uuid = appointment.optString("uuid");
            String sessionDuration = appointment.optString("sessionDuration");
            String sessionSeconds = appointment.optString("sessionSeconds");
            String doctorUuid = doctor.getUuid();
            String patientUuid = patient.getUuid();
            // The key, session id and token go into static OpenTokConfig fields shared across the
            // app, so they are replaced before the call screen is started.
            OpenTokConfig.API_KEY = apikey;
            OpenTokConfig.SESSION_ID = opentokSessionId;
            OpenTokConfig.TOKEN = tocken;


            print.v("VALUE", "28Apr2015 API_KEY " + OpenTokConfig.API_KEY);
            print.v("VALUE", "28Apr2015 SESSION_ID " + OpenTokConfig.SESSION_ID);
            print.v("VALUE", "29Apr2015 1 appId " + appId);
            print.v("VALUE", "29Apr2015 1 sessionDuration " + sessionDuration);
            print.v("VALUE", "29Apr2015 1 sessionSeconds " + sessionSeconds);

            Intent videoActivity = new Intent(activity, VideoConsultationActivity.class);
            videoActivity.putExtra("APPOINTMENTID", appId);
            videoActivity.putExtra("uuid", uuid);
            videoActivity.putExtra("employeeId", doctorUuid);
            videoActivity.putExtra("offeringType", "VIDEO_CONSULTATION");
            videoActivity.putExtra("serviceId", doctor.getServiceId());
            videoActivity.putExtra("practiceLocationId", doctor.getPracticeLocationId());

            videoActivity.putExtra("SESSIONDURATION", sessionDuration);
            videoActivity.putExtra("SESSIONSECONDS", sessionSeconds);
            videoActivity.putExtra("DRNAME", doctor.getName());
            videoActivity.putExtra("patientUUID", patientUuid);
            videoActivity.putExtra("drProfileIcon", doctor.getProfileIcon());
            videoActivity.putExtra("patientProfileIcon", patient.getProfileIcon());
            // The call screen receives "resume" or "start" according to which button began the
            // request.
            videoActivity.putExtra("state", isResume ? "resume" : "start");
            videoActivity.putExtra("licenceNumber", doctor.getLicenceNumber());

            activity.startActivityForResult(videoActivity, START_ACTIVITY_ON_RESULT_CODE_VIDEO_CHAT_WINDOW);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replays the last stored session request. It needs an earlier callVideoConsultationSession
     * call; otherwise null values are passed on.
     */
    public void startVideoSession() {
        callVideoConsultationSession(selectedConsultationid,
                selectedConsultationDoctor,
                selectedConsultationPatient,
                selectedConsultationProfrs,
                selectedConsultationCache,
                selectedConsultationIsResume
        );
    }

    /**
     * The review link shows when the feedback configuration allows patient feedback and the add
     * option. A completed rating then replaces it with the feedback header, and the rating bar is
     * shown only for a non-zero rating. Any exception stops the method quietly, keeping whatever
     * was already set.
     */
    private void setFeedBack(ListModel listModel, RatingBar ratingView, TextView textViewFeedBack) {

        try {
            FeedbackConfiguration feedbackConfiguration =
                    Utils.getFeedbackConfiguration(activity);
            if (
                    feedbackConfiguration.isPatientFeedbackEnabled() &&
                            feedbackConfiguration.isAddFeedbackOptionForPatient()) {
                // The label is upper-cased with Locale.ROOT so that the result does not depend on
                // the device language.
                textViewFeedBack.setText(activity.getString(R.string.feedback_reiew).toUpperCase(Locale.ROOT));
                textViewFeedBack.setVisibility(View.VISIBLE);
            }

            if (
                    listModel.getEmployeeInteractionRating() != null &&
                            listModel.getEmployeeInteractionRating().getFeedBackState().equals("COMPLETED")) {
                if (listModel.getEmployeeInteractionRating().getRating() != 0) {
                    ratingView.setRating(listModel.getEmployeeInteractionRating().getRating());
                    ratingView.setVisibility(View.VISIBLE);
                }


                textViewFeedBack.setText(activity.getString(R.string.feedback_header).toUpperCase(Locale.ROOT));
                textViewFeedBack.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }


    }
    /**
     * Formats a millisecond time, or returns the input unchanged when it cannot be parsed, e.g.
     * "abc" stays "abc".
     */
    private String getTimeOrRaw(String value) {
        try {
            return Utils.getTimeFromMiliC(Long.parseLong(value));
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * Asks for a cancellation note and then cancels the appointment with the given id, without
     * showing a progress view.
     */
    private  void showCanceAppointmentDialog(final String id) {
        final ConsultationCancelDialog consultationCancelDialog = new ConsultationCancelDialog(activity, new ConsultationCancelDialog.OnSaveListener() {
            @Override
            public void saveClicked(String note) {
                // The note is escaped because it is placed directly in the cancel URL's query string.
                String noteStr = Uri.encode(note);
                canceAppointment(id, noteStr, false, false);
            }
        });
        consultationCancelDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        consultationCancelDialog.show();
    }
}
