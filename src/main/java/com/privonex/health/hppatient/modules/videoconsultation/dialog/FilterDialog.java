package com.privonex.health.hppatient.modules.videoconsultation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioGroup;

import com.privonex.health.hppatient.R;

/**
 * Lets the patient choose which consultations the list shows. The chosen filter is handed back as
 * the tag the list adapters' setFilter reads: "0" all, a state id (1 requested, 2 confirmed,
 * 3 cancelled, 4 rescheduled) or "666" past consultations.
 */
public class FilterDialog extends Dialog {

    public interface OnSaveListener {
        void saveClicked(String tag);
    }

    private final OnSaveListener onSaveListener;

    public FilterDialog(Context context, OnSaveListener onSaveListener) {
        super(context);
        this.onSaveListener = onSaveListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_video_consultation_filter);
        final RadioGroup radioGroupFilter = findViewById(R.id.radioGroupFilter);
        findViewById(R.id.btnFilterCancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btnFilterSave).setOnClickListener(v -> {
            if (onSaveListener != null) onSaveListener.saveClicked(tagOf(radioGroupFilter.getCheckedRadioButtonId()));
            dismiss();
        });
    }

    private static String tagOf(int checkedId) {
        if (checkedId == R.id.filterRequested) return "1";
        if (checkedId == R.id.filterConfirmed) return "2";
        if (checkedId == R.id.filterCancelled) return "3";
        if (checkedId == R.id.filterRescheduled) return "4";
        if (checkedId == R.id.filterPast) return "666";
        return "0";
    }
}
