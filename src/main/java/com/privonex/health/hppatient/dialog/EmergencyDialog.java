/*
 * Shows a cancelable, no-title dialog that displays the phone number given at construction. Cancel
 * goes to EmergencyDialogCloseListener and OK goes to EmergencyClickListener. Both receive this
 * dialog and can read phoneNumber and saveListener from its public fields.
 */
package com.privonex.health.hppatient.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.TextViewBase;

import dialogs.EmergencyDialogCloseListener;

public class EmergencyDialog extends Dialog {
    public OnSaveListener saveListener;
    public String phoneNumber;
    public EmergencyDialog(Activity activity, String phoneNumber, OnSaveListener saveListener) {
        super(activity);
        this.saveListener = saveListener;
        this.phoneNumber=phoneNumber;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_emergency_layout);
        // Unlike the picker dialogs, this one can be dismissed with Back or an outside tap.
        setCancelable(true);
        TextViewBase buttonCancel=(TextViewBase) findViewById(R.id.buttonCancel);
        buttonCancel.setOnClickListener(new EmergencyDialogCloseListener(this));
        TextViewBase buttonOk=(TextViewBase) findViewById(R.id.buttonOk);
        buttonOk.setOnClickListener(new EmergencyClickListener(this));
        TextViewBase txtPhone = (TextViewBase) findViewById(R.id.txtPhone);
        // Shows the number exactly as it was passed in.
        txtPhone.setText(phoneNumber);

    }


    /**
     * Callback kept in saveListener; it takes a phone number.
     */
    public interface OnSaveListener {

        public void saveClicked(String phoneNumber);
    }



}
