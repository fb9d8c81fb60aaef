/*
 * Shows one emergency phone number and opens the dialer with it. init first shows the number
 * stored in preferences, then getOrganizationContacts requests the organization's contacts through
 * FetchCachedResponse, and each cached or live reply goes through the same parseResponse.
 * contact_number is the state shared by that request and the call button: a successful parse with
 * at least one emergency contact overwrites it, and the button dials whatever it holds at the
 * moment of the tap. setUpActionBar runs before init so that the progress view is registered
 * before the request that uses it.
 */
package com.privonex.health.hppatient.modules.emergencycall.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.contacts.models.GetOrganizationContactsResponseModel;

import java.io.IOException;

import logging.DebugLogger;

public class EmergencyCallActivity extends BaseActivity {

    //All views
    public TextViewBase txtPhone;
    public RipplesButton btnCall;
    /**
     * "" means there is no number; in that case the call button shows a toast instead of opening
     * the dialer.
     */
    public String contact_number = "";

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_emergency_ui;
    }


    @Override
    public String getActivityId() {
        return "EmergencyCallActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        setAction(); // All actions on different views
    }


    //initialize all views
    public void init() {
        txtPhone = (TextViewBase) findViewById(R.id.txtPhone);
        btnCall = (RipplesButton) findViewById(R.id.btnCall);

        // The number comes from the stored preference. getOrganizationContacts replaces it with
        // the server's first emergency contact.
        String contact = AppPreference.getContacts(EmergencyCallActivity.this);
        contact_number = contact;

        txtPhone.setText(contact_number);
        getOrganizationContacts();

    }

    /**
     * set up the CustomActionBarActivity for this Activity
     */
    private void setUpActionBar() {
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onSearchButtonClick(String text) {

            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onBackButtonCLick() {
                finish();
            }
        });
        customActionBar.setActionBarTitle(R.string.add_emergecy_contact_title_bar_text1);
        progressViewLayout = customActionBar.getProgressBar();
        // Registers the action bar's progress view with the base class; getOrganizationContacts
        // reads it back through getProgressViewLayout and hands it to the request.
        setProgressViewLayout(progressViewLayout);
    }

    //Set All listners
    public void setAction() {
        btnCall.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check is made on each tap, so a number that arrives from the server
                // after the screen opens is dialled without rebinding the listener.
                if (!contact_number.equals("")) {
                    // ACTION_DIAL opens the dialer with the number filled in and leaves placing
                    // the call to the user.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse(new StringBuilder("tel:").append(contact_number).toString()));
                    startActivity(callIntent);
                } else {
                    Utils.showToast(EmergencyCallActivity.this, getResources().getString(R.string.emergency_available));
                }
            }
        });
    }

    /**
     * Joins the trimmed calling code and the trimmed phone number, treating either null part as
     * empty. For example, " +1" and "555 0100 " give "+1555 0100". A null contact gives "", which
     * the call button treats as no number.
     */
    private String getContactNumberFrom(com.privonex.health.hppatient.models.Contact object) {
        if (object == null)
            return "";
        String first = "", second = "";
        if (object.getPhoneCallingCode() != null) {
            first = object.getPhoneCallingCode().trim();
        }
        if (object.getPhoneNumber() != null) {
            second = object.getPhoneNumber().trim();
        }
        return new StringBuilder().append(first).append(second).toString().trim();
    }

    public void getOrganizationContacts() {

        // The query is built by appending "organizationId=" and -1 directly to the base URL
        // constant.
        String wsUrl = ApiConstant.GET_ORGANIZATION_CONTACTS + "organizationId=" + -1;
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(EmergencyCallActivity.this, wsUrl, false, getProgressViewLayout());
        print.v("VALUE", "url " + wsUrl);
        // Cached and live replies share one parser, so if both arrive, the reply parsed last
        // decides the shown number.
        fetchCachedResponse.getCachedResponse(true, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                DebugLogger.log("responseFromCache ", response, "VALUE");
                parseResponse(response);
            }

            @Override
            public void responseFromLive(String response) {
                DebugLogger.log("29Jun2015 responseFromLive ", response, "VALUE");
                parseResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {

            }

            // Falls back to the emergency_available text when the status is null or false, or when
            // there is no contacts object. A null or empty emergency list leaves both the number
            // and the text unchanged. The fallback paths change only the text and never touch
            // contact_number.
            private void parseResponse(String response) {
                try {

                    // readValue throws IOException on malformed or unmappable JSON. The catch then
                    // only prints the trace, leaving the screen as it was.
                    GetOrganizationContactsResponseModel getOrganizationContactsResponseModel = AppController.getObjectMapper().readValue(response, GetOrganizationContactsResponseModel.class);
                    if (getOrganizationContactsResponseModel.getStatus() != null) {
                        if (getOrganizationContactsResponseModel.getStatus() == true) {
                            if (getOrganizationContactsResponseModel.getOrganizationContacts() != null) {
                                if (getOrganizationContactsResponseModel.getOrganizationContacts().getEmergencyContacts() != null && !getOrganizationContactsResponseModel.getOrganizationContacts().getEmergencyContacts().isEmpty()) {
                                    // get(0) cannot fail here because the list was just checked to
                                    // be non-empty; only the first emergency contact is ever used.
                                    contact_number = getContactNumberFrom(getOrganizationContactsResponseModel.getOrganizationContacts().getEmergencyContacts().get(0));
                                    txtPhone.setText(getContactNumberFrom(getOrganizationContactsResponseModel.getOrganizationContacts().getEmergencyContacts().get(0)));

                                }

                            } else {
                                txtPhone.setText(getResources().getString(R.string.emergency_available));

                            }
                        } else {
                            txtPhone.setText(getResources().getString(R.string.emergency_available));

                        }
                    } else {
                        txtPhone.setText(getResources().getString(R.string.emergency_available));

                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

        });

    }


}
