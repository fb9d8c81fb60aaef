/*
 * Toggles the new-password field on the forgot-password screen between shown and masked text,
 * storing the mode in the activity's isSubmitting flag. Each click also shows the password info
 * text when the field is empty and hides it otherwise. It re-checks the password when the field
 * holds non-blank text and keeps the caret in place.
 */
package app.login.listeners;

import android.graphics.Typeface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.home.login_flow.ForgotPasswordActivity;

public final class ForgotPasswordToggleListener implements View.OnClickListener {

    public final ForgotPasswordActivity forgotPasswordActivity;

    public ForgotPasswordToggleListener(ForgotPasswordActivity forgotPasswordActivity) {
        this.forgotPasswordActivity = forgotPasswordActivity;
    }

    @Override
    public void onClick(View v) {
        // The info-text choice is made on the raw text before the input type changes. A field
        // holding only spaces therefore counts as non-empty here but as blank for the validation
        // check below.
        if (TextUtils.isEmpty(forgotPasswordActivity.newPasswordEditText.getText().toString())) {
            forgotPasswordActivity.passwordInfoText.setVisibility(View.VISIBLE);
        } else {
            forgotPasswordActivity.passwordInfoText.setVisibility(View.GONE);
        }

        int selectionStart = forgotPasswordActivity.newPasswordEditText.getSelectionStart();
        int selectionEnd = forgotPasswordActivity.newPasswordEditText.getSelectionEnd();

        // Flip and test: after negation, true selects the visible variation and false the masked
        // one.
        if (forgotPasswordActivity.isSubmitting = !forgotPasswordActivity.isSubmitting) {
            forgotPasswordActivity.newPasswordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    | InputType.TYPE_CLASS_TEXT);
            forgotPasswordActivity.showPasswordNewImageView.setImageResource(R.drawable.create_accnt_show_password);

        } else {
            forgotPasswordActivity.newPasswordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                    | InputType.TYPE_CLASS_TEXT);
            // The typeface is reset only when masking, to the activity's fontTypeface in normal
            // style.
            forgotPasswordActivity.newPasswordEditText.setTypeface(forgotPasswordActivity.fontTypeface, Typeface.NORMAL);
            forgotPasswordActivity.showPasswordNewImageView.setImageResource(R.drawable.create_accnt_hide_password);
        }

        if (!forgotPasswordActivity.newPasswordEditText.getText().toString().trim().equals("")) {
            forgotPasswordActivity.checkPasswordValidation();
        }

        // The caret is restored last, after validation, using the range saved before the type
        // change.
        forgotPasswordActivity.newPasswordEditText.setSelection(selectionStart, selectionEnd);

    }
}
