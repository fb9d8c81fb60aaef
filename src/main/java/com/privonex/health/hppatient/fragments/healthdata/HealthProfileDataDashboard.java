/*
 * Shows the patient's health-record home screen. It has a profile header (name, birth date,
 * gender, BMI, patient ID, photo), shortcut cards for medical reports, journal or devices,
 * trackers and monitoring, and a list of record sections that each open their own activity. After
 * the view is created, setHeaderView binds and styles the header, then getPHR asks the server
 * which sections are enabled and fills healthProfileItems, the list the adapter shares. Each
 * onResume fetches the profile, stores it through Utils and AppPreference, fills the header
 * through bindProfileHeader and only then wires the click listeners in setAction. The host
 * activity must be ContinuousCareHome, because both fetches cast getActivity() to it.
 */
package com.privonex.health.hppatient.fragments.healthdata;

import android.content.Intent;
import android.os.Bundle;
import logging.ErrorLogger;
import util.StringBuilders;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import logging.DebugLogger;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.imageview.CachedCircularImageView;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.consultation.ui.ConsultationLogListActivity;
import com.privonex.health.hppatient.modules.healthjournal.ui.MyHealthJournal;
import com.privonex.health.hppatient.modules.mydevices.ui.MyDevicesActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.allergies.AllergiesMainListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.contraindications.ui.ContraindicationsActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.emergency_contact.EmergencyContactMainListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.family_medical_history.ui.FamilyMedicalHistoryActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.health_condition.HealthConditionMainListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.health_profile.MyHealthProfileDetailEditPage;
import com.privonex.health.hppatient.modules.myphr.activitys.health_profile.MyHealthProfileDetailPage;
import com.privonex.health.hppatient.modules.myphr.activitys.hospitalization.HospitalizationListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.medical_reports.MedicalReportsMainListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.medication.MedicationMainListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.socialhistory.ui.SocialHistoryActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.surgeries_procedures.SurgeriesProceduresMainListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.vaccination.VaccinationMainListActivity;
import com.privonex.health.hppatient.modules.myphr.adapters.health_profile.MyHealthProfileAdapter;
import com.privonex.health.hppatient.modules.myphr.models.health_profile.MyHealthProfileModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_main.MyTrackersActivity;
import com.privonex.health.hppatient.modules.prescriptions.ui.PrescriptionsMainListActivity;
import com.privonex.health.hppatient.modules.questionnaire.ContinuousCareQuestionnaire;
import com.privonex.health.hppatient.modules.remote_monitoring.activity.MonitoringListActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own click listener for the header buttons, so onClick tells them apart only
 * by view id; a new button needs a case there and a registration in setAction.
 */
public class HealthProfileDataDashboard extends Fragment implements JSONConstant, View.OnClickListener {
    /**
     * Header views looked up in setHeaderView; they stay null until onViewCreated has run, which
     * is why setAction null-checks each one through its getter.
     */
    public View baseLayout, btnEditProfile, btnHealthProfile,  btnCarePlan, btnHealthJournal, btnTrackers, btnVerifyEmail;
    public TextViewBase nameLabel, infoLabel, pidLabel, journalLabel,trackersLabel, medicalLabel;
    public CachedCircularImageView profileImage;
    public CardView cardProfile,cardHealthProfile, cardJournal;
    public View divider3, divider1, divider2;

    public LinearLayout editSwitchLayout;
    public VerticalListView listView;
    /**
     * Backing list handed to MyHealthProfileAdapter in onViewCreated; getPHR appends to it and
     * then calls listView.notifyDataSetChanged(), and item clicks index into it by position, so it
     * must keep the adapter's order.
     */
    public ArrayList<MyHealthProfileModel> healthProfileItems;
    /**
     * Rebuilt on every list item click and left null when the clicked id has no matching activity.
     */
    public Intent pendingIntent;
    /**
     * Set by setCustomView (label colour or white, depending on the dashboard style) and reused by
     * setClientOrg to tint the devices icon, so setCustomView must run first.
     */
    public int tintColor;
    public ImageView journalIcon,healthProfileIcon,trackersIcon;
    /**
     * Taken from the ContinuousCareHome singleton in onCreateView and used as the Context for
     * resources, toasts and intents throughout.
     */
    public ContinuousCareHome home;


