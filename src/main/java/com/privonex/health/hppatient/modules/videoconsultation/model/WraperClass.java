/*
 * Holds the views of one appointment row for a RecyclerView list. The constructor looks up every
 * child view once, and the getters then return those same instances for each later bind, so
 * binding code never searches the view tree again. The holder only stores references and sets no
 * content itself, so whoever binds the row fills and shows or hides each view.
 */
package com.privonex.health.hppatient.modules.videoconsultation.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.imageview.CachedCircularImageView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;

/**
 * Holder of one video consultation row: doctor image, name, time, status, the at / service / paid
 * lines, the reason and reschedule actions, the option texts, the bill link and feedback.
 */
public class WraperClass extends RecyclerView.ViewHolder {
    private final CachedCircularImageView imageViewUser;
    private final TextViewBase textViewName;
    private final TextViewBase textViewTime;
    private final TextViewBase textViewAt;
    private final TextViewBase textViewService;
    private final TextViewBase textViewStatus;
    private final TextViewBase textViewPaid;
    private final ImageView iconPaid;
    private final TextView textViewPayStatus;
    private final View statusNote;
    private final ImageView imageViewResonForAppointment;
    private final TextView imageViewReschedule;
    private final LinearLayout baseText;
    private final TextViewBase viewBillTextView;
    private final TextViewBase textFeedback;

    public WraperClass(View itemView) {
        // RecyclerView.ViewHolder rejects a null itemView with IllegalArgumentException, so the
        // view must be inflated before the holder is built.
        super(itemView);
        // Each lookup is cast to the field's declared type when it is assigned. A view of another
        // type under that id throws ClassCastException here, and an id missing from the layout
        // leaves its field null for the holder's whole life.
        imageViewUser = itemView.findViewById(R.id.imageViewUser);
        textViewName = itemView.findViewById(R.id.textViewName);
        textViewTime = itemView.findViewById(R.id.textViewTime);
        textViewAt = itemView.findViewById(R.id.textViewAt);
        textViewService = itemView.findViewById(R.id.textViewService);
        textViewStatus = itemView.findViewById(R.id.textViewStatus);
        textViewPaid = itemView.findViewById(R.id.textViewPaid);
        iconPaid = itemView.findViewById(R.id.iconPaid);
        textViewPayStatus = itemView.findViewById(R.id.textViewPayStatus);
        statusNote = itemView.findViewById(R.id.statusNote);
        imageViewResonForAppointment = itemView.findViewById(R.id.imageViewResonForAppointment);
        imageViewReschedule = itemView.findViewById(R.id.imageViewReschedule);
        baseText = itemView.findViewById(R.id.baseText);
        viewBillTextView = itemView.findViewById(R.id.viewBillTextView);
        textFeedback = itemView.findViewById(R.id.textFeedback);
    }

    public CachedCircularImageView getImageViewUser() {
        return imageViewUser;
    }

    public TextViewBase getTextViewName() {
        return textViewName;
    }

    public TextViewBase getTextViewTime() {
        return textViewTime;
    }

    public TextViewBase getTextViewAt() {
        return textViewAt;
    }

    public TextViewBase getTextViewService() {
        return textViewService;
    }

    public TextViewBase getTextViewStatus() {
        return textViewStatus;
    }

    public TextViewBase getTextViewPaid() {
        return textViewPaid;
    }

    public ImageView geticonPaid() {
        return iconPaid;
    }

    public TextView getTextViewPayStatus() {
        return textViewPayStatus;
    }

    public View getStatusNote() {
        return statusNote;
    }

    public ImageView getImageViewResonForAppointment() {
        return imageViewResonForAppointment;
    }

    public TextView getImageViewReschedule() {
        return imageViewReschedule;
    }

    public LinearLayout getBaseText() {
        return baseText;
    }

    public TextViewBase getViewBillTextView() {
        return viewBillTextView;
    }

    public TextViewBase getTextFeedback() {
        return textFeedback;
    }
}
