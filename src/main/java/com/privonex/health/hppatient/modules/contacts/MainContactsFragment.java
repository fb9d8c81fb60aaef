/*
 * Shows up to three call shortcuts (emergency, office and support) for the user's organization,
 * and dials the number of the one tapped. onViewCreated binds the views and click listeners.
 * onActivityCreated first renders contacts saved in preferences, then asks FetchCachedResponse for
 * fresh data, which can answer from its cache, from the server, or both. Each answer goes through
 * the same parser, which redraws the rows and saves the contacts back to preferences for the next
 * cached render. Each row's phone number is stored as a view tag, and the click handler reads it
 * from there.
 */
package com.privonex.health.hppatient.modules.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import logging.DebugLogger;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.Contact;
import com.privonex.health.hppatient.models.OrganizationContact;
import com.privonex.health.hppatient.modules.contacts.models.GetOrganizationContactsResponseModel;

import java.io.IOException;

public class MainContactsFragment extends Fragment implements View.OnClickListener {
    /**
     * Each of these three rows holds its dialable number in the tag keyed R.id.contact_number, and
     * only once a contact list for it is non-empty.
     */
    private View lytEmergencyContact;
    private View lytContactHospital;
    private View lytTTSSupport;
    /**
     * These two are shown one at a time: the empty placeholder when no row is visible, and the
     * contact container otherwise.
     */
    public RelativeLayout baseContactEmpty;
    public LinearLayout contactBase;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_contacts, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        setAction();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cached contacts are rendered before the request, so something shows while the network
        // call runs. Both steps use views bound in onViewCreated, which runs before this callback.
        loadOrganizationContactsFromCache();
        getOrganizationContacts();
    }

    private void init(View view) {
        lytEmergencyContact = view.findViewById(R.id.lytEmergencyContact);
        lytContactHospital = view.findViewById(R.id.lytContactHospital);
        lytTTSSupport = view.findViewById(R.id.lytTTSSupport);
        baseContactEmpty=(RelativeLayout)view.findViewById(R.id.baseContactEmpty);
        contactBase=(LinearLayout)view.findViewById(R.id.contactBase);

    }

    private void loadOrganizationContactsFromCache() {
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        try {
            // If the stored string is not valid JSON, the IOException is only printed and the
            // views stay as they were inflated.
            OrganizationContact organizationContact = AppController.getObjectMapper().readValue(AppPreference.getOrganizationContacts(getActivity()), OrganizationContact.class);
            setContactNumber(organizationContact);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setAction() {
        lytEmergencyContact.setOnClickListener(this);
        lytContactHospital.setOnClickListener(this);
        lytTTSSupport.setOnClickListener(this);
    }

    private void setContactNumber(OrganizationContact organizationContact) {
        if (organizationContact == null) {
            return;
        }

        // This becomes true if any one of the three lists has at least one contact, and then
        // decides which of the two containers is shown.
        boolean visibleContact=false;
        if (organizationContact.getEmergencyContacts() != null && !organizationContact.getEmergencyContacts().isEmpty()) {
            // Only the first contact of each list is used. Any further contacts are ignored.
            lytEmergencyContact.setTag(R.id.contact_number, getContactNumberFrom(organizationContact.getEmergencyContacts().get(0)));
            lytEmergencyContact.setVisibility(View.VISIBLE);
            visibleContact=true;

        } else {
            lytEmergencyContact.setVisibility(View.GONE);
        }
        if (organizationContact.getOfficeContacts() != null && !organizationContact.getOfficeContacts().isEmpty()) {
            lytContactHospital.setTag(R.id.contact_number, getContactNumberFrom(organizationContact.getOfficeContacts().get(0)));
            lytContactHospital.setVisibility(View.VISIBLE);
            visibleContact=true;

        } else {
            lytContactHospital.setVisibility(View.GONE);
        }
        if (organizationContact.getSupportContacts() != null && !organizationContact.getSupportContacts().isEmpty()) {
            lytTTSSupport.setTag(R.id.contact_number, getContactNumberFrom(organizationContact.getSupportContacts().get(0)));
            lytTTSSupport.setVisibility(View.VISIBLE);
            visibleContact=true;

        } else {
            lytTTSSupport.setVisibility(View.GONE);
        }
        if(visibleContact){
            baseContactEmpty.setVisibility(View.GONE);
            contactBase.setVisibility(View.VISIBLE);
        }else {
            baseContactEmpty.setVisibility(View.VISIBLE);
            contactBase.setVisibility(View.GONE);
        }
    }

    /**
     * Joins the calling code and the number with no separator. For example, "+44" and " 2071234567
     * " give "+442071234567". A null calling code becomes a single space that the final trim
     * removes, so null and "12345" give "12345". When both are null the result is "", and onClick
     * then ignores the row.
     */
    private String getContactNumberFrom(Contact contact) {
        if (contact == null) {
            return "";
        }
        return new StringBuilder().append(contact.getPhoneCallingCode() != null ? contact.getPhoneCallingCode().trim() : " ").append(contact.getPhoneNumber() != null ? contact.getPhoneNumber().trim() : "").toString().trim();
    }

    @Override
    public void onClick(View view) {
        // Taps are dropped when the activity is gone or the row has no number, such as a row whose
        // tag was never set or whose number is empty.
        if (getActivity() == null || getActivity().isDestroyed() || view.getTag(R.id.contact_number) == null || ((String) view.getTag(R.id.contact_number)).trim().isEmpty()) {
            return;
        }
        // The tag holds the joined calling code and number built by getContactNumberFrom.
        Utils.phoneCall(getContext(), (String) view.getTag(R.id.contact_number));
    }

    public void getOrganizationContacts() {
        // The auth token and organization id are read from preferences and appended as query
        // parameters to the contacts endpoint constant.
        String requestUrl = ApiConstant.GET_ORGANIZATION_CONTACTS + "&token=" + AppPreference.getAuthToken(getActivity()) + "&organizationId=" + AppPreference.getOrganizationId(getActivity());
        // Casts the host to BaseActivity to get its progress view, so this fragment must be hosted
        // by a BaseActivity.
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(getActivity(), requestUrl, false, ((BaseActivity) getActivity()).getProgressViewLayout());
        print.v("VALUE","url "+requestUrl);
        fetchCachedResponse.getCachedResponse(true, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String responseString) {
                DebugLogger.log("responseFromCache ", responseString, "VALUE");
                // Cached and live answers both go through parseResponse, so the rows can be
                // redrawn twice, with the live data drawn last.
                parseResponse(responseString);
            }

            @Override
            public void responseFromLive(String responseString) {
                DebugLogger.log("29Jun2015 responseFromLive ", responseString, "VALUE");
                parseResponse(responseString);
            }

            @Override
            public void responseFromLiveError(String errorMessage) {

            }

            private void parseResponse(String responseString) {
                try {
                    GetOrganizationContactsResponseModel organizationContactsResponseModel = AppController.getObjectMapper().readValue(responseString, GetOrganizationContactsResponseModel.class);
                    // A missing (null) status counts as failure, the same as false, and the rows
                    // are left unchanged.
                    if (organizationContactsResponseModel.getStatus() != null && organizationContactsResponseModel.getStatus()) {
                        // This is checked after parsing because the response arrives
                        // asynchronously and the fragment may have been detached by then.
                        if (getActivity() == null || getActivity().isDestroyed()) {
                            return;
                        }
                        setContactNumber(organizationContactsResponseModel.getOrganizationContacts());
                        if (organizationContactsResponseModel.getOrganizationContacts() != null) {
                            // Only a non-null contacts object is saved, so a successful response
                            // without contacts keeps the previous cached copy.
                            AppPreference.setOrganizationContacts(getActivity(), AppController.getObjectMapper().writeValueAsString(organizationContactsResponseModel.getOrganizationContacts()));
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
