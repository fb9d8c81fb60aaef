/*
 * Looks up the eight views of an encounter row once, in the constructor, and hands them out
 * through getters, so binding code sets text, icons and visibility without calling findViewById on
 * every bind. Each field is final and tied to the itemView given to the constructor, and a getter
 * returns null when the row layout lacks its id.
 */
package com.privonex.health.hppatient.modules.consultation.adapter.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.modules.consultation.model.RecyclerViewHolder;

/**
 * Holder of one encounter row in the consultation log: type icon, patient, type and practice,
 * author and date, payment status and the draft mark.
 */
public class ConsultationFragmentAdapterViewHolderRowOne extends RecyclerViewHolder {
    private final RelativeLayout reportBase;
    private final ImageView imageViewReport;
    private final TextViewBase textViewTitle;
    private final TextViewBase textViewSubTitle;
    private final TextViewBase textViewCreatedBy;
    private final TextViewBase txtPaymentStatus;
    private final ImageView icnStatus;
    private final View lytIsDraft;

    /**
     * The holder keeps only view references and no encounter data, so when the list reuses it for
     * another encounter, only the values set on these views change.
     */
    public ConsultationFragmentAdapterViewHolderRowOne(View itemView) {
        super(itemView);
        reportBase = itemView.findViewById(R.id.reportBase);
        imageViewReport = itemView.findViewById(R.id.imageViewReport);
        textViewTitle = itemView.findViewById(R.id.textViewTitle);
        textViewSubTitle = itemView.findViewById(R.id.textViewSubTitle);
        textViewCreatedBy = itemView.findViewById(R.id.textViewCreatedBy);
        txtPaymentStatus = itemView.findViewById(R.id.txtPaymentStatus);
        icnStatus = itemView.findViewById(R.id.icnStatus);
        // lytIsDraft is typed only as View, so callers can use plain View methods on it, such as
        // setVisibility, without a cast.
        lytIsDraft = itemView.findViewById(R.id.lytIsDraft);
    }

    public RelativeLayout getReportBase() {
        return reportBase;
    }

    public ImageView getImageViewReport() {
        return imageViewReport;
    }

    public TextViewBase getTextViewTitle() {
        return textViewTitle;
    }

    public TextViewBase getTextViewSubTitle() {
        return textViewSubTitle;
    }

    public TextViewBase getTextViewCreatedBy() {
        return textViewCreatedBy;
    }

    public TextViewBase getTxtPaymentStatus() {
        return txtPaymentStatus;
    }

    public ImageView getIcnStatus() {
        return icnStatus;
    }

    public View getLytIsDraft() {
        return lytIsDraft;
    }
}
