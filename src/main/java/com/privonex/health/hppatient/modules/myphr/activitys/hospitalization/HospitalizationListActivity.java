/*
 * Shows the list of hospitalizations: init places a HospitalizationListFragment in
 * fragmentContainer with canAddHospitalizationFromList set to false and looks up the floating add
 * button. setUpActionBar gives a bar with only the back icon. setAction wires the button to the
 * fragment's onClickingAddHospitalization, so adding is started from the activity's button.
 * onCreate runs these steps in this order because setAction needs the button that init finds.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.hospitalization;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.floatingcircular.FloatingCircleButton;
import com.privonex.health.hppatient.modules.myphr.fragments.hospitalization.HospitalizationListFragment;

public class HospitalizationListActivity extends BaseActivity {

    private HospitalizationListFragment fragment;
    private FloatingCircleButton btnAddItem;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_hospitalization_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
        setUpActionBar();
        setAction();
    }

    @Override
    public String getActivityId() {
        return HospitalizationListActivity.class.getSimpleName();
    }

    private void init(){
        fragment = new HospitalizationListFragment();
        /* Add your params into fragment. */
        Bundle bundle = new Bundle();
        // The flag is set to false while this activity's own btnAddItem starts adding through the
        // fragment.
        bundle.putBoolean("canAddHospitalizationFromList",false);
        fragment.setArguments(bundle);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace( R.id.fragmentContainer, fragment );
        transaction.commitAllowingStateLoss();

        // setAction calls setOnClickListener on this reference without a null check, so
        // R.id.btnAddItem must exist in activity_hospitalization_list.
        btnAddItem = (FloatingCircleButton) findViewById(R.id.btnAddItem);
    }

    private void setAction(){
        btnAddItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the call if the fragment reference is null when the button is tapped.
                if(fragment!=null){
                    fragment.onClickingAddHospitalization();
                }
            }
        });
    }

    private void setUpActionBar() {
        CustomActionBar actionBar = new CustomActionBar(this);

        actionBar.setIcons(
                R.drawable.logo_back,
                0,
                0,
                0);
        actionBar.setActionBarTitle(R.string.hospitalization_list_title);
        setProgressViewLayout(actionBar.getProgressBar());
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                // Back finishes the activity directly without consulting the fragment, unlike the
                // add screen, which routes back through preBackPressed.
                HospitalizationListActivity.this.finish();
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
}
