/*
 * Toggles the password field on the extra-fields sign-up screen between shown and hidden text when
 * the eye icon is tapped. It flips the screen's passwordVisible flag and sets the matching input
 * type and icon. It then reapplies the app font, re-runs password validation when the field is not
 * blank, and moves the cursor to the end.
 */
package app.signup.callbacks;

import android.graphics.Typeface;
import android.text.InputType;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.home.ContinuousCareSignUpMoreFieldNew;

public final class PasswordToggleClickListener implements View.OnClickListener {
    public final ContinuousCareSignUpMoreFieldNew moreFieldScreen;

    public PasswordToggleClickListener(ContinuousCareSignUpMoreFieldNew moreFieldScreen) {
        this.moreFieldScreen = moreFieldScreen;
    }
    @Override
    public void onClick(View view) {
        int startSelection = moreFieldScreen.passwordField.getEditText().getSelectionStart();
        int endSelection = moreFieldScreen.passwordField.getEditText().getSelectionEnd();
        // The flag is flipped first, so the branch below applies the new state: a hidden password
        // becomes visible, and a visible one becomes hidden.
        moreFieldScreen.passwordVisible = !moreFieldScreen.passwordVisible;
        if (moreFieldScreen.passwordVisible) {
            // The visible mode shows plain text, using the visible-password variation.
            moreFieldScreen.passwordField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    | InputType.TYPE_CLASS_TEXT);
            moreFieldScreen.passwordToggleIcon.setImageResource(R.drawable.create_user_accnt_show_password);


        } else {

            moreFieldScreen.passwordField.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                    | InputType.TYPE_CLASS_TEXT);
            moreFieldScreen.passwordToggleIcon.setImageResource(R.drawable.create_user_accnt_hide_password);
        }

        // Setting a password input type can switch the EditText to a monospace face, so the app
        // font from assets is applied again after every toggle.
        Typeface tf = Typeface.createFromAsset(moreFieldScreen.getAssets(), moreFieldScreen.getString(R.string.app_font_path));
        moreFieldScreen.passwordField.getEditText().setTypeface(tf, Typeface.NORMAL);
        // A blank or whitespace-only password skips validation, so toggling an empty field shows
        // no error.
        if(!moreFieldScreen.passwordField.getText().trim().equals("")) {
            moreFieldScreen.checkPasswordValidation();
        }
        // The cursor is put after the last character, for example at position 8 for an 8-character
        // password.
        moreFieldScreen.passwordField.setSelection(moreFieldScreen.passwordField.getEditText().length());
    }
}
