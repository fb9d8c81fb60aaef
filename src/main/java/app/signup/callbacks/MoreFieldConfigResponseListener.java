/*
 * Applies the server configuration reply to the extra-fields sign-up screen. When status is true,
 * it stores the terms text, shows the introductory note and reveals the identifier field and hint
 * if the server enables them. A note longer than 20 characters also gets a read-more link that
 * opens the full text in a dialog. termsLoaded is set true only when a successful reply carries
 * terms, and set false on a parse failure or a live error. Cached replies are ignored.
 */
package app.signup.callbacks;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.privonex.health.hppatient.dialog.WelcomeMsgDialog;
import com.privonex.health.hppatient.home.ContinuousCareSignUpMoreFieldNew;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;

import org.json.JSONException;
import org.json.JSONObject;

public final class MoreFieldConfigResponseListener implements FetchCachedResponse.FindCachedResponse {
    public final ContinuousCareSignUpMoreFieldNew moreFieldScreen;

    public MoreFieldConfigResponseListener(ContinuousCareSignUpMoreFieldNew moreFieldScreen) {
        this.moreFieldScreen =moreFieldScreen;
    }

    @Override
    public void responseFromLive(String value) {
        print.v("VALUE", "02Jul2015 responseFromLive "+value);
        JSONObject response ;
        try {
            response = new JSONObject(value);

            if (response.has("status"))
            {
                if(response.optBoolean("status")){
                    if (response.has("terms")) {
                        // Only the presence of the terms key is checked, so an empty terms value
                        // still marks the terms as loaded.
                        moreFieldScreen.termsLoaded = true;
                        moreFieldScreen.termsText = response.optString("terms");
                    }
                    if (response.has("patientIntroductoryNoteEnabled")) {
                        // optString also turns a numeric 1 into "1", so either form enables the
                        // note; true or any other value does not.
                        if(response.optString("patientIntroductoryNoteEnabled").equals("1"))
                        {
                            if(response.has("patientIntroductoryNote")){
                                moreFieldScreen.introNote = response.optString("patientIntroductoryNote");

                                if (Utils.checkHasOrNull(response,"patientIntroductoryNote")) {
                                    moreFieldScreen.introTextView.setText(moreFieldScreen.introNote);
                                    moreFieldScreen.introContainer.setVisibility(View.VISIBLE);

                                    // Notes longer than 20 characters get a fixed 120-pixel height
                                    // and the read-more link. For example, a 21-character note
                                    // gets both, while a 20-character note keeps its natural
                                    // height with the link hidden.
                                    if(moreFieldScreen.introNote.length() > 20){

                                        moreFieldScreen.readMoreView.setVisibility(View.VISIBLE);
                                        moreFieldScreen.introTextView.setHeight(120);// set custom height
                                    }else{
                                        moreFieldScreen.readMoreView.setVisibility(View.GONE);
                                    }

                                    // The click handler reads introNote at click time, so the
                                    // dialog shows whatever note the screen holds when tapped.
                                    moreFieldScreen.readMoreView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Dialog d  = new WelcomeMsgDialog(moreFieldScreen,moreFieldScreen.introNote);
                                            // The transparent background leaves only the dialog's
                                            // own layout visible. Setting the layout after show()
                                            // keeps the dialog full width, since a size set before
                                            // showing can be replaced when the window is created.
                                            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                            d.show();
                                            d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        }
                                    });
                                }
                            }

                        }
                    }
                    if (response.has("includeIdentifierInRegistration")) {
                        // This only ever makes the identifier field visible; any value other than
                        // "1" leaves whatever visibility the layout already gives it.
                        if(response.optString("includeIdentifierInRegistration").equals("1"))
                        {
                            moreFieldScreen.identifierField.setVisibility(View.VISIBLE);
                            moreFieldScreen.identifierHint.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed reply clears termsLoaded even if an earlier reply had set it.
            moreFieldScreen.termsLoaded = false;
        }
    }

    @Override
    public void responseFromLiveError(String errorValue) {
        // A failed request also clears termsLoaded, so the flag is false until a later successful
        // reply carries terms.
        moreFieldScreen.termsLoaded = false;
    }

    @Override
    public void responseFromCache(String value) {
    }
}
