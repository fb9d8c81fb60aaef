/*
 * Flips the forgot-password confirm field between visible and masked text on each click, keeping
 * the current mode in the activity's isVerified flag. It swaps the input type and the eye icon and
 * puts the caret back where it was. It then re-checks the password when the new-password field is
 * not blank.
 */
package app.login.listeners;

import android.graphics.Typeface;
import android.text.InputType;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.home.login_flow.ForgotPasswordActivity;

public final class ForgotPasswordConfirmToggleListener implements View.OnClickListener {
    public final ForgotPasswordActivity forgotPasswordActivity;

    public ForgotPasswordConfirmToggleListener(ForgotPasswordActivity forgotPasswordActivity) {
        this.forgotPasswordActivity = forgotPasswordActivity;
    }

    @Override
    public void onClick(View v) {
        // The selection is captured before setInputType so the same range can be restored
        // afterwards.
        int selectionStart = forgotPasswordActivity.confirmPasswordEditText.getSelectionStart();
        int selectionEnd = forgotPasswordActivity.confirmPasswordEditText.getSelectionEnd();
        // The flag is negated and assigned in the condition; a new value of true means the text is
        // shown.
        if (forgotPasswordActivity.isVerified = !forgotPasswordActivity.isVerified) {
            forgotPasswordActivity.confirmPasswordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    | InputType.TYPE_CLASS_TEXT);
            forgotPasswordActivity.showPasswordConfirmImageView.setImageResource(R.drawable.create_accnt_show_password);
        } else {
            forgotPasswordActivity.confirmPasswordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                    | InputType.TYPE_CLASS_TEXT);
            // Only masking resets the font, to the activity's fontTypeface in normal style.
            forgotPasswordActivity.confirmPasswordEditText.setTypeface(forgotPasswordActivity.fontTypeface, Typeface.NORMAL);
            forgotPasswordActivity.showPasswordConfirmImageView.setImageResource(R.drawable.create_accnt_hide_password);
        }
        // Unlike the create-password confirm toggle, this one restores the selection before
        // validation runs.
        forgotPasswordActivity.confirmPasswordEditText.setSelection(selectionStart, selectionEnd);

        if (!forgotPasswordActivity.newPasswordEditText.getText().toString().trim().equals("")) {
            forgotPasswordActivity.checkPasswordValidation();
        }
    }
}
