/*
 * Hosts a two-step device flow in a single fragment container. On creation it reads where the user
 * came from, shows a device-connection fragment and wires the action bar. When a peripheral is
 * picked, syncDataFromDevice swaps in a data-collection fragment and passes it the same origin
 * plus the peripheral. Both fragments reach one lazily built BleManager through getBleManager, so
 * the manager is shared for the life of the activity.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.omronHEM9210.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.omronHEM9210.fragment.OmronHEM9200BLEDataCollectionFragment;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.omronHEM9210.fragment.OmronHEM9200BLEDeviceConnectionFragment;
import com.privonex.health.hppatient.modules.omronbp.manager.BleManager;

import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.DiscoverPeripheral;

public class OmronHEM9200BLEActivity extends BaseActivity {

    /**
     * Origin codes: 0 is the fallback when nothing is supplied, and 1 makes the collection
     * fragment return readings as an activity result instead of caching and uploading them.
     */
    public static final int ARGUMENT_NAVIGATING_FROM_MY_DEVICES = 0, ARGUMENT_NAVIGATING_FROM_TRACKER_ENTRY = 1;
    /**
     * The first key names the origin int in both the launching intent and the fragment arguments;
     * the second names the readings list in the result intent.
     */
    public static final String ARGUMENT_NAVIGATION_FROM = "NAVIGATION_FROM", RESULT_COLLECTED_DATA = "COLLECTED_DATA";
    private BleManager bleManager;
    private CustomActionBar actionBar;
    private int navigationFrom;
    private OmronHEM9200BLEDeviceConnectionFragment connectionFragment;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_omron_hem_9210_ble;
    }

    @Override
    public String getActivityId() {
        return "OmronHEM9200BLEActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before init, because init copies navigationFrom into the connection fragment's
        // arguments.
        getExtra();
        init();
        setUpActionBar();
    }

    private void getExtra()
    {
        // With no extras at all, or with extras that lack the key, the origin falls back to 0.
        if ( getIntent().getExtras() == null )
            navigationFrom = ARGUMENT_NAVIGATING_FROM_MY_DEVICES;
        else
            navigationFrom = getIntent().getIntExtra(ARGUMENT_NAVIGATION_FROM , ARGUMENT_NAVIGATING_FROM_MY_DEVICES);
    }

    private void init()
    {
        // After recreation the fragment manager restores the fragment that was showing, so init
        // looks it up before creating a new one.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        if ( current instanceof OmronHEM9200BLEDeviceConnectionFragment )
        {
            connectionFragment = (OmronHEM9200BLEDeviceConnectionFragment) current;
            return;
        }

        connectionFragment = new OmronHEM9200BLEDeviceConnectionFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(ARGUMENT_NAVIGATION_FROM , navigationFrom );
        connectionFragment.setArguments(bundle);

        // If some other fragment was restored, such as the collection fragment, it stays in place.
        // The new connection fragment gets arguments but is never added, so its isVisible() is
        // false and the menu button does nothing.
        if ( current != null )
            return;

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace ( R.id.fragmentContainer , connectionFragment );
        // Allowing state loss lets the commit go through even after state was saved, at the cost
        // of the transaction possibly being dropped on restore.
        fragmentTransaction.commitAllowingStateLoss ();
    }

    private void setUpActionBar()
    {
        actionBar = new CustomActionBar(this);

        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.omron_hem_9200_ble_device_title);
        setProgressViewLayout(actionBar.getProgressBar());
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onMenuItemButtnCalick() {
                // Scanning is toggled only while the connection fragment is on screen; once
                // syncDataFromDevice has replaced it, taps are ignored.
                if ( connectionFragment.isVisible() )
                    connectionFragment.scanToggleButtonTapped();
            }

            @Override
            public void onSearchButtonClick(String keyword) {

            }

            @Override
            public void onMenuMainButtonClick() {
            }

            @Override
            public void onBackButtonCLick() {
                OmronHEM9200BLEActivity.this.finish();
            }

        });
    }

    public CustomActionBar getCustomActionBar(){ return actionBar;   }

    /**
     * Built on first call and cached, so both fragments and later calls get the same instance.
     */
    public BleManager getBleManager() {
        if (bleManager == null)
            bleManager = new BleManager(this, "1");
        return bleManager;
    }

    /**
     * Replaces whatever is in the container with a new collection fragment that slides in from the
     * right. The peripheral is parcelled into the arguments and read back in the fragment's
     * onActivityCreated. No back-stack entry is added, so the connection screen is not returned
     * to.
     */
    public void syncDataFromDevice( DiscoverPeripheral discoverPeripheral )
    {
        getCustomActionBar().setIcons(R.drawable.logo_back , 0 , 0 , 0);
        Fragment fragment = new OmronHEM9200BLEDataCollectionFragment();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        fragmentTransaction.setCustomAnimations ( R.anim.activiyt_right_in , R.anim.activity_left_out );

        Bundle bundle = new Bundle();
        bundle.putInt(ARGUMENT_NAVIGATION_FROM , navigationFrom );
        bundle.putParcelable ( OmronHEM9200BLEDataCollectionFragment.EXTRA_CONNECT_REQUEST_PERIPHERAL , discoverPeripheral );
        fragment.setArguments(bundle);

        fragmentTransaction.replace ( R.id.fragmentContainer , fragment );
        fragmentTransaction.commitAllowingStateLoss();
    }
}
