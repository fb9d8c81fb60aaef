/*
 * Runs the patient's side of a live video consultation on the OpenTok SDK. It shows the doctor's
 * stream, publishes the patient's camera and microphone, and keeps a countdown of the booked time.
 * connectSession builds the Session and wraps its signal channel in a SocketManager. onConnected
 * then creates the Publisher and the local Participant and announces it with a newParticipant
 * signal. onStreamReceived subscribes to the first new remote stream, which starts the background
 * timer. Incoming update and state-changed signals rebuild the shared participants list, and
 * updatePublisher turns that list into sessionState, publish flags, control states and entries on
 * the warnings stack, whose top entry is what lblWarning shows. init must run from onCreateView
 * before onActivityCreated reads the arguments and connects, because every view and collection is
 * created there.
 */
package com.privonex.health.hppatient.modules.videoconsultation.chatwindowui.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import logging.DebugLogger;

import app.ui.helpers.UiHelper;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.imageview.CachedCircularImageView;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.imageview.ImageViewBase;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.dialog.kt.AppAlertDialog;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.internet.NetworkChangedBroadcastReceiver;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.socket.Message;
import com.privonex.health.hppatient.managers.socket.Socket;
import com.privonex.health.hppatient.managers.socket.SocketImpl.OpenTokSignal;
import com.privonex.health.hppatient.managers.socket.SocketManager;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.feedback.dialog.FeedbackRequestDialog;
import com.privonex.health.hppatient.modules.feedback.model.FeedbackConfiguration;
import com.privonex.health.hppatient.modules.videoconsultation.config.OpenTokConfig;
import com.privonex.health.hppatient.modules.videoconsultation.model.ConsultationDetails;
import com.privonex.health.hppatient.modules.videoconsultation.model.MessageStack;
import com.privonex.health.hppatient.modules.videoconsultation.model.Participant;
import com.privonex.health.hppatient.modules.videoconsultation.model.VideoConsultationFragmentDTO;
import com.privonex.health.hppatient.modules.videoconsultation.ui.AdvancedAudioDevice;
import com.opentok.android.AudioDeviceManager;
import com.opentok.android.BaseVideoRenderer;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.opentok.android.SubscriberKit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * The fragment is itself the listener for session, stream, publisher, subscriber, archive, click,
 * permission and network callbacks, so all of them read and write the same fields below.
 */
