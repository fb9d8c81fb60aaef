/*
 * Activity screen that shows a patient's health-record summary header above a menu of record
 * sections. onCreate reads the "USER" JSON string from the launching intent, builds the action
 * bar, fills the menu from an integer resource array, attaches click handlers and then renders the
 * header from that JSON. The section codes are used both as keys when init builds rows and as
 * routing keys in the item click handler, so the two switches have to stay in step with each other
 * and with the resource array. The profile detail page is opened for a result, so an updated JSON
 * string can come back and the header is drawn again.
 */
package com.privonex.health.hppatient.modules.myphr.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.consultation.ui.ConsultationLogListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.allergies.AllergiesMainListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.emergency_contact.EmergencyContactMainListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.health_condition.HealthConditionMainListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.health_profile.MyHealthProfileDetailPage;
import com.privonex.health.hppatient.modules.myphr.activitys.hospitalization.HospitalizationListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.medical_reports.MedicalReportsMainListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.medication.MedicationMainListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.review_notes.ReviewNotesMainListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.surgeries_procedures.SurgeriesProceduresMainListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.vaccination.VaccinationMainListActivity;
import com.privonex.health.hppatient.modules.myphr.adapters.health_profile.MyHealthProfileAdapter;
import com.privonex.health.hppatient.modules.myphr.models.health_profile.MyHealthProfileModel;
import com.privonex.health.hppatient.modules.prescriptions.ui.PrescriptionsMainListActivity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * This class is used for handling the health profile list view and
 * their actions.
 * 
 */
public class MyHealthProfileMain extends BaseActivity {

    /**
     * Fixed identifier for this screen, given to BaseActivity as a string literal.
     */
    @Override
    public String getActivityId() {
        return "MyHealthProfileMain";
    }

    /**
     * Raw JSON text of the user record. getExtras sets it from the intent, onActivityResult
     * replaces it, and setExtra parses it each time the header is drawn.
     */
    public String user;

    public MediumTextViewSecondary textViewName, textViewAgeGender;
    public SmallTextView textViewHeightWeight, textViewBloodGrop;
    public MediumTextView textViewViewProfile;
    public CachedImageView imageViewProfieImage;
    public VerticalListView listViewMyHealth;

    public MyHealthProfileAdapter myHealthProfileAdapter;
    public ArrayList<MyHealthProfileModel> myHealthProfileModels;
    public CustomActionBar actionBar;

    public View progressViewLayout;

