/*
 * Holds the views of one appointment row so that whatever binds rows can reach them without
 * looking them up again. The constructor resolves every view once from the inflated row by id and
 * stores it in a final field. The getters hand out those same view objects, and all text,
 * visibility and click wiring is left to the caller.
 */
package com.privonex.health.hppatient.modules.appointments.adapter.wraperclass;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import androidx.recyclerview.widget.RecyclerView;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.imageview.CachedCircularImageView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;

/**
 * Holder of one appointment row: doctor image, date and time, status, the with / at / service /
 * paid lines, the action buttons, the bill link and the feedback rating.
 */
public class AppointmentListWrapper extends RecyclerView.ViewHolder {
    /**
     * The fields are final and set only in the constructor, so a holder always points at the views
     * of the row it was made for.
     */
    private final CachedCircularImageView imgDoc;
    private final TextViewBase lblDateTime;
    private final TextViewBase lblStatus;
    private final TextViewBase lblInfoWith;
    private final TextViewBase lblInfoAt;
    private final TextViewBase lblInfoService;
    private final TextViewBase lblInfoPaid;
    private final ImageView iconpaid;
    /**
     * These two are typed as plain View, so callers can use only View members such as visibility
     * and click listeners on them.
     */
    private final View btnReason;
    private final View btnViewNote;
    /**
     * Container of the four button labels below; hiding it hides all of them at once.
     */
    private final LinearLayout lytButtons;
    /**
     * The four labels are generic slots; the caller, not this class, chooses which action each one
     * shows.
     */
    private final TextViewBase lblButton1;
    private final TextViewBase lblButton2;
    private final TextViewBase lblButton3;
    private final TextViewBase lblButton4;
    private final TextViewBase viewBillTextView;
    private final RatingBar ratingView;
    private final TextViewBase textFeedback;

    /**
     * Each id must exist in the inflated row layout, because findViewById returns null for a
     * missing id and the field would then hold null.
     */
    public AppointmentListWrapper(View itemView) {
        super(itemView);
        imgDoc = itemView.findViewById(R.id.imgDoc);
        lblDateTime = itemView.findViewById(R.id.lblDateTime);
        lblStatus = itemView.findViewById(R.id.lblStatus);
        lblInfoWith = itemView.findViewById(R.id.lblInfoWith);
        lblInfoAt = itemView.findViewById(R.id.lblInfoAt);
        lblInfoService = itemView.findViewById(R.id.lblInfoService);
        lblInfoPaid = itemView.findViewById(R.id.lblInfoPaid);
        iconpaid = itemView.findViewById(R.id.iconpaid);
        btnReason = itemView.findViewById(R.id.btnReason);
        btnViewNote = itemView.findViewById(R.id.btnViewNote);
        lytButtons = itemView.findViewById(R.id.lytButtons);
        lblButton1 = itemView.findViewById(R.id.lblButton1);
        lblButton2 = itemView.findViewById(R.id.lblButton2);
        lblButton3 = itemView.findViewById(R.id.lblButton3);
        lblButton4 = itemView.findViewById(R.id.lblButton4);
        viewBillTextView = itemView.findViewById(R.id.viewBillTextView);
        ratingView = itemView.findViewById(R.id.ratingView);
        textFeedback = itemView.findViewById(R.id.textFeedback);
    }

    /**
     * Returns the stored view itself, so changes made through it show on screen directly.
     */
    public CachedCircularImageView getImgDoc() {
        return imgDoc;
    }

    public TextViewBase getLblDateTime() {
        return lblDateTime;
    }

    public TextViewBase getLblStatus() {
        return lblStatus;
    }

    public TextViewBase getLblInfoWith() {
        return lblInfoWith;
    }

    public TextViewBase getLblInfoAt() {
        return lblInfoAt;
    }

    public TextViewBase getLblInfoService() {
        return lblInfoService;
    }

    public TextViewBase getLblInfoPaid() {
        return lblInfoPaid;
    }

    public ImageView getIconpaid() {
        return iconpaid;
    }

    public View getBtnReason() {
        return btnReason;
    }

    public View getBtnViewNote() {
        return btnViewNote;
    }

    public LinearLayout getLytButtons() {
        return lytButtons;
    }

    public TextViewBase getLblButton1() {
        return lblButton1;
    }

    public TextViewBase getLblButton2() {
        return lblButton2;
    }

    public TextViewBase getLblButton3() {
        return lblButton3;
    }

    public TextViewBase getLblButton4() {
        return lblButton4;
    }

    public TextViewBase getViewBillTextView() {
        return viewBillTextView;
    }

    public RatingBar getRatingView() {
        return ratingView;
    }

    public TextViewBase getTextFeedback() {
        return textFeedback;
    }
}
