/*
 * Builds the consultations screen from three cards (video, questions, clinic), each shown or
 * hidden by a flag read from AppPreference, and wires the cards, status views and list buttons to
 * click listeners built with this fragment. Unread counts come from a notification JSON string
 * held in preferences; setNotificationCount parses it, and refreshNotificationCount reruns it. The
 * fragment lifecycle runs onCreate first, which stores the host activity that the preference
 * checks in onCreateView read. init must fill the view fields before any visibility or count code
 * touches them. Each onCreateView requests the organization count, and each onResume requests
 * organization metadata.
 */
package com.privonex.health.hppatient.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.customview.textview.TextViewTertiary;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;

import java.util.ArrayList;

import app.consultation.AppointmentsListClickListener;
import app.consultation.AppointmentsTabClickListener;
import app.consultation.AskQuestionsListClickListener;
import app.consultation.AskQuestionsTabClickListener;
import app.consultation.ConsultationResponseHandler;
import app.consultation.PhysicalConsultationTypeClickListener;
import app.consultation.QuestionsTypeClickListener;
import app.consultation.VideoConsultationListClickListener;
import app.consultation.VideoConsultationTabClickListener;
import app.consultation.VideoConsultationTypeClickListener;

import org.json.JSONObject;

public class ConsultationsFragment extends Fragment implements JSONConstant {

/**
 * Host activity captured in onCreate, which the fragment lifecycle runs before onCreateView, where
 * the card flags are read through it.
 */
public FragmentActivity activity;


    public static final String CONSULTATION_TRIGGERED_FROM_LISTING = "list";
    public static final String CONSULTATION_TRIGGERED_FROM_CONSULTATION = "consultation";
    public static final String CONSULTATION_TRIGGERED_FROM_MY_DOCTORS = "my doctors";
    public static final String CONSULTATION_TRIGGERED_FROM_DOCTOR_PROFILE = "doctor profile";
    public static final String CONSULTATION_TRIGGERED_FROM_EMPTY_LIST = "empty list";
    public static final String CONSULTATION_TRIGGERED_FROM_BOOK_APPOINTEMENT ="book appointment" ;

    public static final String CONSULTATION_TYPE_VIDEO = "video";
    public static final String CONSULTATION_TYPE_QUESTION = "question";
    public static final String CONSULTATION_TYPE_CLINIC = "clinic";



