/*
 * Receives the outcome of an invitation sent from InviteMyDoctorDialog. On a validation error or a
 * failure it sets canInvite back to true so the user can send again. On success the dialog is
 * closed and canInvite is left unchanged.
 */
package com.privonex.health.hppatient.dialog;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mydoctor.doaction.DoAction;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer to an invitation sent from InviteMyDoctorDialog: success closes the dialog and tells the
 * listener; field errors are shown on the fields and another try is allowed.
 */
public final class InviteDoctorResponseListener implements DoAction.InviteListener {
    public final InviteMyDoctorDialog dialog;

    public InviteDoctorResponseListener(InviteMyDoctorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void inviteValidationError(JSONArray errorArray) {
        // Re-enabled before the errors are shown, so a later tap can send again.
        dialog.canInvite = true;
        // A field name containing "email" (any case) marks the email field, "phone" marks the
        // mobile field, and anything else, including a missing name, marks the name field. For
        // example, {"field":"phoneNumber","message":"Invalid"} marks the mobile field with
        // "Invalid".
        for (int i = 0; i < errorArray.length(); i++) {
            JSONObject error = errorArray.optJSONObject(i);
            // Entries that are not JSON objects are skipped.
            if (error == null) {
                continue;
            }
            String field = error.optString("field");
            // Falls back to the "error" key, then to an empty string when neither key exists.
            String message = error.optString("message", error.optString("error"));
            if (field.toLowerCase().contains("email")) {
                dialog.emailField.setValidateResult(false, message);
            } else if (field.toLowerCase().contains("phone")) {
                dialog.mobileField.setValidateResult(false, message);
            } else {
                dialog.nameField.setValidateResult(false, message);
            }
        }
    }

    @Override
    public void inviteSuccess() {
        dialog.dismiss();
        // Success is reported through positiveClicked of the listener kept in negativeListener,
        // and only when one was given.
        if (dialog.negativeListener != null) {
            dialog.negativeListener.positiveClicked();
        }
    }

    @Override
    public void inviteFail() {
        dialog.canInvite = true;
        // Shows one fixed message, whatever caused the failure.
        Utils.showToast(dialog.context, dialog.context.getString(R.string.widgets_invite_failed));
    }
}