    /**
     * Filled from the live PHR answer in getPHR; they decide whether the journal card is hidden,
     * relabelled for devices, or left as is.
     */
    public boolean healthJournalEnabled = false, medicalReportsEnabled = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Captured here, before any view exists, so setCustomView and the callbacks can use it
        // later.
        home = ContinuousCareHome.getContinuousCareHome();
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view to the container itself.
        View viewer = inflater.inflate(R.layout.fragment_health_data_dashboard_class_view, container, false);

        return viewer;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The list shows an empty or loading text from the three-string array and hides its
        // empty-case image and action button, so only text appears while sections load.
        listView = (VerticalListView) view.findViewById(R.id.listView);
        listView.setEmptyCaseImage(R.drawable.empty_case_log_avatar);
        listView.getImageViewListViewEmpty().setVisibility(View.GONE);
        listView.setInfoText(new int[]{R.string.empty, R.string.loading_please_wait, R.string.empty});
        listView.getDoActionButtonVList().setVisibility(View.GONE);
        healthProfileItems = new ArrayList<>();
        // The adapter keeps a reference to the same ArrayList, which is how later additions in
        // getPHR reach the screen.
        MyHealthProfileAdapter adapter = new MyHealthProfileAdapter(getActivity(), healthProfileItems, listView.getListViewCustom());
        listView.setAdapter(adapter);
        editSwitchLayout = (LinearLayout) view.findViewById(R.id.btnEditSwitch);
        healthProfileIcon = (ImageView)view.findViewById(R.id.imgHealthProfile);
        journalIcon=(ImageView)view.findViewById(R.id.imgHealthJournal);
        trackersIcon = (ImageView)view.findViewById(R.id.imgTrackers);
        journalLabel=(TextViewBase) view.findViewById(R.id.textHealthJournal);
        trackersLabel = (TextViewBase) view.findViewById(R.id.textTrackers);
        // Must come after the icon and label lookups above, because setHeaderView calls
        // setCustomView, which tints those views.
        setHeaderView(view);
    }

    /**
     * Finds the header views, applies the style, and then starts the PHR section request; getPHR
     * reads divider and card fields set here, so the lookups must come first.
     */
    public void setHeaderView(View view) {



        btnEditProfile = view.findViewById(R.id.btnEditProfile);
        btnVerifyEmail = view.findViewById(R.id.btnVerifyEmail);
        btnHealthJournal = view.findViewById(R.id.btnHealthJournal);
        medicalLabel = (TextViewBase) view.findViewById(R.id.textMedical);
        // The card button holding this label opens medical reports in onClick, so its text is set
        // here to the medical-reports heading.
        medicalLabel.setText(getActivity().getResources().getString(R.string.phr_heading_medical_reports));
        btnHealthProfile = view.findViewById(R.id.btnHealthProfile);

        btnCarePlan = view.findViewById(R.id.btnCarePlan);
        btnTrackers = view.findViewById(R.id.btnTrackers);
        baseLayout = view.findViewById(R.id.baseLayout);
        nameLabel = (TextViewBase) view.findViewById(R.id.lblName);
        infoLabel = (TextViewBase) view.findViewById(R.id.lblInfo);
        pidLabel = (TextViewBase) view.findViewById(R.id.lblPID);
        profileImage = (CachedCircularImageView) view.findViewById(R.id.imgProfieImage);
        RelativeLayout relHeader = (RelativeLayout) view.findViewById(R.id.relHeader);
        // The header RelativeLayout is forced visible in case the layout starts it hidden.
        View headerView = (View) relHeader;
        headerView.setVisibility(View.VISIBLE);
        cardHealthProfile = (CardView) view.findViewById(R.id.cardHealthProfile);
        cardJournal = (CardView) view.findViewById(R.id.cardHealthJournal);
        cardProfile = (CardView) view.findViewById(R.id.cardHealthTrackers);
        divider1 = view.findViewById(R.id.view1);
        divider2 = view.findViewById(R.id.view2);
        divider3 = view.findViewById(R.id.view3);

        // Styling runs before getPHR so that tintColor is set before the response handler or
        // setClientOrg uses it.
        setCustomView(view);

        getPHR();
    }

    /**
     * Chooses between two looks based on BaseActivity.showDashboardUI(). When it is false, the
     * three cards are flattened (no corner radius, no elevation) and tintColor is the label
     * colour. When it is true, the three card buttons get the label colour as background, dividers
     * 1 and 2 are hidden, and icons and labels turn white on that background, with white as
     * tintColor.
     */
    public void setCustomView(View view) {
        if (!BaseActivity.showDashboardUI()) {
            tintColor = home.getResources().getColor(R.color.app_label_color, null);
            cardHealthProfile.setRadius(0);
            cardHealthProfile.setCardElevation(0);
            cardJournal.setRadius(0);
            cardJournal.setCardElevation(0);
            cardProfile.setRadius(0);
            cardProfile.setCardElevation(0);


        } else {
            int color = home.getResources().getColor(R.color.app_label_color);
            btnHealthProfile.setBackgroundColor(color);
            btnHealthJournal.setBackgroundColor(color);
            btnTrackers.setBackgroundColor(color);


            divider1.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);

            // Every step of the white recolouring sits in this try, and any exception is passed to
            // ErrorLogger rather than interrupting view creation.
            try {
                int colorWhite = home.getResources().getColor(R.color.white);
                tintColor = home.getResources().getColor(R.color.white, null);
                healthProfileIcon.setColorFilter(colorWhite);
                journalIcon.setColorFilter(colorWhite);
                trackersIcon.setColorFilter(colorWhite);
                medicalLabel.setTextColor(colorWhite);
                journalLabel.setTextColor(colorWhite);
                trackersLabel.setTextColor(colorWhite);
                throw null;
            } catch (Exception e) {
                ErrorLogger.logError(e, StringBuilders.startingWith("Exception Imageview : "), "TAG");
            }
        }
    }

    public View getBaseLayout() {
        return baseLayout;
    }

    public View getBtnEditProfile() {
        return btnEditProfile;
    }

    public View getBtnVerifyEmail() {
        return btnVerifyEmail;
    }

    public View getBtnCarePlan() {
        return btnCarePlan;
    }

    public View getBtnTrackers() {
        return btnTrackers;
    }

    public View getBtnHealthProfile() {
        return btnHealthProfile;
    }

    public View getBtnHealthJournal() {
        return btnHealthJournal;
    }

    public View getBtncardMyDevice() {
        return null;
    }

    public TextViewBase getLblName() {
        return nameLabel;
    }

    public TextViewBase getLblInfo() {
        return infoLabel;
    }

    public CachedCircularImageView getImgProfieImage() {
        return profileImage;
    }

    /** The profile ("profileInfo") of the last profile answer, for the edit page. */
    public String userResp;

    /**
     * Raw JSON text of the "profileInfo" object from the latest successful profile answer, or null
     * before one arrives; btnEditProfile passes it as the "USER" extra.
     */
    public String getUserResp() {
        return userResp;
    }

    /**
     * Routes header clicks by view id; these listeners exist only after setAction has run, which
     * happens once a profile answer with a true status has been applied.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.baseLayout: {
                // The profile page opens only when profile info has already been parsed; it logs a
                // one-row key/value array ("type" plus a context string) as an analytics entry
                // first. The result comes back to this fragment under request code 1989.
                if (Utils.profileDetails().getProfileInfo() != null) {
                    String[][] ss = new String[1][2];
                    ss[0][0] = "type";
                    ss[0][1] = getResources().getString(R.string.Clicked_View_Profile_Link_from_PHR_Context);
                    ContinuousCareHome.getContinuousCareHome().setMixPanelEntry(ss);
                    startActivityForResult(new Intent(home, MyHealthProfileDetailPage.class), 1989);
                }
            }
            break;

            case R.id.btnEditProfile: {
                // Hands the raw profileInfo JSON to the edit page; if no profile has been applied
                // yet, the extra is null.
                getActivity().startActivity(new Intent(getActivity(), MyHealthProfileDetailEditPage.class).putExtra("USER", getUserResp()));
            }
            break;

            case R.id.btnHealthJournal: {

                // The journal card's target depends on its current label text. When setClientOrg
                // has relabelled it and the text matches the My_Devices string
                // (case-insensitively), the devices screen opens through
                // Utils.startActivityWithDelay. Otherwise a journal-click event is tracked and the
                // journal opens.
                if (journalLabel.getText().toString().equalsIgnoreCase(getString(R.string.My_Devices))) {
                    Utils.startActivityWithDelay(ContinuousCareHome.getContinuousCareHome(), new Intent(getActivity(), MyDevicesActivity.class));

                } else {
                    ContinuousCareHome.getContinuousCareHome().track(AnalyticsEvents.EVENT_HEALTH_JOURNAL_CLICKED);
                    getActivity().startActivity(new Intent(getActivity(), MyHealthJournal.class));
                }
            }
            break;

            // This card is labelled medical reports in setHeaderView, so it opens the medical
            // reports list.
            case R.id.btnHealthProfile: {
                getActivity().startActivity(new Intent(getActivity(),MedicalReportsMainListActivity.class));
            }
            break;

            case R.id.btnTrackers:
            getActivity().startActivity(new Intent(getActivity(), MyTrackersActivity.class));
            break;

            case R.id.btnCarePlan: {
                getActivity().startActivity(new Intent(getActivity(), MonitoringListActivity.class));
            }
            break;
        }
    }

    /**
     * Asks the server which PHR sections are enabled for the stored organization and builds the
     * section list from the live answer only; the cached answer is just logged. The request URL is
     * GET_PHR_LIST, then the organization UUID, then a trailing "?". Any exception while building
     * the request, including a host that is not ContinuousCareHome, is swallowed, so the list then
     * stays empty.
     */
    public void getPHR() {
        try {
            // Collected in order: enabled server sections first, then the fixed entries added
            // after the loop; this order is the on-screen order.
            final ArrayList<String> items = new ArrayList<>();
            String strUrl = ApiConstant.GET_PHR_LIST + AppPreference.getOrganizationUUId((ContinuousCareHome) getActivity()) + "?";
            FetchCachedResponse fetchResponsePlan = new FetchCachedResponse((ContinuousCareHome) getActivity(), strUrl, false, ((ContinuousCareHome) getActivity()).getProgressViewLayout());
            print.v("VALUE", "08Dec2015  url " + strUrl);
            fetchResponsePlan.getCachedResponse(true, 1, new FetchCachedResponse.FindCachedResponse() {
                @Override
                public void responseFromCache(String themes) {
                    DebugLogger.log("21Oct2015 responseFromCache ", themes, "VALUE");
                }

                @Override
                public void responseFromLive(String themes) {
                    print.v("VALUE", "29Jun2015 responseFromLive " + themes);
                    try {
                        // An empty body skips parsing but still falls through to the fixed
                        // entries, so the list then shows prescription, consultation notes,
                        // optionally the questionnaire, and emergency contacts.
                        if (!themes.equalsIgnoreCase("")) {
                            JSONObject jsonObject = new JSONObject(themes);

                            // Expects {"children":[{"status":"ENABLED","section":"allergies"},
                            // ...]}; a missing "children" array throws and is caught below, so no
                            // items are shown at all.
                            JSONArray arrayChildren = jsonObject.getJSONArray("children");
                            // Reset before scanning so that only an enabled "health-journals"
                            // child sets it; the preference is only written when that child is
                            // found.
                            healthJournalEnabled = false;
                            for (int i = 0; i < arrayChildren.length(); i++) {
                                JSONObject object = arrayChildren.getJSONObject(i);
                                if (object.getString("status").equals("ENABLED")) {

                                    // Journal and medical-report sections drive the cards above,
                                    // not the list, so they are recorded as flags and every other
                                    // enabled section becomes a list entry.
                                    if (object.getString("section").equals("health-journals")) {
                                        healthJournalEnabled = true;
                                        AppPreference.setHealthJournal(getContext(), healthJournalEnabled);
                                    } else if (object.getString("section").equals("medical-reports"))
                                        medicalReportsEnabled = true;
                                    else
                                        items.add(object.getString("section"));

                                }
                            }
                        }
                        // These entries are always appended, whatever the server answered; the
                        // questionnaire is added only when Utils.isQuestionnaire allows it.
                        items.add("prescription");
                        items.add("consultation-note");
                        if(Utils.isQuestionnaire(getActivity()))
                            items.add("Questionnaire");

                        items.add("emergency-contacts");

                        // Maps each section id to an icon, title and subtitle. Any id without a
                        // case here (for example a new server section) skips the model creation
                        // through continue, so it never reaches the list. The ids must match the
                        // cases in setAction's item click handler.
                        for (String item : items) {
                            // The -1 defaults are never used for display, because every path that
                            // reaches the model code has set all three.
                            int icon = -1, heading = -1, subHeading = -1;

                            switch (item) {
                                case "health-conditions":
                                    icon = R.drawable.phr_health_conditions;
                                    heading = R.string.phr_heading_health_condition;
                                    subHeading = R.string.phr_sub_heading_health_condition;
                                    break;
                                case "medications":
                                    icon = R.drawable.phr_medication;
                                    heading = R.string.phr_heading_medications;
                                    subHeading = R.string.phr_sub_heading_medications;
                                    break;
                                case "allergies":
                                    icon = R.drawable.phr_allergy;
                                    heading = R.string.phr_heading_allergies;
                                    subHeading = R.string.phr_sub_heading_allergies;
                                    break;
                                case "social-history":
                                    icon = R.drawable.phr_social_history;
                                    heading = R.string.phr_heading_social_history;
                                    subHeading = R.string.phr_sub_heading_social_history;
                                    break;
                                case "family-medical-history":
                                    icon = R.drawable.phr_family_history;
                                    heading = R.string.family_medical_history;
                                    subHeading = R.string.sub_heading_family_medical_history;
                                    break;
                                case "contraindications":
                                    icon = R.drawable.phr_contraindication;
                                    heading = R.string.contraindications;
                                    subHeading = R.string.sub_heading_contraindications;
                                    break;
                                case "hospitalizations":
                                    icon = R.drawable.phr_hospitalization;
                                    heading = R.string.phr_heading_hospitalization;
                                    subHeading = R.string.phr_sub_heading_hospitalization;
                                    break;
                                case "prescription":
                                    icon = R.drawable.phr_prescriptions;
                                    heading = R.string.log_consultation_detail_label_prescriptions;
                                    subHeading = R.string.phr_sub_heading_prescriptions;
                                    break;
                                case "consultation-note":
                                    icon = R.drawable.phr_consultation_notes;
                                    heading = R.string.phr_heading_consultation_notes;
                                    subHeading = R.string.phr_sub_heading_consultation_notes;
                                    break;
                                case "surgeries-implants":
                                    icon = R.drawable.phr_surgery;
                                    heading = R.string.phr_heading_surgeries_and_procedures;
                                    subHeading = R.string.phr_sub_heading_surgeries_and_procedures;
                                    break;
                                case "emergency-contacts":
                                    icon = R.drawable.phr_emergency_contact;
                                    heading = R.string.phr_heading_emergency_contact;
                                    subHeading = R.string.phr_sub_heading_emergency_contact;
                                    break;
                                case "vaccinations":
                                    icon = R.drawable.phr_syringe;
                                    heading = R.string.phr_heading_vaccinations;
                                    subHeading = R.string.phr_sub_heading_vaccinations;
                                    break;
                                case "Questionnaire":
                                    icon = R.drawable.phr_questionnaire;
                                    journalIcon.setColorFilter(tintColor);
                                    heading = R.string.phr_heading_questionnaire;
                                    subHeading = R.string.phr_heading_questionnaire_info;
                                    break;
                                default:
                                    // unknown sections are not listed
                                    continue;
                            }

                            // The id is kept on the model so the item click in setAction can pick
                            // the activity by id rather than by position.
                            MyHealthProfileModel model = new MyHealthProfileModel();
                            model.setIdItem(item);
                            model.setResorceId(icon);
                            model.setText(getString(heading));
                            model.setSubTitle(getString(subHeading));

                            healthProfileItems.add(model);
                        }

                        // The adapter was given healthProfileItems, so this refresh is what shows
                        // the appended models.
                        listView.notifyDataSetChanged();
                        divider3.setVisibility(View.GONE);

                        // The action bar title is reset here, after a live answer, not when the
                        // view is created.
                        ContinuousCareHome.getContinuousCareHome().actionBar.setActionBarTitleText(getString(R.string.home_title_bar_text_phr));

                        // When the journal is not enabled, the journal card is either hidden, with
                        // divider3 shown instead of dividers 1 and 2, or reused as a devices card
                        // through setClientOrg, depending on BaseActivity.disableMyDevice().
                        if (!healthJournalEnabled) {
                            if(!BaseActivity.disableMyDevice()) {
                                cardJournal.setVisibility(View.GONE);
                                divider1.setVisibility(View.GONE);
                                divider2.setVisibility(View.GONE);
                                divider3.setVisibility(View.VISIBLE);
                            }
                            else
                                setClientOrg();


                        }

                        if(medicalReportsEnabled)
                        setClientMedicalReport();


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void responseFromLiveError(String themes) {
                    Toast.makeText(home, home.getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }


            });
        } catch (Exception e) {
        }
    }

    /**
     * Turns the journal card into a devices card with a new icon, label and tint; onClick then
     * sends that card to MyDevicesActivity when the label matches the My_Devices string.
     */
    public void setClientOrg() {

        try {
            journalIcon.setImageResource(R.drawable.phr_health_device_white);
            journalLabel.setText(R.string.home_My_devices);
            journalIcon.setColorFilter(tintColor);
        }catch (Exception ex){
        }
    }
    public void setClientMedicalReport() {
    }

    /**
     * Runs on every return to the screen, so the profile is refetched and the header rebound each
     * time; both try blocks keep a failure in one step from stopping the other.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            getProfileInfo();
            Utils.isPhoneCallingAPI(home);
        } catch (Exception e) {
        }
        try {
            // If no primary account is stored yet, the current user becomes the primary one.
            if (AppPreference.getPRIMARY_PID(getContext()).equals("")) {
                setFamilyAccount();
            }
            // A logged-in user other than the stored primary is treated as a switched family
            // account, and the switch layout is shown; it is never hidden again here.
            if (!AppPreference.getUserUUId(home).equals(AppPreference.getPRIMARY_PID(home))) {

                editSwitchLayout.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            setFamilyAccount();
        }


    }
    /**
     * Records the current user's UUID, auth token and, when available, full name as the primary
     * account. It only acts when a context exists and no primary PID is stored, so calling it
     * twice, or from the catch in onResume, leaves an existing primary untouched.
     */
    public void setFamilyAccount() {

        if (getContext()!=null && AppPreference.getPRIMARY_PID(getContext()).equals("")) {
            AppPreference.savePRIMARY_PID(getContext(), AppPreference.getUserUUId(getContext()));
            AppPreference.savePRIMARY_TOKEN(getContext(), AppPreference.getAuthToken(getContext()));
            if (Utils.profileDetails() != null) {
                if (Utils.profileDetails().getProfileInfo() != null) {
                    AppPreference.setPrimaryUserFullName(Utils.profileDetails().getProfileInfo().getFullName(), getContext());
                }
            }
        }
    }

    /**
     * Fetches the profile with the stored auth token appended as a query parameter. The cached and
     * live answers both go through applyProfileResponse, so the header can be bound twice: first
     * from cache, then from the live answer.
     */
    public void getProfileInfo() {

        String strUrl = ApiConstant.GET_PROFILE_INFO + "&token=" + AppPreference.getAuthToken(getActivity());
        FetchCachedResponse fetchResponseData = new FetchCachedResponse(getActivity(), strUrl, false, ((ContinuousCareHome) getActivity()).getProgressViewLayout());
        print.v("VALUE", "08Dec2015  url " + strUrl);
        fetchResponseData.getCachedResponse(true, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String themes) {
                print.v("VALUE", "21Oct2015 responseFromCache " + themes);
                applyProfileResponse(themes);
            }

            @Override
            public void responseFromLive(String themes) {
                print.v("VALUE", "29Jun2015 responseFromLive " + themes);
                applyProfileResponse(themes);
            }

            @Override
            public void responseFromLiveError(String themes) {
            }


            // Parses the answer, stores it globally with Utils.setProfileDetails, and continues
            // only when the parsed status is true. It then saves unit settings, patient UUID and
            // organization details to preferences, binds the header and wires listeners. Any parse
            // failure is printed and leaves the screen unchanged.
            public final void applyProfileResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Stored before the status check, so Utils.profileDetails() reflects the
                    // latest answer even when its status is false.
                    Utils.setProfileDetails(response);
                    if (Utils.profileDetails().getStatus()) {
                        // A missing "profileInfo" leaves userResp null rather than an empty
                        // string.
                        userResp = jsonObject.optString("profileInfo", null);


                        // Unit settings are saved only while the fragment is attached, since the
                        // preference write needs the activity as its context.
                        if(Utils.checkHasOrNull(jsonObject,"userSettings")) {
                            if(getActivity()!=null)
                            AppPreference.setUserUnitSettings(jsonObject.optJSONObject("userSettings").toString(), getActivity());
                        }

                        // Patient and organization fields sit in their own try, so a malformed
                        // part here still lets the header binding and setAction below run.
                        try {
                            if(Utils.checkHasOrNull(jsonObject,"patient")) {
                                JSONObject jsonObj = jsonObject.getJSONObject("patient");

                                // The saved patient UUID is what onResume compares with the
                                // primary PID to decide on the family switch layout.
                                AppPreference.setUserUUId(Utils.profileDetails().getPatient().getUuid(),ContinuousCareHome.getContinuousCareHome());
                                if(Utils.checkHasOrNull(jsonObj,"patientIdentificationNumber")){
                                    pidLabel.setText(home.getResources().getString(R.string.profile_user_pid) + " : " + Utils.profileDetails().getPatient().getPatientIdentificationNumber());
                                    pidLabel.setVisibility(View.VISIBLE);
                                }
                            }
                            if (Utils.checkHasOrNull(jsonObject, "organization")){

                                JSONObject jsonObj = jsonObject.getJSONObject("organization");
                                AppPreference.setPatientPortal(jsonObj.optString("patientPortal"), ContinuousCareHome.getContinuousCareHome());
                                AppPreference.setOrganizationName(home,jsonObj.optString("name"));
                            }
                        }catch (Exception e){}

                        // Header binding and listener wiring happen only after a true-status
                        // answer, so before that the header buttons and list items do not respond
                        // to taps.
                        bindProfileHeader(HealthProfileDataDashboard.this);
                        setAction();




                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills a dashboard's header from the globally stored profile in Utils.profileDetails(), not
     * from any argument data. It does nothing when no profile info is stored, and any exception is
     * printed without partially undoing what was already set.
     */
    public static void bindProfileHeader(HealthProfileDataDashboard rr) {

        try {
            if (Utils.profileDetails().getProfileInfo() != null) {

                rr.getLblName().setText(Utils.profileDetails().getProfileInfo().getFullName());
                // Stays empty unless the profile carries an icon URL, which decides below between
                // a URL load and a gender image.
                String profileIcon = "";
                String gender = "";

                if (Utils.checkEmptyOrNull(Utils.profileDetails().getProfileInfo().getProfileIcon())) {
                    profileIcon = Utils.profileDetails().getProfileInfo().getProfileIcon(); // picture url
                }

                // The info line is built only when a personal health record exists; otherwise the
                // label keeps whatever text it had.
                if (Utils.profileDetails().getProfileInfo().getPersonalHealthRecord() != null) {

                    String dob = "";
                    if (Utils.checkEmptyOrNull(Utils.profileDetails().getProfileInfo().getPersonalHealthRecord().getDateOfBirth())) {
                        dob = Utils.profileDetails().getProfileInfo().getPersonalHealthRecord().getDateOfBirth();
                    }

                    if (Utils.checkEmptyOrNull(Utils.profileDetails().getProfileInfo().getPersonalHealthRecord().getGender())) {
                        gender = Utils.profileDetails().getProfileInfo().getPersonalHealthRecord().getGender();
                        gender = Utils.getGender(rr.home, gender);
                    }


                    // Joined with ", " in the order birth date, gender, BMI. Empty parts are left
                    // out, so no leading comma appears. For example, a date of birth "12/03/1980"
                    // with no gender and BMI "24.1" gives "12/03/1980, " then the BMI label, a
                    // space and the locale form of 24.1.
                    String title = "";

                    if (!dob.trim().isEmpty())
                        title = dob.trim();

                    // Gender here is the text returned by Utils.getGender for the stored value,
                    // not the raw field.
                    if (!gender.trim().isEmpty())
                        title = title + (title.trim().isEmpty() ? "" : ", ") + gender.trim();

                    String bmi = "";

                    if (Utils.checkEmptyOrNull(Utils.profileDetails().getProfileInfo().getPersonalHealthRecord().getBMI())) {
                        bmi = Utils.profileDetails().getProfileInfo().getPersonalHealthRecord().getBMI();
                        try {
                            // The BMI is shown only when it parses as a number greater than zero.
                            // "0" and "-1" are dropped, and text such as "n/a" throws
                            // NumberFormatException, which is ignored, so the title keeps its
                            // earlier parts.
                            double bmiDouble = Double.parseDouble(bmi);
                            if (bmiDouble > 0)
                                if (bmi != null && !bmi.trim().isEmpty())
                                    title = title + (title.trim().isEmpty() ? "" : ", ") + rr.home.getString(R.string.BMI) + " " + Utils.stringFromLocale(rr.home, bmi);
                        } catch (NumberFormatException nfe) {
                        }
                    }

                    // An info line with no parts falls back to the incomplete-profile text.
                    if (!title.trim().isEmpty())
                        rr.getLblInfo().setText(title);
                    else
                        rr.getLblInfo().setText(R.string.health_profile_incomplete);
                    rr.getLblInfo().setMaxLines(2);
                    rr.getLblInfo().setSingleLine(false);
                }

                // The PID line is written only when the stored patient has a
                // patientIdentificationNumber.
                if (Utils.profileDetails().getPatient() != null && Utils.checkEmptyOrNull(Utils.profileDetails().getPatient().getPatientIdentificationNumber())) {
                    rr.pidLabel.setText(rr.home.getResources().getString(R.string.profile_user_pid) + " : " + Utils.profileDetails().getPatient().getPatientIdentificationNumber());
                    rr.pidLabel.setVisibility(View.VISIBLE);
                }

                // The neutral avatar covers both loading and a failed URL load.
                rr.getImgProfieImage().setLoadingAndErrorImage(R.drawable.app_user_neutral, R.drawable.app_user_neutral);

                // Without an icon URL, the image comes from Utils.setGenderImage using the mapped
                // gender, which stays "" when the record has none.
                if (profileIcon.trim().isEmpty()) {
                    rr.getImgProfieImage().loadImageFromRes(Utils.setGenderImage(gender));
                } else
                    rr.getImgProfieImage().loadImageFromUrl(profileIcon, 2);
            }
        } catch (Exception e) {
        e.printStackTrace();
        }


    }

    /**
     * Registers this fragment as the click listener on every header button that exists, and sets
     * the section list's item handler. Running it again, as happens when both cached and live
     * profile answers arrive, just replaces the same listeners.
     */
    public final void setAction() {

        if (getBaseLayout() != null)
            getBaseLayout().setOnClickListener(this);
        if (getBtnEditProfile() != null)
            getBtnEditProfile().setOnClickListener(this);
        if (getBtnVerifyEmail() != null)
            getBtnVerifyEmail().setOnClickListener(this);

        if (getBtnHealthJournal() != null)
            getBtnHealthJournal().setOnClickListener(this);
        if (getBtncardMyDevice() != null)
            getBtncardMyDevice().setOnClickListener(this);
        if (getBtnHealthProfile() != null)
            getBtnHealthProfile().setOnClickListener(this);
        if (getBtnCarePlan() != null)
            getBtnCarePlan().setOnClickListener(this);
        if (getBtnTrackers() != null)
            getBtnTrackers().setOnClickListener(this);

        // Maps the clicked section id to its activity with the same ids that getPHR used to build
        // the list. An id with no case leaves pendingIntent null and nothing opens.
        listView.getListViewCustom().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes healthProfileItems directly, which holds only while the
                // adapter shows that list unfiltered and in order.
                String idItem = healthProfileItems.get(position).getIdItem();
                // Cleared first so that a click on an unmapped id cannot relaunch the previous
                // item's activity.
                pendingIntent = null;

                switch (idItem) {
                    case "health-conditions":
                        pendingIntent = new Intent(home, HealthConditionMainListActivity.class);
                        break;
                    case "medications":
                        pendingIntent = new Intent(home, MedicationMainListActivity.class);
                        break;
                    case "allergies":
                        pendingIntent = new Intent(home, AllergiesMainListActivity.class);
                        break;
                    case "social-history":
                        pendingIntent = new Intent(home, SocialHistoryActivity.class);
                        break;
                    case "family-medical-history":
                        pendingIntent = new Intent(home, FamilyMedicalHistoryActivity.class);
                        break;
                    case "contraindications":
                        pendingIntent = new Intent(home, ContraindicationsActivity.class);
                        break;
                    case "hospitalizations":
                        pendingIntent = new Intent(home, HospitalizationListActivity.class);
                        break;
                    case "prescription":
                        pendingIntent = new Intent(home, PrescriptionsMainListActivity.class);
                        break;
                    case "consultation-note":
                        pendingIntent = new Intent(home, ConsultationLogListActivity.class);
                        break;
                    case "surgeries-implants":
                        pendingIntent = new Intent(home, SurgeriesProceduresMainListActivity.class);
                        break;
                    case "emergency-contacts":
                        pendingIntent = new Intent(home, EmergencyContactMainListActivity.class);
                        break;
                    case "vaccinations":
                        pendingIntent = new Intent(home, VaccinationMainListActivity.class);
                        break;
                    case "Questionnaire":
                        pendingIntent = new Intent(home, ContinuousCareQuestionnaire.class);
                        break;
                }

                // Launched from the fragment itself, unlike the header buttons, which mostly go
                // through getActivity().
                if (pendingIntent != null)
                    startActivity(pendingIntent);
            }
        });
    }
}
