package com.privonex.health.hppatient.customview.dropdown;

import android.app.Activity;

import com.privonex.health.hppatient.models.DropDownModel;

import java.util.ArrayList;

/**
 * Drop-down dialog: the CalteVanDialog list (each model's text, at most ten rows tall); a tap
 * reports the model to the callback and closes.
 */
public class DropDownDialog extends CalteVanDialog {

    public DropDownDialog(Activity activity, ArrayList<DropDownModel> models, OnBttonClickListener callback) {
        super(activity, models, callback);
    }

    /**
     * positiveClicked receives the chosen model.
     */
    public interface OnBttonClickListener extends CalteVanDialog.OnBttonClickListener {
    }
}
