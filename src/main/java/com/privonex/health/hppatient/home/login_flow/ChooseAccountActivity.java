/*
 * Lets a signed-in patient pick one of the user accounts in a PatientLogin received under the
 * "USERAUTH" extra, then routes to the next login screen. onCreate stores the first user's UUID
 * and terms, chooses that user automatically when the list holds exactly one, and builds the
 * account list with ChooseRecycleAdapter. chooseVP writes the chosen user's organization endpoints
 * and ids into AppPreference and ApiConstant. It then opens a password-creation, verification or
 * login screen with request code 1999, requesting a verification OTP at most once per activity
 * through the otpSent flag. onActivityResult closes this screen on success and otherwise may fall
 * back to the single-field login.
 */
package com.privonex.health.hppatient.home.login_flow;

import app.login.listeners.OtpResendCallback;
import app.login.listeners.AccountActionBarListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.listview.VerticalRecyclerView;
import com.privonex.health.hppatient.home.adapter.ChooseRecycleAdapter;
import com.privonex.health.hppatient.home.login_flow.login_service.LoginService;
import com.privonex.health.hppatient.home.login_flow.models.PatientLogin;
import com.privonex.health.hppatient.home.models.signup_models.User;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.print;

public class ChooseAccountActivity extends BaseActivity {
 
    /**
     * Index chosen automatically in onCreate when the login holds exactly one user.
     */
    public static final int defaultIndex = 0;

    public PatientLogin patientLogin;
    public VerticalRecyclerView accountsRecyclerView;
    public RelativeLayout signOutButton;
    public ChooseRecycleAdapter accountAdapter;
    /**
     * Starts true and is cleared by the first OTP request in chooseVP. Nothing in this class sets
     * it back, so choosing another account in the same activity does not request a second OTP.
     */
    public boolean otpSent = true;
    public OtpResendCallback otpResendCallback;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        customActionBar.setActionBarTitle(R.string.choose_vp_title_bar_text);
        progressViewLayout = customActionBar.getProgressBar();
        customActionBar.setOnActionListener(new AccountActionBarListener(this));

        Intent i = getIntent();
        if (i != null && i.getExtras() != null) {
            patientLogin = (PatientLogin) i.getExtras().getSerializable("USERAUTH");
            i.getExtras().getString("FROM");

            // The first user's UUID and terms are saved before any choice is made; chooseVP
            // overwrites them with the chosen user's values.
            User user = patientLogin.getUsers().get(0);
            print.v(user.getUuid(), "");
            AppPreference.setUUId(user.getUuid(), ChooseAccountActivity.this);
            AppPreference.setTerms(user.getOrganization().getTerms(), ChooseAccountActivity.this);


        }
        otpResendCallback = new OtpResendCallback(this);
        // Only a login with exactly one user skips the list. chooseVP(0) runs before init(), so
        // the next screen is launched while this list is still being built behind it.
        if (patientLogin.getUsers().size() != 0&&patientLogin.getUsers().size()==1){
            chooseVP(defaultIndex);
        }

        init();

