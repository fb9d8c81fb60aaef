/*
 * Shows one consultation log entry in two passes. The header (title, "doctor @ practice" subtitle,
 * type icon and draft marker) is filled at once from the EncounterAdapterModel passed in the
 * launching intent. A LogService request then returns a LogConsultationSummary, and
 * setValuesFromServer fills the rest from it: appointment, reason, clinical note with its history,
 * attachments, prescriptions, goals, monitored trackers, billing invoice and monitoring-plan
 * payment. When the summary reports lab orders, a second request fetches them and appends one row
 * per item. The action bar's main button opens a PDF of the summary for the same encounter.
 */
package com.privonex.health.hppatient.modules.consultation.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.adapters.attachimageadapter.AttachImageAdapter;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.controller.BaseModel;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.listview.HorizontalListView;
import com.privonex.health.hppatient.customview.textview.BlackTextView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.modules.consultation.log_service.LogService;
import com.privonex.health.hppatient.modules.consultation.model.Encounter;
import com.privonex.health.hppatient.modules.consultation.model.EncounterAdapterModel;
import com.privonex.health.hppatient.modules.consultation.model.Goals;
import com.privonex.health.hppatient.modules.consultation.model.History;
import com.privonex.health.hppatient.modules.consultation.model.LabOrder;
import com.privonex.health.hppatient.modules.consultation.model.LastInvoice;
import com.privonex.health.hppatient.modules.consultation.model.LogConsultationSummary;
import com.privonex.health.hppatient.modules.consultation.model.Prescription;
import com.privonex.health.hppatient.modules.consultation.model.PrescriptionItems;
import com.privonex.health.hppatient.modules.consultation.model.RmSubscription;
import com.privonex.health.hppatient.modules.consultation.model.Trackable;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;

import java.util.ArrayList;

import logging.DebugLogger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * View references are bound once in init. The row containers historyBaseLin, prescriptionBase,
 * goalsBase, goalsPrescribedMonitoring and labBase start empty and are filled by the add* helpers
 * after the network replies arrive.
 */
public class LogConsultationDetal extends BaseActivity {
    private CustomActionBar actionBar;
    public RelativeLayout reportBase;
    public BlackTextView textViewTitle;
    private View subScreen;
    public LinearLayout historyBaseLin;
    public MediumTextViewSecondary textViewAssigned;
    public LinearLayout textViewHIstoryBase;
    public RelativeLayout lytIsDraft;
    public BlackTextView textViewSubTitle;
    public ImageView imageViewReport;
    public TextViewBase textViewTime;
    public BlackTextView textViewAppointmentTime;
    public SmallTextView textViewAppointmentClinic;
    public SmallTextView textViewAppointmentINfo;
    public BlackTextView prescribedMonitoringName;
    public SmallTextView prescribedMonitoringDate;
    public SmallTextView prescribedMonitoringPayDetails;
    public LinearLayout goalsPrescribedMonitoring;
    public LinearLayout textViewGoalsBase;
    public LinearLayout textViewLabOrderLabelBase;
    public LinearLayout textViewPrescribedMonitoringPlanBase;
    public LinearLayout goalsBase;
    public LinearLayout textViewPrescriptionsLabelBase;
    public LinearLayout labBase;
    public LinearLayout prescriptionBase;
    public BlackTextView textViewClinicalSummary;
    public BlackTextView textViewpracticeSummary;
    public BlackTextView textViewResonForConsultation;
    public String practiceLocationName;
    public TextViewBase lblPaymentStatus;
    public BlackTextView textViewTotalAmount;
    public LinearLayout appointmenBase;
    public TextViewBase textViewPayStatus;
    public LinearLayout textViewBillingInvoiceBase;
    /**
     * Stays "0" until a summary arrives whose first review note is visible to the patient; it then
     * holds that note's id.
     */
    public String reviewNotesID = "0";
    /**
     * Read from the optional "patient" intent extra; when that is absent, onCreate falls back to
     * the patient on the passed encounter.
     */
    public BaseModel patientProfileInfo;
    /**
     * Points at this activity once onCreate runs, and serves as the context for attachment links,
     * the PDF viewer and the lab-order fetch.
     */
    private BaseActivity activity;
    public EncounterAdapterModel encounterAdapterModel;
    public LinearLayout practicelocationLayout;
    /**
     * Becomes true once a lab-order reply holds at least one order; setValuesFromServer requests
     * lab orders only while it is still false.
     */
    private Boolean labOrderState = false;
    /**
     * Computed first from the intent's encounter in setValues, then computed again from the
     * server's encounter in setValuesFromServer.
     */
    private boolean isDraft;
    /**
     * Label texts loaded in init and used as coloured prefixes in prescription rows, so init must
     * run before any summary is shown.
     */
    private String PRESCRIBED_QUANTITY;
    private String NOTE_PATIENT;

    private View patientClinicalSummaryBase;
    private View reasonBase;

    /**
     * Created empty in init; setValuesFromServer appends one model per attachment of the
     * encounter.
     */
    private ArrayList<AttachImageModel> attachImageModels;
    private AttachImageAdapter attachImageAdapter;


