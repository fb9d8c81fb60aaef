/*
 * Holds the one title view of a section row for a RecyclerView list. It is looked up once in the
 * constructor and the same instance is returned on every call. If the layout lacks
 * R.id.textViewTitle, the field stays null.
 */
package com.privonex.health.hppatient.modules.videoconsultation.model;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.TextViewBase;

/**
 * Holder of a section title row in the video consultation list.
 */
public class WraperClassTwo extends RecyclerView.ViewHolder {
    private final TextViewBase textViewTitle;

    public WraperClassTwo(View itemView) {
        super(itemView);
        textViewTitle = itemView.findViewById(R.id.textViewTitle);
    }

    public TextViewBase getTextViewTitle() {
        return textViewTitle;
    }
}
