/*
 * Shows a billing-address form filled in from the user's profile, with a country dropdown, and
 * returns a result to its caller when Save is pressed. onCreate binds the views in init, reads the
 * consultation type, appointment id and paid flag from the Intent, sets up the action bar and
 * starts two cached requests. Each request's handler parses JSON and writes into the views that
 * init looked up, so init must run before either fetch. Save reads none of the form fields: it
 * picks a result code by consultation type, puts a refresh flag, the appointment id and the paid
 * flag in the result, and finishes.
 */
package com.privonex.health.hppatient.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.payment.BillingAddressBarListener;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.DropDownModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddBillingAddressActivity
        extends BaseActivity
{

    public FloatingEditText userNameEditText;
    public RipplesButton saveButton;
    public DropDownView countryDropDown;
    public FloatingEditText mobileNumberEditText;
    public DropDownView mobileCodeDropDown;
    public FloatingEditText pinCodeEditText;
    public FloatingEditText stateEditText;
    public FloatingEditText cityEditText;
    public FloatingEditText addressLineOneEditText;
    public FloatingEditText addressLineTwoEditText;
    /**
     * Set in init and used as the Context inside the response callbacks.
     */
    public AddBillingAddressActivity thisActivity;
    /**
     * Result codes passed to setResult on Save: this one for PHYSICAL_CONSULTATION, the next for
     * VIDEO_CONSULTATION.
     */
    public int physicalConsultationResultCode = 1985;
    public int videoConsultationResultCode = 1983;
    /**
     * Empty until onCreate reads the "TYPE" extra. Save compares it without regard to case against
     * VIDEO_CONSULTATION and PHYSICAL_CONSULTATION; any other value makes Save do nothing.
     */
    public String consultationType = "";
    public String appointmentId = "";
    /**
     * Read from IS_APPOINTMENT_PAID (false when the key is absent) and passed back unchanged in
     * the Save result.
     */
    public Boolean isAppointmentPaid = false;
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init runs first because the fetch callbacks started below write into the views it looks
        // up.
        init();
        // getExtras() must be non-null here, so this activity has to be started with these extras.
        consultationType = getIntent().getExtras().getString("TYPE");
        appointmentId = getIntent().getExtras().getString("APPOINTMENT_ID");
        isAppointmentPaid = getIntent().getExtras().getBoolean("IS_APPOINTMENT_PAID");
        CustomActionBar mCustomActionBar = new CustomActionBar(this);
        mCustomActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        mCustomActionBar.setActionBarTitle(R.string.book_appointment_title_bar_text);

        // progressViewLayout is inherited from BaseActivity. It is set to the action bar's
        // progress bar before the fetches below pass getProgressViewLayout() to
        // FetchCachedResponse.
        progressViewLayout = mCustomActionBar.getProgressBar();
        mCustomActionBar.setOnActionListener(new BillingAddressBarListener(this));

        // The two requests run independently and may finish in either order. Both can set the
        // country text, so the one that finishes last decides what the dropdown shows.
        getProfileInfo();
        getCountryList();
    }
    @Override
    public final String getActivityId() {
        return "AddBillingAddressActivity";
    }


    /**
     * Loads the country list with the auth token appended, then fills the country dropdown.
     */
    public void getCountryList() {

        String url = ApiConstant.GET_COUNTRIES + "&token=" + AppPreference.getAuthToken(this);
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, url, false, getProgressViewLayout());
        print.v("VALUE", "08Dec2015  url " + ApiConstant.GET_COUNTRIES);
        fetchCachedResponse.getCachedResponse(true, 1, new FetchCachedResponse.FindCachedResponse() {

            // A cached result and a live result share handleResponse, so if both arrive the list
            // is built twice and the later listener replaces the earlier one.
            @Override
            public void responseFromLive(String result) {
                print.v("VALUE", "29Jun2015 responseFromLive " + result);
                handleResponse(result);
            }

            @Override
            public void responseFromCache(String result) {
                print.v("VALUE", "21Oct2015 responseFromCache " + result);
                handleResponse(result);
            }

            // Errors are ignored, so the dropdown keeps whatever text it already had.
            @Override
            public void responseFromLiveError(String result) {
            }

            private void handleResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Only a present, true status is parsed; anything else leaves the dropdown
                    // unchanged, and a JSON error is only printed.
                    if (Utils.checkHasOrNull(object, "status")) {

                        if (object.optBoolean("status")) {

                            ArrayList<DropDownModel> mDropList = new ArrayList<>();
                            JSONArray mArray = object.optJSONArray("countries");
                            for (int i = 0; i < mArray.length(); i++) {
                                JSONObject mObject = mArray.getJSONObject(i);
                                DropDownModel mDropDownModel = new DropDownModel();
                                // Each item stores the country id as its object and the country
                                // name as its text.
                                mDropDownModel.setObject(mObject.optString("id"));
                                // The row whose id matches the stored country id, ignoring case,
                                // sets the shown text; for example, a stored id "12" shows the
                                // name of the row with id "12".
                                if (mObject.optString("id").equalsIgnoreCase(AppPreference.getCountryId(thisActivity))) {
                                    countryDropDown.setText(mObject.optString("name"));
                                }
                                mDropDownModel.setText(mObject.optString("name"));
                                mDropList.add(mDropDownModel);
                            }
                            // An empty list attaches no listener and sets the label to the literal
                            // "Country".
                            if (mDropList.size() > 0) {

                                countryDropDown.setOnItemSelectedListener(AddBillingAddressActivity.this, mDropList, new CountryItemSelectedListener(AddBillingAddressActivity.this));
                            } else {
                                countryDropDown.setText("Country");
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_payment_billingaddress;
    }
    /**
     * Fetches the profile and copies the name, location and mobile number into the form, with the
     * same cache, live and error handling as getCountryList.
     */
    public void getProfileInfo() {

        String url = ApiConstant.GET_PROFILE_INFO + "&token=" + AppPreference.getAuthToken(this);
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, url, false, getProgressViewLayout());
        print.v("VALUE", "08Dec2015  url " + ApiConstant.GET_PROFILE_INFO);
        fetchCachedResponse.getCachedResponse(true, 1, new FetchCachedResponse.FindCachedResponse() {

            @Override
            public void responseFromLive(String result) {
                print.v("VALUE", "29Jun2015 responseFromLive " + result);
                handleResponse(result);
            }

            @Override
            public void responseFromCache(String result) {
                print.v("VALUE", "21Oct2015 responseFromCache " + result);
                handleResponse(result);
            }

            @Override
            public void responseFromLiveError(String result) {
            }

            private void handleResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (Utils.checkHasOrNull(object, "status")) {

                        if (object.optBoolean("status")) {

                            JSONObject mProfileObject = object.getJSONObject("profileInfo");
                            if (Utils.checkHasOrNull(mProfileObject, "firstName")) {

                                userNameEditText.setText(mProfileObject.optString("firstName"));
                            }
                            // The last name is appended after a space to whatever the field holds,
                            // so firstName "A" and lastName "B" give "A B". With no first name,
                            // the field keeps its earlier text and gets the last name added.
                            if (Utils.checkHasOrNull(mProfileObject, "lastName")) {
                                userNameEditText.setText(userNameEditText.getText().toString() + " " + mProfileObject.optString("lastName"));
                            }
                            if (Utils.checkHasOrNull(mProfileObject, "userLocation")) {

                                JSONObject mObject = mProfileObject.optJSONObject("userLocation");
                                if (Utils.checkHasOrNull(mObject, "countryName")) {
                                    countryDropDown.setText(mObject.optString("countryName"));
                                }
                                if (Utils.checkHasOrNull(mObject, "stateName")) {
                                    stateEditText.setText(mObject.optString("stateName"));
                                }
                                if (Utils.checkHasOrNull(mObject, "city")) {
                                    cityEditText.setText(mObject.optString("city"));
                                }

                                if (Utils.checkHasOrNull(mObject, "zip")) {
                                    pinCodeEditText.setText(mObject.optString("zip"));
                                }
                                // Contact numbers are read only when userLocation is present,
                                // because this check is nested inside that block.
                                if (Utils.checkHasOrNull(mProfileObject, "contactNumbers")) {
                                    JSONArray mContactArray = mProfileObject.optJSONArray("contactNumbers");
                                    for (int i = 0; i < mContactArray.length(); i++) {
                                        JSONObject mTempObject = mContactArray.optJSONObject(i);
                                        // Every entry titled Mobile, in any case, that has a
                                        // number overwrites both fields, so the last such entry
                                        // wins.
                                        if (Utils.checkHasOrNull(mTempObject, "number") && Utils.checkHasOrNull(mTempObject, "title") &&
                                                mTempObject.optString("title").equalsIgnoreCase("Mobile"))
                                        {
                                            mobileNumberEditText.setText(Utils.removeWhitespace(mTempObject.optString("number")));
                                            // The entry's calling code is used only if it is
                                            // non-empty and not the text "null", which optString
                                            // gives for a JSON null; otherwise the code comes from
                                            // Utils.getCountryPhoneCode.
                                            mobileCodeDropDown.setText((mTempObject.optString("phoneCallingCode") != null && mTempObject.optString("phoneCallingCode").length() != 0 && !mTempObject.optString("phoneCallingCode").equalsIgnoreCase("null")) ? Utils.removeWhitespace(mTempObject.optString("phoneCallingCode")) : Utils.getCountryPhoneCode(thisActivity));
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Looks up every form view by id, so the layout must already be in place. Both address hints
     * reuse one label with " 1 " or " 2 " appended.
     */
    public final void init() {

        thisActivity = this;
        stateEditText = (FloatingEditText) AddBillingAddressActivity.this.findViewById(R.id.editStateEditText);
        cityEditText = (FloatingEditText) AddBillingAddressActivity.this.findViewById(R.id.editCityEditText);
        pinCodeEditText = (FloatingEditText) AddBillingAddressActivity.this.findViewById(R.id.editTextPinCode);
        mobileCodeDropDown = (DropDownView) AddBillingAddressActivity.this.findViewById(R.id.editTextMobileCode);
        mobileNumberEditText = (FloatingEditText) AddBillingAddressActivity.this.findViewById(R.id.editTextMobileNo);
        countryDropDown = (DropDownView) AddBillingAddressActivity.this.findViewById(R.id.dropCountry);
        userNameEditText = (FloatingEditText) AddBillingAddressActivity.this.findViewById(R.id.editTextUserName);
        addressLineOneEditText = (FloatingEditText) AddBillingAddressActivity.this.findViewById(R.id.editTextAddressLineOne);
        addressLineTwoEditText = (FloatingEditText) AddBillingAddressActivity.this.findViewById(R.id.editTextAddressLineTwo);
        saveButton = (RipplesButton) AddBillingAddressActivity.this.findViewById(R.id.saveButton);
        addressLineOneEditText.setHint(thisActivity.getString(R.string.emergency_contact_Address) + " 1 ");
        addressLineTwoEditText.setHint(thisActivity.getString(R.string.emergency_contact_Address) + " 2 ");

        // Save shows a booked toast, returns REFRESH_OR_NOT true with the appointment id and paid
        // flag, and finishes. The two branches differ only in toast text and result code.
        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (consultationType.equalsIgnoreCase("VIDEO_CONSULTATION")) {
                    Utils.showToast(AddBillingAddressActivity.this, getResources().getString(R.string.video_new_video_apointment_booked));
                    Intent result = new Intent();
                    result.putExtra("REFRESH_OR_NOT", true);
                    result.putExtra("APPOINTMENT_ID", appointmentId);
                    result.putExtra("IS_APPOINTMENT_PAID", isAppointmentPaid);
                    setResult(videoConsultationResultCode, result);
                    finish();
                } else if (consultationType.equalsIgnoreCase("PHYSICAL_CONSULTATION")) {
                    Utils.showToast(AddBillingAddressActivity.this, getResources().getString(R.string.new_apointment_booked));
                    Intent result = new Intent();
                    result.putExtra("REFRESH_OR_NOT", true);
                    result.putExtra("APPOINTMENT_ID", appointmentId);
                    result.putExtra("IS_APPOINTMENT_PAID", isAppointmentPaid);
                    setResult(physicalConsultationResultCode, result);
                    finish();
                }
            }
        });
    }
    /**
     * Back finishes without calling setResult, so the caller gets the default canceled result.
     */
    @Override
    public void onBackPressed() {
        finish();

    }

}
