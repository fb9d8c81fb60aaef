/*
 * Hosts a video consultation: onCreate copies the appointment details from the launching Intent's
 * extras into a DTO, hands the DTO to a VideoConsultationFragment and keeps the screen on. The
 * back key opens a dialog whose positive choice puts the session on hold through the fragment,
 * sets RESULT_OK and finishes. On each pause the activity binds ClearNotificationService and, once
 * connected, posts an ongoing notification that reopens this activity. onResume and onDestroy
 * cancel that notification, onStop cancels it only when finishing, and these three callbacks share
 * mIsBound and mConnection so each bind gets at most one unbind.
 */
package com.privonex.health.hppatient.modules.videoconsultation.ui;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.helpers.UiHelper;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.videoconsultation.chatwindowui.fragments.VideoConsultationFragment;
import com.privonex.health.hppatient.modules.videoconsultation.model.VideoConsultationFragmentDTO;
import com.privonex.health.hppatient.services.ClearNotificationService;

public class VideoConsultationActivity extends BaseActivity {

    private static final String TAG = "VideoConsultationActivity";

    /**
     * Read from the Intent's "state" extra in getExtra; it is only logged and sent as an analytics
     * property.
     */
    private String state;
    /**
     * True from the bindService call in onPause until the next unbind; every unbind path checks
     * it, so unbindService is never called twice for one bind.
     */
    private boolean mIsBound = false;
    /**
     * Created lazily in onPause and reused by later binds; onServiceDisconnected resets it to null
     * so the next onPause builds a fresh one.
     */
    private ServiceConnection mConnection;
    /**
     * Rebuilt on every onPause and read later by onServiceConnected, so the posted notification
     * comes from the latest pause.
     */
    private NotificationCompat.Builder mNotifyBuilder;
    private NotificationManager mNotificationManager;
    /**
     * Kept so the hold dialog can put the session on hold and remove its timer before the activity
     * finishes.
     */
    private VideoConsultationFragment fragment;

    /**
     * Null until getExtra finds extras; onCreate finishes at once if it is still null, so the rest
     * of the code can rely on it being set.
     */
    private VideoConsultationFragmentDTO fragmentDTO;

    /**
     * The four strings and four colors match by index: title, description, cancel label, OK label.
     * The negative callback is empty, so choosing cancel leaves the consultation running.
     */
    private void showDialogToDisconnectConsultation() {
        String[] data = new String[]{
                getString(R.string.video_consultation_hold_dialog_title),
                getString(R.string.video_consultation_hold_dialog_desc),
                getString(R.string.logout_dialog_cancel),
                getString(R.string.logout_dialog_ok)
        };
        int[] textColors = new int[]{
                Utils.getColor(VideoConsultationActivity.this, R.color.app_label_color),
                Utils.getColor(VideoConsultationActivity.this, R.color.app_label_color_secondary),
                Utils.getColor(VideoConsultationActivity.this, R.color.app_dialog_label_color),
                Utils.getColor(VideoConsultationActivity.this, R.color.app_dialog_label_color),
        };
        FourViewCustomDialog mDialog = new FourViewCustomDialog(VideoConsultationActivity.this, data, textColors, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {

                // The appointment id is logged from getSessionId because getDTOFromExtra stores
                // the APPOINTMENTID extra as the session id.
                trackWithProperties(AnalyticsEvents.EVENT_VIDEO_CONSULTATION_ON_HOLD)
                        .put(AnalyticsProperties.PROPERTY_APPOINTMENT_ID, fragmentDTO.getSessionId())
                        .track();

                // Hold and timer removal run before finish() while the fragment is still attached;
                // RESULT_OK is what the caller receives if it started this activity for a result.
                fragment.setSessionOnHold();
                fragment.removeTimer();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void negativeClicked() {


            }
        });
        // Shown through UiHelper with a transparent window color, so only the dialog's own layout
        // is visible.
        UiHelper.showColoredDialog(Color.TRANSPARENT, mDialog.getWindow(), mDialog);
    }

    @Override
    public String getActivityId() {
        return "VideoConsultationActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_video_consultation;
    }

