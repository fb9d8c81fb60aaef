/*
 * Feeds a RecyclerView with rows that are either date headers or consultation entries, picking the
 * layout from each model's own view type. Header rows show a reformatted date. Entry rows show the
 * patient name, an icon chosen from the consultation type, the type with the organization, the
 * doctor and creation time, the invoice payment status and a draft marker. The list is shared by
 * reference with its owner, which changes it and then calls refresh. When the host fragment is a
 * ConsultationFragmentLog, tapping an entry opens its detail view, and binding the last row asks
 * that fragment for the next page.
 */
package com.privonex.health.hppatient.modules.consultation.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.consultation.adapter.viewHolder.ConsultationFragmentAdapterViewHolderRowOne;
import com.privonex.health.hppatient.modules.consultation.adapter.wraper_class.LogYearTitleViewHolder;
import com.privonex.health.hppatient.modules.consultation.model.Encounter;
import com.privonex.health.hppatient.modules.consultation.model.EncounterAdapterModel;
import com.privonex.health.hppatient.modules.consultation.model.Invoice;
import com.privonex.health.hppatient.modules.consultation.model.RecyclerViewHolder;
import com.privonex.health.hppatient.modules.consultation.ui.ConsultationFragmentLog;

import java.util.List;

public class ConsultationFragmentAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    /**
     * getItemViewType passes the model's value straight through, so models must use exactly 0 for
     * a date header or 1 for an entry; any other value makes onCreateViewHolder return null.
     */
    private static final int RECYCLER_VIEW_HEADER = 0;
    private static final int RECYCLER_VIEW_REPORT = 1;

    /**
     * The constructor stores the caller's list reference rather than a copy, so the owner's
     * changes show only after refresh or another notify call; a null list shows as empty.
     */
    private List<EncounterAdapterModel> reportsListModels;
    /**
     * Supplies strings and a Context while binding. It is cast to ConsultationFragmentLog for
     * detail navigation and paging only when it is one.
     */
    private Fragment fragment;

    public ConsultationFragmentAdapter(Fragment fragment, List<EncounterAdapterModel> reportsListModels) {
        this.reportsListModels = reportsListModels;
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return reportsListModels != null ? reportsListModels.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return reportsListModels.get(position).getViewType();
    }

    // Maps a payment status code to its label resource, or 0 if unknown
    private int getPaymentStatus(int status){
        // Starts at 0, so any code outside 1 to 6 yields 0. That includes the -1 used for a
        // missing status, and the caller then shows no label or icon.
        int res = 0;

        switch (status) {
            case 1:
                res = R.string.payment_payment_status_unpaid;
                break;
            case 2:
                res = R.string.payment_payment_status_paid;
                break;
            case 3:
                res = R.string.payment_payment_status_failed;
                break;
            case 4:
                res = R.string.payment_payment_status_refunded;
                break;
            case 5:
                res = R.string.payment_payment_status_cancelled;
                break;

            case 6:
                res = R.string.payment_payment_status_pay_at_clinic;
                break;
        }
        return res;
    }




    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int i) {
        Encounter model = reportsListModels.get(i).getEncounter();
        switch (holder.getItemViewType()) {
            // Header rows pass the model's date string through Utils.formatDateEnglishto with dd
            // MMM yyyy as both the input and the output pattern.
            case RECYCLER_VIEW_HEADER:
                ((LogYearTitleViewHolder) holder).getTextViewTitle().setText(Utils.formatDateEnglishto(reportsListModels.get(i).getDateString(), "dd MMM yyyy", "dd MMM yyyy"));
                break;

            case RECYCLER_VIEW_REPORT:
                // Any exception while binding an entry is caught and printed. Binding stops at the
                // failing step, but the paging check after the switch still runs.
                try {

                    ConsultationFragmentAdapterViewHolderRowOne reportHolder = (ConsultationFragmentAdapterViewHolderRowOne) holder;

                  // Both branches set the title because holders are recycled; without the empty
                  // text, a previous row's patient name would stay visible.
                  if(model!= null && model.getPatient()!=null){
                      reportHolder.getTextViewTitle().setText(model.getPatient().getFullName().trim());

                  } else {
                      reportHolder.getTextViewTitle().setText("");
                  }
                    // The type text is compared case-insensitively first, and the codes "1" and
                    // "2" are checked only when the text does not match. For example, a null type
                    // text with type "2" gets the video icon, and unmatched entries fall back to
                    // the medical report icon.
                    if("Clinic Consultation".equalsIgnoreCase(model.getTypeTxt()) || model.getType().equalsIgnoreCase("1")) {
                        reportHolder.getImageViewReport().setImageResource(R.drawable.log_con_clinic_consultation);
                    } else if("Medical Report Review".equalsIgnoreCase(model.getTypeTxt())) {
                        reportHolder.getImageViewReport().setImageResource(R.drawable.log_con_medical_reports_icon);
                    } else if("Remote Monitoring Followup".equalsIgnoreCase(model.getTypeTxt())) {
                        reportHolder.getImageViewReport().setImageResource(R.drawable.log_con_remote_monitoring);
                    } else if("Video Consultation".equalsIgnoreCase(model.getTypeTxt()) || model.getType().equalsIgnoreCase("2")) {
                        reportHolder.getImageViewReport().setImageResource(R.drawable.log_con_video_consultation);
                    } else if("Patient Question Followup".equalsIgnoreCase(model.getTypeTxt())) {
                        reportHolder.getImageViewReport().setImageResource(R.drawable.log_con_patient_question);
                    } else {
                        reportHolder.getImageViewReport().setImageResource(R.drawable.log_con_medical_reports_icon);
                    }
                    // The organization name is trimmed: a type text of "Video Consultation" and an
                    // organization of "  X " give the subtitle "Video Consultation @ X", and with
                    // no organization the subtitle is the type text alone.
                    String orgName = "";
                    if(model.getConsultation() != null && model.getConsultation().getOrganizationName() != null) {
                        orgName = model.getConsultation().getOrganizationName().trim();
                    }
                    // Append the org name if it is set
                    reportHolder.getTextViewSubTitle().setText((model.getTypeTxt() == null ? "" : model.getTypeTxt().trim()) + ( orgName.trim().isEmpty() ? "": (" @ "+orgName ) ));
                    String doctorName = "";
                    if(model.getDoctor() != null && model.getDoctor().getName() != null) {
                        doctorName = model.getDoctor().getName().trim();
                    }
                    // Only the part of the creation time before the first comma is used. If
                    // Utils.convertAMPM throws, that raw part is shown instead; a null creation
                    // time fails in both paths and ends in the outer catch.
                    String dateFormated = "";
                    try {
                     String strMultitime = model.getDateCreatedTimezone().split(",")[0];
                        dateFormated = Utils.convertAMPM(strMultitime);
                        print.v(dateFormated,"898989");
                        reportHolder.getTextViewCreatedBy().setText(fragment.getString(R.string.log_postesd_by_care_team) + " " + doctorName + " @ " + dateFormated);

                    } catch (Exception ee){
                        reportHolder.getTextViewCreatedBy().setText(fragment.getString(R.string.log_postesd_by_care_team) + " " + doctorName + " @ " + model.getDateCreatedTimezone().split(",")[0]);
                    }

                    model.getType();
                    // A missing invoice clears both the status text and the icon, so a recycled
                    // row does not keep old payment details.
                    if(model.getBillInvoice()!=null) {
                        Invoice billInvoice = model.getBillInvoice();
                        int paymntStatus = billInvoice.getPaymentStatus() == null ? -1 : billInvoice.getPaymentStatus();
                        int paymentStatusID = getPaymentStatus(paymntStatus);
                        String status = "";
                        // Resource id 0 passed to setImageResource clears the icon, which is what
                        // an unknown status shows.
                        int image = 0;
                        // The label comes from getPaymentStatus and the icon from the same code.
                        // For example, 3 gives the failed label with the unpaid icon, 4 the
                        // refunded icon, and 6 the pay-at-clinic label with the paid icon.
                        if (paymentStatusID != 0) {
                            status = fragment.getString(paymentStatusID);
                            switch (paymntStatus) {
                                case 1:
                                    image = R.drawable.payment_unpaid_icon;
                                    break;
                                case 2:
                                    image = R.drawable.payment_paid_icon;
                                    break;
                                case 3:
                                    image = R.drawable.payment_unpaid_icon;
                                    break;
                                case 4:
                                    image = R.drawable.payment_refund_icon;
                                    break;
                                case 5:
                                    image = R.drawable.payment_unpaid_icon;
                                    break;
                                case 6:
                                    image = R.drawable.payment_paid_icon;
                                    break;
                            }
                        }
                        reportHolder.getTxtPaymentStatus().setText(status);
                        reportHolder.getIcnStatus().setImageResource(image);
                    } else {
                        reportHolder.getTxtPaymentStatus().setText("");
                        reportHolder.getIcnStatus().setImageResource(0);
                    }

                    // Draft entries get their icon tinted with the draft color and the draft
                    // layout shown. Other entries reset the tint to transparent and hide that
                    // layout, because holders are reused.
                    if ("draft".equalsIgnoreCase(model.getPublishStatus())) {
                        reportHolder.getImageViewReport().setColorFilter(Utils.getColor(fragment.getContext(), R.color.consultation_log_draft));
                        reportHolder.getLytIsDraft().setVisibility(View.VISIBLE);
                    } else {
                        reportHolder.getImageViewReport().setColorFilter(Color.TRANSPARENT);
                        reportHolder.getLytIsDraft().setVisibility(View.GONE);
                    }

                    // The listener captures the bind position and reads the list at click time, so
                    // it opens whatever model sits at that index when the row is tapped.
                    reportHolder.getReportBase().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (fragment instanceof ConsultationFragmentLog) {
                                ((ConsultationFragmentLog) fragment).openLogConsultationDetailView(reportsListModels.get(i));
                            }
                        }
                    });
                  } catch (Exception ee){
                      ee.printStackTrace();
                  }

                break;


        }

        // Load the next page when the last item is bound
        if(getItemCount() != 0 && i == getItemCount() - 1 && fragment != null &&  fragment instanceof ConsultationFragmentLog) {
            ((ConsultationFragmentLog)fragment).getNextPage();
        }
    }

    /**
     * Inflates with a null parent, so the RecyclerView does not apply the layout parameters from
     * the row's root element. An unrecognised view type returns a null holder.
     */
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerViewHolder recyclerViewHolder = null;
        View view = null;
        switch (i) {
            case RECYCLER_VIEW_HEADER:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_consultation_fragment_row_zero, null);
                recyclerViewHolder = new LogYearTitleViewHolder(view);
                break;


            case RECYCLER_VIEW_REPORT:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_consultation_fragment_row_one, null);
                recyclerViewHolder = new ConsultationFragmentAdapterViewHolderRowOne(view);
                break;

        }
        return recyclerViewHolder;
    }

    /**
     * Rebinds every row after the owner has changed the shared list; rebinding the last row runs
     * the next-page check again.
     */
    public void refresh() {
        notifyDataSetChanged();
    }



}
