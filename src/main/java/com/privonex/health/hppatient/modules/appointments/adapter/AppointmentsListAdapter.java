/*
 * Binds a list of appointment models into a RecyclerView as either a full appointment row (view
 * type 1) or a single-text placeholder row for the no-appointments and loading states. For each
 * full row, setValues builds the doctor, branch or reschedule, service, fee and date lines. It
 * also picks which of four action buttons and the bill link to show from the status and payment
 * fields, and attaches click handlers. Every handler goes through setAction, which decides what to
 * do by comparing the tapped view's current label with string resources, so the label text chosen
 * during binding also selects the action. Actions open dialogs, start payment or recommend
 * activities with the model as an extra, or open PDFs in a viewer. The adapter keeps and clears
 * the very list the caller passed in, so the caller calls refresh after changing it.
 */
package com.privonex.health.hppatient.modules.appointments.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.AppointmentConstants;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.appointments.adapter.wraperclass.AppointmentListWrapper;
import com.privonex.health.hppatient.modules.appointments.doaction.DialogActions;
import com.privonex.health.hppatient.modules.appointments.model.AppointmentsModel;
import com.privonex.health.hppatient.modules.askquestions.ui.RecommendDoctor;
import com.privonex.health.hppatient.modules.consultation.utils.AppointmentUtils;
import com.privonex.health.hppatient.modules.feedback.dialog.FeedbackRequestDialog;
import com.privonex.health.hppatient.modules.feedback.dialog.ViewFeedbackDialog;
import com.privonex.health.hppatient.modules.feedback.model.FeedbackConfiguration;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivityNew;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

public class AppointmentsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AppointmentConstants {

    /**
     * Same list object the caller passed in; each model's getViewType decides its row kind, and a
     * null list counts as empty in getItemCount.
     */
    private List<AppointmentsModel> appointmentsModelArray;
    private Fragment fragment;
    /**
     * Host activity, read from the fragment and cast once at construction; used for strings,
     * colors and starting activities.
     */
    private BaseActivity activity;

    /**
     * The fragment must already be attached when this runs, since its activity is read here; a
     * host that is not a BaseActivity fails with ClassCastException.
     */
    public AppointmentsListAdapter(Fragment fragment, List<AppointmentsModel> appointmentsModelArray) {
        this.fragment = fragment;
        this.activity = (BaseActivity) fragment.getActivity();
        this.appointmentsModelArray = appointmentsModelArray;
    }