    /**
     * Copies each string extra into a new DTO; a missing key gives a null field rather than an
     * error. The caller must ensure getExtras() is non-null, which getExtra checks first.
     */
    private VideoConsultationFragmentDTO getDTOFromExtra(Intent intent) {
        String appId = intent.getExtras().getString("APPOINTMENTID");
        String sessionDuration = intent.getExtras().getString("SESSIONDURATION");
        String seconds = intent.getExtras().getString("SESSIONSECONDS");
        String drName = intent.getExtras().getString("DRNAME");
        String drProfileIcon = intent.getExtras().getString("drProfileIcon");
        String patientProfileIcon = intent.getExtras().getString("patientProfileIcon");
        String type = intent.getExtras().getString("offeringType");
        String apiKey = intent.getExtras().getString("uuid");
        String employeeId = intent.getExtras().getString("employeeId");
        String patientUUID = intent.getExtras().getString("patientUUID");
        String practiceLocationId = intent.getExtras().getString("practiceLocationId");
        String serviceId = intent.getExtras().getString("serviceId");
        print.v(TAG, "appId " + appId);
        print.v(TAG, "sessionDuration " + sessionDuration);
        print.v(TAG, "sessionSeconds " + seconds);
        print.v(TAG, "drNAme " + drName);
        print.v(TAG, "state " + state);
        String licenceNumber = intent.getExtras().getString("licenceNumber");
        VideoConsultationFragmentDTO dto = new VideoConsultationFragmentDTO();

        dto.setSessionSeconds(seconds);
        dto.setSessionDuration(sessionDuration);
        dto.setSessionId(appId);
        dto.setDrName(drName);
        dto.setUuid(apiKey);
        dto.setEmployeeId(employeeId);
        dto.setPatientUUID(patientUUID);
        dto.setPracticeLocationId(practiceLocationId);
        dto.setServiceId(serviceId);
        dto.setOfferingType(type);
        dto.setDrProfileIcon(drProfileIcon);
        dto.setPatientProfileIcon(patientProfileIcon);
        dto.setLicenceNumber(licenceNumber);
        return dto;
    }

    /**
     * Reads the state from getIntent() rather than from the parameter; the two are the same
     * because onCreate passes getIntent(). With no extras, fragmentDTO stays null and onCreate
     * finishes.
     */
    private void getExtra(Intent intent) {
        if (intent.getExtras() != null) {
            state = getIntent().getStringExtra("state");
            fragmentDTO = getDTOFromExtra(intent);
        }
    }

