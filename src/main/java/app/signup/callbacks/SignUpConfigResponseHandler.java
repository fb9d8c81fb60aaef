/*
 * Applies the sign-up configuration reply to the sign-up screen: the terms text, an optional
 * introductory note with a "more" dialog, and whether the identifier fields appear. Only a live
 * reply whose status is true changes any view, and cached replies are ignored. termsAvailable
 * becomes true when terms arrive, and false on a parse error or a live error.
 */
package app.signup.callbacks;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.privonex.health.hppatient.dialog.WelcomeMsgDialog;
import com.privonex.health.hppatient.home.ContinuousCareSignUpMoreField;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;

import org.json.JSONException;
import org.json.JSONObject;

//terms text, intro note and identifier field settings
public class SignUpConfigResponseHandler implements FetchCachedResponse.FindCachedResponse {

    public final ContinuousCareSignUpMoreField signUpField;

    public SignUpConfigResponseHandler(ContinuousCareSignUpMoreField signUpField) {
        this.signUpField = signUpField;

    }

    @Override
    public void responseFromCache(String request) {
    }

    @Override
    public void responseFromLive(String request) {
        print.v("VALUE", "02Jul2015 responseFromLive " + request);
        try {
            JSONObject response;

            response = new JSONObject(request);
            // A missing or false status leaves every field untouched, including termsAvailable,
            // which keeps its earlier value.
            if (response.has("status"))
                if (response.optBoolean("status")) {
                    if (response.has("terms")) {
                        signUpField.termsAvailable = true;
                        signUpField.termsText = response.optString("terms");
                    }
                    // The note is used only when the enabled flag is exactly the string "1" and
                    // the note key exists; any other value skips the whole note block.
                    if (response.has("patientIntroductoryNoteEnabled"))
                        if (response.optString("patientIntroductoryNoteEnabled").equals("1"))
                            if (response.has("patientIntroductoryNote")) {
                                // The note is stored before Utils.checkHasOrNull runs, so a note
                                // that fails that check is kept but not displayed.
                                signUpField.introductoryNote = response.optString("patientIntroductoryNote");
                                if (Utils.checkHasOrNull(response, "patientIntroductoryNote")) {
                                    signUpField.introductoryNoteView.setText(signUpField.introductoryNote);
                                    signUpField.introductoryNoteLayout.setVisibility(View.VISIBLE);
                                    // A note longer than 20 characters gets the "more" link and a
                                    // fixed view height of 120 pixels. For example, a 25-character
                                    // note shows the link, while a 20-character note hides it.
                                    if (signUpField.introductoryNote.length() > 20) {
                                        signUpField.introductoryNoteMoreView.setVisibility(View.VISIBLE);
                                        signUpField.introductoryNoteView.setHeight(120);

                                    } else {
                                        signUpField.introductoryNoteMoreView.setVisibility(View.GONE);
                                    }
                                    // The click handler reads introductoryNote when the click
                                    // happens, so the dialog shows whatever note is stored at that
                                    // moment.
                                    signUpField.introductoryNoteMoreView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Dialog dialog = new WelcomeMsgDialog(signUpField, signUpField.introductoryNote);
                                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                            dialog.show();
                                            // Full-width, content-height sizing is applied after
                                            // show().
                                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        }
                                    });
                                }
                            }
                    if (response.has("includeIdentifierInRegistration")) {
                        // The identifier title and input are only ever made visible here; any
                        // value other than "1" leaves them as they were.
                        if (response.optString("includeIdentifierInRegistration").equals("1")) {
                            signUpField.identifierTitleView.setVisibility(View.VISIBLE);
                            signUpField.identifierInputView.setVisibility(View.VISIBLE);

                        }
                    }


                }
        } catch (JSONException e) {
            e.printStackTrace();

            // A malformed reply marks the terms as not loaded.
            signUpField.termsAvailable = false;
        }
    }

    @Override
    public void responseFromLiveError(String request) {
        // A failed request also marks the terms as not loaded.
        signUpField.termsAvailable = false;
    }
}
