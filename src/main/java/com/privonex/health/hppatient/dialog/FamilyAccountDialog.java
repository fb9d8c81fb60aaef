/*
 * Asks the user to confirm a record switch in a title-less dialog showing the given message. The
 * switch and close buttons get listener objects from the dialogs package, each holding this
 * dialog. switchAccount stores the family member's patient id and auth token in the app
 * preferences, closes the dialog, restarts the home screen and finishes the calling screen when
 * the context is an Activity.
 */
package com.privonex.health.hppatient.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.modules.familyphr.model.FamilyAccountModel;

import dialogs.FamilyAccountCloseListener;
import dialogs.FamilyAccountSwitchListener;

/**
 * Confirms a switch of record: into a family member's (status 1, done at once) or back to the
 * primary account (other statuses, done on the loading screen).
 */
public class FamilyAccountDialog extends Dialog {

    /**
     * Set once in the constructor and never changed. The button listeners receive this dialog, not
     * these values.
     */
    public final Context context;
    public final FamilyAccountModel model;
    public final int status;
    public final String message;

    public FamilyAccountDialog(Context context, FamilyAccountModel model, int status, String message) {
        super(context);
        this.context = context;
        this.model = model;
        this.status = status;
        this.message = message;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects a window feature requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_family_account);
        ((TextView) findViewById(R.id.textMessage)).setText(message);
        findViewById(R.id.buttonSwitch).setOnClickListener(new FamilyAccountSwitchListener(this));
        findViewById(R.id.buttonClose).setOnClickListener(new FamilyAccountCloseListener(this));
    }

    /** Makes the record's patient id and token the current ones and restarts home on it. */
    public void switchAccount(FamilyAccountModel model) {
        // Both values are written before the home screen is started, so it opens with the new
        // patient id and token already in place.
        AppPreference.setUserUUId(model.getPatientId(), context);
        AppPreference.setAuthToken(model.getToken(), context);
        Intent intent = new Intent(context, ContinuousCareHome.class);
        // NEW_TASK allows starting from a context that is not an Activity. CLEAR_TOP removes
        // screens stacked above an existing home screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // The dialog is closed first so its window is not left attached to an activity that is
        // about to finish.
        dismiss();
        context.startActivity(intent);
        // Only an Activity context can be finished. Any other context just starts the home screen.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
