/*
 * Shows a paged, searchable list of healthcare providers inside one of two host activities. On
 * start, a search-box change, pull-to-refresh, a return from the filter screen or a next-page
 * request, it calls callMetaData, which reloads organization metadata (including departments) and
 * then calls goToEmployeeList. That method posts an employee search built from the search key,
 * offset, page size and a saved filter. parseDoctorsResponseUpdated appends the results to
 * myDoctorModels, the list the adapter was built with. The search box and pull-to-refresh only
 * start a reload while searchFlag is false, and a response or failure clears it. The host activity
 * decides the action bar, the progress view and whether only enabled profiles are requested.
 */
package com.privonex.health.hppatient.modules.hplist.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import logging.DebugLogger;

import com.android.volley.VolleyError;
import com.google.android.material.appbar.AppBarLayout;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.customview.searchView.CustomSearchView;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.internet.APIInternetService;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.appointments.model.DoctorModelUpdated;
import com.privonex.health.hppatient.modules.hplist.adpter.HPListAdapter;
import com.privonex.health.hppatient.modules.hplist.model.DepartmentModel;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HpListFragment extends Fragment implements JSONConstant {

    /**
     * Static, so it is shared by every instance of this fragment; setActivity overwrites it with
     * whichever host is current.
     */
    public static BaseActivity baseActivity;
    public HPListAdapter hpListAdapter;
    public Activity activity;
    public View view;
    public AppBarLayout relSearch;
    public CustomActionBar customActionBar;
    public VerticalListView listViewDoctorList;
    public CustomSearchView search_bar;
    public ArrayList<String> branchIds;
    public ArrayList<String> departmentIds;
    public ArrayList<String> serviceOfferingIds;
    public ArrayList<String> offeringTypes;
    public ArrayList<DoctorModelUpdated> myDoctorModels;
    public ArrayList<DepartmentModel> departmentModelArrayList;
    /**
     * Static, and shared by every instance: onResume sets it to 0 and onDestroy sets it to 1. A
     * search reply that arrives while it is 1 leaves the action bar untouched.
     */
    public static int flag = 0;
    /**
     * Rewritten on each successful search: false under the HPListTypeList host, true under any
     * other host.
     */
    public static boolean canFilterType = true;
    /**
     * Paging window: offset is the first row asked for and maxVal is the page size sent as
     * numberOfRows. After two loadNextIndex calls from a fresh start, offset is 20 with 10 rows
     * per page.
     */
    public int offset = 0;
    public int maxVal = 10;
    /**
     * Request code for the filter screen; onActivityResult reloads from the first page only when
     * this code comes back.
     */
    public int ACTIVITY_RESULT_CODE = 1991;
    public String searchKey = "";
    /**
     * Guards the search box and refresh gesture against starting a second search while one is in
     * flight.
     */
    public boolean searchFlag = false;
    public Boolean displayEnabledProfilesOnly = false;
    /**
     * The item count last handled by loadNextIndex, so each new count triggers at most one
     * next-page request.
     */
    public int arrayListCountChk = 0;
    /**
     * Counter for callMetaData calls; each call takes the next number so that only the newest one
     * sends the search.
     */
    public int metaDataCalls = 0;
    public Fragment fragment;


    /**
     * Starts the metadata request and sends the employee search once its live reply or error
     * arrives, unless a later call has started since. departmentModelArrayList is replaced with
     * an empty list here and filled only when the live metadata response arrives. The search
     * still runs when no organization UUID is stored.
     */
    public void callMetaData(final Activity activity) {
        departmentModelArrayList = new ArrayList<DepartmentModel>();
        // Two quick calls take the numbers 1 and 2. If the reply to call 1 arrives after call 2
        // has started, 1 != 2 and no search is sent for it.
        final int metaDataCall = ++metaDataCalls;
        if (AppPreference.getOrganizationUUId(activity) != null && !AppPreference.getOrganizationUUId(activity).isEmpty()) {
            // The URL is the metadata base, then the organization UUID, then a fixed field list.
            String URL_METADATA = ApiConstant.GET_METADATA + AppPreference.getOrganizationUUId(activity) + "?fields=branches,departments,service-offerings,service-configs,question-config";
            FetchCachedResponse cachedResponse = new FetchCachedResponse(activity, URL_METADATA, false, null);
            print.v("VALUE","URL_METADATA"+URL_METADATA);
            // Only the live response is parsed; the cached callback does nothing and the error
            // callback only sends the search.
            cachedResponse.getCachedResponse(false, 1, new FetchCachedResponse.FindCachedResponse() {
                @Override
                public void responseFromCache(String responseStringFromLive) {

                }


                // Stores the raw response as the saved filter and as metadata, then builds one
                // DepartmentModel per "departments" entry, leaving uuid or name unset when the key
                // is absent. A JSONException ends the loop but keeps the departments already
                // added.
                private void getValue(String response) {
                    try {
                        AppPreference.saveFilter(activity,response );
                        JSONObject jsonObjectOfResponse = new JSONObject(response);
                        Utils.setMetaData(activity, response);
                        JSONArray jsonArrayorgList = jsonObjectOfResponse.getJSONArray("departments");
                        for (int i = 0; i < jsonArrayorgList.length(); i++) {

                            DepartmentModel departmentModel = new DepartmentModel();

                            JSONObject jsonObject = jsonArrayorgList.getJSONObject(i);
                            if (Utils.checkHasOrNull(jsonObject, "uuid")) {
                                departmentModel.setUuid(jsonObject.optString("uuid"));
                            }
                            if (Utils.checkHasOrNull(jsonObject, "name")) {
                                departmentModel.setName(jsonObject.optString("name"));
                            }
                            departmentModelArrayList.add(departmentModel);

                        }
                    } catch (JSONException e) {
                    }
                }

                @Override
                public void responseFromLive(String response) {
                    try {
                        getValue(response);
                        Utils.setMetaData(activity, response);
                        print.v("VALUE","responseFromLive_METADATA"+response);
                        // Any exception in these storage steps is swallowed, so the search below
                        // is still sent after a malformed reply.
                        AppPreference.setMetadataFilterDetail(activity, response);
                        AppPreference.setConfiguration(activity, response);
                    } catch (Exception e) {

                    }
                    if (metaDataCall == metaDataCalls) {
                        goToEmployeeList();
                    }
                }

                @Override
                public void responseFromLiveError(String responseStringFromLive) {
                    if (metaDataCall == metaDataCalls) {
                        goToEmployeeList();
                    }
                }

            });

        } else {
            goToEmployeeList();
        }
    }


    /**
     * Appends one DoctorModelUpdated per "employees" entry to myDoctorModels and never clears it:
     * callers call clearData before a first page, and later pages extend the list. A null or empty
     * response returns before any field or view changes.
     */
    private void parseDoctorsResponseUpdated(String responseStringFromLive) {
        DebugLogger.log("02Jan2019  response", responseStringFromLive, "VALUE");
        if (responseStringFromLive == null || responseStringFromLive.length() == 0) {
            return;
        }
        try {
            JSONObject jsonObjectOfResponse = new JSONObject(responseStringFromLive);
            if (jsonObjectOfResponse.has("employees")) {
                JSONArray jsonArrayorgList = jsonObjectOfResponse.getJSONArray("employees");
                for (int i = 0; i < jsonArrayorgList.length(); i++) {
                    print.v("VALUE", "06Aug2015   jsonArrayorgList[i]" + jsonArrayorgList);

                    DoctorModelUpdated doctorModel = new DoctorModelUpdated();
                    JSONObject jsonObject = jsonArrayorgList.getJSONObject(i);
                    if (Utils.checkHasOrNull(jsonObject, "uuid")) {
                        doctorModel.setUuid(jsonObject.optString("uuid"));
                    }
                    print.v("VALUE","03jan2019 UUID"+doctorModel.getUuid());

                    if (Utils.checkHasOrNull(jsonObject, "firstName")) {
                        doctorModel.setFirstName(jsonObject.optString("firstName"));
                    }
                    if (Utils.checkHasOrNull(jsonObject, "lastName")) {
                        doctorModel.setLastName(jsonObject.optString("lastName"));
                    }
                    if (Utils.checkHasOrNull(jsonObject, "honorific")) {
                        doctorModel.setHonorofic(Utils.getLocalizedHonorific(activity, jsonObject.optString("honorific")));
                    }
                    if (Utils.checkHasOrNull(jsonObject, "profileIcon")) {
                        doctorModel.setLogoUrl(jsonObject.optString("profileIcon"));
                    }
                    if (Utils.checkHasOrNull(jsonObject, "id")) {
                        doctorModel.setId(jsonObject.optString("id"));
                    }
                    if (Utils.checkHasOrNull(jsonObject, "designation")) {
                        doctorModel.setDesignation(jsonObject.optString("designation"));
                    }
                    // Joins each academics entry as qualification plus "(specialization)". For
                    // example,
                    // [{qualification:"MBBS"},{qualification:"MD",specializationName:"X"}] gives
                    // "MBBS, MD(X)". The ", " separator is added before every entry after the
                    // first, even if that entry has neither field.
                    if (Utils.checkHasOrNull(jsonObject, "acadamics")) {
                        JSONArray jsonArray1 = jsonObject.getJSONArray("acadamics");
                        String academics = "";
                        for (int j = 0; j < jsonArray1.length(); j++) {
                            JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                            if (j != 0) {
                                academics = academics + ", ";
                            }
                            if (Utils.checkHasOrNull(jsonObject1, "qualification")) {
                                academics = academics + jsonObject1.optString("qualification");
                            }
                            if (Utils.checkHasOrNull(jsonObject1, "specializationName")) {
                                academics = academics + "(" + jsonObject1.optString("specializationName") + ")";
                            }
                        }
                        doctorModel.setAcadamics(academics);
                    }

                    if (Utils.checkHasOrNull(jsonObject, "employeeOfferings")) {

                        String employeeOfferings = jsonObject.optString("employeeOfferings");

                        print.v("VALUE", "employeeOfferings" + employeeOfferings);

                        // Tokens must match exactly, with no trimming.
                        // "QUESTIONS,PHYSICAL_CONSULTATION" sets Q&A and appointments, and any
                        // other token is ignored.
                        String[] parts = employeeOfferings.split(",");

                        for (int j = 0; j < parts.length; j++) {


                            print.v("VALUE", "FirstNAmearrayListOfferingsTypesForLoop" + i);

                            if (parts[j].equals("QUESTIONS")) {
                                doctorModel.setHasQAndA(true);
                                print.v("VALUE","QUESTIONS");

                            } else if (parts[j].equals("VIDEO_CONSULTATION")) {
                                doctorModel.setHasVideoOnMobile(true);
                                print.v("VALUE","VIDEO_CONSULTATION");

                            } else if (parts[j].equals("PHYSICAL_CONSULTATION")){
                                doctorModel.setIsAppointments(true);
                                print.v("VALUE","PHYSICAL_CONSULTATION");
                            }


                        }

                    }

                    // Ids are looked up in the departments from the latest metadata reply; if none
                    // has arrived, the list is empty and no names are added. For ids [a,b] that
                    // are both known, deptName becomes "NameA,NameB" and deptId ends as b's uuid,
                    // since each match overwrites it.
                    if (Utils.checkHasOrNull(jsonObject, "departmentIds")) {
                        JSONArray jsonArray1 = jsonObject.getJSONArray("departmentIds");
                        String departments = "";
                        for (int j = 0; j < jsonArray1.length(); j++) {
                            String getId = jsonArray1.getString(j);
                            print.v("jan142020",getId);
                            if (!getId.equals("")) {
                                for (int k = 0; k < departmentModelArrayList.size(); k++) {
                                    if (getId.equals(departmentModelArrayList.get(k).getUuid())) {
                                        departments = departments + (departments.isEmpty() ? "" : ",") + departmentModelArrayList.get(k).getName();
                                        print.v("jan142020",departmentModelArrayList.get(k).getUuid());
                                        print.v("jan142020",departments);
                                        doctorModel.setDeptId(departmentModelArrayList.get(k).getUuid());
                                        doctorModel.setDeptName(departments);
                                        break;
                                    }

                                }

                            }
                        }

                    } else {
                        doctorModel.setDeptName("");
                    }


                    myDoctorModels.add(doctorModel);
                }

            }
            // Runs only after the whole array is parsed. It reopens the search guard and redraws
            // the list with the appended rows.
            searchFlag = false;
            listViewDoctorList.notifyDataSetChanged();
            listViewDoctorList.refresh(false);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Resets paging and the count check so the next search starts at offset 0 with 10 rows. It
     * does not notify the adapter itself.
     */
    public void clearData() {
        myDoctorModels.clear();
        arrayListCountChk = 0;
        offset = 0;
        maxVal = 10;
    }

    /**
     * setActivity runs first because it sets displayEnabledProfilesOnly and the progress view that
     * later requests use. The adapter is handed myDoctorModels, and later code only clears and
     * appends to that same list rather than replacing it.
     */
    public void init(View view) {
        activity = getActivity();
        fragment = this;
        setActivity();
        myDoctorModels = new ArrayList<DoctorModelUpdated>();
        departmentModelArrayList = new ArrayList<DepartmentModel>();
        listViewDoctorList = (VerticalListView) view.findViewById(R.id.listView);
        relSearch = (AppBarLayout) view.findViewById(R.id.relSearch);
        int infoText[] = {R.string.my_doctor_text_1, R.string.my_doctor_text_2,
                R.string.my_doctor_buton_text};
        listViewDoctorList.setInfoText(infoText);
        listViewDoctorList.setMinCount(0);
        listViewDoctorList.getDoActionButtonVList().setVisibility(View.GONE);
        setSerachBar(view);


        try {
            hpListAdapter = new HPListAdapter(this.activity, myDoctorModels, fragment);
            listViewDoctorList.setAdapter(hpListAdapter);


        } catch (Exception e) {
        }

        SwipeRefreshLayout swipeRefreshLayout = listViewDoctorList.refreshList();
        listViewDoctorList.refreshEnable(true);
        search_bar.clearFocus();
        Utils.hideSoftKeyboard(getActivity());
        // A pull-to-refresh while a search is running is ignored; otherwise it drops the loaded
        // rows and reloads from the first page.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (!searchFlag) {
                    searchFlag = true;
                    listViewDoctorList.notifyDataSetChanged();
                    clearData();
                    callMetaData(getActivity());
                }
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_hp_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    /**
     * Requests the next page only when the reported count has grown past the last one handled. A
     * count of 10 moves offset from 0 to 10; a second call with 10 does nothing. It does not check
     * searchFlag.
     */
    public void loadNextIndex(int totalItemCOunt) {
        if (arrayListCountChk < totalItemCOunt) {
            offset = offset + maxVal;
            callMetaData(getActivity());
            arrayListCountChk = totalItemCOunt;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        flag = 0;
        search_bar.clearFocus();

    }

    /**
     * Drops all loaded rows and refreshes the adapter, so onStart reloads from offset 0 when the
     * fragment returns.
     */
    @Override
    public void onStop() {
        super.onStop();
        clearData();
        hpListAdapter.notifyDataSetChanged();
    }

    /**
     * Runs on every start, so each return to the screen sends a fresh metadata request and search.
     */
    @Override
    public void onStart() {
        super.onStart();
        callMetaData(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        flag = 1;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * The query hint comes from string resources, and the view is expanded so the field shows at
     * once.
     */
    public void setSerachBar(View view) {
        search_bar = (CustomSearchView) view.findViewById(R.id.search_bar);
        search_bar.clearFocus();

        search_bar.onActionViewExpanded();

        search_bar.setQueryHint(getResources().getString(R.string.healthcare_hint));

        search_bar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // searchKey takes every keystroke, even when no request is sent, so the next
                // search uses the latest text.
                searchKey = query;
                // Only an empty query or one longer than two characters starts a search. "ab" is
                // ignored, "abc" searches, and clearing back to "" reloads the unfiltered list.
                if (query.length() > 2 || query.length() == 0) {
                    if (!searchFlag) {
                        searchFlag = true;
                        clearData();
                        callMetaData(getActivity());

                    }
                }

                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {

                // On submit, searchKey is updated only when no search is running.
                if (!searchFlag) {
                    searchFlag = true;
                    searchKey = query;
                    clearData();
                    callMetaData(getActivity());
                }
                return false;
            }
        });
    }

    /**
     * Compares Utils.getClassName with "HPListTypeList". That host lists all profiles, and any
     * other host uses ContinuousCareHome with enabled profiles only. On any exception it falls
     * back to ContinuousCareHome without changing displayEnabledProfilesOnly, and the progress
     * view is still taken from the host.
     */
    public void setActivity() {

        try {
            print.v(Utils.getClassName(), "888888");

            if (Utils.getClassName().equals("HPListTypeList")) {
                displayEnabledProfilesOnly = false;
                baseActivity = HPListTypeList.getHPListTypeList();
                HPListTypeList.getHPListTypeList();
                customActionBar = HPListTypeList.actionBar;
            } else {
                displayEnabledProfilesOnly = true;
                baseActivity = ContinuousCareHome.getContinuousCareHome();

                customActionBar = ContinuousCareHome.getContinuousCareHome().actionBar;
            }
            view = baseActivity.getProgressViewLayout();

        } catch (Exception e) {
            baseActivity = ContinuousCareHome.getContinuousCareHome();
            customActionBar = ContinuousCareHome.getContinuousCareHome().actionBar;
            view = baseActivity.getProgressViewLayout();

        }

    }

    public void removeFragment() {
        fragment.getFragmentManager().beginTransaction().remove(fragment).commit();
    }


    /**
     * Builds two parallel 14-slot arrays in which name i pairs with value i for the POST, so both
     * must stay in the same order. Filter lists are rebuilt empty on each call, so only the saved
     * filter applies.
     */
    public void goToEmployeeList() {
try {
    branchIds = new ArrayList<>();
    departmentIds = new ArrayList<>();
    serviceOfferingIds = new ArrayList<>();
    offeringTypes = new ArrayList<>();


    String arrayFields[] = {"academics", "departments"};
    String arrayRoles[] = {"EMPLOYEE_PROVIDER"};
    String arrayNameSelectOption[] = {"searchKey", "offset", "branchIds", "departmentIds", "serviceOfferingIds", "offeringTypes", "displayEnabledProfilesOnly", "appRoles", "includeCount", "numberOfRows", "adminApproved", "organizationId", "fields", "improvePerformance"};
    Object[] objectSelectOptionValues = new Object[14];
    objectSelectOptionValues[0] = searchKey;
    objectSelectOptionValues[1] = offset;

    // Saved filter: branch, department, service offering, offering type; "-1" means not set
    if (!AppPreference.getsearchFilter(activity).equals("")) {

        // A saved value of "-1,D1,-1,-1" yields departmentIds [D1] and empty lists for the rest.
        // Fewer than four parts raises an index exception, which the outer catch absorbs, and no
        // request is sent.
        String[] strValues = AppPreference.getsearchFilter(activity).split(",");
        if (!strValues[0].equals("-1")) {
            branchIds.add(strValues[0]);
        }
        if(!strValues[1].equals("-1")){
            departmentIds.add(strValues[1]);
        }
        if(!strValues[2].equals("-1")){
            serviceOfferingIds.add(strValues[2]);
        }
        if(!strValues[3].equals("-1")){
            offeringTypes.add(strValues[3]);
        }

    }

    objectSelectOptionValues[2] = new JSONArray(branchIds);
    objectSelectOptionValues[3] = new JSONArray(departmentIds);
    objectSelectOptionValues[4] = new JSONArray(serviceOfferingIds);
    objectSelectOptionValues[5] = new JSONArray(offeringTypes);
    objectSelectOptionValues[6] = displayEnabledProfilesOnly;
    objectSelectOptionValues[7] = new JSONArray(Arrays.asList(arrayRoles));
    objectSelectOptionValues[8] = true;
    // The page size goes out as numberOfRows; includeCount is true and adminApproved is 1.
    objectSelectOptionValues[9] = maxVal;
    objectSelectOptionValues[10] = 1;
    // The organization id is read through the application context, not the fragment's activity.
    objectSelectOptionValues[11] = AppPreference.getOrganizationUUId(AppController.getAppContext());
    objectSelectOptionValues[12] = new JSONArray(Arrays.asList(arrayFields));
    objectSelectOptionValues[13] = true;


    String URL_GET_NEW_EMPLOYEE_SEARCH = ApiConstant.GET_NEW_EMPLOYEE_SEARCH;


    for (int i = 0; i < arrayNameSelectOption.length; i++) {
        print.v("VALUE", "name" + arrayNameSelectOption);
        print.v("VALUE", "value" + objectSelectOptionValues);
    }

    APIInternetService apiInternetService = new APIInternetService(URL_GET_NEW_EMPLOYEE_SEARCH, false, view);
    apiInternetService.CC_API_POST(getContext(), arrayNameSelectOption, objectSelectOptionValues, 1, new APIInternetService.ResponseListener() {
        // The action-bar update is skipped once onDestroy has set the static flag to 1. The filter
        // button and search bar are set up before the rows are parsed.
        @Override
        public void responseSuccess(String responseStringFromLive) {
            print.v("VALUE", "goToEmployeList" + responseStringFromLive);

            try {
                if (flag != 1) {
                    if (Utils.getClassName().equals("HPListTypeList")) {
                        canFilterType = false;
                        customActionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.rn_hp_listing_filter_icon);
                        customActionBar.setActionBarTitleText(getString(R.string.home_title_bar_text_my_doctors));

                    } else {
                        canFilterType = true;
                        customActionBar.setIcons(R.drawable.ic_drawer, 0, 0, R.drawable.rn_hp_listing_filter_icon);
                        customActionBar.notfy.setVisibility(View.VISIBLE);
                        customActionBar.setActionBarTitleText(getString(R.string.home_title_bar_text_my_doctors));
                    }



                }
            } catch (Exception e) {
            }


            customActionBar.rippleMenu.setOnClickListener(new RipplesButton.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, HpFilterActivity.class);
                    // The filter screen is started from the host activity with
                    // ACTIVITY_RESULT_CODE; a matching result reloads the list in
                    // onActivityResult.
                    activity.startActivityForResult(intent, ACTIVITY_RESULT_CODE);
                }
            });
            relSearch.setVisibility(View.VISIBLE);
            parseDoctorsResponseUpdated(responseStringFromLive);
        }

        @Override
        public void responseFailure(VolleyError volleyError) {
            print.v("VALUE", "goToEmployeListfailureResponse" + volleyError);
            searchFlag = false;
            listViewDoctorList.refresh(false);

        }

    });
}catch (Exception e){

}
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        print.v("555555", "" + ACTIVITY_RESULT_CODE);
        // Any result with this request code, whatever the result code, restarts from the first
        // page with the newly saved filter.
        if (requestCode == ACTIVITY_RESULT_CODE) {
            clearData();
            callMetaData(getActivity());
        }

    }
}
