package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

import android.view.View;
import android.widget.TextView;

import com.privonex.health.hppatient.R;

/**
 * Base of the log row holders: keeps the row and shows where an entry came from (a device or
 * service) in the row's source label, when the row has one.
 */
public class BaseTrackerWraper {

    private final View root;
    private final TextView lblSourceIndicator;
    private boolean indicatorStatus = true;

    public BaseTrackerWraper(View view) {
        this.root = view;
        this.lblSourceIndicator = (TextView) view.findViewById(R.id.lblSourceIndicator);
    }

    public View getRoot() {
        return root;
    }

    /** Whether the source label may be shown at all. */
    public void setIndicatorStatus(boolean show) {
        this.indicatorStatus = show;
    }

    /**
     * Shows the source of the entry by its takenFrom code (3 iHealth, 5 Omron monitor, 8 BLE
     * glucometer, 9 Google Fit, 14 Yano meter); manual entries show nothing.
     */
    public void setIndicator(int takenFrom) {
        if (lblSourceIndicator == null) {
            return;
        }
        String source;
        switch (takenFrom) {
            case 3:
                source = "iHealth";
                break;
            case 5:
                source = "Omron";
                break;
            case 8:
                source = "Glucometer";
                break;
            case 9:
                source = "Google Fit";
                break;
            case 14:
                source = "Yano";
                break;
            default:
                source = null;
                break;
        }
        if (indicatorStatus && source != null) {
            lblSourceIndicator.setText(source);
            lblSourceIndicator.setVisibility(View.VISIBLE);
        } else {
            lblSourceIndicator.setVisibility(View.GONE);
        }
    }
}
