/*
 * Submits the OTP typed into SmsVerificationDialog. An empty field shows an inline prompt.
 * Otherwise the device ID and the OTP are posted to the VERIFYPHONE endpoint, and
 * VerifyOtpResponseCallback handles the reply.
 */
package dialogs;

import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.dialog.SmsVerificationDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.utils.Utils;

public final class VerifyOtpClickListener implements View.OnClickListener {
    public final SmsVerificationDialog dialog;

    @Override
    public final void onClick(View view) {
        if (TextLengthHelper.getTextLength(dialog.otpEditText) != 0) {
            String otp = dialog.otpEditText.getText().toString();
            // No progress layout is passed here, unlike the resend request, so dialog.activity can
            // be any activity.
            FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(dialog.activity, ApiConstant.VERIFYPHONE, false, null);
            String[] keys = new String[]{"deviceId", "otp"};
            String[] values = new String[]{Utils.getDeviceID(dialog.activity), otp};
            fetchCachedResponse.postResponse(keys, values, 0, new VerifyOtpResponseCallback(dialog));
            return;
        }
        // This is reached only when the field has zero characters; a field holding only spaces
        // counts as filled.
        dialog.otpEditText.setValidateResult(false, dialog.activity.getResources().getString(R.string.login_please_enter_otp));
    }

    public VerifyOtpClickListener(SmsVerificationDialog smsVerificationDialog) {
        this.dialog = smsVerificationDialog;
    }
}
