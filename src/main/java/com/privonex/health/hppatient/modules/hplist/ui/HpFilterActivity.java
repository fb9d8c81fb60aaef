/*
 * Edits the stored search filter for the provider list through four dropdowns: service type,
 * location, service offering and department. On start it parses the stored filter into four ids,
 * loads the filter metadata JSON and builds the dropdowns in a chain. The service type limits the
 * locations, and the location and type limit the offerings, so changing a selection rebuilds the
 * dropdowns after it in that chain. Apply writes the ids back as one comma-separated string, or an
 * empty one when all are "-1", then finishes with result code 5001; Reset clears the ids and
 * rebuilds. Throughout, an id of "-1" means "all".
 */
package com.privonex.health.hppatient.modules.hplist.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.BranchModel;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.modules.hplist.model.LocationModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HpFilterActivity extends BaseActivity {
    private BaseActivity activity;
    public View viewReset;
    /**
     * Current selections, where "-1" is the "all" entry of each dropdown; they are compared as
     * strings against ids from the metadata.
     */
    public String offerId = "-1";
    public String departmentId = "-1";
    public String locationID = "-1";
    public String serviceId = "-1";
    public int ACTIVITY_RESULT_CODE = 1991;
    public RelativeLayout btnApply;
    public DropDownView dropDepartment;
    public DropDownView dropLocation;
    public DropDownView dropOfferd;
    public DropDownView dropService;
    public SmallTextView textDepartment;
    public SmallTextView textLocation;
    public SmallTextView textOfferd;
    /**
     * Filter metadata JSON from AppPreference.getFilter, read for its "serviceOfferings",
     * "branches" and "departments" arrays.
     */
    private String metaData;
    /**
     * Holds one row per offering per branch it is offered at, plus a leading "All services" row,
     * and is filled by setServiceData.
     */
    public ArrayList<LocationModel> locationModelArrayList;
    /**
     * Branches shown in the location dropdown, rebuilt by setLocationData for the chosen service
     * type.
     */
    public ArrayList<BranchModel> branchModelArrayList;
    /**
     * Passed as the result code to setResult when the filter is applied.
     */
    public int ACTIVITY_FILTER_CODE = 5001;

    class ActionBarClickListener implements CustomActionBar.OnActionBarClickListener {
        ActionBarClickListener() {
        }

        public void onSearchButtonClick(String searchText) {
        }

        public void onBackButtonCLick() {
            // Finishes without setting a result, and only Apply writes the filter, so the stored
            // filter stays as it was.
            HpFilterActivity.this.finish();
        }

        public void onMenuMainButtonClick() {
        }

        public void onMenuItemButtnCalick() {
        }
    }

    class SearchListener implements CustomActionBar.SearchClickListener {
        SearchListener() {
        }

        public void searchInitialClicked() {
        }

        public void searchBackClicked() {
        }
    }

    class ResetClickListener implements View.OnClickListener {
        ResetClickListener() {
        }

        public void onClick(View v) {
            HpFilterActivity.this.reset();
        }
    }

    class ApplyClickListener implements View.OnClickListener {
        ApplyClickListener() {
        }

        public void onClick(View v) {
            String strfile;
            // When all four ids are "-1", an empty filter is stored rather than "-1,-1,-1,-1".
            // Otherwise the order is location, department, offering, service, which getExtras
            // reads back by position; example: location "b7" alone gives "b7,-1,-1,-1".
            if (HpFilterActivity.this.locationID.equals("-1") && HpFilterActivity.this.departmentId.equals("-1") && HpFilterActivity.this.offerId.equals("-1") && HpFilterActivity.this.serviceId.equals("-1")) {
                strfile = "";
            } else {
                strfile = HpFilterActivity.this.locationID + "," + HpFilterActivity.this.departmentId + "," + HpFilterActivity.this.offerId + "," + HpFilterActivity.this.serviceId;
            }
            AppPreference.setsearchFilter(HpFilterActivity.this.getApplicationContext(), strfile);
            Intent intent = new Intent();
            // The intent carries no data, so the caller has to reread the stored filter.
            HpFilterActivity.this.setResult(HpFilterActivity.this.ACTIVITY_FILTER_CODE, intent);
            HpFilterActivity.this.finish();
        }
    }

    class DepartmentSelectedListener implements DropDownView.OnItemSelectedListener {
        DepartmentSelectedListener() {
        }

        public void OnItemSelected(DropDownModel item) {
            HpFilterActivity.this.departmentId = (String) item.getObject();
            HpFilterActivity.this.dropDepartment.setText(item.getText());
        }
    }

    class ServiceSelectedListener implements DropDownView.OnItemSelectedListener {
        ServiceSelectedListener() {
        }

        public void OnItemSelected(DropDownModel item) {
            HpFilterActivity.this.serviceId = (String) item.getObject();
            HpFilterActivity.this.dropService.setText(item.getText());
            // A new service type rebuilds the locations, which in turn rebuilds the offerings.
            HpFilterActivity.this.setLocationData(HpFilterActivity.this.serviceId);
        }
    }

    class LocationSelectedListener implements DropDownView.OnItemSelectedListener {
        LocationSelectedListener() {
        }

        public void OnItemSelected(DropDownModel item) {
            HpFilterActivity.this.locationID = (String) item.getObject();
            HpFilterActivity.this.dropLocation.setText(item.getText());
            // A new location rebuilds only the offerings; the department and service type lists
            // are left as they are.
            HpFilterActivity.this.setServiceOffering(HpFilterActivity.this.locationID);
        }
    }

    class OfferingComparator implements Comparator<DropDownModel> {
        OfferingComparator() {
        }

        public int compare(DropDownModel o1, DropDownModel o2) {
            // Lower-casing both sides makes the order ignore case, so "apple" sorts before
            // "Banana".
            return o1.getText().toLowerCase().compareTo(o2.getText().toLowerCase());
        }
    }

    class OfferingSelectedListener implements DropDownView.OnItemSelectedListener {
        OfferingSelectedListener() {
        }

        public void OnItemSelected(DropDownModel item) {
            HpFilterActivity.this.offerId = (String) item.getObject();
            HpFilterActivity.this.dropOfferd.setText(item.getText());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        // this.activity must be set before setUpActionBar, which reads a string through it, and
        // init must find the views before getExtras fills them.
        setUpActionBar();
        init();
        getExtras();
        setActions();
    }

    private void setUpActionBar() {
        CustomActionBar actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.filter);
        this.viewReset = actionBar.setReset(this.activity.getString(R.string.reset));
        this.progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(this.progressViewLayout);
        actionBar.setOnActionListener(new ActionBarClickListener());
        actionBar.setOnSearchClickListenet(new SearchListener());
        // Reset clears the selections and rebuilds the dropdowns, but nothing is stored until
        // Apply.
        this.viewReset.setOnClickListener(new ResetClickListener());
    }

    public void init() {
        this.dropService = (DropDownView) findViewById(R.id.dropService);
        // Whether the service type dropdown is enabled comes from the static
        // HpListFragment.canFilterType.
        this.dropService.setEnabledUpdated(HpListFragment.canFilterType);
        this.dropLocation = (DropDownView) findViewById(R.id.dropLocation);
        this.dropOfferd = (DropDownView) findViewById(R.id.dropOfferd);
        this.dropDepartment = (DropDownView) findViewById(R.id.dropDepartment);
        this.textOfferd = (SmallTextView) findViewById(R.id.textOfferd);
        this.btnApply = (RelativeLayout) findViewById(R.id.btnApply);
        this.textDepartment = (SmallTextView) findViewById(R.id.textDepartment);
        this.textLocation = (SmallTextView) findViewById(R.id.textLocation);
        print.v(AppPreference.getsearchFilter(this.activity), "555555555");
    }

    public void setActions() {
        this.btnApply.setOnClickListener(new ApplyClickListener());
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_hp_filter;
    }

    @Override
    public String getActivityId() {
        return "HpFilterActivity";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void reset() {
        boolean scanServicetype;
        // Utils.getClassName holds the simple name the list screen stored. When it is
        // HPListTypeList, which writes its own service type into the filter, reset keeps
        // serviceId; otherwise serviceId goes back to "-1".
        if (Utils.getClassName().equals("HPListTypeList")) {
            scanServicetype = true;
        } else {
            scanServicetype = false;
        }
        this.offerId = "-1";
        this.departmentId = "-1";
        this.locationID = "-1";
        if (!scanServicetype) {
            this.serviceId = "-1";
        }
        this.locationModelArrayList = new ArrayList();
        this.branchModelArrayList = new ArrayList();
        // Rebuilds in the same order as getExtras. The offerings list must be filled first,
        // because setService ends in setServiceOffering, which reads it.
        this.metaData = AppPreference.getFilter(this.activity);
        setServiceData();
        setDepartments();
        setService();
    }

    public void getExtras() {
        try {
            String[] split;
            this.offerId = "-1";
            this.departmentId = "-1";
            this.locationID = "-1";
            this.serviceId = "-1";
            // An empty stored filter leaves all four ids at "-1".
            if (!AppPreference.getsearchFilter(this.activity).equals("")) {
                // The parts are read by position, so the string needs at least four of them. With
                // fewer, the indexing throws into the catch below, which then skips loading every
                // dropdown. Example: "b7,-1,-1,QUESTIONS" sets location b7 and service QUESTIONS.
                split = AppPreference.getsearchFilter(this.activity).split(",");
                if (!split[0].equals("-1")) {
                    this.locationID = split[0];
                }
                if (!split[1].equals("-1")) {
                    this.departmentId = split[1];
                }
                if (!split[2].equals("-1")) {
                    this.offerId = split[2];
                }
                if (!split[3].equals("-1")) {
                    this.serviceId = split[3];
                }
            }
            this.locationModelArrayList = new ArrayList();
            this.branchModelArrayList = new ArrayList();
            this.metaData = AppPreference.getFilter(this.activity);
            // setServiceData must run before setService, because setService leads through
            // setLocationData and setLocation to setServiceOffering, which reads
            // locationModelArrayList.
            setServiceData();
            setDepartments();
            setService();
        } catch (Exception e) {
        }
    }

    public void setService() {
        DropDownModel drop;
        ArrayList<DropDownModel> list = new ArrayList();
        // Each array entry is "label,value": index 0 is the shown text and index 1 the id. "-1" is
        // always listed, the three known types only when their AppPreference switch is on, and any
        // other value is dropped.
        for (String str : getResources().getStringArray(R.array.dropDownServiceType)) {
            drop = new DropDownModel();
            drop.setObject(str.split(",")[1]);
            drop.setText(str.split(",")[0]);
            if (drop.getObject().toString().equalsIgnoreCase("-1")) {
                list.add(drop);
            }
            if (drop.getObject().toString().equalsIgnoreCase("VIDEO_CONSULTATION") && AppPreference.isVideoStatus(this.activity)) {
                list.add(drop);
            }
            if (drop.getObject().toString().equalsIgnoreCase("PHYSICAL_CONSULTATION") && AppPreference.isClinicstatus(this.activity)) {
                list.add(drop);
            }
            if (drop.getObject().toString().equalsIgnoreCase("QUESTIONS") && AppPreference.isQuestionstatus(this.activity)) {
                list.add(drop);
            }
            // The dropdown text follows a matching serviceId even for a type that was not added to
            // the list.
            if (this.serviceId.equals("" + drop.getObject())) {
                this.serviceId = "" + drop.getObject();
                this.dropService.setText(drop.getText());
            }
        }
        this.dropService.setOnItemSelectedListener(this.activity, list, new ServiceSelectedListener());
        // Locations are rebuilt for the current service type on every call.
        setLocationData(this.serviceId);
    }

    public void setServiceData() {
        this.locationModelArrayList.clear();
        try {
            // A missing key or bad JSON ends the loop in the catch, keeping the rows added so far.
            JSONArray jsonArray = new JSONObject(this.metaData).getJSONArray("serviceOfferings");
            for (int i = 0; i < jsonArray.length(); i++) {
                LocationModel branch;
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // The "All services" row, with id, branch and type all "-1", is added once before
                // the first offering, so an empty "serviceOfferings" array gives an empty list.
                if (i == 0) {
                    branch = new LocationModel();
                    branch.setId("-1");
                    branch.setBranchId("-1");
                    branch.setOfferingsType("-1");
                    branch.setVpname(getResources().getString(R.string.all_service));
                    this.locationModelArrayList.add(branch);
                }
                JSONArray jsonArray2 = jsonObject.getJSONArray("branches");
                for (int j = 0; j < jsonArray2.length(); j++) {
                    JSONObject branchesObject = jsonArray2.getJSONObject(j);
                    branch = new LocationModel();
                    branch.setId(jsonObject.optString("id"));
                    branch.setOfferingsType(jsonObject.optString("offeringsType"));
                    // The duration is appended to the shown name. Example: an offering "Checkup"
                    // of 30 minutes at branches A and B yields two rows "Checkup(30)", one per
                    // branch id.
                    branch.setVpname(jsonObject.optString("name") + "(" + jsonObject.optString("scheduledDurationInMins") + ")");
                    branch.setBranchId(branchesObject.optString("branchId"));
                    this.locationModelArrayList.add(branch);
                }
            }
        } catch (JSONException e) {
        }
    }

    public void setLocationData(String types) {
        this.branchModelArrayList.clear();
        try {
            JSONArray jsonArray = new JSONObject(this.metaData).getJSONArray("branches");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // "All locations" is added once, before the first branch; branches without
                // "availableOfferingTypes" are never listed.
                if (i == 0) {
                    BranchModel branchModel = new BranchModel();
                    branchModel.setId("-1");
                    branchModel.setName(getResources().getString(R.string.all_location));
                    this.branchModelArrayList.add(branchModel);
                }
                String oldBranchName = "";
                if (jsonObject.has("availableOfferingTypes")) {
                    JSONArray jsonTypeArray = jsonObject.getJSONArray("availableOfferingTypes");
                    for (int j = 0; j < jsonTypeArray.length(); j++) {
                        BranchModel branchModel2;
                        String availableOfferinfType = jsonTypeArray.get(j).toString();
                        print.v(availableOfferinfType, types + " 5250552");
                        // An exact match adds the branch. For "-1" or "QUESTIONS" the fallback
                        // adds the branch whatever its types are. oldBranchName resets for each
                        // branch, so it only stops that branch repeating within itself.
                        if (availableOfferinfType.equals(types) && !oldBranchName.equals(jsonObject.optString("name"))) {
                            branchModel2 = new BranchModel();
                            branchModel2.setId(jsonObject.optString("id"));
                            branchModel2.setName(jsonObject.optString("name"));
                            this.branchModelArrayList.add(branchModel2);
                            oldBranchName = jsonObject.optString("name");
                        } else if (types.equals("-1") || types.equals("QUESTIONS")) {
                            if (!oldBranchName.equals(jsonObject.optString("name"))) {
                                branchModel2 = new BranchModel();
                                branchModel2.setId(jsonObject.optString("id"));
                                branchModel2.setName(jsonObject.optString("name"));
                                this.branchModelArrayList.add(branchModel2);
                                oldBranchName = jsonObject.optString("name");
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
        }
        // Runs even after a JSON failure, so the location dropdown is rebuilt from whatever rows
        // were added.
        setLocation(this.branchModelArrayList);
    }

    public void setServiceModel(int i, ArrayList<DropDownModel> items, String type) {
        DropDownModel drop;
        // Apart from the "All services" row, with no service type chosen only video and physical
        // offerings are listed, each gated by its AppPreference switch.
        if (type.equals("-1") && !this.serviceId.equals("QUESTIONS")) {
            // This branch is reached by the "All services" row, whose type is "-1", for any chosen
            // service except QUESTIONS; with QUESTIONS that row falls through to the hide branch.
            drop = new DropDownModel();
            drop.setObject(this.locationModelArrayList.get(i).getId());
            drop.setText(this.locationModelArrayList.get(i).getVpname());
            items.add(drop);
        } else if (this.serviceId.equals("-1")) {
            if (type.equalsIgnoreCase("VIDEO_CONSULTATION") && AppPreference.isVideoStatus(this.activity)) {
                drop = new DropDownModel();
                drop.setObject(this.locationModelArrayList.get(i).getId());
                drop.setText(this.locationModelArrayList.get(i).getVpname());
                items.add(drop);
            }
            if (type.equalsIgnoreCase("PHYSICAL_CONSULTATION") && AppPreference.isClinicstatus(this.activity)) {
                drop = new DropDownModel();
                drop.setObject(this.locationModelArrayList.get(i).getId());
                drop.setText(this.locationModelArrayList.get(i).getVpname());
                items.add(drop);
            }
        } else if (this.serviceId.equals("QUESTIONS")) {
            // Questions hide the offering dropdown and add nothing.
            // setServiceOffering shows the dropdown again at the start of every rebuild, so this
            // hide needs at least one row to reach this method.
            this.dropOfferd.setVisibility(View.GONE);
            this.textOfferd.setVisibility(View.GONE);
        } else if (this.serviceId.equals(this.locationModelArrayList.get(i).getOfferingsType())) {
            drop = new DropDownModel();
            drop.setObject(this.locationModelArrayList.get(i).getId());
            drop.setText(this.locationModelArrayList.get(i).getVpname());
            items.add(drop);
        }
    }

    public void setLocation(ArrayList<BranchModel> list) {
        int i;
        DropDownModel drop;
        ArrayList<DropDownModel> locationItems = new ArrayList();
        try {
            // An empty list hides the dropdown and its label.
            if (list.size() == 0) {
                this.dropLocation.setVisibility(View.GONE);
                this.textLocation.setVisibility(View.GONE);
            } else {
                this.dropLocation.setVisibility(View.VISIBLE);
                this.textLocation.setVisibility(View.VISIBLE);
                i = 0;
                while (i < list.size()) {
                    drop = new DropDownModel();
                    drop.setObject(list.get(i).getId());
                    drop.setText(list.get(i).getName());
                    locationItems.add(drop);
                    // locationItems grows by one on each pass, so index i in it matches index i in
                    // list. A locationID that is not found leaves the dropdown text unchanged.
                    if (this.locationID.equals(list.get(i).getId())) {
                        this.locationID = "" + locationItems.get(i).getObject();
                        this.dropLocation.setText(locationItems.get(i).getText());
                    }
                    i++;
                }
            }
        } catch (Exception e) {
        }
        // The listener is set even with an empty list, and offerings are rebuilt for the current
        // locationID whether or not it is among the listed branches.
        this.dropLocation.setOnItemSelectedListener(this.activity, locationItems, new LocationSelectedListener());
        setServiceOffering(this.locationID);
    }

    public void setServiceOffering(String branchId) {
        int i;
        this.dropOfferd.setVisibility(View.VISIBLE);
        this.textOfferd.setVisibility(View.VISIBLE);
        print.v(branchId, "22Jan2020");
        ArrayList<DropDownModel> serviceoffItem = new ArrayList();
        try {
            String olsVpname = "";
            for (i = 0; i < this.locationModelArrayList.size(); i++) {
                print.v(this.locationModelArrayList.get(i).getOfferingsType(), this.serviceId + "292020");
                LocationModel model;
                // For a specific branch, the "All services" row (branch "-1") is always passed on.
                // Rows at that branch are passed when their type matches serviceId or serviceId is
                // "-1", and setServiceModel then applies its own checks.
                if (!branchId.equals("-1")) {
                    if (this.locationModelArrayList.get(i).getBranchId().equals("-1")) {
                        print.v("111111", "15022020");
                        model = this.locationModelArrayList.get(i);
                        setServiceModel(i, serviceoffItem, model.getOfferingsType());
                    } else if (branchId.equalsIgnoreCase(this.locationModelArrayList.get(i).getBranchId()) && (this.locationModelArrayList.get(i).getOfferingsType().equals(this.serviceId) || this.serviceId.equals("-1"))) {
                        print.v("222222", "15022020");
                        model = this.locationModelArrayList.get(i);
                        setServiceModel(i, serviceoffItem, model.getOfferingsType());
                    }
                } else {
                    print.v("333333", "15022020");
                    // With all branches selected, a row is dropped only when its name equals the
                    // previous row's. Because setServiceData writes an offering's branch rows next
                    // to each other, "Checkup(30)" at A and B is listed once; equal names that are
                    // not adjacent are both passed on.
                    if (!olsVpname.equals(this.locationModelArrayList.get(i).getVpname())) {
                        setServiceModel(i, serviceoffItem, this.locationModelArrayList.get(i).getOfferingsType());
                        olsVpname = this.locationModelArrayList.get(i).getVpname();
                    }
                }
                // The offering text is set from any row with the chosen id, whether or not that
                // row was added to the dropdown.
                if (this.offerId.equals(this.locationModelArrayList.get(i).getId())) {
                    this.offerId = "" + this.locationModelArrayList.get(i).getId();
                    this.dropOfferd.setText(this.locationModelArrayList.get(i).getVpname());
                }
            }
        } catch (Exception e) {
        }
        // Sorting by text places the "All services" row by its label, not necessarily at the top.
        Collections.sort(serviceoffItem, new OfferingComparator());
        this.dropOfferd.setOnItemSelectedListener(this.activity, serviceoffItem, new OfferingSelectedListener());
    }

    public void setDepartments() {
        ArrayList<DropDownModel> locationItems = new ArrayList();
        try {
            JSONArray jsonArray = new JSONObject(this.metaData).getJSONArray("departments");
            // An empty "departments" array hides the dropdown and its label. A missing key throws
            // into the catch, and the listener then gets an empty list.
            if (jsonArray.length() == 0) {
                this.dropDepartment.setVisibility(View.GONE);
                this.textDepartment.setVisibility(View.GONE);
            } else {
                this.dropDepartment.setVisibility(View.VISIBLE);
                this.textDepartment.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // On the first department the "All departments" row is added and the text
                    // reset to it; a matching departmentId below then overwrites that text.
                    if (i == 0) {
                        DropDownModel drop = new DropDownModel();
                        drop.setObject("-1");
                        drop.setText(getResources().getString(R.string.all_departmets));
                        this.dropDepartment.setText(getResources().getString(R.string.all_departmets));
                        locationItems.add(drop);
                    }
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    DropDownModel drop2 = new DropDownModel();
                    drop2.setObject(jsonObject.optString("uuid"));
                    drop2.setText(jsonObject.optString("name"));
                    if (this.departmentId.equals(jsonObject.optString("uuid"))) {
                        this.departmentId = "" + jsonObject.optString("uuid");
                        this.dropDepartment.setText(jsonObject.optString("name"));
                    }
                    locationItems.add(drop2);
                }
            }
        } catch (JSONException e) {
        }
        this.dropDepartment.setOnItemSelectedListener(this.activity, locationItems, new DepartmentSelectedListener());
    }
}
