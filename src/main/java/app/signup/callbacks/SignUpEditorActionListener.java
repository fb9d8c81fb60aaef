/*
 * Submits the first sign-up screen from the keyboard. Pressing Enter or the Done action calls
 * performSignUp, but only when checkManifestPermition reports true for READ_PHONE_STATE.
 */
package app.signup.callbacks;

import android.Manifest;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.privonex.health.hppatient.home.ContinuousCareSignUp;

public final class SignUpEditorActionListener implements TextView.OnEditorActionListener {
    public final ContinuousCareSignUp signUpScreen;

    public SignUpEditorActionListener(ContinuousCareSignUp signUpScreen) {
        this.signUpScreen = signUpScreen;
    }
    @Override
    public boolean onEditorAction(TextView action, int actionId, KeyEvent event) {
        // The event is null for soft-keyboard actions, so Done is matched by actionId, while a
        // hardware Enter arrives as a key event.
        if( (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (actionId == EditorInfo.IME_ACTION_DONE)){
            if( signUpScreen.checkManifestPermition(Manifest.permission.READ_PHONE_STATE)) {
                ContinuousCareSignUp.performSignUp(signUpScreen);
            }
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs, such as closing the keyboard on Done.
        return false;
    }
}
