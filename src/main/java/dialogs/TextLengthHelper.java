/*
 * Returns the character count of a FloatingEditText's current text; VerifyOtpClickListener uses it
 * to reject an empty OTP.
 */
package dialogs;

import com.privonex.health.hppatient.customview.edittext.FloatingEditText;

public final class TextLengthHelper {
    public static int getTextLength(FloatingEditText floatingEditText) {
        return floatingEditText.getText().toString().length();
    }
}
