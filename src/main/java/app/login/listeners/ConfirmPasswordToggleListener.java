/*
 * Toggles the confirm-password field on the create-password page between shown and masked text on
 * each click. The page's isResending flag stores the current mode. Each click swaps the field's
 * input type and the eye icon, re-runs the page's password check when the main password field
 * holds text, and then restores the caret.
 */
package app.login.listeners;

import android.graphics.Typeface;
import android.text.InputType;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.home.login_flow.CreatePasswordWithOtp;

public final class ConfirmPasswordToggleListener implements View.OnClickListener {

    public final CreatePasswordWithOtp createPasswordPage;

    public ConfirmPasswordToggleListener(CreatePasswordWithOtp otp2) {
        this.createPasswordPage = otp2;
    }

    @Override
    public void onClick(View v) {
        // The selection is read before the input type changes so the same range can be put back at
        // the end.
        int selectionStart = createPasswordPage.confirmPasswordEditText.getSelectionStart();
        int selectionEnd = createPasswordPage.confirmPasswordEditText.getSelectionEnd();
        // The flag is negated and assigned inside the condition; its new value true shows plain
        // text and false masks it.
        if (createPasswordPage.isResending = !createPasswordPage.isResending) {
            createPasswordPage.confirmPasswordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    | InputType.TYPE_CLASS_TEXT);
            createPasswordPage.showConfirmPasswordImage.setImageResource(R.drawable.create_accnt_show_password);
        } else {
            createPasswordPage.confirmPasswordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                    | InputType.TYPE_CLASS_TEXT);
            // Only the masking branch resets the font, to the page's typeface in normal style.
            createPasswordPage.confirmPasswordEditText.setTypeface(createPasswordPage.typeface, Typeface.NORMAL);
            createPasswordPage.showConfirmPasswordImage.setImageResource(R.drawable.create_accnt_hide_password);
        }

        if (!createPasswordPage.passwordEditText.getText().toString().trim().equals("")) {
            createPasswordPage.checkPasswordValidation();
        }

        createPasswordPage.confirmPasswordEditText.setSelection(selectionStart, selectionEnd);
    }
}
