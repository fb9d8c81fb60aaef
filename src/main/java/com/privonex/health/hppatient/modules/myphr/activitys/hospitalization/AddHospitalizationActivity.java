/*
 * Hosts the add or edit hospitalization form: onCreate reads an optional HospitalizationModel from
 * the intent, passes it to an AddHospitalizationFragment placed in fragmentContainer, then builds
 * an action bar whose title depends on whether a model arrived. Back presses from both the system
 * and the action bar go to the fragment's preBackPressed. Activity results are forwarded to the
 * fragment's fileUploadView, so init must have set the fragment field before either can happen.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.hospitalization;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.modules.myphr.fragments.hospitalization.addHospitalization.AddHospitalizationFragment;
import com.privonex.health.hppatient.modules.myphr.models.hospitalization.HospitalizationModel;

public class AddHospitalizationActivity extends BaseActivity {

    private CustomActionBar actionBar;
    private AddHospitalizationFragment fragment;
    private HospitalizationModel hospitalizationModel;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_add_hospitalization;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getExtra must run first because init and setUpActionBar both read hospitalizationModel;
        // a null model means a new entry is being added.
        getExtra();
        init();
        setUpActionBar();
    }

    private void getExtra() {
        if(getIntent()!=null) {
            if(getIntent().getSerializableExtra("HOSPITALIZATION")!=null) {
                // The instanceof check keeps an extra of another type from causing a
                // ClassCastException; in that case the model stays null and the screen behaves as
                // "add".
                if(getIntent().getSerializableExtra("HOSPITALIZATION") instanceof HospitalizationModel)
                    hospitalizationModel = (HospitalizationModel) getIntent().getSerializableExtra("HOSPITALIZATION");
            }
        }

    }

    @Override
    public String getActivityId() {
        return AddHospitalizationActivity.class.getSimpleName();
    }

    private void init(){

        fragment = new AddHospitalizationFragment();
        /* Add your params into fragment. */
        Bundle bundle =new Bundle();
        // A null model is still put under the key, so the fragment receives the same
        // null-means-add signal.
        bundle.putSerializable("HOSPITALIZATION",hospitalizationModel);
        fragment.setArguments(bundle);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace( R.id.fragmentContainer, fragment );
        transaction.commitAllowingStateLoss();

    }

    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);

        actionBar.setIcons(
                R.drawable.logo_back,
                0,
                0,
                0);
        // Example: with no HOSPITALIZATION extra the add title is used; with a
        // HospitalizationModel extra the edit title is used.
        actionBar.setActionBarTitle(hospitalizationModel==null ? R.string.hospitalization_add_title : R.string.hospitalization_edit_title);
        setProgressViewLayout(actionBar.getProgressBar());
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                fragment.preBackPressed();
            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onSearchButtonClick(String text) {

            }

        });

    }

    @Override
    public void onBackPressed()
    {
        fragment.preBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is passed on to the fragment's fileUploadView after super handles it, which
        // assumes init has already created the fragment.
        fragment.fileUploadView.onActivityResultToView(requestCode, resultCode, data);
    }
}