    /**
     * Empties the caller's own list, so the fragment holding it sees the removal too, then redraws
     * every row.
     */
    public void clearAdapter() {
        appointmentsModelArray.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return appointmentsModelArray != null ? appointmentsModelArray.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the model's own view type; onCreateViewHolder and onBindViewHolder recognise 1
        // as a full row and 2 and 3 as placeholder rows.
        return appointmentsModelArray.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Type 1 gets the full appointment binding; types 2 and 3 only set the placeholder text to
        // the no-appointments or loading message, and any other type is left as inflated.
        if (holder.getItemViewType() == 1) {


            setValues((AppointmentListWrapper) holder, position);
        } else if (holder.getItemViewType() == 2)
            ((AppointmentWrapper2) holder).tvPlaceHolder.setText(fragment.getString(R.string.no_appointments_to_show));
        else if (holder.getItemViewType() == 3)
            ((AppointmentWrapper2) holder).tvPlaceHolder.setText(fragment.getString(R.string.loading));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Anything but type 1 gets the single-text placeholder layout, so a new placeholder state
        // only needs a new branch in onBindViewHolder.
        if (i == 1) {

            return new AppointmentListWrapper(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_appointment_list_row, null));
        } else
            return new AppointmentWrapper2(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_video_list_view_three, null));
    }

    /**
     * Redraws all rows after the caller has changed the shared list.
     */
    public void refresh() {

        notifyDataSetChanged();
    }

    /**
     * Fills one appointment row. Every value is read again from the list by position. The sections
     * run in order: avatar, text lines, payment icon, date, reason and note buttons, status-driven
     * action buttons, and then the bill link, which may reopen the button bar hidden by the step
     * before it.
     */
    private void setValues(AppointmentListWrapper holder, int position) {
        // Rows are recycled. The feedback label and rating bar are hidden first because
        // setFeedBack only ever turns them on.
        holder.getTextFeedback().setVisibility(View.GONE);
        holder.getRatingView().setVisibility(View.GONE);
        // Sets fallback drawables before any load, then uses the logo URL when it has non-blank
        // text and otherwise a gender-based avatar chosen by Utils.
        holder.getImgDoc().setLoadingAndErrorImage(R.drawable.app_provider_neutral, R.drawable.app_provider_neutral);
        if (appointmentsModelArray.get(position).getLogoUrl() != null && !appointmentsModelArray.get(position).getLogoUrl().trim().isEmpty()) {

            holder.getImgDoc().loadImageFromUrl(appointmentsModelArray.get(position).getLogoUrl(), 2);
        } else {

            holder.getImgDoc().loadImageFromRes(Utils.getDocAvatarIcon(activity, appointmentsModelArray.get(position).getDrGender(), false));
        }
        // Each line starts empty; a line still empty after the checks below is hidden instead of
        // shown.
        String strDoc = "";
        String strBranch = "";
        String strServices = "";
        String strFees = "";

        if (appointmentsModelArray.get(position).getDrName() != null && !appointmentsModelArray.get(position).getDrName().trim().isEmpty()) {
            strDoc = activity.getString(R.string.with) + " " + appointmentsModelArray.get(position).getDrName().trim();
        }


        // For status "4" the second line shows the rescheduled date instead of the branch, in red.
        // The date is reformatted with the same pattern in and out, and the time comes from
        // getScheduledTime as milliseconds. The result is the rescheduled_to text, the date, two
        // spaces, "@ ", the time, then ", timezone" only when the timezone is non-blank.
        if ("4".equalsIgnoreCase(appointmentsModelArray.get(position).getStatus())) {
            if (appointmentsModelArray.get(position).getScheduledDateStringcc().equals(""))
                strBranch = "";
            else
                try {
                    String s1 = Utils.formatDateEnglishto(appointmentsModelArray.get(position).getScheduledDateStringcc(), "dd MMMM yyyy", "dd MMMM yyyy");
                    String s2 = Utils.formatDateEnglishto(Utils.getTimeFromMiliC(Long.parseLong(appointmentsModelArray.get(position).getScheduledTime())), "hh:mm a", "hh:mm a");

                    strBranch = activity.getResources().getString(R.string.rescheduled_to) + TextUtils.concat(s1, " ", " @ " + s2, appointmentsModelArray.get(position).getTimezone().trim().isEmpty() ? "" : ", " + appointmentsModelArray.get(position).getTimezone().trim());
                    holder.getLblInfoAt().setTextColor(activity.getResources().getColor(R.color.app_red));
                } catch (Exception e) {
                    // If formatting or parsing fails, the raw date string is used and the time is
                    // converted again without formatting; a non-numeric scheduled time leaves the
                    // time blank.
                    String fallbackTime;
                    try {
                        fallbackTime = Utils.getTimeFromMiliC(Long.parseLong(appointmentsModelArray.get(position).getScheduledTime()));
                    } catch (NumberFormatException nfe) {
                        fallbackTime = "";
                    }
                    strBranch = activity.getResources().getString(R.string.rescheduled_to) + TextUtils.concat(appointmentsModelArray.get(position).getScheduledDateStringcc(), " ", " @ " + fallbackTime, appointmentsModelArray.get(position).getTimezone().trim().isEmpty() ? "" : ", " + appointmentsModelArray.get(position).getTimezone().trim());

                    holder.getLblInfoAt().setTextColor(activity.getResources().getColor(R.color.app_red));
                }
        } else {
            // Other statuses show the "at" text plus the trimmed branch name in the small-label
            // color; with no branch name the line stays empty and is hidden.
            if (appointmentsModelArray.get(position).getBranchName() != null && !appointmentsModelArray.get(position).getBranchName().trim().isEmpty()) {
                strBranch = "" + activity.getResources().getString(R.string.at) + " " + appointmentsModelArray.get(position).getBranchName().trim();

                holder.getLblInfoAt().setTextColor(activity.getResources().getColor(R.color.app_small_label_color));
            }
        }

        // The service line needs both a service model and a non-blank name; a name X with a
        // duration of 30 gives "X ( 30 " followed by the mins text and " )".
        if (appointmentsModelArray.get(position).getServicesModel() != null && appointmentsModelArray.get(position).getServicesModel().getName() != null && !appointmentsModelArray.get(position).getServicesModel().getName().trim().isEmpty()) {
            strServices = appointmentsModelArray.get(position).getServicesModel().getName() + " ( " + appointmentsModelArray.get(position).getServicesModel().getScheduledDurationInMins() + " " + activity.getResources().getString(R.string.mins) + " )";
        }
        // Any non-null payment status text on the invoice wins, and an empty one leaves the fee
        // line hidden. Without that text, or without an invoice, a non-blank consultation fee is
        // used.
        if (appointmentsModelArray.get(position).getInvoice() != null) {


            if (appointmentsModelArray.get(position).getInvoice().getPaymentStatusText() != null) {
                strFees = appointmentsModelArray.get(position).getInvoice().getPaymentStatusText();
            } else {
                if (appointmentsModelArray.get(position).getConsultationFee() != null && !appointmentsModelArray.get(position).getConsultationFee().trim().isEmpty()) {
                    strFees = appointmentsModelArray.get(position).getConsultationFee();
                }
            }
        } else if (appointmentsModelArray.get(position).getConsultationFee() != null && !appointmentsModelArray.get(position).getConsultationFee().trim().isEmpty()) {
            strFees = appointmentsModelArray.get(position).getConsultationFee();
        }

        // The doctor line is hidden when empty and otherwise shown in bold.
        if (strDoc.equals("") && strDoc.trim().isEmpty()) {
            holder.getLblInfoWith().setVisibility(View.GONE);

        } else {
            holder.getLblInfoWith().setVisibility(View.VISIBLE);
            holder.getLblInfoWith().setText(strDoc);
            holder.getLblInfoWith().setTypeface(Typeface.DEFAULT_BOLD);
        }

        if (strBranch.equals("") && strBranch.trim().isEmpty()) {
            holder.getLblInfoAt().setVisibility(View.GONE);
        } else {
            holder.getLblInfoAt().setVisibility(View.VISIBLE);
            holder.getLblInfoAt().setText(strBranch);
        }

        if (strServices.equals("") && strServices.trim().isEmpty()) {
            holder.getLblInfoService().setVisibility(View.GONE);
        } else {
            holder.getLblInfoService().setVisibility(View.VISIBLE);
            holder.getLblInfoService().setText(strServices);
        }

        // Payment status "1" swaps in the unpaid icon with red fee text; any other value uses the
        // indicator drawable.
        if (appointmentsModelArray.get(position).getPaymentStatus().equalsIgnoreCase("1")) {
            holder.getIconpaid().setImageResource(R.drawable.unpaid_icon);
            holder.getLblInfoPaid().setTextColor(Color.parseColor("#FF5151"));
        } else {
            holder.getIconpaid().setImageResource(R.drawable.active_monitoring_plan_indicator);
        }

        // The fee text and its icon share visibility, so the icon set above shows only when there
        // is fee text.
        if (strFees.equals("") && strFees.trim().isEmpty()) {
            holder.getLblInfoPaid().setVisibility(View.GONE);
            holder.getIconpaid().setVisibility(View.GONE);
        } else {
            holder.getLblInfoPaid().setVisibility(View.VISIBLE);
            holder.getIconpaid().setVisibility(View.VISIBLE);
            holder.getLblInfoPaid().setText(strFees);
        }

        // The main date line is the requested date and time, formatted as in the reschedule case,
        // followed by ", " and the timezone. On failure the raw date and the unformatted time are
        // used, with the time blank when getRequestedTime is not numeric.
        CharSequence charSequence = "";
        try {
            String startDate = Utils.formatDateEnglishto(appointmentsModelArray.get(position).getRequestedDate().trim(), "dd MMMM yyyy", "dd MMMM yyyy");
            String startTime = Utils.formatDateEnglishto(Utils.getTimeFromMiliC(Long.parseLong(appointmentsModelArray.get(position).getRequestedTime())), "hh:mm a", "hh:mm a");
            print.e("paymentBilling", "startTime: " + startTime);
            charSequence = TextUtils.concat(startDate, " ", startTime, ", ", appointmentsModelArray.get(position).getTimezone().trim().isEmpty() ? "" : appointmentsModelArray.get(position).getTimezone().trim());
            holder.getLblDateTime().setText(charSequence);
            holder.getLblDateTime().setSingleLine(false);
        } catch (Exception e) {
            String fallbackTime;
            try {
                fallbackTime = Utils.getTimeFromMiliC(Long.parseLong(appointmentsModelArray.get(position).getRequestedTime()));
            } catch (NumberFormatException nfe) {
                fallbackTime = "";
            }
            charSequence = TextUtils.concat(appointmentsModelArray.get(position).getRequestedDate().trim(), " ", fallbackTime, ", ", appointmentsModelArray.get(position).getTimezone().trim().isEmpty() ? "" : appointmentsModelArray.get(position).getTimezone().trim());
            holder.getLblDateTime().setText(charSequence);
        }

        holder.getLblDateTime().setTypeface(Typeface.DEFAULT_BOLD);

        // The reason button appears only for a non-blank reason; its click reads the reason from
        // the list again at tap time.
        if (appointmentsModelArray.get(position).getReson() != null && !appointmentsModelArray.get(position).getReson().trim().isEmpty())
            holder.getBtnReason().setVisibility(View.VISIBLE);
        else
            holder.getBtnReason().setVisibility(View.GONE);

        holder.getBtnReason().setOnClickListener(v -> {
            showResonForAppointmentDialog(appointmentsModelArray.get(position).getReson());
        });

        // Underscores in the status name become spaces before Utils maps it to display text; the
        // default switch branch below may overwrite this label.
        String apmtStatus = appointmentsModelArray.get(position).getQuestionStatusName().replace("_", " ");
        apmtStatus = Utils.getAppointmentStatus(activity, apmtStatus);
        holder.getLblStatus().setText(Utils.capitalizeFirstLetter(apmtStatus));

        final String organizationNote = appointmentsModelArray.get(position).getOrganizationNote();

        // The note button appears only for a non-blank note, and the dialog it opens also needs a
        // non-blank status.
        holder.getBtnViewNote().setVisibility(organizationNote != null && !organizationNote.trim().isEmpty() ? View.VISIBLE : View.GONE);

        holder.getBtnViewNote().setOnClickListener(v -> {
            showDialogForOrganisationNote(appointmentsModelArray.get(position).getStatus(), organizationNote);
        });

        holder.getImgDoc().setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Without a status, the whole button bar is hidden and no action handlers are set on the
        // buttons or the feedback label; the bill link is still handled afterwards.
        if (appointmentsModelArray.get(position).getStatus() != null && !appointmentsModelArray.get(position).getStatus().trim().isEmpty()) {
            String button1Text = "";
            String button2Text = "";
            String button3Text = "";
            String button4Text = "";

            // Which action buttons are offered depends on the appointment status
            switch (appointmentsModelArray.get(position).getStatus()) {
                case "1":
                    button2Text = activity.getString(R.string.video_consultation_RESCHEDULE);
                    button3Text = activity.getString(R.string.video_consultation_CANCEL);
                    // PAY is offered only when the payment status and pay-online flag are both "1"
                    // and the fee is null or does not contain "Free"; statuses "2", "4" and "6"
                    // repeat the same test.
                    if (appointmentsModelArray.get(position).getPaymentStatus().equalsIgnoreCase("1") && appointmentsModelArray.get(position).getPayOnline().equalsIgnoreCase("1") && (appointmentsModelArray.get(position).getConsultationFee() == null || !appointmentsModelArray.get(position).getConsultationFee().contains("Free")))
                        button4Text = activity.getString(R.string.PAY);
                    break;
                case "2":
                    button3Text = activity.getString(R.string.video_consultation_CANCEL);
                    if (appointmentsModelArray.get(position).getPaymentStatus().equalsIgnoreCase("1") && appointmentsModelArray.get(position).getPayOnline().equalsIgnoreCase("1") && (appointmentsModelArray.get(position).getConsultationFee() == null || !appointmentsModelArray.get(position).getConsultationFee().contains("Free")))
                        button4Text = activity.getString(R.string.PAY);
                    break;
                // Statuses "3", "5" and "9" get no buttons, so the button bar is hidden unless the
                // bill link step reopens it.
                case "3":
                case "5":
                case "9":
                    break;
                case "4":
                    // For "4", Confirm needs both the time window from canAppointmentBeConfirmed
                    // and isRescheduledByDoctor; status "6" below needs only the time window.
                    button1Text = canAppointmentBeConfirmed(appointmentsModelArray.get(position)) && appointmentsModelArray.get(position).isRescheduledByDoctor() ? activity.getString(R.string.video_consultation_CONFIRM) : "";
                    button2Text = activity.getString(R.string.video_consultation_RESCHEDULE);
                    button3Text = activity.getString(R.string.video_consultation_CANCEL);
                    if (appointmentsModelArray.get(position).getPaymentStatus().equalsIgnoreCase("1") && appointmentsModelArray.get(position).getPayOnline().equalsIgnoreCase("1") && (appointmentsModelArray.get(position).getConsultationFee() == null || !appointmentsModelArray.get(position).getConsultationFee().contains("Free")))
                        button4Text = activity.getString(R.string.PAY);
                    break;
                case "6":
                    button1Text = canAppointmentBeConfirmed(appointmentsModelArray.get(position)) ? activity.getString(R.string.video_consultation_CONFIRM) : "";
                    button2Text = activity.getString(R.string.video_consultation_RESCHEDULE);
                    button3Text = activity.getString(R.string.video_consultation_CANCEL);
                    if (appointmentsModelArray.get(position).getPaymentStatus().equalsIgnoreCase("1") && appointmentsModelArray.get(position).getPayOnline().equalsIgnoreCase("1") && (appointmentsModelArray.get(position).getConsultationFee() == null || !appointmentsModelArray.get(position).getConsultationFee().contains("Free")))
                        button4Text = activity.getString(R.string.PAY);

                    break;
                case "7":
                case "11":
                    button3Text = activity.getString(R.string.video_consultation_CANCEL);
                    break;
                // Status "8" offers Thank and Recommend and may also show the feedback label and
                // rating.
                case "8":
                    button1Text = activity.getString(R.string.video_consultation_THANK);
                    button3Text = activity.getString(R.string.video_consultation_RECOMMEND);


                    setFeedBack(appointmentsModelArray.get(position), holder.getRatingView(), holder.getTextFeedback());
                    break;

                case "10":
                    // The consultation summary button needs an encounter whose publish status is
                    // "2".
                    if (appointmentsModelArray.get(position).getEncounter() != null && appointmentsModelArray.get(position).getEncounter().getPublishStatus().equals("2")) {
                        button3Text = activity.getString(R.string.video_consultation_VIEW_CONSULTATION_SUMMARY);
                    }

                    setFeedBack(appointmentsModelArray.get(position), holder.getRatingView(), holder.getTextFeedback());
                    break;

                // Unknown statuses show the not-visited label and no buttons, but still get a
                // status color from AppointmentUtils.
                default:

                    holder.getLblStatus().setText(activity.getString(R.string.appointment_state_not_visited));
                    break;
            }

            // Each button shows only when its text is non-blank; blank texts are set as well, so a
            // recycled row loses its old labels.
            holder.getLblStatus().setTextColor(Utils.getColor(activity, AppointmentUtils.getAppointmentStatusColor(appointmentsModelArray.get(position).getStatus())));
            holder.getLblButton1().setText(button1Text.trim());
            holder.getLblButton1().setVisibility(button1Text.trim().isEmpty() ? View.GONE : View.VISIBLE);

            try {
                holder.getLblButton4().setText(button4Text.trim());
                holder.getLblButton4().setVisibility(button4Text.trim().isEmpty() ? View.GONE : View.VISIBLE);
            } catch (Exception e) {
                holder.getLblButton4().setText(button4Text.trim());
                holder.getLblButton4().setVisibility(button4Text.trim().isEmpty() ? View.GONE : View.VISIBLE);
            }
            holder.getLblButton2().setText(button2Text.trim());
            holder.getLblButton2().setVisibility(button2Text.trim().isEmpty() ? View.GONE : View.VISIBLE);

            holder.getLblButton3().setText(button3Text.trim());
            holder.getLblButton3().setVisibility(button3Text.trim().isEmpty() ? View.GONE : View.VISIBLE);

            // The bar is hidden when all four button texts are blank.
            holder.getLytButtons().setVisibility((button1Text.trim().isEmpty() && button4Text.trim().isEmpty() && button2Text.trim().isEmpty() && button3Text.trim().isEmpty()) ? View.GONE : View.VISIBLE);

            // Cancel is withdrawn when the payment status is "2" and the model reports isPaid;
            // errors here are printed and binding continues.
            if (holder.getLblButton3().getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_CANCEL))) {
                try {
                    if (appointmentsModelArray.get(position).getPaymentStatus().equalsIgnoreCase("2")) {
                        if (appointmentsModelArray.get(position).isPaid()) {
                            holder.getLblButton3().setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Handlers are attached whether or not a button is visible. setAction picks the action
            // from the label text at tap time, so a button with blank text does nothing.
            setAction(holder.getLblButton3(), position);
            setAction(holder.getLblButton4(), position);
            setAction(holder.getLblButton2(), position);
            setAction(holder.getLblButton1(), position);

            // The feedback label uses the same dispatch, matching the feedback_header or
            // feedback_reiew text that setFeedBack put on it.
            setAction(holder.getTextFeedback(), position);

        } else {
            holder.getLytButtons().setVisibility(View.GONE);
        }

        // For statuses "1", "2", "4", "7", "8", "10" and "12", the bill link shows only when the
        // payment status is "2", isPaid is true and an invoice exists, and it reopens the button
        // bar if the earlier step hid it. Statuses "3", "6" and any other value hide it.
        // Exceptions in this block are logged so the row still finishes binding.
        try {
            // A tap reaches viewBill only if the link's label equals the view_bill string, because
            // setAction compares text.
            setAction(holder.getViewBillTextView(), position);
            String StateId = appointmentsModelArray.get(position).getStatus();
            String paymentStatus = appointmentsModelArray.get(position).getPaymentStatus();

            print.i("paymentBilling", "StateId: " + StateId + " paymentStatus : " + paymentStatus);


            if (("1").equalsIgnoreCase(StateId)) {
                if (paymentStatus.equalsIgnoreCase("2")) {
                    if (appointmentsModelArray.get(position).isPaid() && appointmentsModelArray.get(position).getInvoice() != null) {
                        if (holder.getLytButtons().getVisibility() == View.GONE) {
                            holder.getLytButtons().setVisibility(View.VISIBLE);
                            holder.getViewBillTextView().setVisibility(View.VISIBLE);
                        } else {
                            holder.getViewBillTextView().setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.getViewBillTextView().setVisibility(View.GONE);
                    }
                } else {
                    holder.getViewBillTextView().setVisibility(View.GONE);
                }
            }
            else if (("2").equalsIgnoreCase(StateId)) {
                if (paymentStatus.equalsIgnoreCase("2")) {
                    if (appointmentsModelArray.get(position).isPaid() && appointmentsModelArray.get(position).getInvoice() != null) {

                        if (holder.getLytButtons().getVisibility() == View.GONE) {
                            holder.getLytButtons().setVisibility(View.VISIBLE);
                            holder.getViewBillTextView().setVisibility(View.VISIBLE);
                        } else {
                            holder.getViewBillTextView().setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.getViewBillTextView().setVisibility(View.GONE);
                    }
                } else {
                    holder.getViewBillTextView().setVisibility(View.GONE);
                }
            }
            else if (("3").equalsIgnoreCase(StateId)) {

                holder.getViewBillTextView().setVisibility(View.GONE);

            }

            else if (("4").equalsIgnoreCase(StateId)) {
                if (paymentStatus.equalsIgnoreCase("2")) {
                    if (appointmentsModelArray.get(position).isPaid() && appointmentsModelArray.get(position).getInvoice() != null) {
                        if (holder.getLytButtons().getVisibility() == View.GONE) {
                            holder.getLytButtons().setVisibility(View.VISIBLE);

                            holder.getViewBillTextView().setVisibility(View.VISIBLE);
                        } else {
                            holder.getViewBillTextView().setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.getViewBillTextView().setVisibility(View.GONE);
                    }
                } else {
                    holder.getViewBillTextView().setVisibility(View.GONE);
                }
            }

            else if (("6").equalsIgnoreCase(StateId)) {
                holder.getViewBillTextView().setVisibility(View.GONE);
            }
            else if (("7").equalsIgnoreCase(StateId)) {
                if (paymentStatus.equalsIgnoreCase("2")) {
                    if (appointmentsModelArray.get(position).isPaid() && appointmentsModelArray.get(position).getInvoice() != null) {

                        if (holder.getLytButtons().getVisibility() == View.GONE) {
                            holder.getLytButtons().setVisibility(View.VISIBLE);

                            holder.getViewBillTextView().setVisibility(View.VISIBLE);
                        } else {
                            holder.getViewBillTextView().setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.getViewBillTextView().setVisibility(View.GONE);
                    }
                } else {
                    holder.getViewBillTextView().setVisibility(View.GONE);
                }
            }
            else if (("8").equalsIgnoreCase(StateId)) {
                if (paymentStatus.equalsIgnoreCase("2")) {
                    if (appointmentsModelArray.get(position).isPaid() && appointmentsModelArray.get(position).getInvoice() != null) {
                        if (holder.getLytButtons().getVisibility() == View.GONE) {
                            holder.getLytButtons().setVisibility(View.VISIBLE);

                            holder.getViewBillTextView().setVisibility(View.VISIBLE);
                        } else {
                            holder.getViewBillTextView().setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.getViewBillTextView().setVisibility(View.GONE);
                    }
                } else {
                    holder.getViewBillTextView().setVisibility(View.GONE);
                }
            }
            else if (("12").equalsIgnoreCase(StateId)) {
                if (paymentStatus.equalsIgnoreCase("2")) {
                    if (appointmentsModelArray.get(position).isPaid() && appointmentsModelArray.get(position).getInvoice() != null) {
                        if (holder.getLytButtons().getVisibility() == View.GONE) {
                            holder.getLytButtons().setVisibility(View.VISIBLE);

                            holder.getViewBillTextView().setVisibility(View.VISIBLE);
                        } else {
                            holder.getViewBillTextView().setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.getViewBillTextView().setVisibility(View.GONE);
                    }
                } else {
                    holder.getViewBillTextView().setVisibility(View.GONE);
                }
            }
            else if ("10".equalsIgnoreCase(StateId)) {
                if (paymentStatus.equalsIgnoreCase("2")) {
                    if (appointmentsModelArray.get(position).isPaid() && appointmentsModelArray.get(position).getInvoice() != null) {
                        if (holder.getLytButtons().getVisibility() == View.GONE) {
                            holder.getLytButtons().setVisibility(View.VISIBLE);

                            holder.getViewBillTextView().setVisibility(View.VISIBLE);
                        } else {
                            holder.getViewBillTextView().setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.getViewBillTextView().setVisibility(View.GONE);
                    }
                } else {
                    holder.getViewBillTextView().setVisibility(View.GONE);
                }
            } else {
                holder.getViewBillTextView().setVisibility(View.GONE);
            }


        } catch (Exception exc) {
            String exceptionMessage = "Exception : ";
            Log.d("Exception", exceptionMessage += exc);
        }
    }

    /**
     * Returns the trimmed appointment timezone code, or an empty string for a null model or a
     * blank code; the empty result is passed on to Utils unchanged.
     */
    private String getAppointmentTimeZone(AppointmentsModel appointmentsModel) {
        if (appointmentsModel != null) {
            if (appointmentsModel.getAppointmentTimezoneCode() != null && !appointmentsModel.getAppointmentTimezoneCode().trim().isEmpty()) {
                return appointmentsModel.getAppointmentTimezoneCode().trim();
            }
        }
        return "";
    }

    /**
     * Decides whether Confirm is offered. The current time is formatted in the appointment's
     * timezone with the same pattern that is handed to the difference call. The start is the
     * requested date plus its time converted from milliseconds, and Utils returns the difference
     * in seconds. The limit is -(60 * 15) = -900, so a difference of -600 passes and -1200 fails.
     * A null model gives false, and a non-numeric requested time throws NumberFormatException to
     * the caller.
     */
    private boolean canAppointmentBeConfirmed(AppointmentsModel appointmentsModel) {
        if (appointmentsModel != null) {
            String utcFormat = "dd MMM yyyy hh:mm a";

            String selectedTimezone = getAppointmentTimeZone(appointmentsModel);

            String utcFormatCurrentTimeLong = Utils.getDateFromMilliSecondsForAppointments(Utils.getCurrentDateInMilis(), utcFormat, selectedTimezone);

            String startDateAndTime = appointmentsModel.getRequestedDate() + " " + Utils.getTimeFromMiliC(Long.parseLong(appointmentsModel.getRequestedTime()));

            long difference = Utils.calculateDateAndTimeDifference(utcFormatCurrentTimeLong, startDateAndTime, "seconds", utcFormat);

            // Confirmation is allowed until 15 minutes past the requested time
            return difference >= -(60 * 15);
        }
        return false;
    }

    /**
     * Shows the feedback label and rating for a row. With both patient feedback flags on, the
     * label reads the uppercased feedback_reiew text. A COMPLETED rating record then replaces it
     * with the uppercased feedback_header text and shows the stars when the rating is non-zero.
     * setAction compares labels ignoring case, so the uppercased text still dispatches. Any
     * exception, such as a null rating record, is swallowed and leaves whatever was already set.
     */
    private void setFeedBack(AppointmentsModel appointmentsModel, RatingBar ratingView, TextView textFeedback) {
        try {
            FeedbackConfiguration feedbackConfiguration = Utils.getFeedbackConfiguration(activity);

            if (feedbackConfiguration.isPatientFeedbackEnabled() && feedbackConfiguration.isAddFeedbackOptionForPatient()) {
                textFeedback.setText(activity.getString(R.string.feedback_reiew).toUpperCase(Locale.ROOT));
                textFeedback.setVisibility(View.VISIBLE);
            }
            if (Utils.checkEmptyOrNull(appointmentsModel.getEmployeeInteractionRating().toString()) && appointmentsModel.getEmployeeInteractionRating().getFeedBackState().equals("COMPLETED")) {
                if (appointmentsModel.getEmployeeInteractionRating().getRating() != 0) {
                    ratingView.setRating(appointmentsModel.getEmployeeInteractionRating().getRating());
                    ratingView.setVisibility(View.VISIBLE);
                }
                textFeedback.setText(activity.getString(R.string.feedback_header).toUpperCase(Locale.ROOT));
                textFeedback.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds the consultation summary PDF address from the summary link constant and the encounter
     * ID. It then adds the auth token, the language code converted by Utils.switchLanguage, a
     * sourceType of 5 and the agent string as query parameters, and hands the result to the PDF
     * viewer. The token follows "?&" and each later parameter is joined with "&".
     */
    private void downloadAndOpenPDF(String value) {
        String languageRegionalCode = AppPreference.getLanguageLocale(AppController.getInstance().getBaseContext());
        languageRegionalCode = Utils.switchLanguage(languageRegionalCode);
        String fileName = ApiConstant.LOG_CONSULTATION_SUMMARYPDFLINK + value + "?&token=" + AppPreference.getAuthToken(activity);
        fileName = fileName + "&" + "lang" + "=" + languageRegionalCode;
        fileName = fileName + "&" + "sourceType" + "=" + "5";
        fileName = fileName + "&" + "User-agent" + "=" + Utils.getAgent("", activity);
        Utils.startPdfViewer(fileName, activity);
    }

    /**
     * Attaches one click handler that reads the tapped view's text and compares it, ignoring case,
     * with each action's string resource: cancel, reschedule, thank, recommend, confirm, pay, view
     * summary, view bill and the two feedback labels. The checks are separate ifs, not an else
     * chain. The position is captured when the row binds and is used to fetch the model at tap
     * time.
     */
    public void setAction(TextViewBase tvBase, int position) {
        tvBase.setOnClickListener(v -> {
            final TextView textView = (TextView) v;
            if (textView.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_CANCEL))) {
                new DialogActions(fragment).showCanceAppointmentDialog(appointmentsModelArray.get(position).getUuid());
            }

            if (textView.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_RESCHEDULE))) {
                new DialogActions(fragment).showRescheduleDialogUpdated(appointmentsModelArray.get(position));
            }

            if (textView.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_THANK))) {
                new DialogActions(fragment).sendThankDoctorDialog(appointmentsModelArray.get(position));
            }

            if (textView.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_RECOMMEND))) {
                Intent i = new Intent(activity, RecommendDoctor.class);
                // The model is sent as a Serializable extra, so AppointmentsModel must implement
                // Serializable or this cast throws.
                i.putExtra("MODEL", (Serializable) appointmentsModelArray.get(position));
                activity.startActivity(i);
            }

            if (textView.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_CONFIRM))) {
                new DialogActions(fragment).confirmAppointment(appointmentsModelArray.get(position).getUuid(), false, false);
            }

            if (textView.getText().toString().equalsIgnoreCase(activity.getString(R.string.PAY))) {
                // Pay starts the payment activity with both the model and its UUID as extras.
                Intent i = new Intent(activity, AppPaymentGatewayActivityNew.class);
                i.putExtra("MODEL", (Serializable) appointmentsModelArray.get(position));
                i.putExtra("APPOINTMENT_UUID", appointmentsModelArray.get(position).getUuid());
                activity.startActivity(i);
            }

            if (textView.getText().toString().equalsIgnoreCase(activity.getString(R.string.video_consultation_VIEW_CONSULTATION_SUMMARY))) {

                downloadAndOpenPDF(appointmentsModelArray.get(position).getEncounterID());
            }
            if (textView.getText().toString().equalsIgnoreCase(activity.getString(R.string.view_bill))) {
                // View bill needs an invoice on the model; the invoice's id is turned into a
                // string to build the bill path.
                viewBill(String.valueOf(appointmentsModelArray.get(position).getInvoice().getId()), appointmentsModelArray.get(position).getPatientId());

            }
            if (textView.getText().toString().equalsIgnoreCase(activity.getString(R.string.feedback_header))) {
                // Viewing feedback passes the rating record's id, so it relies on the record that
                // setFeedBack found COMPLETED.
                ViewFeedbackDialog.display(fragment.getActivity().getSupportFragmentManager(), appointmentsModelArray.get(position), fragment.getActivity(), appointmentsModelArray.get(position).getEmployeeInteractionRating().getId());
            }
            if (textView.getText().toString().equalsIgnoreCase(activity.getString(R.string.feedback_reiew))) {
                // Requesting feedback opens the request dialog with this row's model, the fragment
                // and the source type HEALTH_PROVIDER.
                FeedbackRequestDialog.display(fragment.getActivity().getSupportFragmentManager(), "", fragment.getActivity(), "", appointmentsModelArray.get(position), fragment, "HEALTH_PROVIDER");
            }

        });
    }

    /**
     * Gets the bill PDF path from Utils using the invoice id and patient id, then opens it with
     * the view_bill text as the viewer header.
     */
    private void viewBill(String bullId, int patId) {
        String path = Utils.getBillPDFpath(activity, bullId, patId);
        Utils.startPdfViewerWithHeader(path, activity, activity.getResources().getString(R.string.view_bill));

    }


    /**
     * Shows the reason in the four-slot custom dialog: a title, the message, an empty third slot
     * with color 0, and an OK button, with no click listener.
     */
    private void showResonForAppointmentDialog(String message) {

        String[] messages = {activity.getString(R.string.appointment_reson_title_text), message, "", "OK"};

        int[] cl = {Utils.getColor(activity, R.color.app_label_color), Utils.getColor(activity, R.color.app_label_color_secondary), 0, Utils.getColor(activity, R.color.app_label_color)};

        FourViewCustomDialog dialog = new FourViewCustomDialog(activity, messages, cl, null);

        // The transparent window background leaves only the dialog layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

    }

    /**
     * Maps a status code, which arrives in the parameter named organizationNote, to the note
     * dialog title: "2" gives the confirmation title, "4" the reschedule title, "3" or "5" the
     * cancel title, and anything else or blank the empty-note title. The input is trimmed first,
     * so " 4 " maps like "4".
     */
    private int getAppointmentStatus(String organizationNote) {

        if (organizationNote != null && !organizationNote.trim().isEmpty()) {

            organizationNote = organizationNote.trim();

            if ("2".equalsIgnoreCase(organizationNote)) {
                return R.string.appointment_status_confirmation_note_dialog_title;
            } else if ("4".equalsIgnoreCase(organizationNote)) {
                return R.string.appointment_status_reschedule_note_dialog_title;
            } else if ("3".equalsIgnoreCase(organizationNote) || "5".equalsIgnoreCase(organizationNote)) {
                return R.string.appointment_status_cancel_note_dialog_title;
            } else {
                return R.string.appointment_status_empty_note_dialog_title;
            }
        }

        return R.string.appointment_status_empty_note_dialog_title;
    }

    /**
     * Opens the note dialog only when both the status and the note are non-blank. The title comes
     * from getAppointmentStatus and the slots are laid out as in the reason dialog; both button
     * callbacks do nothing.
     */
    private void showDialogForOrganisationNote(String orgStatus, String note) {

        if (orgStatus != null && note != null && !orgStatus.trim().isEmpty() && !note.trim().isEmpty()) {

            int titleVal = getAppointmentStatus(orgStatus);

            String[] messages = {activity.getString(titleVal), note, "", "OK"};

            int[] cl = {Utils.getColor(activity, R.color.app_label_color), Utils.getColor(activity, R.color.app_label_color_secondary), 0, Utils.getColor(activity, R.color.app_label_color)};

            FourViewCustomDialog dialog = new FourViewCustomDialog(activity, messages, cl, new FourViewCustomDialog.OnBttonClickListener() {
                @Override
                public void negativeClicked() {

                }

                @Override
                public void positiveClicked() {

                }
            });

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

    }


    /**
     * Holder for the single-text rows used for the no-appointments and loading states;
     * onBindViewHolder writes the message into tvPlaceHolder.
     */
    public class AppointmentWrapper2 extends RecyclerView.ViewHolder {

        public TextViewBase tvPlaceHolder;

        public AppointmentWrapper2(View itemView) {
            super(itemView);

            // The placeholder layout must contain a tvPlaceHolder view that is a TextViewBase, or
            // this cast fails.
            tvPlaceHolder = (TextViewBase) itemView.findViewById(R.id.tvPlaceHolder);
        }
    }

}
