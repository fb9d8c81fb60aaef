/*
 * Shows a network profile header (name, date of birth and gender, username, avatar, following and
 * recommending counts) above a tabbed fragment. onCreate builds the action bar, binds the views
 * through init, wires the click listeners, then creates or re-finds the sliding-tab fragment and
 * gives it a callback that turns its API response into the two count labels. getProfileDetail
 * fetches the profile with the stored auth token, copies the values into the String fields, and
 * calls setData to render them. onActivityResult repeats that fetch when a request made with
 * requestCode comes back with RESULT_OK. init must run before any listener or callback touches the
 * views.
 */
package com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.hn_sliding_fragment.TalteViaSlidingTabFragment;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;

import org.json.JSONException;
import org.json.JSONObject;

import app.alreno.profile.FollowingTabClickListener;
import app.alreno.profile.RecommendTabClickListener;
import app.alreno.profile.ProfileActionBarListener;
import app.alreno.profile.ProfileClickListener;
import app.alreno.profile.ProfileRipplesClickListener;

public class AlreNoProfileActivity extends BaseActivity {

    public RipplesButton editIconButton;
    public CachedImageView profileImage;
    public TextView titleText, detailOneText, detailTwoText, followingCountText, recommendingCountText;
    public TalteViaSlidingTabFragment slidingTabFragment;
    /**
     * Profile values start empty so setData can render whatever subset the response supplies; each
     * is overwritten only when its key passes Utils.checkHasOrNull, so an omitted key keeps the
     * previous value across refreshes.
     */
    public String avatarName = "", avatarIcon = "", dateOfBirth = "", gender = "", username = "";
    public RelativeLayout editIconBase;
    /**
     * Passed for the three action-bar icon slots that are not used here.
     */
    public static final int NO_VALUE = 0;
    public View progressBar;
    /**
     * onActivityResult compares against this value; a result with any other request code, or not
     * RESULT_OK, does not refresh the profile.
     */
    public int requestCode=1991;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_health_network_profile;
    }

    @Override
    public final String getActivityId() {
        return "AlreNoProfileActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomActionBar customActionBar = new CustomActionBar(this);
        // Only the back icon is set; the remaining three slots get NO_VALUE.
        customActionBar.setIcons(R.drawable.logo_back, NO_VALUE, NO_VALUE, NO_VALUE);
        progressBar    = customActionBar.getProgressBar();
        customActionBar.setActionBarTitle(R.string.health_networks_profile);
        // The same progressBar is handed to FetchCachedResponse in getProfileDetail, so the
        // profile fetch shows its progress in this action bar.
        setProgressViewLayout(progressBar);
        customActionBar.setOnActionListener(new ProfileActionBarListener(this));

        // Must come before the setOnClickListener calls below, because the TextView and button
        // fields stay null until init assigns them, and calling a method on them would throw
        // NullPointerException.
        init();
        followingCountText.setOnClickListener(new FollowingTabClickListener(this));
        recommendingCountText.setOnClickListener(new RecommendTabClickListener(this));
        editIconBase.setOnClickListener(new ProfileClickListener(this));
        editIconButton.setOnClickListener(new ProfileRipplesClickListener(this));

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the fragment in
        // containerHealth_n, so it is looked up here instead of being created again.
        if (savedInstanceState != null) {
            slidingTabFragment = (TalteViaSlidingTabFragment) fragmentManager.findFragmentById(R.id.containerHealth_n);
        }
        // The block runs on first creation, or on recreation when the restored fragment was found.
        // On recreation with no fragment found, no listener is set and nothing is added.
        if (savedInstanceState == null || slidingTabFragment != null) {
            FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
            if (savedInstanceState == null) {
                slidingTabFragment = new TalteViaSlidingTabFragment();
            }
            // The listener writes to this activity instance's TextViews, so it is attached to a
            // restored fragment as well as to a new one.
            slidingTabFragment.setOnPageChangeListiner(new TalteViaSlidingTabFragment.PageChangeListiner() {
                @Override
                public void pageChanged(int index) {
                }

                @Override
                public void onApiResponseCallBack(String response) {
                    print.v("VALUE", "21Sep2015 " + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The counts are read only when status, taken as a string, equals "0".
                        // Here a status of 0 means success, while getProfileDetail tests for a
                        // boolean true.
                        if (jsonObject.has("status") && jsonObject.optString("status").equalsIgnoreCase("0")) {
                            JSONObject responce = jsonObject.getJSONObject("response");
                            if (Utils.checkHasOrNull(responce, "Node")) {
                                JSONObject object = responce.getJSONObject("Node");
                                if (Utils.checkHasOrNull(object, "followingCount")) {
                                    String fol;
                                    // For example, followingCount "12" gives "12 " followed by the
                                    // following label, while "0" gives a single space followed by
                                    // the label, so no zero is shown.
                                    if(!object.optString("followingCount").equalsIgnoreCase("0")){
                                        fol = object.optString("followingCount")+" "+getResources().getString(R.string.health_networks_following);
                                    }else{
                                        fol = " "+getResources().getString(R.string.health_networks_following);
                                    }
                                    followingCountText.setText(fol);
                                }
                                if (Utils.checkHasOrNull(object, "recommendingCount")) {
                                    String rec;
                                    if(!object.optString("recommendingCount").equalsIgnoreCase("0")){
                                        rec = object.optString("recommendingCount")+" "+getResources().getString(R.string.health_networks_recommend);
                                    }else{
                                        rec = " "+getResources().getString(R.string.health_networks_recommend);
                                    }
                                    recommendingCountText.setText(rec);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });
            // Only a new fragment is placed in the container. A restored fragment is already
            // attached there.
            if (savedInstanceState == null) {
                mFragmentTransaction.replace(R.id.containerHealth_n, slidingTabFragment);
                mFragmentTransaction.commit();
            }
        }
        // The profile is fetched on every creation, including recreation, because the String
        // fields are not written to savedInstanceState here.
        getProfileDetail();
        setMixPanelEntry(new String[][]{{"type", getResources().getString(R.string.Viewed_timeline_tab)}});
    }

    /**
     * The URL is GET_PROFILEINFO followed by "&token=" and the auth token, so the constant must
     * already contain a query string. Only the live-response callback acts. The cache and error
     * callbacks are empty, so on failure the header keeps its current values.
     */
    public final void getProfileDetail() {
        String urlString = ApiConstant.GET_PROFILEINFO + "&token=" + AppPreference.getAuthToken(AlreNoProfileActivity.this);
        print.v("VALUE", "11Sep2015 " + ApiConstant.GET_PROFILEINFO);
        new FetchCachedResponse(AlreNoProfileActivity.this, urlString, false,progressBar).getCachedResponse(false, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {

            }

            @Override
            public void responseFromLive(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optBoolean is also true when status is the string "true" (any case). A
                    // false, missing or non-boolean status leaves the fields and views unchanged.
                    if (jsonObject.has("status") && jsonObject.optBoolean("status")) {
                        if (Utils.checkHasOrNull(jsonObject, "profileInfo")) {
                            JSONObject profileInfo = jsonObject.optJSONObject("profileInfo");
                            if (Utils.checkHasOrNull(profileInfo, "avatarName")) {
                                avatarName = profileInfo.optString("avatarName");
                            }
                            if (Utils.checkHasOrNull(profileInfo, "avatarIcon")) {
                                avatarIcon = profileInfo.optString("avatarIcon");
                            }
                            if (Utils.checkHasOrNull(profileInfo, "username")) {
                                username = profileInfo.optString("username");
                            }
                            // dateOfBirth and gender are nested one level deeper, under
                            // personalHealthRecord, not directly under profileInfo.
                            if (Utils.checkHasOrNull(profileInfo, "personalHealthRecord")) {
                                JSONObject healthRecord = profileInfo.optJSONObject("personalHealthRecord");
                                if (Utils.checkHasOrNull(healthRecord, "dateOfBirth")) {
                                    dateOfBirth = healthRecord.optString("dateOfBirth");
                                }
                                if (Utils.checkHasOrNull(healthRecord, "DOB")) {
                                    // DOB is read but not used
                                    healthRecord.optString("DOB");
                                }
                                if (Utils.checkHasOrNull(healthRecord, "gender")) {
                                    gender = healthRecord.optString("gender");
                                }
                            }

                        }
                        // setData runs whenever status is true, even when profileInfo is absent,
                        // and then re-renders the values already held.
                        setData();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromLiveError(String error) {

            }
        });
    }

    public final void setData() {
        titleText.setText(avatarName);
        // Example: dateOfBirth "D" and gender "G" give "D, G". An empty dateOfBirth gives just
        // "G". A blank gender, or the literal text "null", leaves just "D".
        String det = dateOfBirth.trim();
        if (!(gender.trim().isEmpty()) && !gender.equalsIgnoreCase("null")) {
            det = det + ((dateOfBirth.trim().isEmpty()) ? "" : ", ") + gender;
        }
        detailOneText.setText(det);
        detailTwoText.setText(username);
        profileImage.loadImageFromUrl(avatarIcon, 2);
    }

    /**
     * Binds the header views from the layout. followersCountText is local, so only the views
     * stored in fields are reachable after this returns.
     */
    public final void init() {
        editIconBase = (RelativeLayout) findViewById(R.id.profileEditIconBase);
        profileImage = (CachedImageView) findViewById(R.id.imageViewProfieImage);
        profileImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        profileImage.setLoadingAndErrorImage(R.drawable.loading, R.drawable.app_user_neutral);
        titleText = (TextView) findViewById(R.id.textViewTitle2);
        detailOneText = (TextView) findViewById(R.id.textViewDet1);
        detailTwoText = (TextView) findViewById(R.id.textViewDet2);
        followingCountText = (TextView) findViewById(R.id.textViewFollowing);
        TextView followersCountText = (TextView) findViewById(R.id.textViewFollowers);
        recommendingCountText = (TextView) findViewById(R.id.textViewRecommended);
        editIconButton = (RipplesButton) findViewById(R.id.profileEditIcon);
    }
    @Override
    public final void onActivityResult(int aRequestCode, int aResultCode, Intent aData) {
        super.onActivityResult(aRequestCode, aResultCode, aData);
        // A matching result re-runs getProfileDetail, which updates the fields and calls setData
        // again.
        if (aRequestCode == requestCode && aResultCode == RESULT_OK) {
            getProfileDetail();
        }
    }
}
