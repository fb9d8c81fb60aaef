/*
 * Finds the single title view of a date header row once, when the holder is built, so binding only
 * sets its text; the getter returns null if the layout has no textViewTitle id.
 */
package com.privonex.health.hppatient.modules.consultation.adapter.wraper_class;

import android.view.View;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.modules.consultation.model.RecyclerViewHolder;

/**
 * Holder of a date header row in the consultation log.
 */
public class LogYearTitleViewHolder extends RecyclerViewHolder {
    private final TextViewBase textViewTitle;

    public LogYearTitleViewHolder(View itemView) {
        super(itemView);
        textViewTitle = itemView.findViewById(R.id.textViewTitle);
    }

    public TextViewBase getTextViewTitle() {
        return textViewTitle;
    }
}