       AppController.getInstance().loadBundle();


    }

    // Chooses the VP on selection to load the default selected VP.

    public void chooseVP(int index) {
        // Every step below reads the user at index from this.patientLogin, so index must lie
        // within getUsers(); callers pass a list position or defaultIndex.
        final PatientLogin patientLogin = this.patientLogin;
        final User user = patientLogin.getUsers().get(index);

        try {
            // The user's organization endpoints and id go to AppPreference and
            // ApiConstant.cloudUrl. Any exception is swallowed, so a failure part way leaves the
            // earlier values written and navigation still runs.
            AppPreference.setAPP_BASE_URL(user.getOrganization().getApiUrl(), ChooseAccountActivity.this);
            AppPreference.setAPP_CC_URL(user.getOrganization().getCcapiUrl(), ChooseAccountActivity.this);
            AppPreference.setAPP_OPERATIONS_URL(user.getOrganization().getOperationUrl(), ChooseAccountActivity.this);
            print.v(user.getOrganization().getId(), "888888");
            AppPreference.setCustomAppID(user.getOrganization().getId(), getApplicationContext());
            ApiConstant.cloudUrl(user.getOrganization().getApiUrl(),user.getOrganization().getCcapiUrl(),user.getOrganization().getOperationUrl(),"1");
            AppPreference.setUUId(user.getUuid(), ChooseAccountActivity.this);
            AppPreference.setTerms(user.getOrganization().getTerms(), ChooseAccountActivity.this);
        } catch (Exception e) {

        }


        try {
            Intent intent;
            if (patientLogin != null && patientLogin.getUsers() != null &&
                    patientLogin.getUsers().get(index) != null) {
                // An unclaimed account (flag 0) goes to CreatePasswordWithOtp. A claimed account
                // is checked against the login channel: email logins test getEmailVerified and
                // others test getPhoneVerified. A verified account goes to
                // LoginPageWithOtpOrPassword and an unverified one to VerifiAccountWithOtp. For
                // example, a claimed account with an email login and an unverified email opens
                // VerifiAccountWithOtp and requests an OTP if none was sent yet.
                if(user.getUserAccountClaimed()==0){
                    intent = new Intent(this, CreatePasswordWithOtp.class);
                    // Each branch that needs an OTP asks LoginService for one with the
                    // "verifyAccount" action, guarded by otpSent.
                    if (otpSent){
                        otpSent=false;
                        LoginService.resendVerifyPhoneOTP(patientLogin, user,
                                ChooseAccountActivity.this, "verifyAccount", otpResendCallback);
                    }
                }
                else{
                    if(patientLogin.getLoginUsingEmail()){
                        if(user.getEmailVerified()) {
                            intent = new Intent(this, LoginPageWithOtpOrPassword.class);
                        } else{
                            intent = new Intent(this, VerifiAccountWithOtp.class);
                            if (otpSent){
                                otpSent=false;
                                LoginService.resendVerifyPhoneOTP(patientLogin, user,
                                        ChooseAccountActivity.this, "verifyAccount", otpResendCallback);
                            }
                        }
                    } else{
                        if(user.getPhoneVerified()) {
                            intent = new Intent(this, LoginPageWithOtpOrPassword.class);
                        } else{
                            intent = new Intent(this, VerifiAccountWithOtp.class);
                            if (otpSent){
                                otpSent=false;
                                LoginService.resendVerifyPhoneOTP(patientLogin, user,
                                        ChooseAccountActivity.this, "verifyAccount", otpResendCallback);
                            }
                        }
                    }
                }


                // The next screen gets both the chosen User and the whole PatientLogin; request
                // code 1999 ties its result to onActivityResult.
                intent.putExtra("USER", user);
                intent.putExtra("USERAUTH", patientLogin);
                startActivityForResult(intent, 1999);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached from sign-out, the back press and a non-OK result with a single user; finish() keeps
     * back from returning to this list.
     */
    public final void openSingleFieldLogin() {
        Intent intent = new Intent(this, LoginPageWithSingleField.class);
        startActivity(intent);
        finish();
    }

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activty_choose_vp_account;
    }

    @Override
    public final String getActivityId() {
        return "ChooseAccountActivity";
    }

    // Initializes all the views
    public final void init() {
        ImageView infoImage = (ImageView) findViewById(R.id.imageViewInfo);
        signOutButton = (RelativeLayout) findViewById(R.id.btnSignOut);
        accountsRecyclerView = (VerticalRecyclerView) findViewById(R.id.recycler_view);
        accountsRecyclerView.getRecyclerViewCustom().setLayoutManager(new LinearLayoutManager(this));
        accountsRecyclerView.setEmptyCaseImage(R.drawable.empty_case_phr_avatar);
        accountsRecyclerView.getDoActionButtonVList().setVisibility(View.GONE);
        try {


            // ChooseRecycleAdapter is given this activity and the users list from patientLogin.
            accountAdapter = new ChooseRecycleAdapter(ChooseAccountActivity.this, patientLogin.getUsers());
        } catch (Exception e) {
            e.printStackTrace();
        }
        accountsRecyclerView.setAdapter(accountAdapter);
        accountsRecyclerView.notifyDataSetChanged();

        signOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSingleFieldLogin();
            }
        });
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results of the 1999 request are handled. RESULT_OK closes this screen. Any other
        // result with a single user opens the single-field login, since there is no other account
        // to pick, while with several users the list stays open for another choice.
        if (requestCode == 1999) {
            if (resultCode == RESULT_OK) {
                finish();
            } else {
                if (patientLogin.getUsers().size() == 1) {
                    openSingleFieldLogin();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always leaves for the single-field login rather than the previous screen.
        openSingleFieldLogin();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
