/*
 * Shows a practice location's weekly timings for a chosen service offering and opens
 * BookNewAppointmentUpdated when Continue is tapped. onCreate builds the action bar, binds the
 * views in init, then runs getExtras, which reads the slot and offering JSON strings and the
 * location model from the launching Intent. setServiceOffering keeps the offerings that serve the
 * slot payload's branch and whose type is enabled in preferences, sorts them by name and selects
 * the first. setSloteModel then fills the seven day containers with that offering's time ranges,
 * adds a not-available row for each empty day, and shows Continue only if some day has a slot.
 * serviceId, serviceType and layDays hold the current selection and are shared by the drop-down
 * listener, the day rendering and the Continue click.
 */
package com.privonex.health.hppatient.modules.hplist.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.imageview.CachedBoxImageView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.modules.appointments.ui.BookNewAppointmentUpdated;
import com.privonex.health.hppatient.modules.hplist.model.LocationModel;
import com.privonex.health.hppatient.modules.hplist.model.ServiceOfferingModel;
import com.privonex.health.hppatient.modules.hplist.model.SlotsModel;

import java.util.ArrayList;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HpTimingsActivity extends BaseActivity {

    /**
     * One container per weekday. setSloteModel appends a row for each matching slot and
     * setNotAvaialble adds a placeholder, and removeAllViews empties all seven before each redraw.
     */
    public LinearLayout layMON
            ,layTUE
            ,layWED
            ,layTHU
            ,layFRI
            ,laySAT
            ,laySUN;

    public TextViewBase textVpName
            ,laddress;
    private CachedBoxImageView locationImage;

    /**
     * Raw JSON from the "slot" extra. setServiceOffering reads its top-level branchId and
     * setSloteModel reads its slots array, and it is parsed again on every call.
     */
    public String slots;
    /**
     * Raw JSON from the "response" extra. Its serviceOfferings array, each entry with a branches
     * array, feeds the drop-down.
     */
    public String response;
    /**
     * Passed unchanged to the booking screen by the Continue click, as are DOCTOR_UUID,
     * practiceLocation and locationID. getStringExtra returns null for an absent key, which
     * replaces these empty-string defaults.
     */
    public String LOGOURL = "";
    public String DOCTOR_UUID = "";
    public String practiceLocation = "";
    public String locationID = "";

    public RelativeLayout btnContinue;

    private DropDownView dropService;

    private ArrayList<ServiceOfferingModel> serviceOfferingModelArrayList;
    /**
     * Slots of the currently selected offering. It is cleared and rebuilt on every setSloteModel
     * call.
     */
    private ArrayList<SlotsModel> slotsModelArrayList;

    /**
     * Day names, spelled as the payload gives them, that received at least one timing row for the
     * current offering. It decides which days get a not-available row and whether Continue is
     * shown, so it must be emptied before a different offering is rendered.
     */
    public ArrayList<String>  layDays;
    /**
     * Id and type of the selected offering. Both are read when Continue is tapped, so the booking
     * screen gets the latest drop-down choice.
     */
    public  String serviceId = "";
    public  String serviceType = "";

    private LocationModel locationModel;
    /**
     * Assigned first thing in onCreate. setServiceOffering uses it as the Context for the
     * preference lookups and the booking Intent, so it must be set before getExtras runs.
     */
    private BaseActivity activity;



    @Override
    public String getActivityId() {
        return "HpTimingsActivity";
    }

    /**
     * Builds the toolbar with a back icon and the timings title, and hands its progress bar to the
     * base activity. Only the back callback does anything: it closes this screen.
     */
    private void setUpActionBar() {
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        customActionBar.setActionBarTitle(R.string.appointmnet_consultation_timings);
        progressViewLayout = customActionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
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
            public void onSearchButtonClick(String searchKey) {

            }
        });

        customActionBar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {
            @Override
            public void searchBackClicked() {

            }

            @Override
            public void searchInitialClicked() {

            }
        });
    }

    /**
     * Loads the launch extras, fills the location header, then builds the offerings. Any exception
     * on this path lands in the catch below, including JSON or number errors from
     * setServiceOffering and the first setSloteModel call.
     */
    public void getExtras()
    {
        try {
            slots = getIntent().getStringExtra("slot");
            response = getIntent().getStringExtra("response");
            LOGOURL = getIntent().getStringExtra("LOGOURL");
            DOCTOR_UUID = getIntent().getStringExtra("DOCTOR_UUID");
            practiceLocation = getIntent().getStringExtra("practiceLocation");
            locationID = getIntent().getStringExtra("locationID");

            // MODEL is required. Without it the getUrl call below throws, the catch hides Continue
            // and shows a message, and the timings are never filled in.
            locationModel = (LocationModel) getIntent().getExtras().getSerializable("MODEL");
            print.v(slots, "16jan2020");

            locationImage.removeBorder();

            // The model's URL is used only when it is non-null, non-empty and not the literal text
            // "null". Otherwise the default practice-location map drawable is shown.
            if (locationModel.getUrl() != null && locationModel.getUrl().length() != 0
                    && !locationModel.getUrl().equalsIgnoreCase("null")) {
                locationImage.loadImageFromUrl(locationModel.getUrl(), 2);
            } else {
                locationImage.setLoadingAndError(R.drawable.rn_practice_location_default_map);
            }
            locationImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

            textVpName.setText(locationModel.getVpname());
            laddress.setText(locationModel.getAddress());


            // Runs last, so the location name and address are already shown even if building the
            // offerings or timings fails.
            setServiceOffering(response);

        }
        catch (Exception e)
        {
            // On any failure Continue is hidden, so booking cannot start from this screen, and the
            // not-available message is shown.
            e.printStackTrace();
            btnContinue.setVisibility(View.GONE);
            Toast.makeText(this, R.string.time_not_avilable, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_hp_timingl;
    }

    /**
     * Binds the views and creates the slot and day lists. It has to run before getExtras, which
     * writes to these views and, through setSloteModel, to layDays.
     */
    public void init()
    {
        slotsModelArrayList = new ArrayList<>();

        textVpName = (TextViewBase)findViewById(R.id.textVpName);
        laddress = (TextViewBase)findViewById(R.id.laddress);
        locationImage = (CachedBoxImageView) findViewById(R.id.locationImage);


        dropService = (DropDownView)findViewById(R.id.dropService);
        dropService.hideLine();


        btnContinue = (RelativeLayout)findViewById(R.id.btnContinue);


        layDays = new ArrayList<>();

        layMON = (LinearLayout)findViewById(R.id.layMON);
        layTUE= (LinearLayout)findViewById(R.id.layTUE);
        layWED= (LinearLayout)findViewById(R.id.layWED);
        layTHU = (LinearLayout)findViewById(R.id.layTHU);
        layFRI= (LinearLayout)findViewById(R.id.layFRI);
        laySAT = (LinearLayout)findViewById(R.id.laySAT);
        laySUN = (LinearLayout)findViewById(R.id.laySUN);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setUpActionBar();
        init();
        getExtras();

    }

    /**
     * Empties all seven day containers so that drawing another offering does not stack its rows
     * under the previous ones.
     */
    public void removeAllViews()
    {
        layMON.removeAllViews();
        layTUE.removeAllViews();
        layWED.removeAllViews();
        layTHU.removeAllViews();
        layFRI.removeAllViews();
        laySAT.removeAllViews();
        laySUN.removeAllViews();
    }

    /**
     * Adds one not-available row to each day container whose name is missing from layDays, so
     * every weekday shows something. The check is an exact match on upper-case day names.
     */
    public void setNotAvaialble(RelativeLayout.LayoutParams layoutParams)
    {

        if(!layDays.contains("SUNDAY"))
        {
            View view = getLayoutInflater().inflate(R.layout.sub_timing_textview,null);
            TextViewBase textTime = (TextViewBase)view.findViewById(R.id.textTime);
            textTime.setText(getResources().getString(R.string.time_not_avilable));

            laySUN.addView(view,layoutParams);
        }

        if(!layDays.contains("MONDAY"))
        {
            View view = getLayoutInflater().inflate(R.layout.sub_timing_textview,null);
            TextViewBase textTime = (TextViewBase)view.findViewById(R.id.textTime);
            textTime.setText(getResources().getString(R.string.time_not_avilable));

            layMON.addView(view,layoutParams);
        }


        if(!layDays.contains("TUESDAY"))
        {
            View view = getLayoutInflater().inflate(R.layout.sub_timing_textview,null);
            TextViewBase textTime = (TextViewBase)view.findViewById(R.id.textTime);
            textTime.setText(getResources().getString(R.string.time_not_avilable));

            layTUE.addView(view,layoutParams);
        }


        if(!layDays.contains("WEDNESDAY"))
        {
            View view = getLayoutInflater().inflate(R.layout.sub_timing_textview,null);
            TextViewBase textTime = (TextViewBase)view.findViewById(R.id.textTime);
            textTime.setText(getResources().getString(R.string.time_not_avilable));

            layWED.addView(view,layoutParams);
        }

        if(!layDays.contains("THURSDAY"))
        {
            View view = getLayoutInflater().inflate(R.layout.sub_timing_textview,null);
            TextViewBase textTime = (TextViewBase)view.findViewById(R.id.textTime);
            textTime.setText(getResources().getString(R.string.time_not_avilable));

            layTHU.addView(view,layoutParams);
        }


        if(!layDays.contains("FRIDAY"))
        {
            View view = getLayoutInflater().inflate(R.layout.sub_timing_textview,null);
            TextViewBase textTime = (TextViewBase)view.findViewById(R.id.textTime);
            textTime.setText(getResources().getString(R.string.time_not_avilable));

            layFRI.addView(view,layoutParams);
        }
        if(!layDays.contains("SATURDAY"))
        {
            View view = getLayoutInflater().inflate(R.layout.sub_timing_textview,null);
            TextViewBase textTime = (TextViewBase)view.findViewById(R.id.textTime);
            textTime.setText(getResources().getString(R.string.time_not_avilable));

            laySAT.addView(view,layoutParams);
        }

    }


    /**
     * Builds the drop-down from offerings that list the slot payload's branchId among their
     * branches and whose type is enabled in preferences. It then selects the first entry by name,
     * renders its timings and wires Continue. The response parameter shadows the field of the same
     * name, and the caller passes that field.
     */
    public void setServiceOffering(String response)
    {
        JSONArray jsonArray;
        ArrayList<DropDownModel> convenienceModelArrayList = new ArrayList<>();
        try
        {
            JSONObject jsonObject1 = new JSONObject(slots);

            JSONObject jsonObject = new JSONObject(response);
            jsonArray = jsonObject.getJSONArray("serviceOfferings");
            for(int i = 0 ; i< jsonArray.length();i++)
            {
                JSONObject jbody = jsonArray.getJSONObject(i);

                JSONArray jsonArray1 = jbody.getJSONArray("branches");
                // An offering is added once per matching branch entry, so a branchId listed twice
                // in its branches array gives a duplicate drop-down entry.
                for(int j = 0 ; j<jsonArray1.length();j++)
                {
                    JSONObject jsonObject2 = jsonArray1.getJSONObject(j);

                    // only offerings available at the branch of the selected slots
                    if(jsonObject1.optString("branchId").equals(jsonObject2.optString("branchId")))
                    {
                        // Physical offerings need the clinic switch and video offerings need the
                        // video switch from AppPreference. Any other offering type is never
                        // listed.
                        if(jbody.optString("offeringsType").equals("PHYSICAL_CONSULTATION")
                                && AppPreference.isClinicstatus(activity)) {
                            DropDownModel convenienceModel = new DropDownModel();
                            convenienceModel.setObject(jbody.optString("id"));
                            convenienceModel.setText(jbody.optString("name"));
                            convenienceModel.setType(jbody.optString("offeringsType"));
                            // The label set here is overwritten after sorting, so the drop-down
                            // ends up showing the alphabetically first entry, not the last one
                            // matched.
                            dropService.setText(jbody.optString("name"));

                            convenienceModelArrayList.add(convenienceModel);
                        }
                        else if(jbody.optString("offeringsType").equals("VIDEO_CONSULTATION")
                                && AppPreference.isVideoStatus(activity)) {
                            DropDownModel convenienceModel = new DropDownModel();
                            convenienceModel.setObject(jbody.optString("id"));
                            convenienceModel.setText(jbody.optString("name"));
                            convenienceModel.setType(jbody.optString("offeringsType"));
                            dropService.setText(jbody.optString("name"));

                            convenienceModelArrayList.add(convenienceModel);
                        }
                    }
                }
            }



        }
        catch (JSONException jsonException)
        {

        }

        // A JSONException above is swallowed, so any offerings collected before it are still
        // sorted and used. The order ignores case: "Video Consult" and "clinic visit" compare as
        // "video consult" and "clinic visit", so the clinic entry comes first and becomes the
        // default selection.
        convenienceModelArrayList.sort(new Comparator<DropDownModel>() {
            @Override
            public int compare(DropDownModel o1, DropDownModel o2) {
                return o1.getText().toLowerCase().compareTo(o2.getText().toLowerCase());
            }
        });


        // The list is empty when no offering matches the slot branch or both type switches are
        // off. get(0) then throws, the exception reaches the catch in getExtras, which hides
        // Continue and shows a message; the drop-down listener is not set.
        serviceId = convenienceModelArrayList.get(0).getObject()+"";
        // The first sorted entry is the initial selection. getObject holds the offering id, and
        // the concatenation above turns it into a String.
        serviceType = convenienceModelArrayList.get(0).getType();
        dropService.setText(convenienceModelArrayList.get(0).getText());
        // Choosing another offering clears layDays before re-rendering. Without that, days from
        // the previous offering would suppress their placeholders and could keep Continue visible
        // with no slots.
        dropService.setOnItemSelectedListener(this, convenienceModelArrayList, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel convenienceModel) {
                layDays.clear();
                serviceId = (String)convenienceModel.getObject();
                dropService.setText(convenienceModel.getText());
                serviceType = convenienceModel.getType();
                setSloteModel(serviceId);

            }
        });

        // Renders the default offering's timings. layDays is still empty from init here, so the
        // first pass needs no clear.
        setSloteModel(serviceId);



        // Registered only after the list is built and the first render has run. The click reads
        // serviceId and serviceType at tap time.
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                if(serviceType.equals("PHYSICAL_CONSULTATION")) {
                    intent = new Intent(activity,BookNewAppointmentUpdated.class);
                }
                else {
                    intent = new Intent(activity,BookNewAppointmentUpdated.class);
                }
                // Besides the selection, the booking screen gets the organization id from
                // preferences, the extras this screen was launched with, and fixed source markers.
                intent.putExtra("ORGANIZATIONID", AppPreference.getOrganizationUUId(HpTimingsActivity.this));
                intent.putExtra("LOGOURL",LOGOURL );
                intent.putExtra("TYPE",serviceType );
                intent.putExtra("ASK_CLICK_FROM","my doctors" );
                intent.putExtra("FROM","DoctorListRNClass" );
                intent.putExtra("DOCTOR_UUID",DOCTOR_UUID);
                intent.putExtra("practiceLocation", practiceLocation);
                intent.putExtra("serviceId", serviceId);
                intent.putExtra("locationID", locationID);
                startActivity(intent);
            }
        });

    }


    /**
     * Collects the slots whose serviceOfferingIds contain id, then redraws all seven days. Each
     * slot gets one "start - end" row in its day's container, each empty day gets a placeholder,
     * and Continue is shown only if some day has a row.
     */
    public void setSloteModel(String id)
    {
        try{
            // Cleared first because the list persists across calls. The slots JSON is parsed again
            // each time.
            slotsModelArrayList.clear();
            JSONObject jsonObject = new JSONObject(slots);
            JSONArray jsonArray = jsonObject.getJSONArray("slots");
            for(int i = 0 ; i<jsonArray.length();i++)
            {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                JSONArray jsonArray1 = jsonObject1.getJSONArray("serviceOfferingIds");

                for(int j = 0 ; j<jsonArray1.length();j++)
                {
                    // A slot that lists the same id twice is added twice and drawn twice.
                    if(jsonArray1.getString(j).equals(id))
                    {
                        SlotsModel slotsModel = new SlotsModel();
                        // Each field is copied only when Utils.checkHasOrNull accepts it.
                        // Otherwise the model keeps its default for that field.
                        if(Utils.checkHasOrNull(jsonObject1,"startTime"))
                            slotsModel.setStartTime(jsonObject1.optString("startTime"));
                        if(Utils.checkHasOrNull(jsonObject1,"endTime"))
                            slotsModel.setEndTime(jsonObject1.optString("endTime"));
                        if(Utils.checkHasOrNull(jsonObject1,"dayOfWeek"))
                            slotsModel.setDayOfWeek(jsonObject1.optString("dayOfWeek"));

                        slotsModelArrayList.add(slotsModel);

                    }
                }
            }

            print.v("16 Jan 2019",""+id);


            // One layout-params object is shared by every row added in this pass, placeholders
            // included.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            // Old rows are removed only after parsing finishes. A JSONException during parsing
            // skips this, leaving the previous offering's rows and Continue state on screen while
            // slotsModelArrayList is already cleared.
            removeAllViews();
            for(int i = 0 ; i<slotsModelArrayList.size();i++)
            {

                    // Days match regardless of case. Start and end are parsed with
                    // Integer.valueOf, so a value that is not a decimal int, such as "9:00",
                    // throws NumberFormatException, which the JSONException catch here does not
                    // handle.
                    if(slotsModelArrayList.get(i).getDayOfWeek().equalsIgnoreCase("MONDAY")) {
                        View view = getLayoutInflater().inflate(R.layout.sub_timing_textview,null);
                        TextViewBase textTime = (TextViewBase)view.findViewById(R.id.textTime);

                        String startTime = Utils.getDateTimeFromTimeStamp(Integer.valueOf(slotsModelArrayList.get(i).getStartTime()));
                        String endTime = Utils.getDateTimeFromTimeStamp(Integer.valueOf(slotsModelArrayList.get(i).getEndTime()));

                        print.v(slotsModelArrayList.get(i).getStartTime()+" "+startTime+" -"+slotsModelArrayList.get(i).getEndTime()+" "+endTime," 172020");

                        textTime.setText(startTime+" - "+endTime);
                        layMON.addView(view,layoutParams);
                            // Each day is kept only once in layDays, spelled as in the payload.
                            if(!layDays.contains(slotsModelArrayList.get(i).getDayOfWeek()))
                             layDays.add(slotsModelArrayList.get(i).getDayOfWeek());
                    }

                // The same steps as Monday repeat for each remaining day. The checks are separate
                // ifs, but a given day string can match only one of them.
                if(slotsModelArrayList.get(i).getDayOfWeek().equalsIgnoreCase("TUESDAY")) {
                    View view = getLayoutInflater().inflate(R.layout.sub_timing_textview,null);
                    TextViewBase textTime = (TextViewBase)view.findViewById(R.id.textTime);

                    String startTime = Utils.getDateTimeFromTimeStamp(Integer.valueOf(slotsModelArrayList.get(i).getStartTime()));
                    String endTime = Utils.getDateTimeFromTimeStamp(Integer.valueOf(slotsModelArrayList.get(i).getEndTime()));

                    print.v(slotsModelArrayList.get(i).getStartTime()+" "+startTime+" -"+slotsModelArrayList.get(i).getEndTime()+" "+endTime," 172020");

                    textTime.setText(startTime+" - "+endTime);
                    layTUE.addView(view,layoutParams);
                    if(!layDays.contains(slotsModelArrayList.get(i).getDayOfWeek()))
                        layDays.add(slotsModelArrayList.get(i).getDayOfWeek());
                }

                if(slotsModelArrayList.get(i).getDayOfWeek().equalsIgnoreCase("WEDNESDAY")) {
                    View view = getLayoutInflater().inflate(R.layout.sub_timing_textview,null);
                    TextViewBase textTime = (TextViewBase)view.findViewById(R.id.textTime);

                    String startTime = Utils.getDateTimeFromTimeStamp(Integer.valueOf(slotsModelArrayList.get(i).getStartTime()));
                    String endTime = Utils.getDateTimeFromTimeStamp(Integer.valueOf(slotsModelArrayList.get(i).getEndTime()));

                    print.v(slotsModelArrayList.get(i).getStartTime()+" "+startTime+" -"+slotsModelArrayList.get(i).getEndTime()+" "+endTime," 172020");


                    textTime.setText(startTime+" - "+endTime);
                    layWED.addView(view,layoutParams);
                    if(!layDays.contains(slotsModelArrayList.get(i).getDayOfWeek()))
                        layDays.add(slotsModelArrayList.get(i).getDayOfWeek());
                }

                if(slotsModelArrayList.get(i).getDayOfWeek().equalsIgnoreCase("THURSDAY")) {
                    View view = getLayoutInflater().inflate(R.layout.sub_timing_textview,null);
                    TextViewBase textTime = (TextViewBase)view.findViewById(R.id.textTime);

                    String startTime = Utils.getDateTimeFromTimeStamp(Integer.valueOf(slotsModelArrayList.get(i).getStartTime()));
                    String endTime = Utils.getDateTimeFromTimeStamp(Integer.valueOf(slotsModelArrayList.get(i).getEndTime()));

                    print.v(slotsModelArrayList.get(i).getStartTime()+" "+startTime+" -"+slotsModelArrayList.get(i).getEndTime()+" "+endTime," 172020");


                    textTime.setText(startTime+" - "+endTime);
                    layTHU.addView(view,layoutParams);
                    if(!layDays.contains(slotsModelArrayList.get(i).getDayOfWeek()))
                        layDays.add(slotsModelArrayList.get(i).getDayOfWeek());
                }

                if(slotsModelArrayList.get(i).getDayOfWeek().equalsIgnoreCase("FRIDAY")) {
                    View view = getLayoutInflater().inflate(R.layout.sub_timing_textview,null);
                    TextViewBase textTime = (TextViewBase)view.findViewById(R.id.textTime);

                    String startTime = Utils.getDateTimeFromTimeStamp(Integer.valueOf(slotsModelArrayList.get(i).getStartTime()));
                    String endTime = Utils.getDateTimeFromTimeStamp(Integer.valueOf(slotsModelArrayList.get(i).getEndTime()));

                    print.v(slotsModelArrayList.get(i).getStartTime()+" "+startTime+" -"+slotsModelArrayList.get(i).getEndTime()+" "+endTime," 172020");


                    textTime.setText(startTime+" - "+endTime);
                    layFRI.addView(view,layoutParams);
                    if(!layDays.contains(slotsModelArrayList.get(i).getDayOfWeek()))
                        layDays.add(slotsModelArrayList.get(i).getDayOfWeek());
                }
                if(slotsModelArrayList.get(i).getDayOfWeek().equalsIgnoreCase("SATURDAY")) {
                    View view = getLayoutInflater().inflate(R.layout.sub_timing_textview,null);
                    TextViewBase textTime = (TextViewBase)view.findViewById(R.id.textTime);

                    String startTime = Utils.getDateTimeFromTimeStamp(Integer.valueOf(slotsModelArrayList.get(i).getStartTime()));
                    String endTime = Utils.getDateTimeFromTimeStamp(Integer.valueOf(slotsModelArrayList.get(i).getEndTime()));

                    print.v(slotsModelArrayList.get(i).getStartTime()+" "+startTime+" -"+slotsModelArrayList.get(i).getEndTime()+" "+endTime," 172020");

                    textTime.setText(startTime+" - "+endTime);
                    laySAT.addView(view,layoutParams);
                    if(!layDays.contains(slotsModelArrayList.get(i).getDayOfWeek()))
                        layDays.add(slotsModelArrayList.get(i).getDayOfWeek());

                }
                if(slotsModelArrayList.get(i).getDayOfWeek().equalsIgnoreCase("SUNDAY")) {
                    View view = getLayoutInflater().inflate(R.layout.sub_timing_textview,null);
                    TextViewBase textTime = (TextViewBase)view.findViewById(R.id.textTime);

                    String startTime = Utils.getDateTimeFromTimeStamp(Integer.valueOf(slotsModelArrayList.get(i).getStartTime()));
                    String endTime = Utils.getDateTimeFromTimeStamp(Integer.valueOf(slotsModelArrayList.get(i).getEndTime()));

                    print.v(slotsModelArrayList.get(i).getStartTime()+" "+startTime+" -"+slotsModelArrayList.get(i).getEndTime()+" "+endTime," 172020");

                    textTime.setText(startTime+" - "+endTime);
                    laySUN.addView(view,layoutParams);
                    if(!layDays.contains(slotsModelArrayList.get(i).getDayOfWeek()))
                        layDays.add(slotsModelArrayList.get(i).getDayOfWeek());
                }
            }

            // Must follow the loop so that layDays already lists every day that got a row. Called
            // earlier, every day would also get a placeholder.
            setNotAvaialble(layoutParams);
            // An offering with slots only on MONDAY and FRIDAY leaves layDays with those two, puts
            // placeholders on the other five days and shows Continue. An offering with no slots
            // shows seven placeholders and hides Continue.
            if(!layDays.isEmpty())
            {
                btnContinue.setVisibility(View.VISIBLE);
            }
            else
            {
                btnContinue.setVisibility(View.GONE);
            }

        }
        catch (JSONException jsonException)
        {

        }
    }

}