    private RelativeLayout attachmentBase;
    private HorizontalListView horizontalImageListView;
    /**
     * Replaced by a new list each time a summary with attachments is shown, then handed to
     * Utils.attachmentCLick.
     */
    private ArrayList<Attachments> attachmentsArrayList;
    private View lytBaseAttachment;
    private TextViewBase lblAttachments;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_log_consultation_detail_view;
    }

    @Override
    public String getActivityId() {
        return "LogConsultationDetal";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. The action bar comes first so its progress bar is registered before
        // any request. getExtra must precede setValues, and init must bind the views setValues
        // writes to.
        super.onCreate(savedInstanceState);

        setUpActionBar();
        activity = this;
        getExtra();
        init();
        setValues();
        // Used only when the intent carried no "patient" extra.
        if (patientProfileInfo == null) {
            patientProfileInfo = encounterAdapterModel.getEncounter().getPatient();
        }
        // Asynchronous: the rest of the screen is filled later, in the service callback, by
        // setValuesFromServer.
        getLogConsultationSummary();

        // practiceLocationName comes from getExtra as the trimmed organization name or null. The
        // text is set to that name, or cleared when it is null or empty, and the row is hidden in
        // both branches.
        if (practiceLocationName == null || practiceLocationName.isEmpty()) {
            practicelocationLayout.setVisibility(View.GONE);
            textViewpracticeSummary.setText("");
        } else {
            practicelocationLayout.setVisibility(View.GONE);
            textViewpracticeSummary.setText(practiceLocationName);
        }
    }

    /**
     * Fills the header from the intent's encounter alone, so title, icon and draft state show
     * before the summary request returns.
     */
    private void setValues() {
        Encounter encounter = encounterAdapterModel.getEncounter();
        textViewTitle.setText(encounter.getTypeTxt());
        // The doctor's name is used only when it is non-blank after trimming; otherwise it stays
        // "".
        String doctorName = "";
        if (encounter.getDoctor() != null && encounter.getDoctor().getName() != null && !encounter.getDoctor().getName().trim().isEmpty()) {
            doctorName = encounter.getDoctor().getName().trim();
        }

        String practiceName = "";

        // Subtitle rule, traced: doctor D and organization C give "D @ C". No doctor gives "@ C".
        // No organization gives just "D". Neither gives "".
        if (encounter.getConsultation() != null && encounter.getConsultation().getOrganizationName() != null && !encounter.getConsultation().getOrganizationName().trim().isEmpty()) {
            practiceName = encounter.getConsultation().getOrganizationName().trim();
            practiceName = doctorName + (doctorName.trim().isEmpty() ? "" : " ") + "@ " + practiceName;
        } else {
            practiceName = doctorName;
        }

        textViewSubTitle.setText(practiceName);
        // Icons are chosen by a case-insensitive match on the type text; any type not listed falls
        // back to the medical-report icon.
        if (encounter.getTypeTxt().equalsIgnoreCase("Clinic Consultation")) {
            imageViewReport.setImageResource(R.drawable.log_con_clinic_consultation);
        } else if (encounter.getTypeTxt().equalsIgnoreCase("Medical Report Review")) {
            imageViewReport.setImageResource(R.drawable.log_con_medical_reports_icon);
        } else if (encounter.getTypeTxt().equalsIgnoreCase("Remote Monitoring Followup")) {
            imageViewReport.setImageResource(R.drawable.log_con_remote_monitoring);
        } else if (encounter.getTypeTxt().equalsIgnoreCase("Video Consultation")) {
            imageViewReport.setImageResource(R.drawable.log_con_video_consultation);
        } else if (encounter.getTypeTxt().equalsIgnoreCase("Patient Question Followup")) {
            imageViewReport.setImageResource(R.drawable.log_con_patient_question);
        } else {
            imageViewReport.setImageResource(R.drawable.log_con_medical_reports_icon);
        }

        // Only a publish status equal to "draft", ignoring case, tints the icon and shows the
        // draft banner.
        isDraft = "draft".equalsIgnoreCase(encounter.getPublishStatus());

        if (isDraft) {
            imageViewReport.setColorFilter(Utils.getColor(this, R.color.consultation_log_draft));
            lytIsDraft.setVisibility(View.VISIBLE);
        } else {
            // A transparent filter leaves the icon its own colors.
            imageViewReport.setColorFilter(Color.TRANSPARENT);
            lytIsDraft.setVisibility(View.GONE);
        }
    }

    /**
     * Called with the LogService result. A null summary returns before subScreen is made visible,
     * leaving only what setValues drew.
     */
    private void setValuesFromServer(LogConsultationSummary logConsultationSummary) {
        if (logConsultationSummary == null) {
            return;
        }
        subScreen.setVisibility(View.VISIBLE);
        // Sets the same icons as setUpActionBar, keeping the PDF button on the bar once content is
        // shown.
        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.payment_download_pdf_icon);
        try {
            print.v(logConsultationSummary.getEncounter().getDateCreatedTimezoneLocale(), " locale 555");
            // The locale time string is split on commas. Its first part goes through
            // Utils.convertAMPM, and the second part is appended after ", ": "T, D" shows as
            // convertAMPM(T) + ", " + D. A string without a comma throws on index 1, and the catch
            // shows the raw timezone date instead.
            String timeNew = Utils.convertAMPM(logConsultationSummary.getEncounter().getDateCreatedTimezoneLocale().split(",")[0]);
            textViewTime.setText(timeNew + ", " + logConsultationSummary.getEncounter().getDateCreatedTimezoneLocale().split(",")[1]);
        } catch (Exception e) {
            textViewTime.setText(logConsultationSummary.getEncounter().getDateCreatedTimezone());
        }

        // A rescheduled appointment shows its scheduled date and time; any other state shows the
        // requested ones. The time field holds epoch milliseconds as text, parsed with
        // Long.parseLong and formatted to "hh:mm a", and the result reads "date, time timezone".
        if (logConsultationSummary.getAppointment() != null) {
            appointmenBase.setVisibility(View.VISIBLE);
            if (logConsultationSummary.getAppointment().getState().equalsIgnoreCase("rescheduled")) {
                if (logConsultationSummary.getAppointment().getScheduledTime() != null) {
                    if (logConsultationSummary.getAppointment().getScheduledDateStringcc() != null) {
                        textViewAppointmentTime.setText(TextUtils.concat(Utils.formatDateEnglishto(logConsultationSummary.getAppointment().getScheduledDateStringcc(), "dd MMM yyyy", "dd MMM yyyy"), ", ", Utils.formatDateEnglishto(Utils.getTimeFromMiliC(Long.parseLong(logConsultationSummary.getAppointment().getScheduledTime())), "hh:mm a", "hh:mm a"), " ", logConsultationSummary.getAppointment().getTimezone()));
                    }
                }
            } else {
                // When either the time or the date string is null, the appointment time text is
                // left untouched.
                if (logConsultationSummary.getAppointment().getRequestedTime() != null) {
                    if (logConsultationSummary.getAppointment().getRequestedDateStringcc() != null) {
                        textViewAppointmentTime.setText(TextUtils.concat(Utils.formatDateEnglishto(logConsultationSummary.getAppointment().getRequestedDateStringcc(), "dd MMM yyyy", "dd MMM yyyy"), ", ", Utils.formatDateEnglishto(Utils.getTimeFromMiliC(Long.parseLong(logConsultationSummary.getAppointment().getRequestedTime())), "hh:mm a", "hh:mm a"), " ", logConsultationSummary.getAppointment().getTimezone()));
                    }
                }
            }
            // The clinic line is prefixed with "@ " and hidden when the organization or its name
            // is missing or blank.
            if (logConsultationSummary.getAppointment().getOrganization() != null && logConsultationSummary.getAppointment().getOrganization().getName() != null && !logConsultationSummary.getAppointment().getOrganization().getName().trim().isEmpty()) {
                textViewAppointmentClinic.setText(TextUtils.concat("@ ", logConsultationSummary.getAppointment().getOrganization().getName()));
                textViewAppointmentClinic.setVisibility(View.VISIBLE);
            } else {
                textViewAppointmentClinic.setVisibility(View.GONE);
            }
            // The appointment reason is shown as given and hidden when null or blank.
            if (logConsultationSummary.getAppointment().getReason() != null && !logConsultationSummary.getAppointment().getReason().trim().isEmpty()) {
                textViewAppointmentINfo.setText(logConsultationSummary.getAppointment().getReason());
                textViewAppointmentINfo.setVisibility(View.VISIBLE);
            } else {
                textViewAppointmentINfo.setVisibility(View.GONE);
            }
        } else {
            appointmenBase.setVisibility(View.GONE);
        }

        if (logConsultationSummary.getEncounter() != null) {


            try {
                // The lab-order count arrives as text. A parse failure or a null count lands in
                // the empty catch, so no lab request is made and the lab section keeps its layout
                // visibility.
                Integer label_order = Integer.valueOf(logConsultationSummary.getEncounter().getLabOrderCount());
                if (label_order != 0) {
                    // Guards against fetching lab orders a second time once a reply has produced
                    // rows.
                    if (!labOrderState) {
                        getLabOrderList();
                    }
                }
            } catch (Exception e) {
            }

            try {
                // The literal text "null" counts as no assistant. Any exception, such as a missing
                // assisted user, also hides the line.
                if (!logConsultationSummary.getEncounter().getAssistedTeamUser().getName().equalsIgnoreCase("null")) {
                    textViewAssigned.setText(getResources().getString(R.string.assisted_by) + " " + logConsultationSummary.getEncounter().getAssistedTeamUser().getName());
                    textViewAssigned.setVisibility(View.VISIBLE);
                } else {
                    textViewAssigned.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                textViewAssigned.setVisibility(View.GONE);
            }

            // The reason section is hidden for a null or zero-length reason; a reason of only
            // spaces is still shown.
            if (logConsultationSummary.getEncounter().getReason() != null && logConsultationSummary.getEncounter().getReason().length() != 0) {
                textViewResonForConsultation.setText(logConsultationSummary.getEncounter().getReason());
                reasonBase.setVisibility(View.VISIBLE);
            } else {
                reasonBase.setVisibility(View.GONE);
            }
            // Only the first review note is considered, and only when its isPatientVisible flag
            // equals 1; otherwise the clinical summary and its history are hidden.
            if (logConsultationSummary.getEncounter().getReviewNotes() != null && !logConsultationSummary.getEncounter().getReviewNotes().isEmpty() && logConsultationSummary.getEncounter().getReviewNotes().get(0).getIsPatientVisible() != null && logConsultationSummary.getEncounter().getReviewNotes().get(0).getIsPatientVisible() == 1) {
                patientClinicalSummaryBase.setVisibility(View.VISIBLE);
                reviewNotesID = logConsultationSummary.getEncounter().getReviewNotes().get(0).getId();
                textViewClinicalSummary.setText(logConsultationSummary.getEncounter().getReviewNotes().get(0).getMessageText());
                // The history container is emptied before rows are added, so showing a summary
                // again does not duplicate history rows.
                historyBaseLin.removeAllViews();
                if (logConsultationSummary.getEncounter().getReviewNotes().get(0).getHistory() != null && logConsultationSummary.getEncounter().getReviewNotes().get(0).getHistory().size() != 0) {

                    for (History item : logConsultationSummary.getEncounter().getReviewNotes().get(0).getHistory()) {
                        addLayoutHistory(item.getDateCreated(), item.getHistory());
                    }
                    textViewHIstoryBase.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE hides the history header but keeps its space in the layout, unlike
                    // GONE.
                    textViewHIstoryBase.setVisibility(View.INVISIBLE);
                }
            } else {
                patientClinicalSummaryBase.setVisibility(View.GONE);
                textViewHIstoryBase.setVisibility(View.INVISIBLE);
                historyBaseLin.removeAllViews();
            }

            // Recomputed from the server's copy, so the server's publish status overrides the one
            // set from the intent.
            isDraft = "draft".equalsIgnoreCase(logConsultationSummary.getEncounter().getPublishStatus());
            if (isDraft) {
                imageViewReport.setColorFilter(Utils.getColor(this, R.color.consultation_log_draft));
                lytIsDraft.setVisibility(View.VISIBLE);
            } else {
                imageViewReport.setColorFilter(Color.TRANSPARENT);
                lytIsDraft.setVisibility(View.GONE);
            }


            if (logConsultationSummary.getEncounter().getAttachments() == null || logConsultationSummary.getEncounter().getAttachments().isEmpty()) {
                lytBaseAttachment.setVisibility(View.GONE);//hide attachments Screens
            } else {
                lytBaseAttachment.setVisibility(View.VISIBLE);
                // The singular title is used for exactly one attachment, the plural for two or
                // more.
                int attachmentString = (logConsultationSummary.getEncounter().getAttachments().size() == 1) ? R.string.log_consultation_list_title_attachment_singular : R.string.log_consultation_list_title_attachment_plural;
                lblAttachments.setText(attachmentString);
                attachmentsArrayList = new ArrayList<Attachments>();
                for (Attachments attachments : logConsultationSummary.getEncounter().getAttachments()) {
                    // Each attachment becomes a non-temporary AttachImageModel of type
                    // "ON_BUBBLE", keyed to the summary encounter's id, with the attachment's
                    // title as its file path and its link as the download URL.
                    AttachImageModel attachImageModel = new AttachImageModel();
                    attachImageModel.setAttachmentId(attachments.getId());
                    attachImageModel.setImageFilePath(attachments.getTitle());
                    attachImageModel.setTYPE("ON_BUBBLE");
                    attachImageModel.setIsTempImage(false);
                    attachImageModel.setQuestionContentId(logConsultationSummary.getEncounter().getId());
                    attachImageModel.setDownloadURL(attachments.getLink());
                    // The attachment's display URL is built from its attachment link, the intent
                    // encounter's id, its own id and the "CONSULTATION_NOTE" tag.
                    attachments.setUrl(Utils.attachmentLink(activity, attachments.getAttachmentLink(), encounterAdapterModel.getEncounter().getId(), attachments.getId(), "CONSULTATION_NOTE"));
                    attachImageModels.add(attachImageModel);
                    attachmentsArrayList.add(attachments);
                }
                // Hands the collected attachments and the screen title to Utils.attachmentCLick
                // together with attachmentBase.
                Utils.attachmentCLick(activity, attachmentBase, attachmentsArrayList, getString(R.string.Log_Consultations_detais));
            }

        }
        // Prescription, goal and tracker containers are emptied before rebuilding, so each summary
        // replaces the previous rows.
        prescriptionBase.removeAllViews();
        goalsBase.removeAllViews();
        goalsPrescribedMonitoring.removeAllViews();

        Prescription prescription = logConsultationSummary.getPrescription();
        // The prescriptions header is shown whenever an item list exists, even if that list is
        // empty.
        if (prescription != null && logConsultationSummary.getPrescription().getItems() != null) {
            textViewPrescriptionsLabelBase.setVisibility(View.VISIBLE);
            for (PrescriptionItems prescriptionItems : logConsultationSummary.getPrescription().getItems()) {


                // The dosage text has each "<br/>" turned into a line break and every "." turned
                // into ",", so "1.5 ml" shows as "1,5 ml". A null dosage becomes "".
                String fields = prescriptionItems.getDosage() == null ? "" : prescriptionItems.getDosage().replaceAll("<br/>", "\n").replace(".", ",").trim();
                // The quantity block is the dosage, then a line break only when the dosage is
                // non-blank, then the coloured "quantity label value" pair.
                CharSequence quantity = TextUtils.concat(fields, fields.toString().trim().isEmpty() ? "" : "\n", getFormattedLabelValue(PRESCRIBED_QUANTITY, prescriptionItems.getQuantity().trim()));
                // The patient note appears only when the medication's howTaken text is non-blank;
                // otherwise addLayout receives "" and leaves the note view as laid out.
                CharSequence note = prescriptionItems.getMedication().getHowTaken() != null && !prescriptionItems.getMedication().getHowTaken().trim().isEmpty() ? getFormattedLabelValue(NOTE_PATIENT, prescriptionItems.getMedication().getHowTaken()) : "";
                String title = prescriptionItems.getMedication().getName() == null || prescriptionItems.getMedication().getName().trim().isEmpty() ? "" : prescriptionItems.getMedication().getName().trim();
                // Strength is added to the title only when dosageStrength splits into exactly two
                // comma parts with a non-blank first part. The first two space-separated words of
                // medStr are then appended: "Aspirin" with medStr "100 mg tablet" becomes "Aspirin
                // 100 mg".
                if (!title.isEmpty() && prescriptionItems.getMedication().getDosageStrength() != null) {
                    String tempDosageStrength[] = prescriptionItems.getMedication().getDosageStrength().split(",");
                    if (tempDosageStrength.length == 2 && !tempDosageStrength[0].trim().isEmpty()) {
                        try {
                            if (prescriptionItems.getMedication().getMedStr() != null && !prescriptionItems.getMedication().getMedStr().trim().isEmpty()) {
                                String tempSTr[] = prescriptionItems.getMedication().getMedStr().trim().split(" ");
                                title = title + " " + tempSTr[0] + " " + tempSTr[1];
                            }
                        } catch (Exception exception) {
                            title += " " + prescriptionItems.getMedication().getMedStr().trim();
                        }
                    }
                }
                addLayout(title.trim(), quantity, note);
            }
        } else {
            textViewPrescriptionsLabelBase.setVisibility(View.GONE);
        }

        // With no goals the section is hidden. Otherwise each goal gives a title, a description
        // and a target date, all trimmed.
        if (logConsultationSummary.getGoals() == null || logConsultationSummary.getGoals().size() == 0) {
            textViewGoalsBase.setVisibility(View.GONE);
        } else {
            for (Goals goal : logConsultationSummary.getGoals()) {
                String title = goal.getName() != null ? goal.getName().trim() : "";
                String subtitle = goal.getDescription() != null ? goal.getDescription().trim() : "";
                String date;
                if (goal.getProposedAchievementDateTxt() != null && !goal.getProposedAchievementDateTxt().trim().isEmpty()) {
                    // The proposed date text goes through Utils.formatDate and formatDateEnglishto
                    // with the patterns shown. When that yields blank, the raw trimmed text is
                    // shown instead.
                    date = Utils.formatDateEnglishto(Utils.formatDate(goal.getProposedAchievementDateTxt(), "dd MMM yyyy", "dd-MMM-yyyy"), "dd MMM yyyy", "dd MMM yyyy");
                    if (date.trim().isEmpty()) {
                        date = goal.getProposedAchievementDateTxt() != null ? goal.getProposedAchievementDateTxt().trim() : "";
                    }
                } else {
                    date = "";
                }
                // A goal whose name, description and date are all blank adds no row. The section
                // header is shown only if at least one row was added.
                if (title.trim().isEmpty() && subtitle.trim().isEmpty() && date.trim().isEmpty()) {
                    continue;
                }
                addGoalLayout(title, subtitle, date);
            }
            if (goalsBase.getChildCount() != 0) {
                textViewGoalsBase.setVisibility(View.VISIBLE);
            } else {
                textViewGoalsBase.setVisibility(View.GONE);
            }
        }
        // Trackers are listed once per name: for names A, B, A only the first A and B get rows,
        // each showing that first occurrence's instruction and frequency.
        ArrayList<String> list = new ArrayList<>();
        if (logConsultationSummary.getEncounter() != null && logConsultationSummary.getEncounter().getRmSubscription() != null && logConsultationSummary.getEncounter().getRmSubscription().getCcPackage() != null && logConsultationSummary.getEncounter().getRmSubscription().getCcPackage().getTrackables() != null) {
            for (Trackable trackable : logConsultationSummary.getEncounter().getRmSubscription().getCcPackage().getTrackables()) {
                if (!list.contains(trackable.getName())) {
                    addPrescribedMonitoringLayout(trackable.getName(), trackable.getTrackerInstruction(), trackable.getFrequencyOfMonitoring());
                    list.add(trackable.getName());
                }
            }
        }

        // The invoice block is hidden when there is no invoice or no total amount.
        if (logConsultationSummary.getBillingInvoice() == null || logConsultationSummary.getBillingInvoice().getTotalAmount() == null) {
            textViewBillingInvoiceBase.setVisibility(View.GONE);
        } else {
            StringBuilder amount = new StringBuilder();

            // The amount reads as currency code, then a space only when the code is longer than
            // one character, then the total to two decimals in Utils.locale: "USD" with 12.5 gives
            // "USD 12.50", and a one-character code "$" gives "$12.50".
            if (logConsultationSummary.getBillingInvoice().getCurrencyCode() != null & !logConsultationSummary.getBillingInvoice().getCurrencyCode().trim().isEmpty()) {
                amount.append(logConsultationSummary.getBillingInvoice().getCurrencyCode().trim());
            }
            if (amount.toString().trim().length() > 1) {
                amount.append(" ");
            }
            amount.append(String.format(Utils.locale, "%.02f", logConsultationSummary.getBillingInvoice().getTotalAmount()));
            textViewTotalAmount.setText(amount.toString().trim());
            textViewPayStatus.setText(TextUtils.concat("(", logConsultationSummary.getBillingInvoice().getPaymentStatusText(), ")"));
            // A null payment status maps to -1, which matches no case. textcolor then stays 0 and
            // the status keeps its existing text colour.
            int status = logConsultationSummary.getBillingInvoice().getPaymentStatus() == null ? -1 : logConsultationSummary.getBillingInvoice().getPaymentStatus();
            int textcolor = 0;
            // Status 4 takes the draft colour, 1, 3 and 5 take the unpaid colour, and 2 and 6 take
            // the paid colour.
            switch (status) {
                case 4:

                    textcolor = R.color.consultation_log_payment_draft;
                    break;

                case 1:
                case 3:
                case 5:

                    textcolor = R.color.consultation_log_payment_unpaid;
                    break;

                case 2:
                case 6:

                    textcolor = R.color.consultation_log_payment_paid;
                    break;
            }
            if (textcolor != 0) {
                textViewPayStatus.setTextColor(Utils.getColor(this, textcolor));
            }
            textViewBillingInvoiceBase.setVisibility(View.VISIBLE);
        }
        // The monitoring-plan block shows the package name and the last-renewed time formatted as
        // "dd MMM yyyy". The invoice number, when present, is appended as ", " plus the
        // invoice-number string.
        if (logConsultationSummary.getEncounter().getRmSubscription() != null) {
            RmSubscription rmSubscription = logConsultationSummary.getEncounter().getRmSubscription();
            prescribedMonitoringName.setText(rmSubscription.getCcPackage() == null ? "" : rmSubscription.getCcPackage().getName());
            String date = Utils.getTimeFromMili(rmSubscription.getLastRenewed(), "dd MMM yyyy");
            LastInvoice lastInvoice = rmSubscription.getLastInvoice();
            if (lastInvoice != null) {
                String invoiceNumber = "";
                if (lastInvoice.getInvoiceNumber() != null && !lastInvoice.getInvoiceNumber().trim().isEmpty()) {
                    invoiceNumber = lastInvoice.getInvoiceNumber().trim();
                }
                if (!invoiceNumber.equals("")) {
                    date = date + ", " + getString(R.string.payment_invoice_number, invoiceNumber);
                }
                String totalAmount = "";
                // The plan amount uses the same currency-spacing and two-decimal rule as the
                // billing invoice.
                if (lastInvoice.getTotalAmount() != null) {
                    String currencyCode = "";
                    if (lastInvoice.getCurrencyCode() != null && !lastInvoice.getCurrencyCode().trim().isEmpty()) {
                        currencyCode = "";
                        currencyCode += lastInvoice.getCurrencyCode().trim();
                    }
                    if (currencyCode.trim().length() > 1) {
                        currencyCode += " ";
                    }
                    currencyCode += String.format(Utils.locale, "%.02f", lastInvoice.getTotalAmount());
                    totalAmount += currencyCode;
                    // A zero total blanks the amount, so nothing is shown in the pay details;
                    // setMonitoringPlanPaymentStatus then labels the plan as free.
                    if (lastInvoice.getTotalAmount() == 0) {
                        totalAmount = "";
                    }
                }
                prescribedMonitoringPayDetails.setText(totalAmount.trim());
            }
            prescribedMonitoringDate.setText(date);
            // Runs whether or not an invoice exists; with no invoice it hides the payment label.
            setMonitoringPlanPaymentStatus(lastInvoice);
            textViewPrescribedMonitoringPlanBase.setVisibility(View.VISIBLE);
        } else {
            textViewPrescribedMonitoringPlanBase.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the custom action bar. Back finishes the activity, the main menu button opens the
     * PDF, and the search and item buttons do nothing.
     */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.payment_download_pdf_icon);
        actionBar.setActionBarTitle(R.string.Log_Consultations_detais);
        // Registers the bar's progress view with BaseActivity; getLabOrderList reads it back
        // through getProgressViewLayout.
        setProgressViewLayout(actionBar.getProgressBar());
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onSearchButtonClick(String search) {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onMenuMainButtonClick() {
                openPDF();
            }
        });
    }

    /**
     * Does nothing until an encounter model exists. Otherwise it builds
     * base/encounterId?token=...&lang=...&sourceType=5&User-agent=... and opens it in the PDF
     * viewer.
     */
    public void openPDF() {
        if (encounterAdapterModel == null || encounterAdapterModel.getEncounter() == null) {
            return;
        }
        // The language parameter is the stored locale mapped through Utils.switchLanguage.
        String lng = Utils.switchLanguage(AppPreference.getLanguageLocale(AppController.getInstance().getBaseContext()));
        StringBuilder PDF_URL = new StringBuilder();
        PDF_URL.append(ApiConstant.LOGCONSULTATIONSUMMARYPDF);
        PDF_URL.append("/");
        PDF_URL.append(this.encounterAdapterModel.getEncounter().getId());
        PDF_URL.append("?token=");
        PDF_URL.append(AppPreference.getAuthToken(this));
        PDF_URL.append("&");
        PDF_URL.append("lang");
        PDF_URL.append("=");
        PDF_URL.append(lng);
        PDF_URL.append("&");
        PDF_URL.append("sourceType");
        PDF_URL.append("=");
        PDF_URL.append("5");
        PDF_URL.append("&");
        PDF_URL.append("User-agent");
        PDF_URL.append("=");
        PDF_URL.append(Utils.getAgent("", LogConsultationDetal.this));
        // Logs only the base URL and encounter id, keeping the token and the other query
        // parameters out of the log.
        DebugLogger.log("PDF URL ", ApiConstant.LOGCONSULTATIONSUMMARYPDF + "/" + this.encounterAdapterModel.getEncounter().getId(), "VALUE");

        Utils.startPdfViewerWithHeader(PDF_URL.toString(), activity, "");
    }

    /**
     * Inflates a goal row with attachToRoot false and adds it afterwards. Title and date are
     * always set, even when empty, while a blank subtitle hides its view.
     */
    private void addGoalLayout(String title, String subtitle, String date) {
        View goal = LayoutInflater.from(this).inflate(R.layout.log_consultation_detail_goal_row, goalsBase, false);
        TextViewBase textViewGoalTitle = (TextViewBase) goal.findViewById(R.id.textViewGoalTitle);
        TextViewBase textViewSubGoalTitle = (TextViewBase) goal.findViewById(R.id.textViewSubGoalTitle);
        TextViewBase textViewTargetDate = (TextViewBase) goal.findViewById(R.id.textViewTargetDate);
        textViewGoalTitle.setText(title);
        textViewSubGoalTitle.setVisibility(subtitle.trim().isEmpty() ? View.GONE : View.VISIBLE);
        textViewSubGoalTitle.setText(subtitle);
        textViewTargetDate.setText(date);
        goalsBase.addView(goal);
    }

    /**
     * Builds one lab row. Each optional field (reason, supporting info, instructions, due date)
     * hides its label and value when its text is blank. The values come from JSONObject.getString,
     * which returns a string or throws, so none are null here.
     */
    private void addLabLayout(LabOrder labOrder) {
        View labView = LayoutInflater.from(this).inflate(R.layout.log_consultation_detail_lab_row, labBase, false);
        BlackTextView textViewTextName = (BlackTextView) labView.findViewById(R.id.textViewTextName);
        textViewTextName.setText(labOrder.getTestName());
        SmallTextView textReason = (SmallTextView) labView.findViewById(R.id.textReason);
        BlackTextView textViewSub = (BlackTextView) labView.findViewById(R.id.textViewSub);
        textViewSub.setText(labOrder.getTestReason());
        textReason.setVisibility(labOrder.getTestReason().trim().isEmpty() ? View.GONE : View.VISIBLE);
        textViewSub.setVisibility(labOrder.getTestReason().trim().isEmpty() ? View.GONE : View.VISIBLE);

        SmallTextView textViewSupportingLabel = (SmallTextView) labView.findViewById(R.id.textViewSupportingLabel);
        BlackTextView textViewSupporting = (BlackTextView) labView.findViewById(R.id.textViewSupporting);
        textViewSupporting.setText(labOrder.getSupporting());
        textViewSupportingLabel.setVisibility(labOrder.getSupporting().trim().isEmpty() ? View.GONE : View.VISIBLE);
        textViewSupporting.setVisibility(labOrder.getSupporting().trim().isEmpty() ? View.GONE : View.VISIBLE);

        SmallTextView textViewNoteLabel = (SmallTextView) labView.findViewById(R.id.textViewNoteLabel);
        BlackTextView textViewNoteValue = (BlackTextView) labView.findViewById(R.id.textViewNoteValue);
        // The note label's visibility is set twice, and the instructions-based setting below
        // decides the result.
        textViewNoteLabel.setVisibility(labOrder.getTestReason().trim().isEmpty() ? View.GONE : View.VISIBLE);
        textViewNoteValue.setText(labOrder.getInstructions());
        textViewNoteLabel.setVisibility(labOrder.getInstructions().trim().isEmpty() ? View.GONE : View.VISIBLE);
        textViewNoteValue.setVisibility(labOrder.getInstructions().trim().isEmpty() ? View.GONE : View.VISIBLE);

        BlackTextView textViewPriority = (BlackTextView) labView.findViewById(R.id.textViewPriority);
        SmallTextView textViewTargetDateLabel = (SmallTextView) labView.findViewById(R.id.textViewTargetDateLabel);
        BlackTextView textViewTargetDate = (BlackTextView) labView.findViewById(R.id.textViewTargetDate);
        // Priority text is mapped through Utils.getPriority_category. A non-blank due date is
        // passed to Utils.formatDate with the patterns shown.
        textViewPriority.setText(Utils.getPriority_category(this, labOrder.getPriority()));
        textViewTargetDateLabel.setVisibility(labOrder.getDuedate().trim().isEmpty() ? View.GONE : View.VISIBLE);
        textViewTargetDate.setVisibility(labOrder.getDuedate().trim().isEmpty() ? View.GONE : View.VISIBLE);
        textViewTargetDate.setText(labOrder.getDuedate().trim().isEmpty() ? "" :
                Utils.formatDate(labOrder.getDuedate(), "dd MMM yyyy", "dd-MM-yyyy"));
        labBase.addView(labView);
    }

    /**
     * Adds one prescription row: the title goes in the date-styled view and the quantity block
     * below it. The note view is made visible only when note is not the literal "".
     */
    private void addLayout(String title, CharSequence Quntiy, CharSequence note) {
        View Add = LayoutInflater.from(this).inflate(R.layout.log_consultation_detail_prescription_row, prescriptionBase, false);
        TextViewBase textViewNotesDate = (TextViewBase) Add.findViewById(R.id.textViewNotesDate);
        SmallTextView textViewNotesText = (SmallTextView) Add.findViewById(R.id.textViewNotesText);
        SmallTextView textViewNotes = (SmallTextView) Add.findViewById(R.id.textViewNotes);
        textViewNotesDate.setText(title.trim());
        textViewNotesText.setText(Quntiy);
        if (!note.equals("")) {
            textViewNotes.setVisibility(View.VISIBLE);
            textViewNotes.setText(note);
        }
        prescriptionBase.addView(Add);
    }

    /**
     * Adds one history row of trimmed date and text to historyBaseLin.
     */
    private void addLayoutHistory(String title, String Quntiy) {
        View Add = LayoutInflater.from(this).inflate(R.layout.log_consultation_detail_history_row, historyBaseLin, false);
        SmallTextView textViewNotesDate = (SmallTextView) Add.findViewById(R.id.textViewNotesDate);
        SmallTextView textViewNotesText = (SmallTextView) Add.findViewById(R.id.textViewNotesText);
        textViewNotesDate.setText(title.trim());
        textViewNotesText.setText(Quntiy.trim());
        historyBaseLin.addView(Add);
    }

    /**
     * Adds one monitored-tracker row. The icon and display name are looked up from the tracker
     * name, while instruction and frequency appear as coloured label-value lines, each hidden when
     * blank.
     */
    private void addPrescribedMonitoringLayout(String name, String instruction, String frequencyOfMonitoring) {
        View goal = LayoutInflater.from(this).inflate(R.layout.log_consultation_detail_prescribed_monitoring_row, goalsPrescribedMonitoring, false);
        TextViewBase textViewGoalTitle = (TextViewBase) goal.findViewById(R.id.textViewMonitoringTitle);
        TextViewBase lblDetail1 = (TextViewBase) goal.findViewById(R.id.lblDetail1);
        TextViewBase lblDetail2 = (TextViewBase) goal.findViewById(R.id.lblDetail2);
        ImageView imageViewMonitoringTrackerImage = (ImageView) goal.findViewById(R.id.imageViewMonitoringTrackerImage);
        imageViewMonitoringTrackerImage.setImageResource(TrackerUtils.getTrackerIcon(name, this));
        // A blank name hides the title, but the icon is still looked up with that name.
        if (name == null || name.trim().isEmpty()) {
            textViewGoalTitle.setVisibility(View.GONE);
        } else {
            textViewGoalTitle.setVisibility(View.VISIBLE);
            textViewGoalTitle.setText(Utils.getTracker(this, name));
        }
        if (instruction == null || instruction.trim().isEmpty()) {
            lblDetail1.setVisibility(View.GONE);
        } else {
            lblDetail1.setText(getFormattedLabelValue(getString(R.string.monitoring_plan_detail_monitored_health_trackers_update_label), instruction));
            lblDetail1.setVisibility(View.VISIBLE);
        }
        if (frequencyOfMonitoring == null || frequencyOfMonitoring.trim().isEmpty()) {
            lblDetail2.setVisibility(View.GONE);
        } else {
            lblDetail2.setText(getFormattedLabelValue(getString(R.string.monitoring_plan_detail_monitored_health_trackers_monitoring_frequency_label), frequencyOfMonitoring));
            lblDetail2.setVisibility(View.VISIBLE);
        }
        goalsPrescribedMonitoring.addView(goal);
    }

    private void getExtra() {
        // The launching intent must carry the "MODEL" extra. A missing encounter throws here; a
        // missing consultation or organization name leaves practiceLocationName null.
        encounterAdapterModel = (EncounterAdapterModel) getIntent().getExtras().getSerializable("MODEL");
        // Optional extra; onCreate supplies the encounter's patient when it is absent.
        patientProfileInfo = (BaseModel) getIntent().getSerializableExtra("patient");
        Encounter encounter = encounterAdapterModel.getEncounter();
        practiceLocationName = encounter.getConsultation() == null || encounter.getConsultation().getOrganizationName() == null ? null : encounter.getConsultation().getOrganizationName().trim();
    }


    /**
     * Trims both parts, colours label and value separately, and joins them with one space. When
     * one part is empty the other is returned alone, and when both are empty the result is "".
     * Label "Qty:" with value " 10 " gives "Qty: 10".
     */
    private CharSequence getFormattedLabelValue(CharSequence label, CharSequence value) {
        String formatLabel = label == null ? "" : label.toString().trim();
        String formatValue = value == null ? "" : value.toString().trim();

        SpannableString ssLabel = new SpannableString(formatLabel);
        SpannableString ssValue = new SpannableString(formatValue);
        ssLabel.setSpan(new ForegroundColorSpan(Utils.getColor(this, R.color.app_small_label_color)), 0, formatLabel.length(), 0);
        ssValue.setSpan(new ForegroundColorSpan(Utils.getColor(this, R.color.app_label_color_medium)), 0, formatValue.length(), 0);

        if (TextUtils.isEmpty(formatLabel) && TextUtils.isEmpty(formatValue)) {
            return "";
        } else if (TextUtils.isEmpty(formatLabel)) {
            return ssValue;
        } else if (TextUtils.isEmpty(formatValue)) {
            return ssLabel;
        } else {
            return TextUtils.concat(ssLabel, " ", ssValue);
        }
    }

    /**
     * Requests lab orders by the encounter's uuid, whereas the summary request uses its id. Only
     * the live reply is used; cached replies and errors are ignored.
     */
    private void getLabOrderList() {
        String url = ApiConstant.API_LAB_DETAIL + "encounterId=" + encounterAdapterModel
                .getEncounter().getUuid();


        new FetchCachedResponse(activity, url, false, activity == null ? null : activity.getProgressViewLayout()).getCachedResponse(true, 1,
                new FetchCachedResponse.FindCachedResponse() {
                    @Override
                    public void responseFromCache(String response) {
                    }

                    @Override
                    public void responseFromLive(String response) {
                        if (!response.equals("")) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray jsonArrayLabOrder = jsonObject.getJSONArray("labOrderList");
                                // The flag and header are set before any item is parsed. Any JSON
                                // error stops parsing, but rows already added stay on screen.
                                if (jsonArrayLabOrder.length() != 0) {
                                    labOrderState = true;
                                    textViewLabOrderLabelBase.setVisibility(View.VISIBLE);
                                    for (int a = 0; a < jsonArrayLabOrder.length(); a++) {
                                        JSONObject jsonObjectLabOrder = jsonArrayLabOrder.getJSONObject(a);
                                        // Each order in labOrderList holds its own labOrderItems
                                        // array, and every item becomes one row. The priority is
                                        // read from the key "prority" as it stands.
                                        JSONArray jsonArrayLab = jsonObjectLabOrder.getJSONArray("labOrderItems");
                                        for (int i = 0; i < jsonArrayLab.length(); i++) {
                                            JSONObject jsonObjectLab = jsonArrayLab.getJSONObject(i);
                                            LabOrder labOrder = new LabOrder();
                                            labOrder.setId(jsonObjectLab.getString("id"));
                                            labOrder.setTestName(jsonObjectLab.getString("name"));
                                            labOrder.setTestReason(jsonObjectLab.getString("reason"));
                                            labOrder.setSupporting(jsonObjectLab.getString("supportingInfo"));
                                            labOrder.setInstructions(jsonObjectLab.getString("patientInstructions"));
                                            labOrder.setPriority(jsonObjectLab.getString("prority"));
                                            labOrder.setDuedate(jsonObjectLab.getString("dueDate"));
                                            addLabLayout(labOrder);
                                        }
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    }

                    @Override
                    public void responseFromLiveError(String responseErrror) {
                    }
                });
    }

    /**
     * Fetches the summary for the intent encounter's id, with the auth token appended. On success
     * the screen is filled; on failure nothing changes, leaving only the header from setValues.
     */
    private void getLogConsultationSummary() {
        String urlWithoutToken = ApiConstant.GETLOGCONSULTATIONSUMMARY + "encounterId=" + encounterAdapterModel
                .getEncounter().getId();
        String url = urlWithoutToken + "&token=" + AppPreference.getAuthToken(this);
        // the auth token is kept out of the log
        print.v("VALUE", "07Sep2016 getLogConsultationSummary URL: " + urlWithoutToken);
        LogService.getInstance().getLogConsultationSummary(true, this, new LogService.ServiceListener<LogConsultationSummary>() {
            @Override
            public void serviceFailed() {
            }

            @Override
            public void serviceSuccess(LogConsultationSummary logConsultationSummary) {
                setValuesFromServer(logConsultationSummary);
            }
        }, url);
    }


    /**
     * Binds every view field from the layout. It also creates attachImageModels and loads the two
     * prescription labels, so it must run before setValues and before any summary arrives.
     */
    private void init() {
        textViewHIstoryBase = (LinearLayout) findViewById(R.id.textViewHIstoryBase);
        textViewBillingInvoiceBase = (LinearLayout) findViewById(R.id.textViewBillingInvoiceBase);
        textViewPrescribedMonitoringPlanBase = (LinearLayout) findViewById(R.id.textViewPrescribedMonitoringPlanBase);
        textViewGoalsBase = (LinearLayout) findViewById(R.id.textViewGoalsBase);
        textViewPrescriptionsLabelBase = (LinearLayout) findViewById(R.id.textViewPrescriptionsLabelBase);
        historyBaseLin = (LinearLayout) findViewById(R.id.historyBaseLin);
        appointmenBase = (LinearLayout) findViewById(R.id.appointmenBase);
        textViewAppointmentTime = (BlackTextView) findViewById(R.id.textViewAppointmentTime);
        textViewAppointmentClinic = (SmallTextView) findViewById(R.id.textViewAppointmentClinic);
        textViewAppointmentINfo = (SmallTextView) findViewById(R.id.textViewAppointmentINfo);
        lytIsDraft = (RelativeLayout) findViewById(R.id.lytIsDraft);
        prescribedMonitoringName = (BlackTextView) findViewById(R.id.prescribedMonitoringName);
        prescribedMonitoringDate = (SmallTextView) findViewById(R.id.prescribedMonitoringDate);
        prescribedMonitoringPayDetails = (SmallTextView) findViewById(R.id.prescribedMonitoringPayDetails);
        goalsPrescribedMonitoring = (LinearLayout) findViewById(R.id.goalsPrescribedMonitoring);
        textViewTotalAmount = (BlackTextView) findViewById(R.id.textViewTotalAmount);
        textViewPayStatus = (TextViewBase) findViewById(R.id.textViewPayStatus);
        goalsBase = (LinearLayout) findViewById(R.id.goalsBase);
        labBase = (LinearLayout) findViewById(R.id.labBase);
        textViewLabOrderLabelBase = (LinearLayout) findViewById(R.id.textViewLabOrderLabelBase);
        prescriptionBase = (LinearLayout) findViewById(R.id.prescriptionBase);
        textViewClinicalSummary = (BlackTextView) findViewById(R.id.textViewClinicalSummary);
        textViewResonForConsultation = (BlackTextView) findViewById(R.id.textViewResonForConsultation);
        reportBase = (RelativeLayout) findViewById(R.id.reportBase);
        textViewTitle = (BlackTextView) findViewById(R.id.textViewReportTitle);
        imageViewReport = (ImageView) findViewById(R.id.imageViewReport);
        lblPaymentStatus = (TextViewBase) findViewById(R.id.lblPaymentStatus);
        textViewSubTitle = (BlackTextView) findViewById(R.id.textViewSubTitle);
        textViewAssigned = (MediumTextViewSecondary) findViewById(R.id.textViewAssigned);
        textViewTime = (TextViewBase) findViewById(R.id.textViewTime);
        subScreen = findViewById(R.id.subScreen);
        reasonBase = findViewById(R.id.reasonBase);
        textViewpracticeSummary = (BlackTextView) findViewById(R.id.textViewpracticeSummary);
        practicelocationLayout = (LinearLayout) findViewById(R.id.practicelocationbase);
        patientClinicalSummaryBase = findViewById(R.id.patientClinicalSummaryBase);
        lytBaseAttachment = findViewById(R.id.lytBaseAttachment);
        lblAttachments = (TextViewBase) findViewById(R.id.lblAttachments);
        attachmentBase = findViewById(R.id.attachmentBase);
        horizontalImageListView = findViewById(R.id.horizontalImageListView);
        attachImageModels = new ArrayList<>();

        PRESCRIBED_QUANTITY = getString(R.string.consultation_add_label_prescription_prescribed_quantity_label);
        NOTE_PATIENT = getString(R.string.consultation_add_label_prescription_prescribed_note_label);
    }

    /**
     * Sets the monitoring plan's payment label. No invoice hides it. A zero total shows "free" in
     * the paid colour, and otherwise status 1 shows unpaid and 2 shows paid.
     */
    private void setMonitoringPlanPaymentStatus(LastInvoice lastInvoice) {
        if (lastInvoice == null) {
            lblPaymentStatus.setVisibility(View.GONE);
            return;
        }
        lblPaymentStatus.setVisibility(View.VISIBLE);

        String status = "";
        int colorId = 0;
        // A null total is not treated as free and falls through to the payment-status switch.
        if (lastInvoice.getTotalAmount() != null && lastInvoice.getTotalAmount() == 0) {
            status = activity.getResources().getString(R.string.log_consultation_list_free);
            colorId = R.color.consultation_log_payment_paid;
        } else {
            switch (lastInvoice.getPaymentStatus()) {
                case 1:
                    status = activity.getResources().getString(R.string.log_consultation_list_unpaid);
                    colorId = R.color.consultation_log_payment_unpaid;
                    break;
                case 2:
                    status = activity.getResources().getString(R.string.log_consultation_list_paid);
                    colorId = R.color.consultation_log_payment_paid;
                    break;
            }
        }
        lblPaymentStatus.setText(status);
        lblPaymentStatus.setTextColor(Utils.getColor(this, colorId));
    }

}
