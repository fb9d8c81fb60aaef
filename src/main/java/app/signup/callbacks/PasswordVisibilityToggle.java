/*
 * Toggles the sign-up password field between plain and masked text and swaps the toggle icon to
 * match. It then sets the app font again, validates any non-blank input and moves the cursor to
 * the end.
 */
package app.signup.callbacks;

import android.graphics.Typeface;
import android.text.InputType;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.home.ContinuousCareSignUpMoreField;

public class PasswordVisibilityToggle implements View.OnClickListener {

    public final ContinuousCareSignUpMoreField signUpField;

    public PasswordVisibilityToggle(ContinuousCareSignUpMoreField signUpField) {
        this.signUpField = signUpField;
    }

    @Override
    public void onClick(View v) {
        int startSelection = signUpField.passwordField.getEditText().getSelectionStart();
        int endSelection = signUpField.passwordField.getEditText().getSelectionEnd();

        // passwordVisible is the only record of the current mode; it is flipped first, and the
        // branch below follows its new value.
        signUpField.passwordVisible = !signUpField.passwordVisible;
        if (signUpField.passwordVisible) {
            signUpField.passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            signUpField.passwordToggleIcon.setImageResource(R.drawable.create_user_accnt_show_password);
        } else {
            signUpField.passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            signUpField.passwordToggleIcon.setImageResource(R.drawable.create_user_accnt_hide_password);
        }

        // Setting a password input type can switch the field to a monospace typeface, so the app
        // font is loaded from assets and applied again after every toggle.
        Typeface type = Typeface.createFromAsset(signUpField.getAssets(), signUpField.getString(R.string.app_font_path));
        signUpField.passwordField.getEditText().setTypeface(type, Typeface.NORMAL);
        // Blank or whitespace-only input skips validation, so toggling an empty field raises no
        // error.
        if (!signUpField.passwordField.getText().trim().equals(""))
            signUpField.checkPasswordValidation();

        // Changing the input type can move the cursor, so it is placed after the last character.
        signUpField.passwordField.setSelection(signUpField.passwordField.getEditText().length());
    }

}
