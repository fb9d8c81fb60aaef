/*
 * Shows the patient's list of asked questions and reloads it after the screens it opens report
 * back. onCreateView stores the host references, builds the list in init, handles launch extras,
 * installs listeners and starts the first load. Every load goes through callQuestionListApi to
 * FetchCachedResponse. Both cached and live replies reach parseAndListQuestionListResponse, which
 * clears and refills the same askQuestionModels list given to the adapter in init: the draft
 * first, then the questions, then one footer row. onActivityResult uses the request code and
 * result extras to decide whether to reload. loadNextIndex pages by enlarging max rather than
 * moving offset.
 */
package com.privonex.health.hppatient.modules.askquestions.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import logging.DebugLogger;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.floatingcircular.FloatingCircleButton;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.askquestions.adapter.mainlistadapter.AskButtonTextHelper;
import com.privonex.health.hppatient.modules.askquestions.adapter.mainlistadapter.AskQuestionFragmentAdapter;
import com.privonex.health.hppatient.modules.askquestions.model.AskQuestionModel;
import com.privonex.health.hppatient.modules.askquestions.questions_utils.QuestionsUtils;
import com.privonex.health.hppatient.modules.hplist.ui.HPListTypeList;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivityNew;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each row in the list is an AskQuestionModel. View type 1 is a question or the draft, and view
 * type 2 is the trailing footer row added after parsing.
 */
public class AskQuestionsFragmentMain extends Fragment {
    public Context context;
    public Activity activity;
    /**
     * Request codes for startActivityForResult. onActivityResult branches on them, and it also
     * treats request code 0 as a plain reload.
     */
    private static final int START_ACTIVITY_ON_RESULT_CODE = 1983;
    private static final int START_ACTIVITY_ON_RESULT_CODE_SELECTDOCTORMAINLIST = 1984;
    private static final int START_ACTIVITY_FOR_ASKQUESTION_DETAILS = 1986;
    private static final int START_ACTIVITY_FOR_PAYMENT = 1987;
    private static final int START_ACTIVITY_FOR_QUESTION_DELETE = 1989;
    public FloatingCircleButton circle_button_ask_question;
    public VerticalListView listView;
    public AskQuestionFragmentAdapter askQuestionAdapter;
    public ArrayList<AskQuestionModel> askQuestionModels;
    /**
     * offset and maxVal are the first page used by onCreateView and swipe refresh. loadNextIndex
     * keeps offset and adds to maxVal instead of moving the window.
     */
    public int offset = 0;
    public int maxVal = 20;
    public boolean hasDraft = false;
    /**
     * Set to this in onCreateView before init runs, because init hands it to the adapter. Running
     * init first would give the adapter null or an earlier instance.
     */
    public static Fragment fragment;
    public View progressViewLayout;
    /**
     * Largest index that loadNextIndex has already requested. Both reload paths set it back to 0
     * so paging can run again.
     */
    public int arrayListCountChk = 0;

