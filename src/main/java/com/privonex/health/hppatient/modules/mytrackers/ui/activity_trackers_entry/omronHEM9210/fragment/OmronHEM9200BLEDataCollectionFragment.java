/*
 * Collects readings from one peripheral handed in through the arguments and decides what happens
 * to them. In onActivityCreated it asks the host activity's shared BleManager to collect, and a
 * listener routes the outcome. GATT connection failures reveal a retry button, and an empty result
 * shows a toast and closes the screen. Readings either go back to the caller as a RESULT_OK intent
 * or are cached and uploaded, depending on the origin code. A pairing-request receiver is
 * registered in onStart and removed in onStop, so the pairing prompt appears only while the
 * fragment is started.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.omronHEM9210.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.models.sensor.BaseSensorModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.IndividualTrackerLogWithGraph;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.omronHEM9210.Omron;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.omronHEM9210.activity.OmronHEM9200BLEActivity;
import com.privonex.health.hppatient.modules.omronbp.BleUtils;
import com.privonex.health.hppatient.modules.omronbp.manager.BleManager;
import com.privonex.health.hppatient.modules.omronbp.manager.adapter.BleDataCollectionListenerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.DiscoverPeripheral;
import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.ErrorCode;

public class OmronHEM9200BLEDataCollectionFragment  extends Fragment implements View.OnClickListener {

    /**
     * Arguments key for the DiscoverPeripheral that OmronHEM9200BLEActivity.syncDataFromDevice
     * parcels in.
     */
    public static final String EXTRA_CONNECT_REQUEST_PERIPHERAL = "extra_connect_request_peripheral";
    private int navigationFrom;
    private final String TAG = "Omron";
    private View btnConnectionIssue;
    private TextViewBase lblInfo;
    private ProgressBar progressBar;
    /**
     * Created in init during onViewCreated, which the fragment lifecycle runs before onStart
     * registers it.
     */
    private BroadcastReceiver mPairingRequestReceiver;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_omron_hem_9200_ble_data_collection, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //initialize the views here
        init( view );
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if ( getArguments() != null )
        {
            DiscoverPeripheral discoverPeripheral = getArguments().getParcelable( EXTRA_CONNECT_REQUEST_PERIPHERAL);
            navigationFrom = getArguments().getInt(OmronHEM9200BLEActivity.ARGUMENT_NAVIGATION_FROM , OmronHEM9200BLEActivity.ARGUMENT_NAVIGATING_FROM_MY_DEVICES);
            Omron.log("7.1) Going to sync data from the device.");
            // The outcome of the collection is reported only through the listener passed here.
            getBleManager().collectDataFrom(discoverPeripheral , new BleDataCollectionListenerAdapter()
            {
                @Override
                public void onError(ErrorCode errorCode) {
                    Omron.log("8.2) Disconnected from the device " + (errorCode == null ? "" : ("due to " + errorCode.toString())));
                    // A null error code is only logged; the screen stays unchanged.
                    if ( errorCode == null )
                        return;
                    switch ( errorCode )
                    {
                        // Only these two connection failures change the UI: the spinner is hidden,
                        // the error text is shown and the connection-issue button appears.
                        case GattConnectionFailure:
                        case GattConnectionTimeout:
                            progressBar.setVisibility(View.GONE);
                            lblInfo.setText ( R.string.omron_hem_9200_ble_device_connected_info_err );
                            btnConnectionIssue.setVisibility(View.VISIBLE);
                            break;
                        default:
                            //if code comes here, no need to update the label info, just ignore
                            break;
                    }
                }

                @Override
                public void onCollectionComplete(List<BaseSensorModel> collectedValues) {
                    Omron.log(String.format("8.1) Collected %s readings from the device" , (collectedValues == null ? 0 : collectedValues.size())+""));

                    // A null list and an empty list are treated alike: a failure toast, then the
                    // activity closes without setting a result.
                    if ( collectedValues == null || collectedValues.isEmpty() ) {
                        Omron.log("9.1) No data collected from the device.");
                        if ( getActivity() != null && !getActivity().isDestroyed() )
                        {
                            Utils.showToast(getActivity() , getString(R.string.add_sensor_fail_message_device));
                            getActivity().finish();
                        }
                    }
                    else
                    {
                        Omron.log("9.1) Caching collected data.");
                        // Origin 1 returns the readings unfiltered to the caller. Any other
                        // origin, including the default 0, takes the cache-and-upload path.
                        if ( navigationFrom == OmronHEM9200BLEActivity.ARGUMENT_NAVIGATING_FROM_TRACKER_ENTRY )
                            sendDataBackToActivity(collectedValues);
                        else
                            cacheDataAndSendToServer(collectedValues);
                    }
                }
            });
        }
        else
        {
            //no device to sync the data from, lets finish the activity here itself
            getActivity().finish();
        }
    }

    private void cacheDataAndSendToServer( List<BaseSensorModel> collectedModels )
    {
        if ( collectedModels == null || collectedModels.isEmpty() )
            return;

        List<BaseSensorModel> toBeCached = new ArrayList<> ();

        // Readings whose dateCreated equals "0" are dropped. For example, of three readings where
        // one has "0", two are cached. If every reading is dropped, an empty array is still passed
        // to cacheRequest.
        for ( BaseSensorModel baseSensorModel : collectedModels )
        {
            if ( !"0".equalsIgnoreCase ( baseSensorModel.getDateCreated() ) )
                toBeCached.add ( baseSensorModel );
        }

        TrackerUtils.cacheRequest( toBeCached.toArray(new BaseSensorModel[0]));
        // Upload is tried only when a connection is reported. Offline, the readings stay cached
        // and the user is told they were saved.
        if ( Utils.isConnectingToInternet ( getContext() ) )
        {
            Omron.log("10.1) Adding cached data into the server.");
            TrackerUtils.addCachedDataToTheServer ( getContext() , new TrackerUtils.OfflineDataSyncListener (){
                @Override
                public void dataSyncFail() {
                    Omron.log("10.1.2) Failed to sync data into the server.");
                    // On sync failure the activity closes without a toast.
                    if ( getActivity() != null && !getActivity().isDestroyed() )
                    {
                        getActivity().finish();
                    }
                }

                @Override
                public void dataSyncSuccess() {
                    Omron.log("10.1.1) Successfully synced data into the server.");
                    if ( getActivity() != null && !getActivity().isDestroyed() )
                    {
                        Utils.showToast(getActivity() , OmronHEM9200BLEDataCollectionFragment.this.getString(R.string.add_sensor_success_message_server));
                        // On success this opens the tracker log screen with the extras below, then
                        // closes this activity so back does not return here.
                        Intent intent = new Intent ( getActivity() , IndividualTrackerLogWithGraph.class );
                        intent.putExtra( "TYPE", "Blood Pressure" );
                        intent.putExtra( "FROM", "MY_DEVICES");
                        intent.putExtra( "TRACKER_ID" , "1");
                        intent.putExtra("HAS_ATTACHMENT", true);
                        getActivity().startActivity ( intent );
                        getActivity().finish();
                    }
                }
            });
        }
        else
        {
            Omron.log("10.2) Internet connection not available.");
            if ( getActivity() != null && !getActivity().isDestroyed() )
            {
                Utils.showLengthyToast(getActivity() , getString(R.string.No_internet_connection_data_saved));
                getActivity().finish();
            }
        }

    }

    private void sendDataBackToActivity( List<BaseSensorModel> collectedModels )
    {
        if ( collectedModels == null || collectedModels.isEmpty() )
            return;

        if ( getActivity() == null || getActivity().isDestroyed() )
            return;

        Intent intent = new Intent ( );
        // The cast needs the runtime list to be Serializable; otherwise it throws a
        // ClassCastException before the result is set.
        intent.putExtra(OmronHEM9200BLEActivity.RESULT_COLLECTED_DATA , (Serializable) collectedModels);

        // The caller receives the readings under RESULT_COLLECTED_DATA when this activity
        // finishes.
        getActivity().setResult ( Activity.RESULT_OK , intent );
        getActivity().finish();
    }

    private void init( View view )
    {
        btnConnectionIssue = view.findViewById ( R.id.btnConnectionIssue );
        lblInfo = view.findViewById ( R.id.lblInfo );
        progressBar = view.findViewById ( R.id.progressBar );
        // Tints the indeterminate spinner with the title bar colour using MULTIPLY blending.
        progressBar.getIndeterminateDrawable().setColorFilter ( Utils.getColor ( getContext() , R.color.app_title_bar_color ) , PorterDuff.Mode.MULTIPLY );

        btnConnectionIssue.setOnClickListener ( this );
        // Stays hidden until a GATT connection failure or timeout reveals it.
        btnConnectionIssue.setVisibility ( View.GONE );

        mPairingRequestReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action is compared ignoring case. A null action makes equalsIgnoreCase
                // return false, so such broadcasts are ignored.
                if (BleUtils.getIntentFilterActionForBLEPairingRequest().equalsIgnoreCase
                        (intent.getAction())) {
                    print.d( TAG , "Bluetooth Pairing Request");
                    Omron.log("7.2) Bluetooth pairing request.");
                    if ( getActivity() != null && !getActivity().isDestroyed() )
                    {
                        // The toast only asks the user to confirm the pairing dialog; pairing
                        // itself is not handled here.
                        Utils.showToastWithDelay(getActivity() , getString(R.string.confirm_pairing_request));
                    }
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch ( v.getId() )
        {
            case R.id.btnConnectionIssue:
                Omron.log("8.2.1) Tapped on Connection issue button.");
                tryConnectingDeviceAgain();
                break;
            default: break;
        }
    }

    /**
     * The retry button does not reconnect here; it closes the activity, so the user starts again
     * from the previous screen.
     */
    private void tryConnectingDeviceAgain() {
        if ( getActivity() != null && !getActivity().isDestroyed() )
            getActivity().finish ();
    }

    private BleManager getBleManager(){
        // Returns null when the host is missing, destroyed, or not an OmronHEM9200BLEActivity.
        if (getActivity() == null || getActivity().isDestroyed() || !(getActivity() instanceof OmronHEM9200BLEActivity))
            return null;
        return ((OmronHEM9200BLEActivity) getActivity()).getBleManager();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Any registration error is swallowed, which leaves pairing prompts silently unshown.
        try {
            if ( getActivity() != null && !getActivity().isDestroyed() )
                getActivity().registerReceiver(mPairingRequestReceiver, new IntentFilter(BleUtils.getIntentFilterActionForBLEPairingRequest()));
        } catch (Exception e) {
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // unregisterReceiver throws if the receiver was never registered, for example after a
        // failed registration; the catch absorbs that.
        try {
            if (getActivity() != null && !getActivity().isDestroyed() )
                getActivity().unregisterReceiver(mPairingRequestReceiver);
        } catch (Exception e) {
        }
    }
}
