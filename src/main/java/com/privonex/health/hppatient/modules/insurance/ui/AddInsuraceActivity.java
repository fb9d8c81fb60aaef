/*
 * Lets the user enter a provider name and a policy number and saves them to the server, either as
 * a new entry or as an edit of an entry passed in. When the launching intent carries a serialized
 * InsuranceModel under "MODEL", its id, policy and provider fill the form and that id is sent with
 * the save; otherwise the id stays "-1". Save validates both fields, clears canSubmit and posts
 * the form. A true "status" ends the activity with RESULT_OK, returning the edited model for
 * edits, and any other live outcome sets canSubmit back so the user can retry.
 */
package com.privonex.health.hppatient.modules.insurance.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import util.StringBuilders;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.insurance.model.InsuranceModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.LogBuilderHelper;

import logging.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class AddInsuraceActivity extends BaseActivity {

    public RipplesButton saveButton;
    public FloatingEditTextExt editProvider;
    public FloatingEditTextExt editPolicy;
    /**
     * Sent as the "insurenceId" value; it stays "-1" unless getExtrasData finds a model in the
     * intent.
     */
    public String insurnceId = "-1";
    public View progressViewLayout;


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_add_insurance;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        setAction();
        editProvider.requestFocus();
        // Runs after init so the text fields already exist when the passed-in model is copied into
        // them.
        getExtrasData();

    }

    private void getExtrasData() {

        if(getIntent().getExtras()!=null) {

                if (getIntent().getExtras().getSerializable("MODEL") != null) {

                    // insuranceModel keeps the passed-in object; setDataInModel later updates this
                    // same object and returns it as the result.
                    insuranceModel = (InsuranceModel) getIntent().getExtras().getSerializable("MODEL");
                    insurnceId = insuranceModel.getId();
                    editPolicy.setText(insuranceModel.getPolicy());
                    editProvider.setText(insuranceModel.getProvider());

                }
        }

    }

    private void setAction() {
        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // canSubmit is false while a request is in flight, so taps during that time are
                // ignored. validate clears it only when both fields are non-empty; for example, a
                // tap with an empty provider shows the error and canSubmit stays true.
                if(canSubmit){
                    validate();
                }
            }
        });
    }

    private void callAddInsurance() {

        print.v("VALUE","Error 08Dec2015 callLogin");
        FetchCachedResponse fetchCachedResponse1 = new FetchCachedResponse(this, ApiConstant.POST_INSURANCEADD, false, progressViewLayout);
        // keys and values are parallel arrays posted together; index 2 carries insurnceId and
        // index 3 the auth token.
        String[] keys = {"provider", "policyNumber", "insurenceId", "token"};
        String[] values = {editProvider.getText().toString(),editPolicy.getText().toString(),insurnceId, AppPreference.getAuthToken(this)};
        // logs each parameter; the helper returns the next index
        for (int i = 0; i < 4; i = LogBuilderHelper.logAndAdvance(StringBuilders.startingWith("23Jan2015 Name ").append(keys[i]).append(" VAlue "),
                "token".equals(keys[i]) ? "***" : values[i], "VALUE", i, 1)) {
        }
        // The loop above writes each key and value to the log with the token shown as "***"; the
        // post itself sends the real values.
        fetchCachedResponse1.postResponse(keys,
                values, 1, new FetchCachedResponse.FindCachedResponse() {
                    @Override
                    public void responseFromCache(String s) {
                        // A cached response is only logged: it neither finishes the activity nor
                        // resets canSubmit.
                        DebugLogger.log("23Jan2015 successResponse ", s, "VALUE");
                    }

                    @Override
                    public void responseFromLive(String r) {
                        DebugLogger.log("23Jan2015 successResponse ", r, "VALUE");

                        parseApiResponse(r);


                    }

                    private void parseApiResponse(String r) {
                        try {
                            JSONObject object = new JSONObject(r);

                            if (Utils.checkHasOrNull(object, "status")) {
                                if (object.optBoolean("status")) {
                                    Intent i;
                                    // The extras check picks the path. When the activity was
                                    // launched with extras, the updated model goes back under
                                    // "MODEL"; otherwise an empty intent is returned.
                                    if(getIntent().getExtras()!=null) {
                                        setDataInModel();
                                        i = new Intent();
                                        i.putExtra("MODEL", insuranceModel);
                                        setResult(Activity.RESULT_OK, i);
                                        finish();
                                    }
                                    else {
                                        i = new Intent();
                                        setResult(Activity.RESULT_OK, i);
                                        finish();
                                    }
                                } else {

                                    // A false status re-enables saving, as does a response with
                                    // no usable status or one that fails to parse.
                                    canSubmit=true;
                                }
                            } else {
                                // With no usable "status" the activity stays open and saving is
                                // allowed again.
                                canSubmit=true;
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                            canSubmit=true;
                        }
                    }

                    @Override
                    public void responseFromLiveError(String responsestring) {
                        // A live error also allows another save attempt, with the form left as
                        // typed.
                        canSubmit = true;

                    }
                });

    }

    public InsuranceModel insuranceModel;

    /**
     * Copies the form values and the id onto the passed-in model and marks it deletable, so the
     * list screen can put it in place of the old entry.
     */
    private void setDataInModel() {


        if(getIntent().getExtras()!=null) {

            if (getIntent().getExtras().getSerializable("MODEL") != null) {

                insuranceModel.setCanDelete(true);
                insuranceModel.setProvider(editProvider.getText().toString());
                insuranceModel.setPolicy(editPolicy.getText().toString());
                insuranceModel.setId(insurnceId);

            }
        }
    }

    public CustomActionBar actionBar;

    private void setUpActionBar() {

        actionBar = new CustomActionBar(this);

        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.insurance);
        // progressViewLayout is handed to FetchCachedResponse in callAddInsurance.
        progressViewLayout = actionBar.getProgressBar();

        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onSearchButtonClick(String text) {

            }
        });

        actionBar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {
            @Override
            public void searchBackClicked() {
            }

            @Override
            public void searchInitialClicked() {

            }
        });

    }

    @Override
    public String getActivityId() {
        return "AddInsuraceActivity";
    }

    public void init() {

        saveButton = (RipplesButton)findViewById(R.id.saveButton);
        editProvider = (FloatingEditTextExt)findViewById(R.id.editProvider);
        editPolicy= (FloatingEditTextExt)findViewById(R.id.editPolicy) ;



    }


    public boolean canSubmit=true;
    public void validate() {

        // Hides the keyboard first. The provider is checked before the policy, so each tap shows
        // the mandatory-field error on only the first empty field.
        Utils.hideSoftKeyboard(this);
        if (editProvider.getText().toString().length() == 0) {

            editProvider.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
            return;
        }

        if (editPolicy.getText().toString().length() == 0) {

            editPolicy.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
            return;
        }
        // Cleared before the request starts. Only the failure paths in callAddInsurance set it
        // back, since success finishes the activity.
        canSubmit=false;
        callAddInsurance();

}
}