    /**
     * Builds a view-type-1 model from one question object and appends it to askQuestionModels.
     * Each field is set only when its key is present. The boolean and int fields also need
     * Utils.checkHasOrNull to pass.
     */
    private void getQuestionsFromArray(JSONObject res) {
        print.v("VALUE", AskButtonTextHelper.logAndAppend("VALUE", "16Jul2015  getQuestionsFromArray", "16Jul2015 ")
                .append(res.toString()).toString());
        AskQuestionModel askQuestionModel = new AskQuestionModel();
        askQuestionModel.setViewType(1);
        if (res.has("id"))
            askQuestionModel.setId(res.optString("id"));
        if (res.has("title"))
            askQuestionModel.setTitle(res.optString("title"));
        if (res.has("questionStatus"))
            askQuestionModel.setStatus(res.optString("questionStatus"));
        if (res.has("questionStatusName"))
            askQuestionModel.setQuestionStatusName(res.optString("questionStatusName"));
        if (res.has("questionStatusPatientDisplay"))
            askQuestionModel.setQuestionStatusPatientDisplay(res.optString("questionStatusPatientDisplay"));
        if (res.has("thankDoctor") && Utils.checkHasOrNull(res, "thankDoctor")) {
            askQuestionModel.setThankDoctor(res.optBoolean("thankDoctor"));
        }
        if (res.has("questionType") && Utils.checkHasOrNull(res, "questionType")) {
            askQuestionModel.setQuestionType(res.optInt("questionType"));
        }
        if (res.has("approvedStatus") && Utils.checkHasOrNull(res, "approvedStatus")) {
            askQuestionModel.setApprovedStatus(res.optInt("approvedStatus"));
        }
        if (res.has("isOverDue")) {
            askQuestionModel.setIsOverDue(res.optBoolean("isOverDue"));
        }

        print.v("VALUE", "16Jul2015  before if");
        if (res.has("organization")) {
            print.v("VALUE", "16Jul2015  has organization");
            JSONObject organization = null;
            try {
                organization = res.getJSONObject("organization");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            askQuestionModel.setLogoUrl(organization.optString("logo"));
            askQuestionModel.setOrganizationId(organization.optString("id"));
            askQuestionModel.setDrName(organization.optString("name"));

            print.v("VALUE", "16Jul2015  askQuestionModels.add(askQuestionModel)");

        }

        // A bad or missing assignedTo object is caught here, so the question is still added, just
        // without an assignee name.
        if (res.has("assignedTo")) {
            try {
                JSONObject assignedTo = res.getJSONObject("assignedTo");
                askQuestionModel.setAssignedToName(assignedTo.optString("name"));
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }
        }
        // The model is appended whether or not organization or assignedTo were present.
        askQuestionModels.add(askQuestionModel);

        print.v("VALUE", "16Jul2015  last in method");

    }

    /**
     * Parses the whole response again and adds one row for the "draft" object.
     * parseQuestionListResponse calls it right after clearing the list, so the draft row always
     * comes before the questions.
     */
    private void addDraftToQuestionList(String response) {
        try {
            JSONObject resObj = new JSONObject(response);
            if (Utils.checkHasOrNull(resObj, "draft")) {
                AskQuestionModel askQuestionModel = new AskQuestionModel();
                askQuestionModel.setViewType(1);
                JSONObject res = resObj.optJSONObject("draft");
                // The draft gets fixed status "1" and the display text "Draft". The item click
                // handler in setAction detects drafts by this display text, compared
                // case-insensitively against "DRAFT".
                askQuestionModel.setStatus("1");
                askQuestionModel.setQuestionStatusName("Draft");
                askQuestionModel.setQuestionStatusPatientDisplay("Draft");
                if (res.has("id"))
                    askQuestionModel.setId(res.optString("id"));

                if (res.has("title"))
                    askQuestionModel.setTitle(res.optString("title"));
                if (res.has("organizations")) {
                    JSONArray organizationsArray = res.getJSONArray("organizations");
                    // Only the first organization is used. An empty array throws JSONException,
                    // which skips to the catch, so no draft row is added.
                    JSONObject organizations = organizationsArray.getJSONObject(0);
                    if (organizations.has("id")) {
                        askQuestionModel.setOrganizationId(organizations.optString("id"));
                    }
                    if (organizations.has("logo")) {
                        askQuestionModel.setLogoUrl(organizations.optString("logo"));
                    }
                    if (organizations.has("name")) {
                        askQuestionModel.setDrName(organizations.optString("name"));
                    }
                }
                askQuestionModels.add(askQuestionModel);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Draft detail gets no question id. The draft is opened without one, and its result comes back
     * under the same request code as a normal question.
     */
    private void callDraftDetailView() {
        Intent data = new Intent(activity, AskDraftQuestionDetailView.class);
        startActivityForResult(data, START_ACTIVITY_FOR_ASKQUESTION_DETAILS);
    }

    public void callDetailView(String questionId) {
        Intent data = new Intent(activity, AskQuestionDetailView.class);
        data.putExtra("QUESTIONID", questionId);
        startActivityForResult(data, START_ACTIVITY_FOR_ASKQUESTION_DETAILS);
    }

    /**
     * Same as callDetailView, but it also finishes the host activity right after starting the
     * detail screen.
     */
    public void callDetailViewNotify(String questionId) {
        Intent data = new Intent(activity, AskQuestionDetailView.class);
        data.putExtra("QUESTIONID", questionId);
        startActivityForResult(data, START_ACTIVITY_FOR_ASKQUESTION_DETAILS);
        activity.finish();


    }


    public void callPaymentActivity(AskQuestionModel askQuestionModel) {
        Intent data = new Intent(activity, AppPaymentGatewayActivityNew.class);
        data.putExtra("MODEL", askQuestionModel);
        startActivityForResult(data, START_ACTIVITY_FOR_PAYMENT);
    }

    /**
     * Handles two launch extras from the host activity's intent. GO equal to ASKNEWQUESTION only
     * records analytics through goToNewBook. An ASK_CLICK_FROM of "doctor profile" or "my doctors"
     * (any case) opens AskNewQuestion directly.
     */
    private void getExtras() {

        if (activity.getIntent().getExtras() != null) {
            String go = activity.getIntent().getExtras().getString("GO");
            if (activity.getIntent().getExtras().getString("GO") != null) {
                if (go.equalsIgnoreCase("ASKNEWQUESTION")) {
                    goToNewBook("consultation");
                }
            }
            String from = activity.getIntent().getExtras().getString("ASK_CLICK_FROM");
            if (from != null && !from.trim().isEmpty()) {
                if (from.equalsIgnoreCase("doctor profile") ||
                        from.equalsIgnoreCase("my doctors")) {
                    ContinuousCareHome.getContinuousCareHome().trackWithProperties(AnalyticsEvents.EVENT_ASK_QUESTION_CLICKED)
                            .put(AnalyticsProperties.PROPERTY_FROM, from).track();
                    Intent data = new Intent(activity, AskNewQuestion.class);
                    // The organization and doctor ids are passed through unchanged. The result
                    // returns under START_ACTIVITY_ON_RESULT_CODE, where a payment_pending
                    // question leads to the payment screen.
                    data.putExtra("ORGANIZATIONID", activity.getIntent().getExtras().getString("ORGANIZATIONID"));
                    data.putExtra("DOCTOR_ID", activity.getIntent().getExtras().getString("DOCTOR_ID"));
                    startActivityForResult(data, START_ACTIVITY_ON_RESULT_CODE);
                }
            }

        }
    }

    /**
     * Sends one tracked event and two MixPanel entries. It starts no screen, so the "from" value
     * only reaches analytics.
     */
    private void goToNewBook(String from) {
        ContinuousCareHome.getContinuousCareHome().trackWithProperties(AnalyticsEvents.EVENT_ASK_QUESTION_CLICKED)
                .put(AnalyticsProperties.PROPERTY_FROM, from).track();

        String selectMixPanelUIValue[][] = {
                {"type", this.getResources().getString(R.string.Clicked_Ask_Question_Button_from_My_Question_List)}
        };
        ContinuousCareHome.getContinuousCareHome().setMixPanelEntry(selectMixPanelUIValue);
        String appmenuMixPanel[][] = {
                {"type", this.getResources().getString(R.string.Display_Select_Doctor_Screen)},
                {"context", "ASKQUESTIONS"}
        };
        ContinuousCareHome.getContinuousCareHome().setMixPanelEntry(appmenuMixPanel);
    }

    /**
     * When the list has rows, a footer model of view type 2 is appended. So a reply holding only a
     * draft yields two rows.
     */
    private void parseAndListQuestionListResponse(String responseString, boolean isResponseFromLive) {
        int totalOrgCount = parseQuestionListResponse(responseString);
        if (askQuestionModels.size() > 0) {
            AskQuestionModel askQuestionModel = new AskQuestionModel();
            askQuestionModel.setViewType(2);
            askQuestionModels.add(askQuestionModel);
        } else {
            // An empty list with totalOrgCount 0 shows the empty-state action button. Any other
            // count hides the floating button instead, including -1 from a missing key or a parse
            // failure.
            if (totalOrgCount == 0) {
                listView.setInfoText(new int[]{R.string.ask_question_ask_a_doctor, R.string.ask_qus_empty_text, R.string.ask_question_button_text});
                listView.getDoActionButtonVList().setVisibility(View.VISIBLE);
            } else {
                listView.setInfoText(new int[]{R.string.ask_question_ask_a_doctor, R.string.ask_qus_empty_text, R.string.ask_question_button_text});
                circle_button_ask_question.setVisibility(View.GONE);
            }
        }
        // Runs after the empty-state choice, so when questions are turned off its texts and hidden
        // buttons replace what was just set.
        setCanBookAppointment(AppPreference.isQuestionstatus(activity));
        // An empty reply from cache does not redraw the list, while a live reply always does. An
        // empty live result therefore clears rows left from the cache.
        if (askQuestionModels.size() > 0 || isResponseFromLive) {
            listView.notifyDataSetChanged();
        }
        listView.refresh(false);
    }

    /**
     * Clears the list before parsing. After a JSON failure the list stays empty or partly filled,
     * and the method returns -1.
     */
    private int parseQuestionListResponse(String responseString) {
        askQuestionModels.clear();
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            if (Utils.checkHasOrNull(jsonObject, "draft")) {
                addDraftToQuestionList(responseString);
            }
            if (jsonObject.has("questions")) {
                JSONArray questionsArray = jsonObject.getJSONArray("questions");
                for (int i = 0; i < questionsArray.length(); i++) {
                    JSONObject res = questionsArray.getJSONObject(i);
                    askQuestionModels.add(QuestionsUtils.getQuestionsFromArray(res));
                }
                // An empty questions array only resets the info text. The draft row, if there is
                // one, is already in the list by this point.
                if (askQuestionModels.isEmpty()) {
                   listView.setInfoText(new int[]{R.string.ask_question_ask_a_doctor, R.string.ask_qus_empty_text, R.string.ask_question_button_text});
                }
            }
            // -1 is returned when totalOrgCount is absent, so the caller cannot tell this apart
            // from a parse error.
            return jsonObject.optInt("totalOrgCount", -1);
        } catch (JSONException ex) {
            ex.printStackTrace();
            return -1;
        }
    }

    /**
     * Installs the four listeners. Both ask buttons open HPListTypeList with TYPE QUESTIONS
     * through Utils.startActivityWithDelay, not for a result, so neither triggers a reload on
     * return.
     */
    private void setAction() {
        listView.setActionButtonClickListener(new VerticalListView.ActionButtonListener() {
            @Override
            public void onActionButtonClicked() {
                Intent data = new Intent(getActivity(), HPListTypeList.class);
                data.putExtra("TYPE", "QUESTIONS");
                Utils.startActivityWithDelay((BaseActivity) getActivity(), data);
            }
        });
        circle_button_ask_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent(getActivity(), HPListTypeList.class);
                data.putExtra("TYPE", "QUESTIONS");
                Utils.startActivityWithDelay((BaseActivity) getActivity(), data);
            }
        });
        askQuestionAdapter.setOnItemClickListener(new AskQuestionFragmentAdapter.OnItemClickListener() {
            @Override
            public void itemClickListener(View childViewAtPosition, int position) {
                // The model's position is used to index askQuestionModels directly. The list and
                // the adapter's rows must stay in the same order.
                if (!askQuestionModels.get(position).getQuestionStatusPatientDisplay().equalsIgnoreCase("DRAFT")) {
                    callDetailView(askQuestionModels.get(position).getId());
                } else {
                    callDraftDetailView();
                }
            }
        });
        listView.setIsEmptyListener(new VerticalListView.ArrayListEmptyListener() {
            @Override
            public void getIsEmpty(boolean isEmpty) {
            }
        });
        // Swipe refresh resets the paging counter and reloads the first page in the background.
        // Pages added by loadNextIndex are dropped until the user scrolls again.
        SwipeRefreshLayout swipe = listView.refreshList();
        listView.refreshEnable(true);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                arrayListCountChk = 0;
                callQuestionListApi(offset, maxVal, true, false);
            }
        });


    }

    /**
     * Payment and request code 0 reload here, then fall to the final else and return, so each
     * reloads once. For the other codes, a null result or a null extras bundle returns without
     * reloading. Reaching the bottom reloads once more.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == START_ACTIVITY_FOR_PAYMENT) {
            callQuestionListApi();
        }
        if (requestCode == 0) {
            callQuestionListApi();
        }
        // After a new question, a result whose status name is payment_pending opens payment
        // instead of reloading. Any other returned question falls through to the reload at the
        // end.
        if (requestCode == START_ACTIVITY_ON_RESULT_CODE) {
            print.v("VALUE", "16Jul2015  START_ACTIVITY_ON_RESULT_CODE");
            if (data != null && data.getExtras() != null) {
                AskQuestionModel askQuestionModel = (AskQuestionModel) data.getSerializableExtra("RESPONSEOBJECT");
                if (askQuestionModel.getQuestionStatusName().equalsIgnoreCase("payment_pending")) {
                    callPaymentActivity(askQuestionModel);
                    return;
                }
            } else {
                return;
            }
        } else if (requestCode == START_ACTIVITY_ON_RESULT_CODE_SELECTDOCTORMAINLIST) {
            // A non-empty ORGANIZATIONID opens AskNewQuestion for that doctor and returns.
            // CENTERPANEL true returns without a reload. Otherwise the list reloads.
            if (data != null && data.getExtras() != null) {
                if (data.getStringExtra("ORGANIZATIONID") != null) {
                    if (data.getStringExtra("ORGANIZATIONID").length() != 0) {
                        String organizationId = data.getStringExtra("ORGANIZATIONID");
                        print.v("VALUE", "20Jul2015 ORGANIZATIONID START_ACTIVITY_ON_RESULT_CODE_SELECTDOCTORMAINLIST" + organizationId);
                        Intent askQuestionIntent = new Intent(activity, AskNewQuestion.class);
                        askQuestionIntent.putExtra("ORGANIZATIONID", organizationId);
                        askQuestionIntent.putExtra("DOCTOR_ID", data.getExtras().getString("DOCTOR_ID"));
                        startActivityForResult(askQuestionIntent, START_ACTIVITY_ON_RESULT_CODE);
                        String selectMixPanelUIValue[][] = {
                                {"type", this.getResources().getString(R.string.Clicked_Ask_Question_against_a_Doctor_from_Select_Doctor)}
                        };
                        ContinuousCareHome.getContinuousCareHome().setMixPanelEntry(selectMixPanelUIValue);
                        return;
                    }
                }
                if (data.getBooleanExtra("CENTERPANEL", false)) {
                    return;
                }
            } else {
                return;
            }
        } else if (requestCode == START_ACTIVITY_FOR_QUESTION_DELETE) {
            if (data != null && data.getExtras() != null) {
                boolean refresh = data.getBooleanExtra("REFRESH", false);
                if (!refresh) {
                    return;
                }
            } else {
                return;
            }

        } else if (requestCode == START_ACTIVITY_FOR_ASKQUESTION_DETAILS) {
            // REFRESH and PAY are independent. With both true the list reloads twice: once here
            // and once at the end.
            if (data != null && data.getExtras() != null) {
                boolean refresh = data.getBooleanExtra("REFRESH", false);
                if (refresh) {
                    callQuestionListApi();
                }
                boolean pay = data.getBooleanExtra("PAY", false);
                if (!pay) {
                    return;
                }
            } else {
                return;
            }
        } else {
            return;
        }
        callQuestionListApi();
    }

    public void callQuestionListApi() {
        // Always reloads from offset 0 with the first page size in the foreground, and resets
        // arrayListCountChk so that later pages load again.
        arrayListCountChk = 0;
        callQuestionListApi(0, maxVal, false, false);
    }

    /**
     * st and end become the offset and max query values, so end is a count, not a last index. For
     * example, (0, 40) asks for up to 40 questions starting at the first. Cached and live replies
     * both replace the whole list, and the live one is always redrawn.
     */
    public void callQuestionListApi(int st, int end, final boolean isBackgroundPost, final boolean isLoadMore) {
        String questionURl = ApiConstant.QUESTIONS_LIST +
                "offset=" + st +
                "&max=" + end +
                "&timezoneOffset=" + Utils.getTimeZoneMin() +
                "&token=" + AppPreference.getAuthToken(activity);
        // The auth token is left out of the log
        print.v("print", "30Jun2015 questionURl " + questionURl.substring(0, questionURl.lastIndexOf("&token=")));
        // isLoadMore and the progress view are handed to FetchCachedResponse unchanged, and both
        // loads in this class pass false for isLoadMore.
        FetchCachedResponse cachedResponse = new FetchCachedResponse(activity, questionURl, isLoadMore, getProgressView());
        cachedResponse.getCachedResponse(isBackgroundPost, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String responseString) {
                DebugLogger.log("30Jun2015 responseFromCache ", responseString, "VALUE");
                parseAndListQuestionListResponse(responseString, false);
            }

            @Override
            public void responseFromLive(String responseString) {
                DebugLogger.log("30Jun2015 responseFromLive ", responseString, "VALUE");
                parseAndListQuestionListResponse(responseString, true);
            }

            @Override
            public void responseFromLiveError(String errorString) {
                // A failed live call only ends the refresh state. Rows from the cache or an
                // earlier load stay on screen.
                listView.refresh(false);
            }
        });
    }

    public View getProgressView() {
        return progressViewLayout;
    }


    /**
     * The order matters. The host references and the static fragment are set before init, init
     * builds the adapter before setAction registers its click listener, and getExtras can start a
     * new-question screen before the first background load begins.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_ask_question_main_list, container, false);
        context = getContext();
        activity = getActivity();
        fragment = this;
        init(rootView);
        print.v("VALUE", "Error 24Jun2015 onCreate");
        getExtras();
        setAction();
        callQuestionListApi(offset, maxVal, true, false);
        // The "question" unread badge count is cleared every time the view is created.
        ContinuousCareHome.getContinuousCareHome().clearUserUnreadNotificationBubbleCount("question");
        return rootView;
    }

    /**
     * Creates the list that the adapter and all parsing share. It starts with the empty-state
     * texts and the action button visible until the first reply is parsed.
     */
    public void init(View v) {
        circle_button_ask_question = (FloatingCircleButton) v.findViewById(R.id.circle_button_ask_question);
        listView = ((VerticalListView) v.findViewById(R.id.listView));
        listView.setInfoText(new int[]{R.string.ask_question_ask_a_doctor, R.string.ask_qus_empty_text, R.string.ask_question_button_text});
        listView.setMinCount(0);
        askQuestionModels = new ArrayList<>();
        askQuestionAdapter = new AskQuestionFragmentAdapter(fragment, listView.getListViewCustom(), askQuestionModels);
        listView.setAdapter(askQuestionAdapter);
        listView.getDoActionButtonVList().setVisibility(View.VISIBLE);

    }

    /**
     * Reloads the list with a larger page once the given count exceeds the last one requested.
     */
    public void loadNextIndex(int index) {

        // Guards against requesting the same range twice. With offset 0, maxVal 20 and index 20,
        // this asks for max=40 and records 20, so a repeat call with 20 does nothing until swipe
        // refresh or a reload resets the counter.
        if (arrayListCountChk < index) {
            // The offset is kept, so each call fetches the whole list from the start again, and
            // parsing replaces the rows. After index 20, an index of 40 requests max=60.
            callQuestionListApi(offset, maxVal + index, false, false);
            arrayListCountChk = index;
        }
    }

    /**
     * With questions allowed, the floating button shows only when the list has rows. This count
     * includes the footer, so any parsed row shows it. With questions off, the empty-state texts
     * switch to the consultation-off message and both ask buttons are hidden.
     */
    public void setCanBookAppointment(boolean can) {
        if (can) {
            if (!askQuestionModels.isEmpty()) {
                circle_button_ask_question.setVisibility(View.VISIBLE);
            } else {
                circle_button_ask_question.setVisibility(View.GONE);
            }

        } else {
            listView.setInfoText(new int[]{R.string.Text_Consultation, R.string.off_text_appointment_empty_text, R.string.ask_question_button_text});
            listView.getDoActionButtonVList().setVisibility(View.GONE);
            circle_button_ask_question.setVisibility(View.GONE);
        }

    }
}