    /**
     * The DTO goes to the fragment as a Serializable under "model", and the fragment replaces
     * whatever is in fragmentContainer. commitAllowingStateLoss lets the commit go through even
     * after the state is saved, at the risk of the transaction being lost on restore.
     */
    private void init() {

        fragment = new VideoConsultationFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", fragmentDTO);
        fragment.setArguments(bundle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragmentContainer, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Sets a back icon and title; all four callbacks are empty, so taps on the bar have no effect
     * here.
     */
    private void setUpActionBar() {
        CustomActionBar mCustomActionBar = new CustomActionBar(this);
        mCustomActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        mCustomActionBar.setActionBarTitle(R.string.video_consultation_title_bar_text);
        mCustomActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onSearchButtonClick(String text) {
            }

        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        print.i("LifeCycle", "onCreate: VideoConsultationActivity ");
        // Keeps the display on while this window is shown, so the screen timeout does not turn it
        // off during the call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Fetched before the early finish below because onDestroy calls cancel on it without a
        // null check.
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        getExtra(getIntent());
        // Without extras there is no DTO, so finishing here skips the analytics event and the
        // fragment setup.
        if (fragmentDTO == null) {
            finish();
            return;
        }

        trackWithProperties(AnalyticsEvents.EVENT_VIDEO_CONSULTATION_STARTED)
                .put(AnalyticsProperties.PROPERTY_APPOINTMENT_ID, fragmentDTO.getSessionId())
                .put(AnalyticsProperties.PROPERTY_STATE, state)
                .track();

        init();

    }

    @Override
    public void onDestroy() {

        print.e("LifeCycle", "onDestroy: VideoConsultationActivity");
        // Removes any notification posted from onPause, then unbinds if a bind from onPause was
        // not undone by onResume or onStop.
        mNotificationManager.cancel(ClearNotificationService.NOTIFICATION_ID);
        if (mIsBound) {
            unbindService(mConnection);
            mIsBound = false;
        }

        super.onDestroy();
        finish();
    }

    /**
     * The back key is consumed and turned into the hold confirmation; every other key goes to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            print.v(TAG, "22May2015  onKeyDown KEYCODE_BACK");

            showDialogToConfirmAction();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {

        super.onPause();

        print.v(TAG, "12Dec2016  onPause");


        print.e("LifeCycle", "onPause: VideoConsultationActivity");

        // Rebuilt on each pause with the activity title, a fixed text and the launcher icon;
        // setOngoing keeps the user from swiping it away.
        mNotifyBuilder = new NotificationCompat.Builder(this)
                .setContentTitle(getTitle())
                .setContentText(getString(R.string.notification))
                .setSmallIcon(R.drawable.ic_launcher)
                .setOngoing(true);

        // Creates an Intent for the Activity
        Intent notifyIntent = new Intent(this, VideoConsultationActivity.class);
        // CLEAR_TOP with SINGLE_TOP lets a tap on the notification return to the existing instance
        // instead of stacking a new one. The Intent carries no extras, so a new instance started
        // from it would get no DTO and finish in onCreate.
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 and the same Intent make every pause match one PendingIntent;
        // FLAG_IMMUTABLE stops the receiver from changing the Intent.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this,
                        0,
                        notifyIntent, PendingIntent.FLAG_IMMUTABLE);

        mNotifyBuilder.setContentIntent(pendingIntent);

        if (mConnection == null) {
            mConnection = new ServiceConnection() {

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // The notification is posted only after the bind connects, so it appears once
                    // the service has been started from its own context.
                    ClearNotificationService.ClearBinder myBinder = (ClearNotificationService.ClearBinder) service;

                    myBinder.service.startService(new Intent(VideoConsultationActivity.this, ClearNotificationService.class));

                    NotificationManager mNotificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    mNotificationManager.notify(ClearNotificationService.NOTIFICATION_ID,
                            mNotifyBuilder.build());

                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    mConnection = null;
                }
            };
        }

        // Binding only while unbound keeps the one-bind-per-unbind pairing that mIsBound tracks.
        if (!mIsBound) {
            print.d(TAG, "mISBOUND GOT CALLED");
            bindService(new Intent(this, ClearNotificationService.class), mConnection, Context.BIND_AUTO_CREATE);
            mIsBound = true;

            startService(notifyIntent);


        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * Returning to the foreground undoes onPause: it unbinds and removes the ongoing notification.
     */
    @Override
    public void onResume() {
        super.onResume();

        print.e("LifeCycle", "onResume: VideoConsultationActivity");

        if (mIsBound) {
            unbindService(mConnection);
            mIsBound = false;
        }
        mNotificationManager.cancel(ClearNotificationService.NOTIFICATION_ID);
    }


    /**
     * A stopped but still live consultation keeps its notification; it is cancelled here only when
     * the activity is finishing.
     */
    @Override
    public void onStop() {
        super.onStop();
        print.e("LifeCycle", "onStop: VideoConsultationActivity");

        if (mIsBound) {
            unbindService(mConnection);
            mIsBound = false;
        }
        if (isFinishing()) {
            mNotificationManager.cancel(ClearNotificationService.NOTIFICATION_ID);
        }
    }

    /**
     * Entry point for the back key; it just opens the disconnect dialog.
     */
    private void showDialogToConfirmAction() {
        showDialogToDisconnectConsultation();
    }

    /**
     * Uses the same dialog type, but the title fills both text slots and the OK and cancel labels
     * are swapped. Its positive choice finishes without putting the session on hold or setting a
     * result.
     */
    private void showDialogToReturnBack() {


        String[] data = new String[]{
                getString(R.string.video_consultation_hold_dialog_title),
                getString(R.string.video_consultation_hold_dialog_title),
                getString(R.string.logout_dialog_ok),
                getString(R.string.logout_dialog_cancel),
        };
        int[] textColors = new int[]{
                Utils.getColor(VideoConsultationActivity.this, R.color.app_label_color),
                Utils.getColor(VideoConsultationActivity.this, R.color.app_label_color_secondary),
                Utils.getColor(VideoConsultationActivity.this, R.color.app_dialog_label_color),
                Utils.getColor(VideoConsultationActivity.this, R.color.app_dialog_label_color),
        };

        FourViewCustomDialog mDialog = new FourViewCustomDialog(VideoConsultationActivity.this, data, textColors, new FourViewCustomDialog.OnBttonClickListener() {

            @Override
            public void positiveClicked() {
                finish();

            }

            @Override
            public void negativeClicked() {
            }
        });
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mDialog.show();
        // Set after show() so neither a tap outside nor the back key dismisses the dialog; a
        // button has to be chosen.
        mDialog.setCancelable(false);
    }

    /**
     * Public hook that lets other code close this activity.
     */
    public void setFinish() {
        finish();
    }
}