    /**
     * Section codes that must match the values in R.array.patient_health_profile_list_items. Each
     * is distinct from 1 to 11. PRESCRIPTION is 11 even though it is declared between 6 and 7,
     * because on-screen order comes from the array and not from these values.
     */
    private final int HEALTH_CONDITIONS = 1;
    private final int MEDICATIONS = 2;
    private final int ALLERGIES = 3;
    private final int MEDICAL_REPORTS = 4;
    private final int HOSPITALIZATION = 5;
    private final int CONSULTATION_NOTES = 6;
    private final int PRESCRIPTION = 11;
    private final int SURGERIES_AND_PROCEDURES = 7;
    private final int EMERGENCY_CONTACTS = 8;
    private final int VACCINATIONS = 9;
    private final int DOCTOR_NOTES = 10;
    
    
    private final int TRACKER_BLOODP = 1;
    private final int TRACKER_BLOODG = 2;
    private final int TRACKER_SPO = 3;
    private final int TRACKER_HEARTRATE = 4;
    private final int TRACKER_TEMP = 5;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_my_health_profile;
    }

    /**
     * Must run before setAction and setExtra, which use the views and list assigned here. The
     * adapter gets the same ArrayList instance that the loop below fills, so rows added after the
     * adapter is built still reach it.
     */
    public void init() {

        textViewName = (MediumTextViewSecondary) findViewById(R.id.textViewTitle2);
        textViewAgeGender = (MediumTextViewSecondary) findViewById(R.id.textViewAgeGender);
        textViewHeightWeight = (SmallTextView) findViewById(R.id.textViewHeightWeight);
        textViewBloodGrop = (SmallTextView) findViewById(R.id.textViewBloodGrop);
        textViewViewProfile = (MediumTextView) findViewById(R.id.textViewViewProfile);

        imageViewProfieImage = (CachedImageView) findViewById(R.id.imageViewProfieImage);
        // Shows a loading drawable while the image downloads and the neutral user drawable if it
        // fails.
        imageViewProfieImage.setLoadingAndErrorImage(R.drawable.loading,
                R.drawable.app_user_neutral);
        imageViewProfieImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        listViewMyHealth = (VerticalListView) findViewById(R.id.listViewMyHealth);
        myHealthProfileModels = new ArrayList<MyHealthProfileModel>();

        myHealthProfileAdapter = new MyHealthProfileAdapter(this,
                myHealthProfileModels, listViewMyHealth.getListViewCustom());
        listViewMyHealth.setAdapter(myHealthProfileAdapter);
        
        MyHealthProfileModel myHealthproObj;
        // The array decides which rows appear and in what order. For example {1, 3, 11} gives
        // Health conditions, Allergies and Prescriptions rows in that order. A duplicated value
        // would add a duplicate row.
        int res[] = getResources().getIntArray(R.array.patient_health_profile_list_items);
        
		for(int resId : res) {
			
			int imageResource;
			int texResource;
			int subTextResource;
			
			// Maps each known code to its icon, heading and subheading resources.
			switch (resId) {
			case HEALTH_CONDITIONS:
				imageResource = R.drawable.phr_health_conditions;
				texResource = R.string.phr_heading_health_condition;
				subTextResource = R.string.phr_sub_heading_health_condition;
				break;
			case MEDICATIONS:
				imageResource = R.drawable.phr_medication;
				texResource = R.string.phr_heading_medications;
				subTextResource = R.string.phr_sub_heading_medications;
				break;
			case ALLERGIES:
				imageResource = R.drawable.phr_allergy;
				texResource = R.string.phr_heading_allergies;
				subTextResource = R.string.phr_sub_heading_allergies;
				break;
			case MEDICAL_REPORTS:
				imageResource = R.drawable.phr_medical_reports;
				texResource = R.string.phr_heading_medical_reports;
				subTextResource = R.string.phr_sub_heading_medical_reports;
				break;
			case HOSPITALIZATION:
				imageResource = R.drawable.phr_hospitalization;
				texResource = R.string.phr_heading_hospitalization;
				subTextResource = R.string.phr_sub_heading_hospitalization;
				break;
			case CONSULTATION_NOTES:
				imageResource = R.drawable.phr_consultation_notes;
				texResource = R.string.phr_heading_consultation_notes;
				subTextResource = R.string.phr_sub_heading_consultation_notes;
				break;
			case SURGERIES_AND_PROCEDURES:
				imageResource = R.drawable.phr_surgery;
				texResource = R.string.phr_heading_surgeries_and_procedures;
				subTextResource = R.string.phr_sub_heading_surgeries_and_procedures;
				break;
			case EMERGENCY_CONTACTS:
				imageResource = R.drawable.phr_emergency_contact;
				texResource = R.string.phr_heading_emergency_contact;
				subTextResource = R.string.phr_sub_heading_emergency_contact;
				break;
			case VACCINATIONS:
				imageResource = R.drawable.phr_syringe;
				texResource = R.string.phr_heading_vaccinations;
				subTextResource = R.string.phr_sub_heading_vaccinations;
				break;
			case DOCTOR_NOTES:
				imageResource = R.drawable.phr_doctor_notes;
				texResource = R.string.phr_heading_doctor_notes;
				subTextResource = R.string.phr_sub_heading_doctor_notes;
				break;
			case PRESCRIPTION:
				imageResource = R.drawable.phr_prescriptions;
				// The prescriptions heading reuses the consultation detail label string instead of
				// a phr_heading_ string.
				texResource = R.string.log_consultation_detail_label_prescriptions;
				subTextResource = R.string.phr_sub_heading_prescriptions;
				break;
			// Unknown codes skip the row, so the three resource locals are never read unassigned.
			// Such codes produce no row and so can never be clicked.
			default:
				continue;
			}
			
			myHealthproObj = new MyHealthProfileModel();
			// The code is stored on the model so the click handler routes by section code and not
			// by list position.
			myHealthproObj.setItemId(resId);
			myHealthproObj.setResorceId(imageResource);
			myHealthproObj.setText(getString(texResource));
			myHealthproObj.setSubTitle(getString(subTextResource));
			myHealthProfileModels.add(myHealthproObj);
		}

        // Refreshes the list once, after all rows are added, rather than once per row.
        listViewMyHealth.notifyDataSetChanged();
    }

    /**
     * Attaches the profile link and list item listeners. It uses views assigned in init, so
     * calling it earlier would fail with a NullPointerException.
     */
    private void setAction() {

        textViewViewProfile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Records the click with a single "type" key whose value is a localized label
                // string.
                setMixPanelEntry(new String[][] {
                        {
                                "type",
                                getResources()
                                        .getString(
                                                R.string.Clicked_View_Profile_Link_from_PHR_Context) } });

                // Launched for a result with REQUEST_CODE so onActivityResult can take back an
                // edited USER JSON string and redraw the header.
                Intent intent = new Intent(MyHealthProfileMain.this,
                        MyHealthProfileDetailPage.class);
                intent.putExtra("USER", user);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });

        listViewMyHealth.getListViewCustom().setOnItemClickListener(
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

                        Intent intent;

                        // The position indexes myHealthProfileModels, which holds exactly the rows
                        // built in init. Routing by the stored code keeps clicks correct if the
                        // resource array is reordered.
                        switch (myHealthProfileModels.get(position).getItemId()) {

                        case HEALTH_CONDITIONS:
                            intent = new Intent(MyHealthProfileMain.this,
                                    HealthConditionMainListActivity.class);
                            break;

                        case ALLERGIES:
                            intent = new Intent(MyHealthProfileMain.this,
                                    AllergiesMainListActivity.class);
                            break;

                        // Consultation notes open the consultation module's log list, and
                        // prescriptions below open the prescriptions module, while the other
                        // sections open screens in this module.
                        case CONSULTATION_NOTES:
                            intent = new Intent(MyHealthProfileMain.this,
                                    ConsultationLogListActivity.class);
                            break;

                        case DOCTOR_NOTES:
                            intent = new Intent(MyHealthProfileMain.this,
                                    ReviewNotesMainListActivity.class);
                            break;

                        case EMERGENCY_CONTACTS:
                            intent = new Intent(MyHealthProfileMain.this,
                                    EmergencyContactMainListActivity.class);
                            break;

                        case HOSPITALIZATION:
                            intent = new Intent(MyHealthProfileMain.this,
                                    HospitalizationListActivity.class);
                            break;

                        case MEDICAL_REPORTS:
                            intent = new Intent(MyHealthProfileMain.this,
                                    MedicalReportsMainListActivity.class);
                            break;

                        case MEDICATIONS:
                            intent = new Intent(MyHealthProfileMain.this,
                                    MedicationMainListActivity.class);
                            break;

                        case SURGERIES_AND_PROCEDURES:
                            intent = new Intent(MyHealthProfileMain.this,
                                    SurgeriesProceduresMainListActivity.class);
                            break;

                        case VACCINATIONS:
                            intent = new Intent(MyHealthProfileMain.this,
                                    VaccinationMainListActivity.class);
                            break;
                        case PRESCRIPTION:
                            intent = new Intent(MyHealthProfileMain.this,
                                    PrescriptionsMainListActivity.class);
                            break;

                        // Every code that init can add has a case above. The default covers a row
                        // with an unhandled code, so it opens nothing.
                        default:
                            intent = null;
                            break;
                        }

                        if (intent == null)
                            return;

                        // Started without a result, so returning from a section screen does not
                        // redraw the header.
                        startActivity(intent);
                    }
                });
    }

    /**
     * The launching intent must carry extras, because Intent.getExtras() returns null otherwise
     * and this line throws before the screen is built. A missing "USER" key leaves user null, and
     * setExtra then fails inside its catch-all handler.
     */
    public void getExtras() {

        user = getIntent().getExtras().getString("USER");
    }

    /**
     * Parses the user JSON and fills the header views. Each field is applied only when
     * Utils.checkHasOrNull accepts its key. If an exception occurs midway, fields already set stay
     * set and the later ones are left as they were.
     */
    public void setExtra(String user) {
        print.v("VALUE",
                new StringBuilder().append("15Feb2016 USER RESP ")
                        .append(this.user).toString());
        try {

            JSONObject jsnO = new JSONObject(user);

            if (Utils.checkHasOrNull(jsnO, "name"))
                textViewName.setText(jsnO.optString("name"));

            if (Utils.checkHasOrNull(jsnO, "profileIcon")) {
                // The profile picture is loaded from the URL in profileIcon.
                imageViewProfieImage.loadImageFromUrl(
                        jsnO.optString("profileIcon"),
                        2);

                print.v("VALUE", "29Dec2015  if ");

            } else {
                imageViewProfieImage.loadImageFromUrl(" ",
                        2);
                print.v("VALUE", "29Dec2015  else");
            }

            // When personalHealthRecord is not accepted, the age/gender, BMI and blood group views
            // keep their earlier content: layout defaults on the first call, or previous values
            // after a refresh.
            if (Utils.checkHasOrNull(jsnO, "personalHealthRecord")) {

                JSONObject jsnPersonalHealthRecord = jsnO
                        .optJSONObject("personalHealthRecord");

                if (Utils.checkHasOrNull(jsnPersonalHealthRecord,
                        "dateOfBirth")
                        && Utils.checkHasOrNull(jsnPersonalHealthRecord,
                                "gender")) {

                    // The text starts with the raw dateOfBirth string, and no age is worked out
                    // from it. The gender label is appended after ", " only when that string is
                    // not blank. With a blank birth value and a gender label "Female", the text is
                    // just "Female".
                    String stringGenderAge = jsnPersonalHealthRecord
                            .optString("dateOfBirth");

                    // A blank gender adds nothing, but the row still shows the birth value because
                    // both keys were accepted.
                    if (!jsnPersonalHealthRecord.optString("gender")
                            .trim().isEmpty()) {

                        String strGender = Utils
                                .getGender(
                                        this,
                                        jsnPersonalHealthRecord
                                                .optString("gender"));

                        stringGenderAge += (stringGenderAge.trim().isEmpty() ? ""
                                : ", ")
                                + Utils.getGender(getApplicationContext(),
                                        strGender);
                    }

                    textViewAgeGender.setText(stringGenderAge);
                    // The row is made visible even when both values are blank, and then it shows
                    // empty text.
                    textViewAgeGender.setVisibility(View.VISIBLE);
                } else {
                    textViewAgeGender.setVisibility(View.GONE);
                }

                // BMI picks both the header text and the link label. "23.5" parses to 23.5 > 0, so
                // it shows the BMI label, a space and the localized value, and the link reads
                // VIEW_PROFILE. "0", a negative value, an absent key or a non-numeric string such
                // as "abc" all show the incomplete-profile text with COMPLETE_PROFILE.
                if (Utils.checkHasOrNull(jsnPersonalHealthRecord,
                        "BMI")) {
                    try {
                        if (Double.parseDouble(jsnPersonalHealthRecord
                                .optString("BMI")) > 0) {
                            textViewHeightWeight.setText(getResources()
                                    .getString(R.string.BMI)
                                    + " "
                                    + Utils.stringFromLocale(
                                            this,
                                            jsnPersonalHealthRecord
                                                    .optString("BMI")));
                            textViewViewProfile
                                    .setText(getResources().getString(
                                            R.string.VIEW_PROFILE));
                        } else {
                            textViewHeightWeight
                                    .setText(getResources()
                                            .getString(
                                                    R.string.health_profile_incomplete));
                            textViewViewProfile
                                    .setText(getResources().getString(
                                            R.string.COMPLETE_PROFILE));
                        }
                    } catch (NumberFormatException e) {

                        textViewHeightWeight.setText(getResources().getString(
                                R.string.health_profile_incomplete));
                        textViewViewProfile
                                .setText(getResources().getString(
                                        R.string.COMPLETE_PROFILE));
                    }
                } else {
                    textViewHeightWeight.setText(getResources().getString(
                            R.string.health_profile_incomplete));
                    textViewViewProfile.setText(getResources().getString(
                            R.string.COMPLETE_PROFILE));
                }

                // The length check also hides the row when bloodGroup is present but empty. A
                // value of only spaces has a non-zero length and is still shown.
                if (Utils.checkHasOrNull(jsnPersonalHealthRecord,
                        "bloodGroup")
                        && jsnPersonalHealthRecord.optString(
                                "bloodGroup").length() != 0) {
                    textViewBloodGrop.setText(getResources().getString(
                            R.string.Blood_Group)
                            + " "
                            + jsnPersonalHealthRecord
                                    .optString("bloodGroup"));
                    textViewBloodGrop.setVisibility(View.VISIBLE);
                } else {
                    textViewBloodGrop.setVisibility(View.GONE);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only needs to match between the startActivityForResult call and the check in
     * onActivityResult.
     */
    public int REQUEST_CODE = 1989;

    /**
     * Reacts only to RESULT_OK for REQUEST_CODE, which comes from the profile detail page. It
     * expects data with a "USER" extra, replaces user and redraws only the header. The section
     * list is not rebuilt.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {

            user = data.getExtras().getString("USER");
            setExtra(user);
        }
    }

    /**
     * Order matters. getExtras sets user before setExtra reads it, and init assigns the views that
     * setAction and setExtra use.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getExtras();
        setUpActionBar();
        init();
        setAction();
        setExtra(user);
        clearUserUnreadNotificationBubbleCount("phr");
        

    }

    /**
     * Builds the action bar with only the back icon set (the other icon slots are 0) and the
     * screen title. It keeps the action bar's progress view in progressViewLayout.
     */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);

        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.my_health_profile_title_bar_text);
        progressViewLayout = actionBar.getProgressBar();

        actionBar
                .setOnActionListener(new CustomActionBar.OnActionBarClickListener() {

                    // Search and menu callbacks are left empty, so those actions do nothing on
                    // this screen.
                    @Override
                    public void onSearchButtonClick(String partailName) {
                    }

                    @Override
                    public void onMenuMainButtonClick() {
                    }

                    @Override
                    public void onMenuItemButtnCalick() {

                    }

                    @Override
                    public void onBackButtonCLick() {
                        // Closes without calling setResult, so a caller that started this screen
                        // for a result receives RESULT_CANCELED.
                        finish();
                    }
                });

        actionBar
                .setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {

                    // Search callbacks are also empty, because no search UI is used here.
                    @Override
                    public void searchInitialClicked() {

                    }

                    @Override
                    public void searchBackClicked() {
                    }
                });
    }
}
