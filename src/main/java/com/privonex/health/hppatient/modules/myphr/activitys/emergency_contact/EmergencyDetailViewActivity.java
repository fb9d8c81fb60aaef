/*
 * Shows one emergency contact passed in as a serialized model, and lets the user edit or delete it
 * when the model allows. onCreate binds the views, reads the model from the intent and only then
 * builds the action bar, because the edit and delete icons depend on the model's delete flag.
 * getExtrasData fills the text views, rebuilding the address and phone fields from the JSON
 * strings kept in the model. It runs again when the edit screen returns a result. Both back paths
 * return the current model with RESULT_OK, so the list screen can replace its row.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.emergency_contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.appointments.doaction.DialogActions;
import com.privonex.health.hppatient.modules.myphr.models.emergency_contact.EmergencyContactMainListModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmergencyDetailViewActivity extends BaseActivity {
    public CustomActionBar actionBar;
    public View progressViewLayout;
    public Activity activity;

    /**
     * Request code for the edit screen; onActivityResult refreshes the views only for this code.
     */
    public int ACTIVITY_RESULT_CODE = 1990;

    public MediumTextViewSecondary textViewNameOfContact,
            textViewRelationshipWithContact,
            textViewAddress,
            textViewMobileNumber,
            textViewHomePhone,
            textViewOfficePhone,
            textViewAdditionalNotes;

    /**
     * Set from the launching intent, replaced by the edit screen's result, and sent back to the
     * caller on exit.
     */
    public EmergencyContactMainListModel emergencyContactMainListModel;

    private void setAction() {

    }

    private void setUpActionBar() {

        actionBar = new CustomActionBar(EmergencyDetailViewActivity.this);
        // When getCanDelete is false, the edit and delete icons are passed as 0, so neither is
        // shown.
        actionBar.setIcons(R.drawable.logo_back,
                0,
                getCanDelete()?R.drawable.phr_my_profile_edit:0,
                getCanDelete()?R.drawable.journal_delete_icon_disabled_white:0);
        actionBar.setActionBarTitle(R.string.add_emergecy_contact_title_bar_text);
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);

        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {

                // Does the same as onBackPressed, so the caller gets the latest model however the
                // user leaves.
                Intent intent = new Intent();
                intent.putExtra("MODEL", emergencyContactMainListModel);
                setResult(RESULT_OK,intent);
                finish();
            }

            @Override
            public void onMenuItemButtnCalick() {
                // Opens the add screen with the current model; its RESULT_OK data is shown again
                // through getExtrasData.
                Intent intent = new Intent(EmergencyDetailViewActivity.this, AddEmergencyContact.class);
                intent.putExtra("MODEL", emergencyContactMainListModel);
                startActivityForResult(intent, ACTIVITY_RESULT_CODE);
            }

            @Override
            public void onMenuMainButtonClick() {
                // Passes only the contact id to the delete dialog; the activity field set in
                // onCreate is the context it uses.
                DialogActions.setDelete(activity,
                        activity.getResources().getString(R.string.are_you_sure_you_want_to_delete_the_Emergency),
                        emergencyContactMainListModel.getId());
            }

            @Override
            public void onSearchButtonClick(String query) {

            }
        });
        actionBar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {
            @Override
            public void searchInitialClicked() {

            }

            @Override
            public void searchBackClicked() {

            }
        });

    }


    @Override
    public String getActivityId() {
        return "EmergencyDetailViewActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_emergency_detail_view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        init();
        setAction();
        // getExtrasData has to come before setUpActionBar, because the action bar reads the delete
        // flag from the model it sets.
        getExtrasData(getIntent());
        setUpActionBar();


    }

    public void init() {
        textViewNameOfContact = (MediumTextViewSecondary) findViewById(R.id.textViewNameOfContact);
        textViewRelationshipWithContact = (MediumTextViewSecondary) findViewById(R.id.textViewRelationshipWithContact);
        textViewAddress = (MediumTextViewSecondary) findViewById(R.id.textViewAddress);
        textViewMobileNumber = (MediumTextViewSecondary) findViewById(R.id.textViewMobileNumber);
        textViewHomePhone = (MediumTextViewSecondary) findViewById(R.id.textViewHomePhone);
        textViewOfficePhone = (MediumTextViewSecondary) findViewById(R.id.textViewOfficePhone);
        textViewAdditionalNotes = (MediumTextViewSecondary) findViewById(R.id.textViewAdditionalNotes);
    }


    /**
     * Does nothing unless the intent has a "MODEL" extra, so the views stay empty and the model
     * stays null when no extra is sent.
     */
    private void getExtrasData(Intent intent){
        if(intent.getExtras() != null&&intent.getExtras().getSerializable("MODEL") !=null){
            emergencyContactMainListModel = (EmergencyContactMainListModel)intent.getExtras().getSerializable("MODEL");
            textViewNameOfContact.setText(emergencyContactMainListModel.getText());
            textViewRelationshipWithContact.setText(emergencyContactMainListModel.getRelation());
            textViewAdditionalNotes.setText(emergencyContactMainListModel.getNotes());

            try {
                // Location and contact numbers share one try block, so if the location text fails
                // to parse, the phone fields are not filled either.
                JSONObject location = new JSONObject(emergencyContactMainListModel.getLocation());
                String address = "";
                // Each non-blank part is added in this order, followed by ", ", and zip is added
                // last with no separator. For example, address "1 Elm St", city "Springfield" and
                // zip "12345" give "1 Elm St, Springfield, 12345".
                if(Utils.checkHasOrNull(location, "address") && !location.optString("address").trim().isEmpty()){
                    address = address + location.optString("address") + ", ";
                }if(Utils.checkHasOrNull(location, "city") && !location.optString("city").trim().isEmpty()){
                    address = address + location.optString("city") + ", ";
                }if(Utils.checkHasOrNull(location, "stateName") && !location.optString("stateName").trim().isEmpty()){
                    address = address + location.optString("stateName") + ", ";
                }if(Utils.checkHasOrNull(location, "street") && !location.optString("street").trim().isEmpty()){
                    address = address + location.optString("street") + ", ";
                }if(Utils.checkHasOrNull(location, "countryName") && !location.optString("countryName").trim().isEmpty()){
                    address = address + location.optString("countryName") + ", ";
                }if(Utils.checkHasOrNull(location, "zip") && !location.optString("zip").trim().isEmpty()){
                    address = address + location.optString("zip");
                }
                textViewAddress.setText(address);

                JSONArray contactNumbers = new JSONArray(emergencyContactMainListModel.getContactNumbers());
                for(int i = 0; i < contactNumbers.length(); i++){
                    JSONObject jsonObject = contactNumbers.getJSONObject(i);
                    // numberType 1, 2 and 3 fill the office, home and mobile views; any other
                    // value is skipped, and a later entry with the same type overwrites an earlier
                    // one.
                    switch (jsonObject.optInt("numberType")){
                        case 1:
                            // org.json's optString returns the text "null" for a JSON null, so
                            // that text is removed from the number part; the calling-code part is
                            // not filtered this way.
                            textViewOfficePhone.setText(Utils.removeWhitespace(jsonObject.optString("phoneCallingCode"))
                                    + Utils.removeWhitespace(jsonObject.optString("number")).replace("null",""));
                            break;
                        case 2:
                            textViewHomePhone.setText(Utils.removeWhitespace(jsonObject.optString("phoneCallingCode"))
                                    + Utils.removeWhitespace(jsonObject.optString("number")).replace("null",""));
                            break;
                        case  3:
                            textViewMobileNumber.setText(Utils.removeWhitespace(jsonObject.optString("phoneCallingCode"))
                                    + Utils.removeWhitespace(jsonObject.optString("number")).replace("null",""));
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTIVITY_RESULT_CODE) {
            if (resultCode == RESULT_OK) {
                // Only the text views are refreshed; the action bar built in onCreate is not
                // rebuilt for the returned model.
                getExtrasData(data);
            }
        }
    }

    /**
     * Returns true when no model is loaded, so the edit and delete icons are shown in that case.
     */
    private boolean getCanDelete(){
        if(emergencyContactMainListModel != null){
            return  emergencyContactMainListModel.isCanDelete();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Always reports RESULT_OK, even when the model is null because no extra was supplied.
        Intent intent = new Intent();
        intent.putExtra("MODEL", emergencyContactMainListModel);
        setResult(RESULT_OK,intent);
        finish();
    }
}
