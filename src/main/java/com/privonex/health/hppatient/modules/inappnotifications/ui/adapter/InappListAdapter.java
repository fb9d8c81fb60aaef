/*
 * Builds the rows of the in-app notification list from a shared list of InAppListModel and handles
 * taps on them. Each row shows its content, a created time (clock time for today, a day-month-year
 * date otherwise), and an icon and title picked from the notification's module. Tapping a row
 * stores the row's id and read flag in adapter fields. It then parses the row's JSON payload into
 * a module name, an ID and a GCMModel, and starts ContinuousCareHome with them. Last, it sends a
 * PUT that marks the notification read. Binding the last row asks an InAppActivity host for the
 * next page.
 */
package com.privonex.health.hppatient.modules.inappnotifications.ui.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import logging.DebugLogger;

import com.android.volley.VolleyError;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.internet.APIInternetService;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.GCMModel;
import com.privonex.health.hppatient.modules.inappnotifications.ui.InAppActivity;
import com.privonex.health.hppatient.modules.inappnotifications.ui.model.InAppListModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class InappListAdapter extends BaseAdapter implements JSONConstant {
    /**
     * Host screen, used to inflate rows, read resources, start ContinuousCareHome and send the
     * read request.
     */
    public BaseActivity activity;
    /**
     * The caller's list is stored by reference, so rows added to it appear after refreshAdapter or
     * refreshList is called.
     */
    public ArrayList<InAppListModel> inAppListModelArrayList;
    public LayoutInflater layoutInflater;
    /**
     * When this is 1, every row is drawn with the white background whatever its read flag.
     */
    public int status;
    /**
     * Both hold values from the most recent tap only; getInAppist builds its URL from notifyID and
     * setNavigate checks readStatus, so the click handler must set them before calling either.
     */
    public String notifyID, readStatus;
    public Drawable mIconDrawable;
    public int tabIconColor;
    /**
     * parseMessage fills these just before each setNavigate call. ID is sent as the "ID" extra and
     * reset to "" after every launch, so branches that never set ID send an empty one.
     * setNavigate's MODULE parameter shadows this field, so the extra comes from the argument.
     */
    public String ID = "", MODULE = "";

    public InappListAdapter(BaseActivity activity, ArrayList<InAppListModel> inAppListModelArrayList, int status) {
        this.activity = activity;
        this.inAppListModelArrayList = inAppListModelArrayList;
        this.layoutInflater = LayoutInflater.from(activity);
        this.status = status;
    }

    /**
     * Get list size
     */
    @Override
    public int getCount() {
        return inAppListModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return inAppListModelArrayList.get(position);
    }

    /**
     * Get list id
     *
     * @param position
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * view to the listfeed
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row, so the views found below and the click listener are tied
        // to this position only.
        final View listFeed = layoutInflater.inflate(R.layout.adapter_inapp_notifiction, null);
        final TextViewBase textContent = (TextViewBase) listFeed.findViewById(R.id.textContent);

        final TextViewBase textViewTitle = (TextViewBase) listFeed.findViewById(R.id.textViewTitle);
        final TextView textViewDate2 = (TextViewBase) listFeed.findViewById(R.id.textViewDate2);
        final RelativeLayout mainRl = (RelativeLayout) listFeed.findViewById(R.id.mainRl);
        final ImageView imgArrow1 = (ImageView) listFeed.findViewById(R.id.imgArrow1);
        final ImageView imageViewProfieImage = (ImageView) listFeed.findViewById(R.id.imageViewProfieImage);
        textContent.setText(inAppListModelArrayList.get(position).getContent());

        try {
            // createdTs is a string of epoch milliseconds; a null or non-numeric value throws
            // here, is caught below and leaves the date view as the layout set it.
            Date date = Utils.getDateFromMili(Long.parseLong(inAppListModelArrayList.get(position).getCreatedTs()));

            String CurrentDate = Utils.getCurrentDate();
            String createddate = Utils.convertDateObjectToDateString(date, "d MMM yyyy");
            String SlotTime = "";
            // Today is found by comparing strings, so this matches only when Utils.getCurrentDate
            // returns the same "d MMM yyyy" form; a row created today then shows a time such as
            // "3:05 PM" instead of a date.
            if (CurrentDate.equals(createddate)) {
                SlotTime = (Utils.convertDateObjectToDateString(date, "h:mm a"));
            } else {
                SlotTime = (Utils.convertDateObjectToDateString(date, "d MMM yyyy"));
            }
            textViewDate2.setText(SlotTime);

        } catch (Exception e) {
        }

        listFeed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Set first, because both the PUT in getInAppist and the navigation path read this
                // field later.
                notifyID = inAppListModelArrayList.get(position).getId();
                // The tapped row turns white at once, before the server has answered the read
                // request.
                mainRl.setBackgroundColor(activity.getResources().getColor(R.color.white));
                // An empty module means there is no screen to open, so the only action is marking
                // an unread row read.
                if (!inAppListModelArrayList.get(position).getModule().equals("")) {
                    readStatus = inAppListModelArrayList.get(position).getReadStatus();
                    parseMessage(inAppListModelArrayList.get(position).getParseMessage());
                    // setNavigate sets readStatus to "1" once it has sent the read request, so a
                    // row that parseMessage could not open is still marked read here.
                    if (readStatus.equals("0")) {
                        getInAppist();
                    }
                } else {
                    if (inAppListModelArrayList.get(position).getReadStatus().equals("0")) {
                        getInAppist();
                    }
                }


            }
        });

        // Rows that match neither this nor the status check keep the background from the layout.
        if (inAppListModelArrayList.get(position).getReadStatus().equals("1")) {
            mainRl.setBackgroundColor(activity.getResources().getColor(R.color.white));

        }
        if (status == 1) {
            mainRl.setBackgroundColor(activity.getResources().getColor(R.color.white));

        }

        // Icon, title and arrow visibility are chosen from the module string, with the raw payload
        // used only to tell appointment types apart.
        setIcon(inAppListModelArrayList.get(position).getModule(), imageViewProfieImage, textViewTitle, imgArrow1, inAppListModelArrayList.get(position).getParseMessage());
        print.v("VALUE", "30Jun2015 i " + position + " inAppListModelArrayList.size() " + inAppListModelArrayList.size());
        // last row shown: ask the activity for the next page
        if (inAppListModelArrayList.size() == (position + 1)) {


            // Only an InAppActivity host pages; the current size is passed, so with 20 rows
            // binding position 19 calls loadNextIndex(20). This happens each time the last row is
            // bound, not just the first.
            if (activity instanceof InAppActivity)
                ((InAppActivity) activity).loadNextIndex(inAppListModelArrayList.size());


        }
        return listFeed;

    }

    /**
     * Routes a notification payload to a ContinuousCareHome module. Malformed JSON, a missing
     * "module" key or an unknown module starts nothing. In those cases setNavigate never runs, and
     * the click handler marks the row read instead.
     */
    private void parseMessage(String message) {
        print.v("messagePush", message);

        JSONObject objMessageData;

        try {
            // A payload that is not valid JSON throws here and is swallowed by the outer catch, so
            // nothing starts.
            objMessageData = new JSONObject(message);

            // gcm model
            GCMModel gcmModel = new GCMModel();

            // Utils.checkHasOrNull gates every field read below; an absent field becomes an empty
            // string.
            if (Utils.checkHasOrNull(objMessageData, "module")) {
                String moduleList = Utils.checkHasOrNull(objMessageData, "module") ? objMessageData.optString("module") : "";
                String action = Utils.checkHasOrNull(objMessageData, "action") ? objMessageData.optString("action") : "";

                if (moduleList.equalsIgnoreCase("appointment")) {

                    if (action.equalsIgnoreCase("viewappointment")) {
                        String appointId = Utils.checkHasOrNull(objMessageData, "appointmentId") ? objMessageData.optString("appointmentId") : "";
                        String appointmentType = Utils.checkHasOrNull(objMessageData, "appointmentType") ? objMessageData.optString("appointmentType") : "";

                        // Type "1" opens MY_APPOINTMENTS and type "2" opens VIDEO_CONSULTATION;
                        // any other type, or an action other than viewappointment, starts nothing.
                        // The GCMModel passed is the empty one made above.
                        if (appointmentType.equalsIgnoreCase("1")) {
                            MODULE = "MY_APPOINTMENTS";
                            ID = appointId;
                            setNavigate("MY_APPOINTMENTS", gcmModel);
                        } else if (appointmentType.equalsIgnoreCase("2")) {
                            MODULE = "VIDEO_CONSULTATION";
                            ID = appointId;
                            setNavigate("VIDEO_CONSULTATION", gcmModel);
                        }
                    }
                } else if (moduleList.equalsIgnoreCase("question")) {
                    if (action.equalsIgnoreCase("viewquestion")) {
                        print.v("VALUE", "20Dce2017  linkToContext " + objMessageData.toString());
                        gcmModel = new GCMModel();

                        // Without a questionId the model keeps whatever getQuestionId returns for
                        // an unset model, and that becomes the ID extra.
                        if (Utils.checkHasOrNull(objMessageData, "questionId")) {
                            String questionId = objMessageData.optString("questionId");

                            print.v("VALUE", "20Dce2017  questionId " + questionId);

                            gcmModel.setQuestionId(questionId);
                        }
                        String questionType = Utils.checkHasOrNull(objMessageData, "questionType") ? objMessageData.optString("questionType") : "";

                        if (Utils.checkHasOrNull(objMessageData, "action"))
                            gcmModel.setAction(objMessageData.optString("action"));

                        if (Utils.checkHasOrNull(objMessageData, "packageId"))
                            gcmModel.setPackageId(objMessageData.optString("packageId"));

                        // Question types "1" and "5" both open HEALTH_QUESTIONS with the question
                        // id as ID; other types start nothing.
                        if (questionType.equalsIgnoreCase("1")) {
                            MODULE = "HEALTH_QUESTIONS";
                            ID = gcmModel.getQuestionId();
                            setNavigate(MODULE, gcmModel);
                        } else if (questionType.equalsIgnoreCase("5")) {
                            MODULE = "HEALTH_QUESTIONS";
                            ID = gcmModel.getQuestionId();
                            setNavigate(MODULE, gcmModel);
                        }
                    }

                } else if (moduleList.equalsIgnoreCase("z")) {
                    // Only the viewitem action is handled for this module; it opens HEALTH_NETWORK
                    // with itemId as ID, and item type, profile id and item URL are passed in the
                    // model.
                    if (action.equalsIgnoreCase("viewitem")) {
                        String itemType = "";
                        String itemUrl =  "";
                        String itemId = Utils.checkHasOrNull(objMessageData, "itemId") ? objMessageData.optString("itemId") : "";
                        String profileId = Utils.checkHasOrNull(objMessageData, "profileId") ? objMessageData.optString("profileId") : "";

                        if (action.equalsIgnoreCase("item") || action.equalsIgnoreCase("viewitem")) {
                            itemType = Utils.checkHasOrNull(objMessageData, "itemType") ? objMessageData.optString("itemType") : "";
                            itemUrl = Utils.checkHasOrNull(objMessageData, "itemUrl") ? objMessageData.optString("itemUrl") : "";

                        }

                        gcmModel = new GCMModel();
                        gcmModel.setItemType(itemType);
                        gcmModel.setProfileId(profileId);
                        gcmModel.setItemUrl(itemUrl);
                        MODULE = "HEALTH_NETWORK";
                        ID = itemId;
                        setNavigate("HEALTH_NETWORK", gcmModel);
                    }

                } else if (moduleList.equalsIgnoreCase("tracker")) {
                    gcmModel = new GCMModel();
                    try {
                        print.v("VALUE", "20Dce2017  linkToContext " + objMessageData.toString());
                        // The whole payload is mapped onto GCMModel with the shared ObjectMapper.
                        // An IOException is caught here, so the screen does not open. ID is left
                        // untouched, which is "" after an earlier launch.
                        gcmModel = AppController.getObjectMapper().readValue(objMessageData.toString(), GCMModel.class);

                        print.v("VALUE", "20Dce2017  TrackerEntryId " + gcmModel.getTrackerEntryId());

                        MODULE = "TRACKER";
                        setNavigate("TRACKER", gcmModel);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (moduleList.equalsIgnoreCase("medicalreport")) {
                    try {
                        // Same mapping as tracker, opening MEDICAL_REPORT; any report id reaches
                        // the screen only through the model.
                        gcmModel = AppController.getObjectMapper().readValue(objMessageData.toString(), GCMModel.class);
                        print.v("VALUE", "20Dce2017  reportId " + gcmModel.getReportId());

                        MODULE = "MEDICAL_REPORT";
                        setNavigate("MEDICAL_REPORT", gcmModel);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (moduleList.equalsIgnoreCase("carepackage")) {
                    gcmModel = new GCMModel();
                    try {
                        print.v("VALUE", "20Dce2017  linkToContext " + objMessageData.toString());
                        // Opens ADHERENCEREMINDER with the mapped payload; a mapping failure is
                        // caught locally and nothing starts.
                        gcmModel = AppController.getObjectMapper().readValue(objMessageData.toString(), GCMModel.class);

                        MODULE = "ADHERENCEREMINDER";
                        setNavigate("ADHERENCEREMINDER", gcmModel);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (moduleList.equalsIgnoreCase("remoteMonitoring")) {
                    gcmModel = new GCMModel();
                    try {
                        print.v("VALUE", "20Dce2017  linkToContext " + objMessageData.toString());
                        // Opens MONITORING with the mapped payload; ID is not set for this module.
                        gcmModel = AppController.getObjectMapper().readValue(objMessageData.toString(), GCMModel.class);
                        MODULE = "MONITORING";
                        setNavigate("MONITORING", gcmModel);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                else if (moduleList.equalsIgnoreCase("credit")) {
                    gcmModel = new GCMModel();
                    try {
                        print.v("VALUE", "20Dce2017  linkToContext " + objMessageData.toString());
                        // Opens CREDIT with the mapped payload; ID is not set for this module.
                        gcmModel = AppController.getObjectMapper().readValue(objMessageData.toString(), GCMModel.class);
                        MODULE = "CREDIT";
                        setNavigate("CREDIT", gcmModel);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                else if (moduleList.equalsIgnoreCase("blog") || moduleList.equalsIgnoreCase("HealthPost") || moduleList.equalsIgnoreCase("HealthTip")) {
                    // This mapping sits outside an inner try, so a failure jumps to the outer
                    // catch and skips all three modules.
                    GCMModel mHealthPostModel = AppController.getObjectMapper().readValue(objMessageData.toString(), GCMModel.class);

                    // Each of the three modules takes its ID from its own key; if that key is
                    // absent, ID keeps its current value.
                    if (moduleList.equalsIgnoreCase("HealthTip")) {
                        if (Utils.checkHasOrNull(objMessageData, "healthTipId")) {
                            ID = objMessageData.optString("healthTipId");
                        }
                    }

                    if (moduleList.equalsIgnoreCase("HealthPost")) {
                        if (Utils.checkHasOrNull(objMessageData, "postId")) {
                            ID = objMessageData.optString("postId");
                        }
                    }

                    if (moduleList.equalsIgnoreCase("blog")) {
                        if (Utils.checkHasOrNull(objMessageData, "blogId")) {
                            ID = objMessageData.optString("blogId");
                        }
                    }

                    // The module name is passed on exactly as the payload spells it, in contrast
                    // to the fixed upper-case names used by the other branches.
                    MODULE = moduleList;
                    setNavigate(moduleList, mHealthPostModel);
                } else if (moduleList.equalsIgnoreCase("healthjournal")) {
                    // Opens HEALTHJOURNAL with the mapped payload; ID is not set here.
                    gcmModel = AppController.getObjectMapper().readValue(objMessageData.toString(), GCMModel.class);
                    String creatorId = Utils.checkHasOrNull(objMessageData, "creatorId") ? objMessageData.optString("creatorId") : "";
                    MODULE = "HEALTHJOURNAL";
                    setNavigate("HEALTHJOURNAL", gcmModel);
                } else if (moduleList.equalsIgnoreCase("logconsultation")) {
                    // Opens LOGCONSULTATION with the mapped payload; ID is not set here.
                    gcmModel = AppController.getObjectMapper().readValue(objMessageData.toString(), GCMModel.class);
                    MODULE = "LOGCONSULTATION";
                    setNavigate("LOGCONSULTATION", gcmModel);
                } else if (moduleList.equalsIgnoreCase("patientFeedback")) {

                    gcmModel = AppController.getObjectMapper().readValue(objMessageData.toString(), GCMModel.class);
                    MODULE = "patientFeedback";
                    // org.json's optString returns "" when patientFeedbackId is absent, so ID is
                    // then empty.
                    ID = objMessageData.optString("patientFeedbackId");
                    setNavigate(MODULE, gcmModel);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Call after changing the shared list so the ListView rebinds its rows.
     */
    public void refreshAdapter() {
        notifyDataSetChanged();
    }


    /**
     * Does the same as refreshAdapter.
     */
    public void refreshList() {
        notifyDataSetChanged();
    }


    /**
     * Picks the row's icon and title by case-insensitive module match. An empty module, "discount"
     * and any unmatched module also hide the arrow.
     */
    public void setIcon(String getModule, ImageView icon, TextViewBase textViewTitle, ImageView imgArrow, String message) {


        // Both drawables are passed through Utils.setBackgroudColor with the label color on every
        // row bind, before any branch below uses them.
        Utils.setBackgroudColor(R.drawable.app_feedback, activity, activity.getResources().getColor(R.color.app_label_color));
        Utils.setBackgroudColor(R.drawable.discount_img, activity, activity.getResources().getColor(R.color.app_label_color));
        if (!getModule.equals("")) {
            if (getModule.equalsIgnoreCase("appointment")) {

                // The calendar icon and the consultations title are the default; they stay when
                // the payload cannot be parsed or its appointmentType is neither "1" nor "2".
                icon.setBackgroundResource(R.drawable.calendar_icon);
                textViewTitle.setText(activity.getResources().getString(R.string.home_consultations));

                try {
                    JSONObject objMessageData = new JSONObject(message);
                    String appointmentType = Utils.checkHasOrNull(objMessageData, "appointmentType") ? objMessageData.optString("appointmentType") : "";

                    if (appointmentType.equalsIgnoreCase("1")) {
                        icon.setBackgroundResource(R.drawable.calendar_icon);
                        textViewTitle.setText(Utils.getConsultaion(activity, "PHYSICAL_CONSULTATION"));
                    } else if (appointmentType.equalsIgnoreCase("2")) {
                        // Type "2" swaps in the video consultation icon and title, matching the
                        // VIDEO_CONSULTATION route in parseMessage.
                        icon.setBackgroundResource(R.drawable.rn_book_video_consultation_icon);
                        textViewTitle.setText(Utils.getConsultaion(activity, "VIDEO_CONSULTATION"));
                    }
                } catch (Exception exception) {

                }


            } else if (getModule.equalsIgnoreCase("question")) {
                icon.setBackgroundResource(R.drawable.rn_text_consultation_icon);
                textViewTitle.setText(activity.getResources().getString(R.string.ask_question_ask_a_doctor));
            } else if (getModule.equalsIgnoreCase("tracker")) {
                icon.setBackgroundResource(R.drawable.health_trackers_graph_icon_settings);
                textViewTitle.setText(activity.getResources().getString(R.string.Health_Trackers));
            } else if (getModule.equalsIgnoreCase("medicalreport")) {
                icon.setBackgroundResource(R.drawable.phr_medical_reports);
                textViewTitle.setText(activity.getResources().getString(R.string.Medical_Report));

            } else if (getModule.equalsIgnoreCase("carepackage")) {
                icon.setBackgroundResource(R.drawable.notify_care_pack);
                textViewTitle.setText(activity.getResources().getString(R.string.carepackage));
            } else if (getModule.equalsIgnoreCase("remoteMonitoring")) {
                icon.setBackgroundResource(R.drawable.notify_rm);
                textViewTitle.setText(activity.getResources().getString(R.string.Monitoring));

            } else if (getModule.equalsIgnoreCase("credit")) {
                icon.setBackgroundResource(R.drawable.notify_payment_credits);
                textViewTitle.setText(activity.getResources().getString(R.string.my_payment));

            } else if (getModule.equalsIgnoreCase("HealthPost")) {
                icon.setBackgroundResource(R.drawable.sliding_my_health_network_blue);
                textViewTitle.setText(activity.getResources().getString(R.string.HealthPost));
            } else if (getModule.equalsIgnoreCase("HealthTip")) {
                icon.setBackgroundResource(R.drawable.sliding_my_health_network_blue);
                textViewTitle.setText(activity.getResources().getString(R.string.HealthTip));
            } else if (getModule.equalsIgnoreCase("Blog")) {
                icon.setBackgroundResource(R.drawable.sliding_my_health_network_blue);
                textViewTitle.setText(activity.getResources().getString(R.string.Blog));
            } else if (getModule.equalsIgnoreCase("logconsultation")) {
                icon.setBackgroundResource(R.drawable.phr_consultation_notes);
                textViewTitle.setText(activity.getResources().getString(R.string.Log_Consultations_detais));
            } else if (getModule.equalsIgnoreCase("healthjournal")) {
                icon.setBackgroundResource(R.drawable.health_journal);
                textViewTitle.setText(activity.getResources().getString(R.string.Health_Journal));
            } else if (getModule.equalsIgnoreCase("patientFeedback")) {
                icon.setBackgroundResource(R.drawable.app_feedback);
                textViewTitle.setText(activity.getResources().getString(R.string.feedback_header));
            } else {

                // Discount rows get their own icon and title but, like other unmatched modules,
                // show no arrow.
                if (getModule.equalsIgnoreCase("discount")) {
                    icon.setBackgroundResource(R.drawable.discount_img);
                    textViewTitle.setText(activity.getResources().getString(R.string.label_discount));
                } else {

                    icon.setBackgroundResource(R.drawable.settings_notification_icon);
                    textViewTitle.setText(activity.getResources().getString(R.string.notifications));

                }
                imgArrow.setVisibility(View.GONE);

            }
        } else {
            // Rows with no module get the generic notifications icon and title, and no arrow.
            icon.setBackgroundResource(R.drawable.settings_notification_icon);
            textViewTitle.setText(activity.getResources().getString(R.string.notifications));
            imgArrow.setVisibility(View.GONE);
        }


    }

    /**
     * Launches ContinuousCareHome for a parsed notification, then marks it read if it was unread.
     */
    private void setNavigate(String MODULE, GCMModel gcmModel) {
        print.v(ID, " 6Jan2019");
        Intent intent = new Intent(activity, ContinuousCareHome.class);
        // The extras below carry the target module, the ID field and the model. putExtra takes the
        // model only because GCMModel is Serializable or Parcelable.
        intent.putExtra("IS_NOTIFICATION", true);
        intent.putExtra("MODULE", MODULE);
        intent.putExtra("ID", ID);
        intent.putExtra("MODEL", gcmModel);
        intent.putExtra("patientUUID", "");

        // If ContinuousCareHome is already in the task, the activities above it are cleared and
        // that instance gets the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        // Reset after each launch so a later notification whose branch sets no ID does not reuse
        // this one.
        ID = "";

        // Setting readStatus to "1" after the PUT keeps the click handler's own check from sending
        // a second request for the same tap.
        if (readStatus.equals("0")) {
            getInAppist();
            readStatus = "1";
        }

    }

    /**
     * Sends a PUT to ApiConstant.INAPPREAD with notifyID appended, with userId from AppPreference
     * and userType "CUSTOMER" as the paired keys and values. For a notifyID of "42" the URL is
     * INAPPREAD followed by "42".
     */
    public void getInAppist() {

        try {

            // key and value are parallel arrays: the entry at each index of key is paired with the
            // same index of value.
            String key[] = {"userId",
                    "userType"};


            Object value[] = {AppPreference.getUserUUId(activity),
                    "CUSTOMER"};



            String url = ApiConstant.INAPPREAD + notifyID;
            print.v("VALUE", "url" + url);

            for (int i = 0; i < key.length; i++) {
                print.v("VALUE", "name" + key);
                print.v("VALUE", "value" + value);

            }

            // Replies are only logged; neither success nor failure changes the row's model, so its
            // readStatus in the list stays as it was.
            new APIInternetService(url, false, null).CC_API_PUT(activity,key,value, 1, new APIInternetService.ResponseListener() {

                @Override
                public void responseSuccess(String successResponse) {
                    // A successful reply is only written to the debug log.
                    DebugLogger.log( "successResponse", successResponse,"VALUE");
                }

                @Override
                public void responseFailure(VolleyError failureResponse) {

                    // A failed request is only logged; nothing retries it or restores the row's
                    // background.
                    print.v("VALUE", "failureResponse" + failureResponse);

                }
            });

        } catch (Exception e) {
        }


    }

}