public class VideoConsultationFragment extends Fragment implements Session.SessionListener, Session.StreamPropertiesListener,
        PublisherKit.PublisherListener, SubscriberKit.VideoListener, Session.ArchiveListener, SubscriberKit.SubscriberListener, View.OnClickListener,
        EasyPermissions.PermissionCallbacks, NetworkChangedBroadcastReceiver.NetworkChangedListener, JSONConstant {
    private static final String TAG = VideoConsultationFragment.class.getSimpleName();
    /**
     * Fade length in milliseconds for the bottom control bar; a one millisecond fade is used when
     * no visible effect is wanted.
     */
    private static final int ANIMATION_DURATION = 500;
    private static final int PERMISSIONS_REQUEST_CODE = 124;
    /**
     * Values for EVENT_STOPPED_BY, sent as the analytics "by" property when the session ends;
     * onDisconnected closes the activity at once for BY_PATIENT and runs the concluded message and
     * feedback path otherwise.
     */
    public static final String BY_DOCTOR = "doctor";
    public static final String BY_PATIENT = "patient";
    public static final String BY_TIMEOUT = "timeout";
    /**
     * Holds the overtime counter; init hides it on creation.
     */
    private RelativeLayout extendedTimelayout;
    private TextViewBase extendedTimer;
    /**
     * Public strip shown by onArchiveStarted and hidden by onArchiveStopped while the session is
     * being recorded.
     */
    public LinearLayout relArchive;
    /**
     * Read and overwritten by timerRunnable; updateTimer sets it to 0 on the first overtime tick.
     */
    public long millis;
    /**
     * Reposts itself every 500 ms on timerHandler until removeCallbacks drops it, which
     * updatePublisher does on pause or stop and removeTimer does on request. Each pass only
     * rewrites millis and logs the overtime label. It is posted from several places, so several
     * copies can be queued at once, and a single removeCallbacks clears them all.
     */
    public Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // With millis reset to 0, the first pass stores the current clock time, and the pass
            // 500 ms later stores only the gap since then, about 500.
            millis = System.currentTimeMillis() - millis;
            int seconds = (int) (millis / 1000);
            int minutes = seconds / 60;
            int remainingSeconds = seconds % 60;
            print.v(TAG, "extendedTimerRunnable" + extendedTimer.getText());
            timerHandler.postDelayed(this, 500);
        }
    };
    /**
     * Consultation data passed in the "model" argument: session id, doctor name and icons, booked
     * duration, the running session-seconds count and the remaining time derived from it.
     */
    private VideoConsultationFragmentDTO model;
    private TextViewBase lblWarning, lblSubscribersName, lblTimer;
    private RelativeLayout subscriberView, publisherView;
    private CachedCircularImageView imgSubscriberDP;
    private ImageViewBase imgInfo;
    private CachedImageView imgPublisherDP;
    /**
     * True until the first overtime tick, so the extension toast appears only once.
     */
    public  boolean flag=true;
    /**
     * Overtime in whole seconds, rebuilt by updateTimer from the unsigned minutes and seconds
     * strings.
     */
    public  int total_time_extabi=0;
    public String timervalue="0";
    public int value = 0;
    /**
     * All three stay null until connectSession and onConnected create them, and onDisconnected
     * sets them back to null so a later connectSession builds a fresh session.
     */
    private Session mSession;
    private Publisher mPublisher;
    private Subscriber mSubscriber;
    /**
     * Main-thread handler used by initSubscriberView to attach the subscriber view after a delay.
     */
    private Handler mHandler;
    /**
     * Built over OpenTokSignal, so every message sent or received here travels as an OpenTok
     * signal on mSession.
     */
    private SocketManager socketManager;
    /**
     * The host activity cast to BaseActivity in init; a host of any other type fails there with
     * ClassCastException.
     */
    private BaseActivity activity;
    /**
     * After an update or state-changed signal, this list holds the local patient first and then
     * every other participant from the payload; the pause and stop checks scan it.
     */
    private List<Participant> participants;
    /**
     * participantsUserIds holds the stream names already seen, so a stream name is subscribed
     * once; videoRelatedWarnings holds the two video warnings that are popped together when the
     * doctor's video returns.
     */
    private List<String> participantsUserIds,videoRelatedWarnings;
    /**
     * sessionStarted becomes true on the first subscription and gates the stop dialog and
     * setSessionOnHold; sessionOnHold is set by a hold signal and cleared by any participant or
     * update signal.
     */
    private boolean sessionStarted,sessionOnHold;
    /**
     * Holds one of the SESSION_STATE values. A negative value makes onClick ignore control buttons
     * and ends the timer loop; 0 counts time and 1 pauses counting.
     */
    private int sessionState;
    /**
     * Each startTimer call increments this, and a running loop exits as soon as the value no
     * longer matches the one it started with, so only the newest timer counts seconds. Volatile
     * makes the main-thread increment visible to the background loop.
     */
    private volatile int timerGeneration;
    /**
     * Negative states mean the call is not running (errors, stop, a dropped stream, or a
     * subscription still being set up), and the loop in startTimer runs only while the state is 0
     * or above.
     */
    private final int SESSION_STATE_CONNECTION_OTHERS = -99;
    private final int SESSION_STATE_CONNECTION_FAILED = -6;
    private final int SESSION_STATE_CONNECTION_DROPPED = -5;
    private final int SESSION_STATE_CONNECTION_REFUSED = -4;
    private final int SESSION_STATE_STOPPED = -3;
    private final int SESSION_STATE_STREAM_DROPPED = -2;
    private final int SESSION_STATE_INITIATED = -1;
    private final int SESSION_STATE_ACTIVE = 0;
    private final int SESSION_STATE_PAUSED = 1;
    private ImageView btnStop;
    private ImageView btnCamera, btnCameraSwitch, btnMic, feedback_icon;
    private RelativeLayout topTaskBar, bottomTaskBar, publisherContainer;
    private boolean isReceiverRegister;
    private ProgressBar progressBar,loadingSpinner;
    /**
     * Signal types exchanged through socketManager; the update and state-changed types share one
     * handler.
     */
    private final String SIGNAL_TYPE_NEW_PARTICIPANT = "newParticipant";
    private final String SIGNAL_TYPE_UPDATE_DETAILS = "updateDetails";
    private final String SIGNAL_TYPE_SESSION_STATE_CHANGED = "sessionStateChanged";
    private final String SIGNAL_TYPE_SESSION_ON_HOLD = "sessionOnHold";
    /**
     * Who ended the call; it stays BY_DOCTOR unless the patient confirms the stop dialog.
     */
    private String EVENT_STOPPED_BY=BY_DOCTOR;
    /**
     * These texts are empty until setValues fills them, and the ones that include the doctor's
     * name are filled only when that name is not blank.
     */
    private String STRING_SESSION_PAUSED="";
    private String STRING_VIDEO_DISABLED_QUALITY="";
    private String STRING_SESSION_PUT_ON_HOLD="";
    private String STRING_CONNECTION_LOST_WITH_SUBSCRIBER="";
    private String STRING_DISABLE_VIDEO="";
    private Participant patient;
    /**
     * Stack of warning texts; the listener set in init shows the top entry in lblWarning, or hides
     * the label and the doctor's picture when the stack is empty.
     */
    private MessageStack<String> warnings;
    /**
     * Registered in onResume and unregistered in onPause, tracked by isReceiverRegister.
     */
    private NetworkChangedBroadcastReceiver networkChangedBroadcastReceiver;
    /**
     * A Handler created without a Looper binds to the looper of the thread that builds the
     * fragment.
     */
    public Handler timerHandler = new Handler();
    private static Rect location;

    /**
     * onActivityCreated calls this before any publisher exists, hence the null check; the real
     * attach happens in onConnected. Placing the GL surface on top keeps the patient's own preview
     * drawn above the doctor's full-screen surface.
     */
    private void attachPublisherView(Publisher mPublisher) {
        if (mPublisher == null) return;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        publisherView.addView(mPublisher.getView(), layoutParams);
        publisherView.setDrawingCacheEnabled(true);
        mPublisher.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE, BaseVideoRenderer.STYLE_VIDEO_FILL);
        if (mPublisher.getView() instanceof GLSurfaceView)
            ((GLSurfaceView) mPublisher.getView()).setZOrderOnTop(true);
    }

    /**
     * Called by firstFrameReceived and initSubscriberView, possibly more than once. The view is
     * removed before it is added so repeated calls do not add it to subscriberView twice. While
     * the session is paused, the warning and the doctor's picture are left visible.
     */
    private void attachSubscriberView(Subscriber mSubscriber) {
        if (!isSessionPaused(participants)) {
            // This hides the label directly without popping the warnings stack, so the next stack
            // change can show the top entry again.
            lblWarning.setText("");
            lblWarning.setVisibility(View.GONE);
            imgSubscriberDP.setVisibility(View.INVISIBLE);
        }
        loadingSpinner.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        subscriberView.removeView(mSubscriber.getView());
        subscriberView.addView(mSubscriber.getView(), layoutParams);
        mSubscriber.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE, BaseVideoRenderer.STYLE_VIDEO_FILL);
    }

    /**
     * Does nothing while a session exists, so onNetworkChanged can call it freely and it only
     * rebuilds after onDisconnected has cleared mSession. Listeners and the signal handlers are
     * attached before connect so no early callback or signal is missed.
     */
    private void connectSession() {
        print.d(TAG, "connectSession");
        if (mSession == null) {
            mSession = new Session.Builder(activity, OpenTokConfig.API_KEY, OpenTokConfig.SESSION_ID).build();
            mSession.setSessionListener(this);
            mSession.setStreamPropertiesListener(this);
            mSession.setArchiveListener(this);
            OpenTokSignal openTokSignal = new OpenTokSignal(mSession);
            mSession.setSignalListener(openTokSignal);
            socketManager = new SocketManager.Builder().setSocket(openTokSignal).build();
            registerListenersForSocketCommunications();
            mSession.connect(OpenTokConfig.TOKEN);
        }
    }

    /**
     * Logs the text and shows it as a long toast; the activity stays open.
     */
    private void finishWithMessage(String error) {
        print.e(TAG, error);
        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
    }

    private void firstFrameReceived() {
        attachSubscriberView(mSubscriber);
    }

    /**
     * Works on the list it is given: the updated participant replaces the equal entry or is
     * appended, and the caller's list keeps that change. For example, with participants holding
     * only the patient and a new doctor participant passed in, the list becomes patient then
     * doctor, and both are serialised. The time field is fixed at "-1", and a serialisation
     * failure yields "{}".
     */
    private String getJSONMessage(List<Participant> participantList, Participant updatedParticipant) {
        if (updatedParticipant != null) {
            int index = participantList.indexOf(updatedParticipant);
            if (index != -1) participantList.set(index, updatedParticipant);
            else participantList.add(updatedParticipant);
        }
        ConsultationDetails consultationDetails = new ConsultationDetails();
        consultationDetails.setParticipants(participantList);
        consultationDetails.setAppointmentId(model.getSessionId());
        consultationDetails.setTimeInSeconds("-1");
        consultationDetails.setSender(AppPreference.getUserId(activity));
        try {
            return AppController.getObjectMapper().writeValueAsString(consultationDetails);
        } catch (JsonProcessingException e) {
            return "{}";
        }
    }

    /**
     * The argument is ignored; the stream name is the stored user id, which onConnected also
     * records in participantsUserIds so a stream with that name is never subscribed.
     */
    private String getPublisherName(VideoConsultationFragmentDTO consultationDetails) {
        return AppPreference.getUserId(activity);
    }

    /**
     * Runs from onCreateView, before onActivityCreated and before any SDK callback, which rely on
     * these collections and views being non-null.
     */
    private void init(View rootView) {
        videoRelatedWarnings=new ArrayList<>();
        participantsUserIds = new ArrayList<>();
        participants = new ArrayList<>();
        mHandler = new Handler();
        warnings = new MessageStack<>();
        activity = (BaseActivity) getActivity();
        patient = new Participant();
        subscriberView = rootView.findViewById(R.id.subscriberView);
        publisherView = rootView.findViewById(R.id.publisherView);
        topTaskBar = rootView.findViewById(R.id.topTaskBar);
        publisherContainer = rootView.findViewById(R.id.publisherContainer);
        bottomTaskBar = rootView.findViewById(R.id.bottomTaskBar);
        imgSubscriberDP = rootView.findViewById(R.id.imgSubscriberDP);
        imgPublisherDP = rootView.findViewById(R.id.imgPublisherDP);
        lblWarning = rootView.findViewById(R.id.lblWarning);
        lblSubscribersName = rootView.findViewById(R.id.lblSubscribersName);
        lblTimer = rootView.findViewById(R.id.lblTimer);
        extendedTimelayout = rootView.findViewById(R.id.extendedTimelayout);
        extendedTimelayout.setVisibility(View.GONE);
        relArchive = rootView.findViewById(R.id.relArchive);
        extendedTimer = rootView.findViewById(R.id.extendedTimer);
        btnMic = rootView.findViewById(R.id.btnMic);
        btnCamera = rootView.findViewById(R.id.btnCamera);
        btnStop = rootView.findViewById(R.id.btnStop);
        loadingSpinner = rootView.findViewById(R.id.loadingSpinner);
        btnCameraSwitch = rootView.findViewById(R.id.btnCameraSwitch);
        progressBar = rootView.findViewById(R.id.progressBar);
        imgInfo = rootView.findViewById(R.id.imgInfo);
        feedback_icon = rootView.findViewById(R.id.feedback_icon);
        warnings.setStackListener(new MessageStack.StackListener() {
            @Override
            public void onStackUpdated() {
                if (warnings.isEmpty()) {
                    imgSubscriberDP.setVisibility(View.INVISIBLE);
                    lblWarning.setText("");
                    lblWarning.setVisibility(View.GONE);
                } else {
                    imgSubscriberDP.setVisibility(View.VISIBLE);
                    lblWarning.setText(warnings.peek());
                    lblWarning.setVisibility(View.VISIBLE);
                }
            }
        });
        networkChangedBroadcastReceiver = new NetworkChangedBroadcastReceiver();
        networkChangedBroadcastReceiver.setNetworkChangedListener(this);
        // The licence dialog reads model when clicked, not when the listener is set.
        imgInfo.setOnClickListener((v) -> showLicenceNumber(model.getLicenceNumber()));
        feedback_icon.setOnClickListener((v) -> showFeedbackDialog());
    }

    /**
     * A participant counts as paused only when its flag is non-null and true; an empty list or
     * all-null flags gives false.
     */
    private boolean isSessionPaused(List<Participant> participantList) {
        for (Participant participant : participantList)
            if (participant.getIsPause() != null)
                if (participant.getIsPause()) return true;
        return false;
    }

    /**
     * Same rule as isSessionPaused, applied to the stopped flag.
     */
    private boolean isSessionStopped(List<Participant> participantList) {
        for (Participant participant : participantList)
            if (participant.getIsStopped() != null)
                if (participant.getIsStopped()) return true;
        return false;
    }

    /**
     * Waits one second, then shows the feedback prompt only when both feedback settings are on,
     * and otherwise closes the activity.
     */
    private void openDialog() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FeedbackConfiguration configuration=Utils.getFeedbackConfiguration(activity);
                if(configuration.isPatientFeedbackEnabled() && configuration.isDisplayFeedbackFormAfterVideoConsultation()) {
                    showFeedbackDialog();
                }else{
                    activity.finish();
                }
            }
        }, 1000);
    }

    /**
     * newParticipant carries the joining participant first. When that is someone other than the
     * local patient, the handler merges them into participants and answers with updateDetails
     * holding the whole list. When it is the patient, the current list is applied. Any parsing
     * failure is printed and the signal is dropped.
     */
    private void registerListenersForSocketCommunications() {
        socketManager.onReceivingMessage(SIGNAL_TYPE_NEW_PARTICIPANT, new Socket.Listener() {
            @Override
            public void call(Object... args) {
                sessionOnHold = false;
                if (args.length > 0) {
                    try {
                        ConsultationDetails consultationDetails = AppController.getObjectMapper().readValue((String) args[0], ConsultationDetails.class);
                        if (consultationDetails.getParticipants() != null && !consultationDetails.getParticipants().isEmpty()) {
                            Participant newParticipant = consultationDetails.getParticipants().get(0);
                            // Participant equality, not object identity, decides whether the
                            // announced participant is this device.
                            if (!patient.equals(newParticipant)) {
                                Message message = new Message();
                                message.setType(SIGNAL_TYPE_UPDATE_DETAILS);
                                message.setMessage(getJSONMessage(participants, newParticipant));
                                socketManager.sendMessage(message);
                            } else updatePublisher(participants, patient);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        socketManager.onReceivingMessage(SIGNAL_TYPE_SESSION_ON_HOLD, new Socket.Listener() {
            @Override
            public void call(Object... args) {
                sessionOnHold = true;
            }
        });
        // Shared by updateDetails and sessionStateChanged. The list is rebuilt with the local
        // patient first, and any copy of the patient in the payload is skipped, so local mic,
        // camera and stop flags win over a remote copy. updatePublisher then applies the result.
        Socket.Listener listener = new Socket.Listener() {
            @Override
            public void call(Object... args) {
                sessionOnHold = false;
                if (args.length > 0) {
                    try {
                        ConsultationDetails consultationDetails = AppController.getObjectMapper().readValue((String) args[0], ConsultationDetails.class);
                        participants.clear();
                        participants.add(patient);
                        for (Participant participant : consultationDetails.getParticipants())
                            if (!patient.equals(participant)) participants.add(participant);
                        updatePublisher(participants, patient);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        socketManager.onReceivingMessage(SIGNAL_TYPE_UPDATE_DETAILS, listener);
        socketManager.onReceivingMessage(SIGNAL_TYPE_SESSION_STATE_CHANGED, listener);
    }

    /**
     * If the listed permissions are held, it installs AdvancedAudioDevice unless an audio device
     * is already set; otherwise it asks for them, and the annotation runs this again after a
     * grant. onActivityCreated calls it before connectSession, so the device is in place before
     * the Session is built when permissions were already held. Runtime failures show as a toast
     * and other exceptions are ignored.
     */
    @AfterPermissionGranted(PERMISSIONS_REQUEST_CODE)
    private void requestPermissions() {
        try {
            String[] perms = {Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH};
            if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                if (AudioDeviceManager.getAudioDevice() == null)
                    AudioDeviceManager.setAudioDevice(
                            new AdvancedAudioDevice(activity));
            } else {
                EasyPermissions.requestPermissions(this,
                        getString(R.string.rationale_video_app), PERMISSIONS_REQUEST_CODE, perms);
            }
        } catch (RuntimeException e) {
            Utils.showToast(activity, e.toString());
        } catch (Exception e) {
        }
    }

    /**
     * A disabled control is greyed with a colour filter and loses its click listener, so onClick
     * cannot fire for it.
     */
    private void setControlEnabled(ImageView control, boolean enabled) {
        if (enabled) {
            control.clearColorFilter();
            control.setOnClickListener(this);
        } else {
            control.setColorFilter(Utils.getColor(activity, R.color.disabled_icons));
            control.setOnClickListener(null);
        }
    }

    /**
     * btnStop stays clickable whatever the flag is, so the patient can still end the call while
     * the other controls are disabled.
     */
    private void setControlsEnabled(boolean enabled) {
        setControlEnabled(btnCamera, enabled);
        setControlEnabled(btnMic, enabled);
        setControlEnabled(btnCameraSwitch, enabled);
        setControlEnabled(btnStop, true);
    }

    /**
     * Shows the participant's mic and camera state on the buttons and pushes or pops the paused
     * warning. The patient's picture is shown when their video is off or the session is paused.
     * When not paused and the doctor's stream has no video, the disabled-video warning is pushed.
     * Controls are enabled exactly when not paused.
     */
    private void setPublishersControls(Participant participant, boolean sessionPaused) {
        if (participant == null) return;
        btnMic.setImageResource(participant.getIsAudioEnabled() ? R.drawable.unmute_pub : R.drawable.mute_pub);
        btnCamera.setImageResource(participant.getIsVideoEnabled() ? R.drawable.video_on : R.drawable.video_off);
        if (sessionPaused) warnings.push(STRING_SESSION_PAUSED);
        else warnings.pop(STRING_SESSION_PAUSED);
        imgPublisherDP.setVisibility((participant.getIsVideoEnabled() && !sessionPaused) ? View.GONE : View.VISIBLE);
        publisherView.setVisibility(participant.getIsVideoEnabled() ? View.VISIBLE : View.GONE);
        if (mPublisher != null)
            mPublisher.getView().setVisibility(participant.getIsVideoEnabled() ? View.VISIBLE : View.GONE);
        if (!sessionPaused)
            if (mSubscriber != null) if (!mSubscriber.getStream().hasVideo()) {
                imgSubscriberDP.setVisibility(View.VISIBLE);
                warnings.push(STRING_DISABLE_VIDEO);
            }
        setControlsEnabled(!sessionPaused);
    }

    /**
     * Does nothing for a null model. A blank doctor name hides the name label and leaves the
     * name-based texts empty, yet the images, paused text, timer and video warning list are still
     * set up as long as the name is non-null.
     */
    private void setValues(VideoConsultationFragmentDTO consultationDetails) {
        if (consultationDetails == null) return;
        if (consultationDetails.getDrName() != null) {
            if (consultationDetails.getDrName() != null && !consultationDetails.getDrName().trim().isEmpty()) {
                lblSubscribersName.setText(getResources().getString(R.string.video_consultations_session) + " " + consultationDetails.getDrName().trim());
                lblSubscribersName.setVisibility(View.VISIBLE);
                imgSubscriberDP.setVisibility(View.VISIBLE);
                // The welcome text is written directly to the label, not pushed onto the stack, so
                // the first stack change replaces it.
                lblWarning.setText(getString(R.string.video_consultation_welcome_message, consultationDetails.getDrName().trim()));
                lblWarning.setVisibility(View.VISIBLE);
                STRING_SESSION_PUT_ON_HOLD = getString(R.string.video_consultation_session_on_hold);
                STRING_CONNECTION_LOST_WITH_SUBSCRIBER = getString(R.string.video_consultation_stream_dropped, consultationDetails.getDrName().trim());
                STRING_DISABLE_VIDEO = getString(R.string.video_consultation_video_disabled, consultationDetails.getDrName().trim());
            } else {
                imgSubscriberDP.setVisibility(View.INVISIBLE);
                lblSubscribersName.setVisibility(View.GONE);
            }
            imgSubscriberDP.setLoadingAndErrorImage(R.drawable.default_doctor_icon_on_error_2, R.drawable.default_doctor_icon_on_error_2);
            imgSubscriberDP.loadImageFromUrl(consultationDetails.getDrProfileIcon(), 2);
            imgPublisherDP.setLoadingAndErrorImage(R.drawable.app_user_neutral, R.drawable.app_user_neutral);
            imgPublisherDP.loadImageFromUrl(consultationDetails.getPatientProfileIcon(), 2);
            STRING_SESSION_PAUSED = getString(R.string.video_consultation_session_paused);
            // Shows the starting countdown before any timer tick arrives.
            updateTimer(consultationDetails.getRemainingTime());
            STRING_VIDEO_DISABLED_QUALITY = getString(R.string.video_consultation_video_disabled_quality);
            // Rebuilt here because STRING_DISABLE_VIDEO is only known after the doctor's name is
            // read.
            videoRelatedWarnings.clear();
            videoRelatedWarnings.add(STRING_DISABLE_VIDEO);
            videoRelatedWarnings.add(STRING_VIDEO_DISABLED_QUALITY);
        }
        // The licence icon's visibility follows Utils.checkEmptyOrNull on the licence number.
        if (Utils.checkEmptyOrNull(consultationDetails.getLicenceNumber())) imgInfo.setVisibility(View.VISIBLE);
    }

    /**
     * The toast starts with the doctor label text, so it names the doctor when setValues set it.
     */
    private void showDialogToNextStep() {
        Toast.makeText(activity, lblSubscribersName.getText().toString() + " " + getString(R.string.video_consultation_session_concluded_message), Toast.LENGTH_LONG).show();
        openDialog();
    }

    /**
     * Returns at once when the bar is already visible, so only a hidden bar is faded in, and a
     * hide request on a visible bar does nothing. fillAfter keeps the final alpha after the
     * animation ends.
     */
    private void showPublishersControls(boolean show, boolean withAnimationEffect) {
        if (bottomTaskBar.getVisibility() == View.VISIBLE) return;
        bottomTaskBar.clearAnimation();
        Animation animation = new AlphaAnimation(show ? 0f : 1f, show ? 1f : 0f);
        animation.setDuration(withAnimationEffect ? ANIMATION_DURATION : 1);
        animation.setFillAfter(true);
        bottomTaskBar.startAnimation(animation);
        bottomTaskBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Each call builds its own executor with 60 core and 80 maximum threads and an 80-slot queue.
     * Core threads may time out after 10 idle seconds, so the pool's threads end once the task
     * finishes. The argument is the starting state: 0 counts at once, 1 starts paused.
     */
    private void startTimer(final int sessionStartedWhenPaused) {
        LinkedBlockingQueue<Runnable> worksQueue = new LinkedBlockingQueue<>(80);
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(60, 80, 10, TimeUnit.SECONDS, worksQueue);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        // Taken on the calling thread before the task starts, so a loop from an earlier call sees
        // the new value and stops.
        final int generation = ++timerGeneration;
        new AsyncTask<Void, Integer, Void>() {
            public int timer = 0;

            // Counts active session seconds once per second while the session is active or paused
            @Override
            public Void doInBackground(final Void... params) {
                // The loop also ends when the fragment loses its activity or a newer timer starts,
                // both checked after each one-second sleep.
                while (sessionState >= SESSION_STATE_ACTIVE && generation == timerGeneration) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (getActivity() == null || generation != timerGeneration) break;
                        int now = (int) (Calendar.getInstance().getTimeInMillis() / 1000);
                        // Seconds are added only while active, but the baseline moves on every
                        // pass, so paused time is never counted later. For example, with timer at
                        // 1000 and now at 1001 while active, one second is added; after a pause
                        // from 1001 to 1010 the baseline is 1010, so the next active pass adds one
                        // second, not ten.
                        if (sessionState == SESSION_STATE_ACTIVE) {
                            model.setSessionSeconds(model.getSessionSecondsAsInt() + (now - timer));
                            publishProgress(model.getRemainingTime());
                        }
                        timer = now;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            public void onPreExecute() {
                // executeOnExecutor runs this on the calling thread before the loop starts, so the
                // state is set before subscribeToStream carries on.
                sessionState = sessionStartedWhenPaused;
                timer = (int) (Calendar.getInstance().getTimeInMillis() / 1000);
            }

            @Override
            public void onProgressUpdate(final Integer... values) {
                // Reports the elapsed seconds to the server on every positive whole minute of
                // remaining time. For example, 600 remaining gives remainder 0 and a report, while
                // 599 does not; at zero or in overtime no report is sent.
                int remainder=(values[0] % 60);
                if(values[0]>=1 && remainder==0)
                    callVideoConsultationPause(model.getSessionId());

                updateTimer(values[0]);
            }
        }.executeOnExecutor(threadPoolExecutor);
    }

    /**
     * Sets the state to INITIATED, then startTimer moves it straight to active or paused. With
     * video, the spinner waits for the first frame unless the session is paused. Without video, no
     * frame will come, so the view is attached at once and a paused or disabled-video warning is
     * pushed.
     */
    private void subscribeToStream(Stream stream) {
        sessionStarted = true;
        mSubscriber = new Subscriber.Builder(activity, stream).build();
        mSubscriber.setSubscriberListener(this);
        mSubscriber.setVideoListener(this);
        mSession.subscribe(mSubscriber);
        sessionState = SESSION_STATE_INITIATED;
        boolean isSessionPaused = isSessionPaused(participants);
        if (mSubscriber.getStream().hasVideo()) {
            if (isSessionPaused) warnings.push(STRING_SESSION_PAUSED);
            else loadingSpinner.setVisibility(View.VISIBLE);
        } else {
            firstFrameReceived();
            if (isSessionPaused) warnings.push(STRING_SESSION_PAUSED);
            else warnings.push(STRING_DISABLE_VIDEO);
        }
        startTimer(isSessionPaused ? 1 : 0);
        showPublishersControls(true, true);
        setPublishersControls(patient, isSessionPaused(participants));
    }

    private void subscribersAudioHasChanged(boolean isAudioEnabled) {
        isSessionPaused(participants);
    }

    /**
     * Ignored while the session is paused. Returning video hides the picture and pops both video
     * warnings. When video is lost, an on-hold session shows the hold text and disables the
     * controls; otherwise the SDK's reason picks the warning: "quality" gives the quality warning,
     * "publishVideo" or "subscribeToVideo" give the disabled warning, and other reasons add
     * nothing.
     */
    private void subscribersVideoHasChanged(boolean isVideoEnabled, String action) {
        if (!isSessionPaused(participants)) {
            if (isVideoEnabled) {
                imgSubscriberDP.setVisibility(View.INVISIBLE);
                lblWarning.setVisibility(View.GONE);
                warnings.pop(videoRelatedWarnings);
            } else {
                imgSubscriberDP.setVisibility(View.VISIBLE);
                 if (sessionOnHold) {
                    // The hold text is written to the label directly, outside the warnings stack.
                    lblWarning.setText(STRING_SESSION_PUT_ON_HOLD);
                    setControlsEnabled(false);
                } else {
                    switch (action) {
                        case "quality":
                            warnings.push(STRING_VIDEO_DISABLED_QUALITY);
                            break;
                        case "publishVideo":
                        case "subscribeToVideo":
                            warnings.push(STRING_DISABLE_VIDEO);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * The state becomes STREAM_DROPPED even when the stream is not the subscribed one. For a
     * match, the trimmed name is removed so the same stream name can be subscribed again, the view
     * is removed, controls are disabled, and the elapsed seconds are reported.
     */
    private void unSubscribeFromStream(Stream stream) {
        if (mSubscriber == null) return;
        sessionState = SESSION_STATE_STREAM_DROPPED;
        if (mSubscriber.getStream().equals(stream)) {
            participantsUserIds.remove(stream.getName().trim());
            subscriberView.removeView(mSubscriber.getView());
            setControlsEnabled(false);
            mSubscriber = null;
            try {
                callVideoConsultationPause(model.getSessionId());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty or null list changes nothing. A stopped participant disconnects the session, which
     * leads to onDisconnected; the STOPPED state also ends the timer loop. A pause mutes both
     * tracks, while an active session publishes per the participant's flags. Video is published
     * only while the app is visible, so onResume calls this again to turn it back on.
     */
    private void updatePublisher(List<Participant> participantList, Participant participant) {
        if (participantList == null || participantList.isEmpty()) return;
        lblWarning.setVisibility(View.VISIBLE);
        boolean isSessionStopped = isSessionStopped(participantList);
        boolean isSessionPaused = isSessionPaused(participantList);
        if (isSessionStopped) {
            warnings.clear();
            sessionState = SESSION_STATE_STOPPED;
            timerHandler.removeCallbacks(timerRunnable);
            mSession.disconnect();
        } else {
            if (isSessionPaused) {
                sessionState = SESSION_STATE_PAUSED;
                // mPublisher must already exist here; onResume only calls this once sessionState
                // is 0 or above, which requires a subscription made after onConnected built the
                // publisher.
                mPublisher.setPublishAudio(false);
                mPublisher.setPublishVideo(false);
                timerHandler.removeCallbacks(timerRunnable);
            } else {
                sessionState = SESSION_STATE_ACTIVE;
                mPublisher.setPublishAudio(participant.getIsAudioEnabled());
                mPublisher.setPublishVideo(participant.getIsVideoEnabled()&&AppController.isActivityVisible());
                // The overtime runnable restarts at once when the session becomes active.
                timerHandler.postDelayed(timerRunnable, 0);
            }
            setPublishersControls(participant, isSessionPaused);
        }


    }

    @SuppressLint("SetTextI18n")
    private void updateTimer(Integer remainingTime) {
        try {
            if(remainingTime==null){
                print.v(TAG, "reaminingtime Null" + lblTimer.getText() +" "+extendedTimer.getText() );
                return;
            }
            print.v(TAG,"updateTimerCount"+extendedTimer.getText());
            int progress = 100 - ((remainingTime * 100) / (model.getSessionDurationAsInt() * 60));
            int minutes = remainingTime / 60;
            int seconds = remainingTime % 60;
            progressBar.setProgress(progress);

            // Java division truncates toward zero, so -75 seconds gives minutes -1 and seconds
            // -15, and -30 gives minutes 0 and seconds -30; either negative part selects overtime.
            // For 125 remaining, the label reads 02:05.
            if (minutes > -1 && seconds > -1) {
                lblTimer.setText(String.format("%02d:%02d " + getResources().getString(R.string.min), minutes, seconds));

                print.v(TAG,"extendedTimerIF" + extendedTimer.getText());
            }
            else {
                // The extension toast shows on the first overtime tick only, and millis restarts
                // from zero for timerRunnable.
                if(flag) {
                    millis = 0;
                    Toast.makeText(activity, R.string.Video_Extention_Message, Toast.LENGTH_LONG).show();
                }
                flag=false;
                lblTimer.setText(model.getSessionDuration() + getResources().getString(R.string.min)+ getString(R.string.elapsed));

                String strMinutes = String.format("%02d", minutes);
                String strSeconds = String.format("%02d", seconds);
                // Stripping the minus signs makes the overtime unsigned. For -75, "-01" and "-15"
                // become "01" and "15", which gives 75 seconds and the text "01 m 15 s".
                String strMinutesFinal = strMinutes.replace("-","");
                String strSecondsFinal = strSeconds.replace("-","");
                total_time_extabi = (Integer.parseInt(strMinutesFinal)*60)+(Integer.parseInt(strSecondsFinal));
                extendedTimer.setText(strMinutesFinal + " m " + strSecondsFinal + " s");
                // Every overtime tick posts another copy of timerRunnable.
                timerHandler.postDelayed(timerRunnable, 500);
                print.v(TAG," " + extendedTimer.getText());

            }
            print.v(TAG,"updateTimer" + lblTimer.getText());
        }catch (Exception e){}
    }

    /**
     * The subscriber is read when the post runs, not when it is scheduled, so nothing happens if
     * none exists by then.
     */
    public void initSubscriberView(long delay) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSubscriber != null) attachSubscriberView(mSubscriber);
            }
        }, delay);
    }

    public boolean isSessionStarted() {
        return sessionStarted;
    }

    /**
     * Runs after init. The model comes from the "model" argument, and setValues is skipped without
     * it. The speakerphone is forced on and permissions are checked before connecting. The
     * publisher and subscriber attaches here are no-ops on a fresh start because neither exists
     * yet, and connection errors are only printed.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null)
            model = (VideoConsultationFragmentDTO) getArguments().getSerializable("model");
        if (model != null) setValues(model);
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(true);
        try {
            requestPermissions();
        } catch (Exception e) {
        }
        attachPublisherView(mPublisher);

        initSubscriberView(0);
        try {
            connectSession();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onArchiveStarted(Session session, String id, String name) {
        print.v("onArchiveStarted", "onArchiveStarted");
        relArchive.setVisibility(View.VISIBLE);
    }

    @Override
    public void onArchiveStopped(Session session, String id) {
        print.v("onArchiveStopped", "onArchiveStopped");
        relArchive.setVisibility(View.GONE);
    }

    /**
     * After the session starts, btnStop opens the stop confirmation. Other clicks are dropped
     * while the state is negative. Camera and mic change only the patient's flags, and camera
     * switching swaps the camera. Every accepted click then sends a state-changed signal with the
     * patient's state, and the publisher itself changes only when updatePublisher handles a
     * received signal.
     */
    @Override
    public void onClick(View v) {
        if (sessionStarted && v.getId() == R.id.btnStop) {
            showDialogToStopConsultation(model.getSessionId());
            return;
        } else if (sessionState < 0) return;
        Message message = new Message();
        message.setType(SIGNAL_TYPE_SESSION_STATE_CHANGED);
        switch (v.getId()) {
            case R.id.btnCamera:
                patient.setIsVideoEnabled(!patient.getIsVideoEnabled());
                activity.trackWithProperties(patient.getIsVideoEnabled()?AnalyticsEvents.EVENT_VIDEO_CONSULTATION_CAMERA_SWITCHED_ON:AnalyticsEvents.EVENT_VIDEO_CONSULTATION_CAMERA_SWITCHED_OFF)
                        .put(AnalyticsProperties.PROPERTY_APPOINTMENT_ID,model.getSessionId())
                        .track();
                break;
            case R.id.btnMic:
                patient.setIsAudioEnabled(!patient.getIsAudioEnabled());
                activity.trackWithProperties(patient.getIsAudioEnabled()?AnalyticsEvents.EVENT_VIDEO_CONSULTATION_MIC_SWITCHED_ON:AnalyticsEvents.EVENT_VIDEO_CONSULTATION_MIC_SWITCHED_OFF)
                        .put(AnalyticsProperties.PROPERTY_APPOINTMENT_ID,model.getSessionId())
                        .track();
                break;
            case R.id.btnCameraSwitch:
                mPublisher.swapCamera();
                break;
        }
        message.setMessage(getJSONMessage(participants, patient));
        socketManager.sendMessage(message);
    }

    /**
     * Runs once per publisher. It builds the local patient with this connection's id, both tracks
     * on, not paused, not stopped and error code 0, then announces it with newParticipant.
     * getJSONMessage also adds the patient to participants. The view is attached before publishing
     * starts, and SDK logging is turned on at the end.
     */
    @Override
    public void onConnected(Session session) {
        print.v(TAG,"openTok onConnected session");
        if (mPublisher == null) {
            mPublisher = new Publisher.Builder(activity)
                    .name(getPublisherName(model))
                    .resolution(Publisher.CameraCaptureResolution.HIGH)
                    .frameRate(Publisher.CameraCaptureFrameRate.FPS_7)
                    .subscriberAudioFallbackEnabled(true)
                    .subscriberAudioFallbackEnabled(true)
                    .build();
            patient = new Participant();
            patient.setUserId(AppPreference.getUserId(activity));
            // The user type value is sent as a string in the participant payload.
            patient.setUserType("2");
            patient.setConnectionId(mSession.getConnection().getConnectionId());
            patient.setIsAudioEnabled(true);
            patient.setIsVideoEnabled(true);
            patient.setIsPause(false);
            patient.setIsStopped(false);
            patient.setJsonVersion(OpenTokConfig.SIGNAL_VERSION);
            patient.setErrorCode(0);

            participantsUserIds.add(getPublisherName(model));
            Message message = new Message();
            message.setType(SIGNAL_TYPE_NEW_PARTICIPANT);
            message.setMessage(getJSONMessage(participants, patient));
            socketManager.sendMessage(message);
            mPublisher.setPublisherListener(this);
            attachPublisherView(mPublisher);
            mSession.publish(mPublisher);

            setOpentokError();
        }
    }

    @Override
    public void onConnected(SubscriberKit subscriber) {
        print.v(TAG,"opentok onConnected SubscriberKit");
        loadingSpinner.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        print.i("LifeCycle","onCreate: -------------VideoConsultationFragment");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // init runs before the view is returned, so every field is ready when onActivityCreated
        // runs.
        View rootView = inflater.inflate(R.layout.vp_fragment_video_consultation, container, false);
        init(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        print.i("LifeCycle","onDestroy: -------------VideoConsultationFragment");
        // Leaving the fragment ends the call; the session may already be null after
        // onDisconnected.
        if (mSession != null) mSession.disconnect();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        print.e("LifeCycle","onDestroyView ------------------: VideoConsultationFragment");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Setting STOPPED makes the timer loop end at its next check and makes onClick ignore
        // control buttons.
        sessionState = SESSION_STATE_STOPPED;
    }

    /**
     * Both streams' views are removed and the doctor's picture and label are shown. If nobody
     * stopped the session, the label shows the hold or connection-lost text, and an interruption
     * is tracked only when no SDK error code was stored, because the error callbacks already
     * tracked one. A stopped session tracks who stopped it, then closes directly for the patient
     * or runs the concluded path for the doctor. Afterwards all session objects and lists are
     * cleared, so connectSession can start over. Any exception here is ignored.
     */
    @Override
    public void onDisconnected(Session session) {
        try {
            print.v(TAG,"openTok onDisconnected session.");
            if (mPublisher != null)
                publisherView.removeView(mPublisher.getRenderer().getView());
            if (mSubscriber != null)
                subscriberView.removeView(mSubscriber.getRenderer().getView());
            imgSubscriberDP.setVisibility(View.VISIBLE);
            lblWarning.setVisibility(View.VISIBLE);
            if (!isSessionStopped(participants)) {
                if (sessionOnHold) lblWarning.setText(STRING_SESSION_PUT_ON_HOLD);
                else {
                    lblWarning.setText(STRING_CONNECTION_LOST_WITH_SUBSCRIBER);
                    if(patient.getErrorCode()==0)
                        activity.trackWithProperties(AnalyticsEvents.EVENT_VIDEO_CONSULTATION_INTERRUPTED)
                                .put(AnalyticsProperties.PROPERTY_APPOINTMENT_ID,model.getSessionId())
                                .track();
                }
            } else {
                activity.stopTimerWithProperties(AnalyticsEvents.EVENT_VIDEO_CONSULTATION_STOPPED)
                        .put(AnalyticsProperties.PROPERTY_BY,EVENT_STOPPED_BY)
                        .put(AnalyticsProperties.PROPERTY_APPOINTMENT_ID,model.getSessionId())
                        .track();
                lblWarning.setText(getString(R.string.video_consultation_session_stopped_message));
                if (!EVENT_STOPPED_BY.equalsIgnoreCase(BY_PATIENT))
                    showDialogToNextStep();
                else
                    activity.finish();

            }
            setControlsEnabled(false);
            mPublisher = null;
            mSubscriber = null;
            mSession = null;
            participantsUserIds.clear();
            participants.clear();
            warnings.clear();
        }catch (Exception e){}
    }

    @Override
    public void onDisconnected(SubscriberKit subscriber) {
        print.v(TAG,"opentok onDisconnected SubscriberKit");
    }

    /**
     * Records the publisher error for analytics and stores its code on the patient, which stops
     * onDisconnected from tracking a second interruption.
     */
    @Override
    public void onError(PublisherKit publisher, OpentokError error) {
        print.e(TAG,"opentok onError publisher  OpentokError");
        print.e(TAG,"publisher error message: " + error.getMessage() + " (" + error.getErrorCode() + ")");
        activity.trackWithProperties(AnalyticsEvents.EVENT_VIDEO_CONSULTATION_INTERRUPTED)
                .put(AnalyticsProperties.PROPERTY_APPOINTMENT_ID,model.getSessionId())
                .put(AnalyticsProperties.PROPERTY_REASON, error.getMessage() + " (" + error.getErrorCode() + ")")
                .track();
        patient.setErrorCode(error.getErrorCode().getErrorCode());
    }

    /**
     * Each error maps to a negative state, so control clicks are ignored and the timer loop ends.
     * The label shows a matching message, and the code is tracked and stored on the patient.
     */
    @Override
    public void onError(Session session, OpentokError error) {
        print.e(TAG,"opentok onError Session  OpentokError");
        print.e(TAG,"session error message: " + error.getMessage() + " (" + error.getErrorCode() + ")");
        imgSubscriberDP.setVisibility(View.VISIBLE);
        lblWarning.setVisibility(View.VISIBLE);
        if (error.getErrorCode().equals(OpentokError.ErrorCode.ConnectionRefused)) {
            sessionState = SESSION_STATE_CONNECTION_REFUSED;
            lblWarning.setText(R.string.err_opentok_session_connection_refused);
        } else if (error.getErrorCode().equals(OpentokError.ErrorCode.ConnectionDropped)) {
            sessionState = SESSION_STATE_CONNECTION_DROPPED;
            lblWarning.setText(R.string.err_opentok_session_connection_dropped);
        } else if (error.getErrorCode().equals(OpentokError.ErrorCode.ConnectionFailed)) {
            sessionState = SESSION_STATE_CONNECTION_FAILED;
            lblWarning.setText(R.string.err_opentok_session_connection_failed);
        } else {
            sessionState = SESSION_STATE_CONNECTION_OTHERS;
            lblWarning.setText(R.string.err_opentok_session_others);
        }
        activity.trackWithProperties(AnalyticsEvents.EVENT_VIDEO_CONSULTATION_INTERRUPTED)
                .put(AnalyticsProperties.PROPERTY_APPOINTMENT_ID,model.getSessionId())
                .put(AnalyticsProperties.PROPERTY_REASON, error.getMessage() + " (" + error.getErrorCode() + ")")
                .track();
        patient.setErrorCode(error.getErrorCode().getErrorCode());
    }

    /**
     * Same tracking and code storage as the publisher error, without any change of state or label.
     */
    @Override
    public void onError(SubscriberKit subscriber, OpentokError error) {
        print.e(TAG,"opentok onError SubscriberKit OpentokError");
        print.e(TAG,"Subscriber exception: " + error.getMessage() + " (" + error.getErrorCode() + ")");
        activity.trackWithProperties(AnalyticsEvents.EVENT_VIDEO_CONSULTATION_INTERRUPTED)
                .put(AnalyticsProperties.PROPERTY_APPOINTMENT_ID,model.getSessionId())
                .put(AnalyticsProperties.PROPERTY_REASON, error.getMessage() + " (" + error.getErrorCode() + ")")
                .track();
        patient.setErrorCode(error.getErrorCode().getErrorCode());
    }

    /**
     * Reconnects only when the network is back and nobody has stopped the session; connectSession
     * ignores the call while a session object exists.
     */
    @Override
    public void onNetworkChanged(boolean isNetworkConnected) {
        if (!isSessionStopped(participants)) if (isNetworkConnected) connectSession();
    }

    /**
     * The flag prevents unregistering a receiver that is not registered, which makes
     * unregisterReceiver throw IllegalArgumentException.
     */
    @Override
    public void onPause() {
        super.onPause();
        print.i("LifeCycle","onPause: -------------VideoConsultationFragment");
        try {
            if (mSession != null) mSession.onPause();
            if (isReceiverRegister) {
                activity.unregisterReceiver(networkChangedBroadcastReceiver);
                isReceiverRegister = false;
            }
        }catch (Exception e){}
    }

    /**
     * The user is told which permissions were refused, and the fragment stays open.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        finishWithMessage("onPermissionsDenied: " + requestCode + ": " + perms);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        print.d(TAG, "onPermissionsGranted:" + requestCode + ": " + perms);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Re-registers the network receiver and resumes the session. When the call is active or
     * paused, the publisher state is applied again so video comes back after being held off while
     * the app was hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        print.i("LifeCycle","onResume: -------------VideoConsultationFragment");
        try {
            activity.registerReceiver(networkChangedBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            isReceiverRegister = true;
            if (mSession != null) mSession.onResume();
            if (sessionState >= SESSION_STATE_ACTIVE) updatePublisher(participants, patient);
        }catch (Exception e){}
    }

    /**
     * Once the patient's own stream exists, the server is asked to alert the other party.
     */
    @Override
    public void onStreamCreated(PublisherKit publisherKit, Stream stream) {
        print.v(TAG,"opentok onStreamCreated PublisherKit Stream");
        alertRemoteParty(model.getSessionId());
    }

    @Override
    public void onStreamDestroyed(PublisherKit publisherKit, Stream stream) {
        print.v(TAG,"opentok onStreamDestroyed PublisherKit Stream");
    }

    /**
     * Stream names without a name, or already seen, are ignored. A new name is recorded, but it is
     * subscribed only if no subscriber exists, so a second remote stream is noted and not shown.
     */
    @Override
    public void onStreamReceived(Session session, Stream stream) {
        print.v(TAG, "openTok onStreamReceived Session Stream " + stream.getName());
        if (stream.getName() != null && !participantsUserIds.contains(stream.getName())) {
            participantsUserIds.add(stream.getName());
            if (mSubscriber == null) subscribeToStream(stream);
        }
    }

    /**
     * Only the subscribed stream matters here. The stack is cleared and the hold or
     * connection-lost text is written directly. The name is removed so the stream can be
     * subscribed again when it returns, and unSubscribeFromStream then drops the subscriber.
     */
    @Override
    public void onStreamDropped(Session session, Stream stream) {
        print.v(TAG,"opentok onStreamDropped Session Stream");
        if (mSubscriber != null)
            if (stream.equals(mSubscriber.getStream())) {
                warnings.clear();
                imgSubscriberDP.setVisibility(View.VISIBLE);
                lblWarning.setText(sessionOnHold ? STRING_SESSION_PUT_ON_HOLD : STRING_CONNECTION_LOST_WITH_SUBSCRIBER);
                lblWarning.setVisibility(View.VISIBLE);
                participantsUserIds.remove(stream.getName().trim());
                sessionState = SESSION_STATE_STREAM_DROPPED;
                unSubscribeFromStream(stream);
            }
    }

    @Override
    public void onStreamHasAudioChanged(Session session, Stream stream, boolean hasAudio) {
        print.v(TAG,"opentok onStreamHasAudioChanged session stream "+hasAudio);
        // Changes on streams other than the subscribed one are ignored.
        if (mSubscriber != null)
            if (stream.equals(mSubscriber.getStream())) {
                subscribersAudioHasChanged(hasAudio);
            }
    }

    public void onStreamHasCaptionsChanged(Session session, Stream stream, boolean hasCaptions) {
    }

    @Override
    public void onStreamHasVideoChanged(Session session, Stream stream, boolean hasVideo) {
        print.v(TAG,"opentok onStreamHasVideoChanged session stream "+hasVideo);
    }

    @Override
    public void onStreamVideoDimensionsChanged(Session session, Stream stream, int height, int width) {
        print.v(TAG,"opentok onStreamVideoDimensionsChanged Session Stream "+height+" "+width);
    }

    @Override
    public void onStreamVideoTypeChanged(Session session, Stream stream, Stream.StreamVideoType videoType) {
        print.v(TAG,"openTok onStreamVideoTypeChanged session stream videoType");
    }

    /**
     * Each call re-attaches the subscriber view, which hides the spinner and, unless paused, the
     * warning.
     */
    @Override
    public void onVideoDataReceived(SubscriberKit subscriber) {
        print.v(TAG,"opentok onVideoDataReceived SubscriberKit");
        firstFrameReceived();
    }

    @Override
    public void onVideoDisableWarning(SubscriberKit subscriber) {
        print.v(TAG,"opentok Video may be disabled soon due to network quality degradation. Add UI handling here.");
    }

    @Override
    public void onVideoDisableWarningLifted(SubscriberKit subscriber) {
        print.v(TAG,"opentok Video may no longer be disabled as stream quality improved. Add UI handling here.");
    }

    /**
     * Only the current subscriber updates the warnings, but the label is made visible for any
     * subscriber.
     */
    @Override
    public void onVideoDisabled(SubscriberKit subscriber, String reason) {
        DebugLogger.log("opentok onVideoDisabled subscriber ",reason,TAG);
        if (mSubscriber == subscriber) {
            subscribersVideoHasChanged(false, reason);
        }

        lblWarning.setVisibility(View.VISIBLE);

    }

    /**
     * The stream's current video flag is passed rather than a fixed true, so an enable event on a
     * stream without video goes down the disabled path.
     */
    @Override
    public void onVideoEnabled(SubscriberKit subscriber, String reason) {
        DebugLogger.log("opentok onVideoEnabled SubscriberKit ",reason,TAG);
        if (mSubscriber == subscriber) {
            subscribersVideoHasChanged(subscriber.getStream().hasVideo(), reason);
        }
    }

    /**
     * Public so the host can stop the overtime runnable.
     */
    public void removeTimer() {
        timerHandler.removeCallbacks(timerRunnable);
    }

    /**
     * Turns on WebRTC, OTKit and JNI logging in the SDK, ignoring any failure.
     */
    public void setOpentokError(){
        try {
            com.opentok.android.OpenTokConfig.setWebRTCLogs(true);
            com.opentok.android.OpenTokConfig.setOTKitLogs(true);
            com.opentok.android.OpenTokConfig.setJNILogs(true);
        }catch (Exception e){}
    }

    /**
     * Only after a subscription has started: it reports the elapsed seconds, then sends a hold
     * signal with the patient's state. The other side's handler for that signal only sets
     * sessionOnHold.
     */
    public void setSessionOnHold() {
        if (isSessionStarted()) {
            callVideoConsultationPause(model.getSessionId());
            Message message = new Message();
            message.setType(SIGNAL_TYPE_SESSION_ON_HOLD);
            message.setMessage(getJSONMessage(participants, patient));
            socketManager.sendMessage(message);
        }
    }

    /**
     * Builds the request by appending the appointment id, the elapsed session seconds from model
     * and the stored auth token to the endpoint constant. Cached, live and error responses are
     * only logged.
     */
    public void callVideoConsultationPause(String appointmentId) {
        String url = ApiConstant.VIDEO_LIVE_VIDEO_SESSION + appointmentId + "&sessionSeconds=" + model.getSessionSeconds() + "&token=" + AppPreference.getAuthToken(getActivity());
        FetchCachedResponse cachedResponse = new FetchCachedResponse(getActivity(), url, false, null);
        print.v(TAG,"url"+ApiConstant.VIDEO_LIVE_VIDEO_SESSION + appointmentId);
        cachedResponse.getCachedResponse(false, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String successResponse) {
                DebugLogger.log("VIDEO_LIVE_VIDEO_SESSION successResponse ",successResponse,TAG);
            }

            @Override
            public void responseFromLive(String successResponse) {
                DebugLogger.log("VIDEO_LIVE_VIDEO_SESSION successResponse ",successResponse,TAG);
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                DebugLogger.log("VIDEO_LIVE_VIDEO_SESSION responseFromLive ",errorResponse,TAG);
            }
        });
    }
    /**
     * OK opens the feedback form for this model and only dismisses the alert; Cancel dismisses it
     * and closes the activity.
     */
    public void showFeedbackDialog() {
        AppAlertDialog appAlertDialog = new AppAlertDialog(activity);
        appAlertDialog.showAppAlertDialog(getResources().getString(R.string.feedback_session_concluded), getString(R.string.feedback_experience), getResources().getString(R.string.empty),
                getResources().getString(R.string.ok).toUpperCase(), getResources().getString(R.string.cancel).toUpperCase(), new AppAlertDialog.ButtonClickListener() {
                    @Override
                    public void negativeButtonClickListener() {
                        appAlertDialog.dismissPopup();
                        activity.finish();
                    }

                    @Override
                    public void positiveButtonClickListener() {
                        FeedbackRequestDialog.display(activity.getSupportFragmentManager(), "", activity, "", model, "HEALTH_PROVIDER");
                        appAlertDialog.dismissPopup();
                    }
                });
    }
    /**
     * The four texts are title, description, cancel and confirm, each with its own colour. Cancel
     * does nothing.
     */
    private void showDialogToStopConsultation(String appointmentId) {
        String[] dialogStopConsultation=new String[4];
        dialogStopConsultation[0]=getString(R.string.video_consultation_stop_dialog_title);
        dialogStopConsultation[1]=getString(R.string.video_consultation_stop_dialog_desc);
        dialogStopConsultation[2]=getString(R.string.logout_dialog_cancel);
        dialogStopConsultation[3]= getString(R.string.video_consultation_stop_positive_button);

        int[]  colors =  {Utils.getColor(activity,R.color.app_label_color),Utils.getColor(activity,R.color.app_label_color_secondary),Utils.getColor(activity,R.color.app_dialog_label_color),Utils.getColor(activity,R.color.app_dialog_label_color)};

        FourViewCustomDialog dialog=new FourViewCustomDialog(activity, dialogStopConsultation,colors, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void negativeClicked() {

            }

            @Override
            public void positiveClicked() {
                // The patient object is also the first entry of participants, so this flag makes
                // isSessionStopped true in onDisconnected.
                patient.setIsStopped(true);
                Message message = new Message();
                message.setType(SIGNAL_TYPE_SESSION_STATE_CHANGED);
                message.setMessage(getJSONMessage(participants, patient));
                socketManager.sendMessage(message);
                // Set before the disconnect so that onDisconnected sees a patient stop and closes
                // the activity instead of showing feedback.
                EVENT_STOPPED_BY=BY_PATIENT;
                callVideoConsultationStop(appointmentId);
               if (mSession != null) mSession.disconnect();

            }
        });
        UiHelper.showColoredDialog(Color.TRANSPARENT, dialog.getWindow(),dialog);

    }
    /**
     * Calls the stop endpoint with the appointment id and auth token. Only a live response is
     * parsed; invalid JSON prints its stack trace.
     */
    private void callVideoConsultationStop(String appointmentId) {

        String url = ApiConstant.VIDEO_STOP_VIDEO_SESSION + appointmentId + "&token=" + AppPreference.getAuthToken(activity);
        FetchCachedResponse cachedResponse = new FetchCachedResponse(activity, url, false, null);
        cachedResponse.getCachedResponse(false, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String successResponse) {
                DebugLogger.log("23Jan2015 successResponse ", successResponse, TAG);
            }

            @Override
            public void responseFromLive(String successResponse) {
                DebugLogger.log("23Jan2015 successResponse ", successResponse, TAG);
                parseVideoConsultationStopResponse(successResponse);
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                DebugLogger.log("23Jan2015 responseFromLive ", errorResponse, TAG);
            }

            private void parseVideoConsultationStopResponse(String responseString) {


                try {
                    JSONObject jsonObject=new JSONObject(responseString);
                       if(jsonObject.has("status")) {

                        jsonObject.optBoolean("status");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }



            }
        });

    }
    /**
     * The actor parameter is fixed to "patient". Responses are only logged, and the live response
     * is passed to an empty parser.
     */
    private void alertRemoteParty(String sessionId) {
        String url = ApiConstant.VIDEO_ALERTREMOTEPARTY + sessionId + "&token=" + AppPreference.getAuthToken(activity)+"&actor="+"patient";
        print.d(TAG, "url " + ApiConstant.VIDEO_ALERTREMOTEPARTY + sessionId);
        FetchCachedResponse cachedResponse = new FetchCachedResponse(activity, url, false, null);
        cachedResponse.getCachedResponse(false, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String successResponse) {
                DebugLogger.log("VIDEO_ALERTREMOTEPARTY successResponse ", successResponse, TAG);
            }

            @Override
            public void responseFromLive(String successResponse) {
                DebugLogger.log("VIDEO_ALERTREMOTEPARTY successResponse ", successResponse, TAG);
                parseStartResp(successResponse);
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                DebugLogger.log("VIDEO_ALERTREMOTEPARTY responseFromLive ", errorResponse, TAG);
            }

            private void parseStartResp(String successResponse) {

            }
        });
    }

    /**
     * Shows the licence number in a four-slot dialog: title, number, an empty third slot with
     * colour 0, and OK. It passes no click listener.
     */
    private void showLicenceNumber(String value){
        String[] licenceNumber=new String[4];
        licenceNumber[0]=activity.getString(R.string.provider_licence_number);
        licenceNumber[1]=value;
        licenceNumber[2]="";
        licenceNumber[3]=activity.getString(R.string.OK);

        int[]  colors =  {Utils.getColor(activity,R.color.app_label_color),Utils.getColor(activity,R.color.app_label_color_secondary),0,Utils.getColor(activity,R.color.app_label_color)};

        FourViewCustomDialog dialog=new FourViewCustomDialog(activity, licenceNumber,colors, null);
        UiHelper.showColoredDialog(Color.TRANSPARENT, dialog.getWindow(),dialog);

    }
}
