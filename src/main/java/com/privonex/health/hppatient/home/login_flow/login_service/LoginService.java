/*
 * Sends two OTP requests through FetchCachedResponse: one asks for the phone verification code to
 * be sent again, the other checks a code the user entered. Each builds parallel key and value
 * arrays, logs every pair through LogBuilderHelper, and posts them with the activity's progress
 * view. Results reach callers through ServiceListener, from an inline callback in
 * resendVerifyPhoneOTP and through ServiceListenerCallback in patientValidateOtp.
 */
package com.privonex.health.hppatient.home.login_flow.login_service;

import util.StringBuilders;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.AppConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.home.login_flow.models.PatientLogin;
import com.privonex.health.hppatient.home.models.signup_models.User;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.LogBuilderHelper;

import java.io.IOException;

public class LoginService implements AppConstant {

    /**
     * Requests a new OTP for user. The target is the username for email logins and the phone
     * otherwise, trimmed. context is passed through as is, and organizationId comes from stored
     * preferences. listener may be null.
     */
    public static void resendVerifyPhoneOTP(final PatientLogin responseLogin, final User user, final BaseActivity activity, String context, final ServiceListener<PatientLogin> listener) {
        FetchCachedResponse cachedResponse = new FetchCachedResponse(activity, ApiConstant.RESEND_VERIFY_PHONE_OTP, false, activity.getProgressViewLayout());
        String[] keys = new String[8];
        keys[0] = "userId";

        keys[1] = "username";

        // The values are listed in the same order as keys 0 to 7, so the two arrays must change
        // together. The token slot is always empty here.
        String[] values = new String[] { user.getId(),
                (responseLogin.getLoginUsingEmail() ? user.getUsername() : user.getPhone()).trim(), "",
                Utils.getAppVersionName(activity), ApiConstant.DEVICE_NAME, ApiConstant.DEVICE_TYPE,
                context, AppPreference.getOrganizationId(AppController.getAppContext())};

        keys[2] = "token";
        keys[3] = "appVersion";
        keys[4] = "deviceName";
        keys[5] = "deviceType";
        keys[6] = "context";
        keys[7] = "organizationId";

        // No value is masked in this loop, and it advances by the index that appendLogAndAdvance
        // returns.
        for (int index = 0; index < 8; ) {
            index = LogBuilderHelper.appendLogAndAdvance(StringBuilders.startingWith("01Dec2017 Name ").append(keys[index]).append(" VAlue "), values[index], "VALUE", index, 1);
        }

        cachedResponse.postResponse(keys, values, 0, new FetchCachedResponse.FindCachedResponse() {
            // Cached replies are ignored; only live replies are handled.
            @Override
            public void responseFromCache(final String successResponse) {
            }

            @Override
            public void responseFromLive(String successResponse) {
                print.v("VALUE", String.format("01Dec2017 RESEND_VERIFY_PHONE_OTP %s", successResponse));
                try {
                    final PatientLogin JsonResponse = AppController.getObjectMapper().readValue(successResponse, PatientLogin.class);

                    // A reply with status false is still passed to serviceSuccess, so callers must
                    // check getStatus themselves. Only a true status shows the toast naming where
                    // the code was sent.
                    if (JsonResponse.getStatus()) {
                        Utils.showToast(activity, activity.getString(R.string.signup_just_sent_an_OTP) + " " + (responseLogin.getLoginUsingEmail() ? user.getUsername() : user.getPhone()).trim());
                        if (listener != null)
                            listener.serviceSuccess(JsonResponse);
                    } else {
                        if (listener != null)
                            listener.serviceSuccess(JsonResponse);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (listener != null)
                        listener.serviceFailed();
                }
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                if (listener != null)
                    listener.serviceFailed();
            }

        });

    }

   /**
    * Checks an entered OTP. patientPhoneNumber is sent in the username field and token in the
    * token field. The parsed reply reaches listener through ServiceListenerCallback whatever its
    * status.
    */
   public void patientValidateOtp(final BaseActivity activity, User user, final String patientPhoneNumber, final String otp,
                                  final String token, final ServiceListener listener)
     {

      FetchCachedResponse cachedResponse = new FetchCachedResponse(activity, ApiConstant.PATIENTVALIDATEOTP, false, activity.getProgressViewLayout());
      String[] keys = new String[7];
      keys[0] = "userId";
      String[] values = new String[]{user.getId(), patientPhoneNumber, otp, token, Utils.getAppVersionName(activity),
              ApiConstant.DEVICE_NAME, ApiConstant.DEVICE_TYPE};
      keys[1] = "username";
      keys[2] = "otp";
      keys[3] = "token";
      keys[4] = "appVersion";
      keys[5] = "deviceName";
      keys[6] = "deviceType";
      for (int index = 0; index < 7; ) {
         // OTP and token values are masked in the log
         String loggedValue = "otp".equals(keys[index]) || "token".equals(keys[index]) ? "******" : values[index];
         index = LogBuilderHelper.appendLogAndAdvance(StringBuilders.startingWith("01Dec2017 Name ").append(keys[index]).append(" VAlue "), loggedValue, "VALUE", index, 1);
      }

      cachedResponse.postResponse(keys, values, 0, new ServiceListenerCallback(listener));
   }

    /**
     * serviceSuccess receives any parsed reply, including one with status false. serviceFailed
     * signals a live error or a reply that could not be parsed.
     */
    public interface ServiceListener<T> {
        void serviceSuccess(T jsonResponse);

        void serviceFailed();
    }
}
