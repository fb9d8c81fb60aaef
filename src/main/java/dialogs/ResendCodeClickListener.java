/*
 * Requests a new SMS verification code for the dialog's user. It posts userId to the
 * RESEND_VERIFICATION_NO endpoint, and ResendCodeResponseCallback handles the reply.
 */
package dialogs;

import android.view.View;

import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.dialog.SmsVerificationDialog;
import com.privonex.health.hppatient.home.ContinuousCareSignUp;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;

public final class ResendCodeClickListener implements View.OnClickListener {
    public final SmsVerificationDialog dialog;

    public ResendCodeClickListener(SmsVerificationDialog smsVerificationDialog) {
        this.dialog = smsVerificationDialog;
    }

    @Override
    public final void onClick(View view) {
        if (dialog.canResend) {
            SmsVerificationDialog smsVerificationDialog = dialog;
            // The flag is cleared before the request, so further taps send nothing until
            // ResendCodeResponseCallback sets it back on a live reply or a live error.
            smsVerificationDialog.canResend = false;
            // dialog.activity must be a ContinuousCareSignUp, because its progress view layout is
            // passed to the request; any other activity throws ClassCastException.
            FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(smsVerificationDialog.activity, ApiConstant.RESEND_VERIFICATION_NO, false, ((ContinuousCareSignUp) dialog.activity).getprogressViewLayout());
            String[] keys = new String[]{"userId"};
            SmsVerificationDialog resendDialog = dialog;
            fetchCachedResponse.postResponse(keys, new String[]{resendDialog.userId}, 0, new ResendCodeResponseCallback(resendDialog));
        }
    }
}
