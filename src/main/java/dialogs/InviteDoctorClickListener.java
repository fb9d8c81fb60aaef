/*
 * Handles the invite button of the invite-doctor dialog. It checks the email, name and mobile
 * fields, marks the first failing field with an error message, and sends the invite through
 * DoAction once every check passes.
 */
package dialogs;

import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.dialog.InviteDoctorResponseListener;
import com.privonex.health.hppatient.dialog.InviteMyDoctorDialog;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mydoctor.doaction.DoAction;

public final class InviteDoctorClickListener implements View.OnClickListener {
    public final InviteMyDoctorDialog dialog;

    public InviteDoctorClickListener(InviteMyDoctorDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public final void onClick(View v) {
        // While canInvite is false, clicks do nothing at all, not even validation.
        if (dialog.canInvite) {
            // Only one error is shown per click: email emptiness and format, then name, then
            // mobile emptiness and validity, stopping at the first failure.
            if (Utils.textIsEmpty(dialog.emailField)) {
                dialog.emailField.setValidateResult(false,
                        dialog.context.getResources().getString(R.string.error_text_email_error_empty));
            } else if (!Utils.isValidMail(dialog.emailField.getText().toString())) {
                dialog.emailField.setValidateResult(false,
                        dialog.context.getResources().getString(R.string.error_text_email_error));
            } else if (Utils.textIsEmpty(dialog.nameField)) {
                dialog.nameField.setValidateResult(false,
                        dialog.context.getResources().getString(R.string.error_text_name_field_empty));
            } else if (Utils.textIsEmpty(dialog.mobileField)) {
                dialog.mobileField.setValidateResult(false,
                        dialog.context.getResources().getString(R.string.error_text_mandatory_field));
            } else if (!Utils.validatePhoneNumber(dialog.mobileField.
                    getText().toString())) {
                // This is reached only for a non-empty number that validatePhoneNumber rejects,
                // and it reports the length error message.
                dialog.mobileField.setValidateResult(false,
                        dialog.context.getString(R.string.error_text_mobile_error_length));
            } else{
                // Blocks repeated invites until the request is handled
                dialog.canInvite = false;

                // The array order is fixed as name, email, country code and mobile joined by a
                // space, then the stored auth token; for example, the third slot might be "+1
                // 5550100".
                String[] uiForm = new String[4];
                uiForm[0] = dialog.nameField.getText().toString();
                uiForm[1] = dialog.emailField.getText().toString();
                uiForm[2] = dialog.countryCodeField.getText() + " " + dialog.mobileField.getText().toString();
                uiForm[3] = AppPreference.getAuthToken(dialog.context);
                // The response listener is built around this same dialog, which is the one whose
                // canInvite was just cleared.
                new DoAction().callInviteDr(dialog.context, uiForm,
                        "DIALOG", new InviteDoctorResponseListener(dialog));
            }
        }
    }
}
