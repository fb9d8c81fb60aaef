/*
 * Switches the create-password field between visible and masked text on each tap, with the page's
 * isSubmitting flag holding the current mode. It shows the info text only for an empty field,
 * swaps the eye icon and restores the caret. It also runs the password check when the field has
 * non-blank text.
 */
package app.login.listeners;

import android.graphics.Typeface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.home.login_flow.CreatePasswordWithOtp;

public final class PasswordToggleClickListener implements View.OnClickListener {

    public final CreatePasswordWithOtp createPasswordPage;

    public PasswordToggleClickListener(CreatePasswordWithOtp otp2) {
        this.createPasswordPage = otp2;
    }

    @Override
    public void onClick(View v) {
        // TextUtils.isEmpty checks the raw text. A field of only spaces therefore hides the info
        // text, yet it skips validation below because of the trim.
        if (TextUtils.isEmpty(createPasswordPage.passwordEditText.getText().toString())) {
            createPasswordPage.passwordInfoText.setVisibility(View.VISIBLE);
        } else {
            createPasswordPage.passwordInfoText.setVisibility(View.GONE);
        }

        // The selection is saved before setInputType so it can be put back unchanged.
        int selectionStart = createPasswordPage.passwordEditText.getSelectionStart();
        int selectionEnd = createPasswordPage.passwordEditText.getSelectionEnd();

        // The flag is inverted in place; a new value of true gives plain text.
        if (createPasswordPage.isSubmitting = !createPasswordPage.isSubmitting) {
            createPasswordPage.passwordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    | InputType.TYPE_CLASS_TEXT);
            createPasswordPage.showCreatePasswordImage.setImageResource(R.drawable.create_accnt_show_password);
        } else {
            createPasswordPage.passwordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                    | InputType.TYPE_CLASS_TEXT);
            // Masking also resets the font, to the page's typeface in normal style.
            createPasswordPage.passwordEditText.setTypeface(createPasswordPage.typeface, Typeface.NORMAL);
            createPasswordPage.showCreatePasswordImage.setImageResource(R.drawable.create_accnt_hide_password);
        }

        createPasswordPage.passwordEditText.setSelection(selectionStart, selectionEnd);
        if (!createPasswordPage.passwordEditText.getText().toString().trim().equals("")) {
            createPasswordPage.checkPasswordValidation();
        }
    }
}