    /**
     * View references filled by init from the inflated layout. They stay null until onCreateView
     * has run; if setNotificationCount is called earlier, its catch block swallows the resulting
     * NullPointerException and no count is set.
     */
    public TextViewBase questionNotificationCount;
    public TextViewTertiary videoNotificationCount;
    public TextViewTertiary appointmentNotificationCount;
    public RelativeLayout emptyListLayout;
    public View videoStatusView;
    public View questionStatusView;
    public View clinicStatusView;
    public CardView videoCardView;
    public CardView textCardView;
    public CardView clinicCardView;
    public View questionDivider;
    public View videoDivider;
    public View appointmentDivider;
    public View videoListButton;
    public View questionListButton;
    public View appointmentListButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.pager_item_consultation_light_theme,
                container, false);

        // init must come first, because every statement below dereferences the fields it assigns.
        init(v);

        // GONE removes a card from the layout entirely, so the remaining cards close up instead of
        // leaving a gap.
        if (AppPreference.isVideo(activity) == false) {
            videoCardView.setVisibility(View.GONE);
        } else {
            videoCardView.setVisibility(View.VISIBLE);
        }
        if (AppPreference.isClinic(activity) == false) {
            clinicCardView.setVisibility(View.GONE);
        } else {
            clinicCardView.setVisibility(View.VISIBLE);
        }
        if (AppPreference.isClinicstatus(activity) == false) {
            clinicStatusView.setVisibility(View.GONE);
        } else {
            clinicStatusView.setVisibility(View.VISIBLE);
        }

        // One flag controls both the question status view and the whole question card, unlike
        // video and clinic, whose cards and status views have separate flags.
        if (AppPreference.isQuestionstatus(activity) == false) {
            questionStatusView.setVisibility(View.GONE);
            textCardView.setVisibility(View.GONE);
        } else {
            questionStatusView.setVisibility(View.VISIBLE);
            textCardView.setVisibility(View.VISIBLE);
        }
        if (AppPreference.isVideoStatus(activity) == false) {
            videoStatusView.setVisibility(View.GONE);
        } else {
            videoStatusView.setVisibility(View.VISIBLE);
        }

        // These are exactly the three flags that set the cards GONE above, so the empty layout
        // appears only when every card is hidden. For example, isVideo, isClinic and
        // isQuestionstatus all false show it, while any single true leaves it in its layout
        // default.
        if ( (AppPreference.isClinic(activity) == false) && (AppPreference.isQuestionstatus(activity) == false)  && (AppPreference.isVideo(activity) == false))
        {
            emptyListLayout.setVisibility(View.VISIBLE);

        }

        videoStatusView.setOnClickListener(new VideoConsultationTypeClickListener(this));
        questionStatusView.setOnClickListener(new QuestionsTypeClickListener(this));
        clinicStatusView.setOnClickListener(new PhysicalConsultationTypeClickListener(this));
        videoListButton.setOnClickListener(new VideoConsultationListClickListener(this));
        questionListButton.setOnClickListener(new AskQuestionsListClickListener(this));
        appointmentListButton.setOnClickListener(new AppointmentsListClickListener(this));

        videoCardView.setOnClickListener(new VideoConsultationTabClickListener(this));
        textCardView.setOnClickListener(new AskQuestionsTabClickListener(this));
        clinicCardView.setOnClickListener(new AppointmentsTabClickListener(this));

        // Runs after init so the count views exist; the counts come from stored preferences, not
        // from the request started below.
        setNotificationCount();

        String metaDataOrgURL=ApiConstant.PATIENTCLIENTAPI_GET_ORGANIZATION_COUNT +"&token="+AppPreference.getAuthToken(getActivity());

        // getActivity() is cast to ContinuousCareHome to borrow its progress view, so hosting this
        // fragment in any other activity throws ClassCastException here.
        FetchCachedResponse metaDataOrgUrl=new FetchCachedResponse(getActivity(),metaDataOrgURL,
                false,((ContinuousCareHome)getActivity()).getProgressView());
        // The auth token is left out of the log
        print.v("ConsultationFragment","Get Organization Count url "+ApiConstant.PATIENTCLIENTAPI_GET_ORGANIZATION_COUNT);
        // The result goes to a ConsultationResponseHandler built with this fragment; onCreateView
        // returns without waiting for it.
        metaDataOrgUrl.getCachedResponse(false, 1, new ConsultationResponseHandler(this));




        return v;
    }

    /**
     * Factory that attaches the argument bundle that onCreate reads. onCreate calls getArguments()
     * with no null check, so building the fragment through this method keeps that call from
     * failing.
     */
    public static ConsultationsFragment newInstance(String text) {

        ConsultationsFragment f = new ConsultationsFragment();
        Bundle b = new Bundle();
        b.putString("somedata", "somedata");

        f.setArguments(b);

        return f;
    }

    /**
     * Looks up each view the fragment later uses. findViewById returns null for an id missing from
     * the inflated layout, leaving the matching field null.
     */
    public void init(View v) {
        new ArrayList<>();
        appointmentListButton = v.findViewById(R.id.imageView_appointmentList);
        videoListButton = v.findViewById(R.id.imageView_video_list);
        questionListButton = v.findViewById(R.id.imageView_question_list);
        videoStatusView=v.findViewById(R.id.imageViewquestionVideo);
        questionStatusView=v.findViewById(R.id.imageViewquestion3);
        clinicStatusView=v.findViewById(R.id.imageView_appointment3);
        questionNotificationCount = v.findViewById(R.id.textViewQuestionNotificationCount);
        TextViewTertiary questionsText = v.findViewById(R.id.textViewQuestionsText);
        videoNotificationCount = v.findViewById(R.id.textViewVideoNotificationCount);
        emptyListLayout=v.findViewById(R.id.baseListViewEmpty);
        TextViewTertiary videoText = v.findViewById(R.id.textViewVideoText);
        TextViewTertiary appointmentText = v.findViewById(R.id.textViewAppointmentText);
        appointmentNotificationCount = v.findViewById(R.id.textViewAppointmentNotificationCount);
        questionDivider = v.findViewById(R.id.viewQuestionDiv);
        videoDivider = v.findViewById(R.id.viewVideoDiv);
        appointmentDivider = v.findViewById(R.id.viewAppointmentDiv);
        clinicCardView = v.findViewById(R.id.card_view_clinic);
        videoCardView = v.findViewById(R.id.card_view_video);
        textCardView = v.findViewById(R.id.card_view_text);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        String text = getArguments().getString("somedata");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreateView, so returning from
        // another screen requests the metadata again.
        callMetaData(getActivity());

    }


    /**
     * Does nothing when no organization UUID is stored or it is empty. Otherwise it appends the
     * UUID and a request for five field groups, so UUID abc gives GET_METADATA +
     * "abc?fields=branches,...". No progress view is passed, and MetaDataResponseHandler receives
     * the result with the given activity.
     */
    public void callMetaData(Activity activity) {
        // The null test must come before isEmpty, which would throw on a null UUID.
        if (AppPreference.getOrganizationUUId(activity) != null && AppPreference.getOrganizationUUId(activity).isEmpty() == false) {
            String URL_METADATA = ApiConstant.GET_METADATA + AppPreference.getOrganizationUUId(activity) + "?fields=branches,departments,service-offerings,service-configs,question-config";
            FetchCachedResponse metaDataFetchCachedResponse = new FetchCachedResponse(activity, URL_METADATA, false, null);

            print.v("VALUE", "URL_METADATA" + URL_METADATA);

            metaDataFetchCachedResponse.getCachedResponse(false, 1, new MetaDataResponseHandler(activity));
        }
    }

    /**
     * Set notification count
     */
    public void setNotificationCount() {
        // Both guards read the static ContinuousCareHome instance, not this fragment's activity.
        // When it is null, or the stored JSON string is empty, nothing changes and the dividers
        // keep their layout state.
        if (ContinuousCareHome.continuousCareHome != null) {
            if (AppPreference.getNotificationJSON(ContinuousCareHome.continuousCareHome).length() > 0) {
                JSONObject notification;

                // A malformed JSON string throws here and is caught below, so no count updates. An
                // exception thrown later leaves the counts already applied in place.
                try {
                    notification = new JSONObject(AppPreference.getNotificationJSON(ContinuousCareHome.continuousCareHome));
                    print.v("VALUE" , "18Dec2015 " + notification.toString());
                    // The same rule holds for all three counts. Text and divider are shown only
                    // when Utils.checkHasOrNull passes and the value, read as a string, is not
                    // "0". For example, questionReplyUnreadCount 3 sets the text "3" and shows the
                    // divider, while 0 or a failed check makes the divider INVISIBLE, which hides
                    // it but keeps its space.
                    if (Utils.checkHasOrNull(notification, "questionReplyUnreadCount")) {
                        if (!notification.optString("questionReplyUnreadCount").equalsIgnoreCase("0")) {
                            questionNotificationCount.setText(notification.optString("questionReplyUnreadCount"));
                            questionDivider.setVisibility(View.VISIBLE);
                        } else {
                            questionDivider.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        questionDivider.setVisibility(View.INVISIBLE);
                    }

                    print.v("VALUE" , "24OCT2019 " + notification.toString());
                    if (Utils.checkHasOrNull(notification, "videoAppointmentCount")) {
                        if (!notification.optString("videoAppointmentCount").equalsIgnoreCase("0")) {
                            videoNotificationCount.setText(notification.optString("videoAppointmentCount"));
                            videoDivider.setVisibility(View.VISIBLE);
                        } else {
                            videoDivider.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        videoDivider.setVisibility(View.INVISIBLE);
                    }
                    if (Utils.checkHasOrNull(notification, "inPersonAppointmentCount")) {
                        if (!notification.optString("inPersonAppointmentCount").equalsIgnoreCase("0")) {
                            appointmentNotificationCount.setText(notification.optString("inPersonAppointmentCount"));
                            appointmentDivider.setVisibility(View.VISIBLE);
                        } else {
                            appointmentDivider.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        appointmentDivider.setVisibility(View.INVISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * Refresh notification count
     */
    public void refreshNotificationCount() {
        // Entry point for updating counts once the view exists; it reruns setNotificationCount
        // against the current preference JSON.
        setNotificationCount();
    }
}
