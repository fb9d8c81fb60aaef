/*
 * Shows the signed-in patient's list of asked questions and routes each tap, result and launch
 * extra to the matching screen. onCreate reads the launch extras, builds the list and its adapter,
 * wires the listeners and action bar, then loads the list through FetchCachedResponse. Each cached
 * or live response is parsed into the shared askQuestionModels list, which the adapter reads, and
 * which is cleared and rebuilt in full on every response. Results from the detail, new-question,
 * payment and doctor-selection screens come back through onActivityResult, and most of them
 * trigger a fresh reload from offset zero.
 */
package com.privonex.health.hppatient.modules.askquestions.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.floatingcircular.FloatingCircleButton;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.dialog.InviteMyDoctorDialog;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.askquestions.adapter.mainlistadapter.AskQuestionAdapter;
import com.privonex.health.hppatient.modules.askquestions.model.AskQuestionModel;
import com.privonex.health.hppatient.modules.askquestions.questions_utils.QuestionsUtils;
import com.privonex.health.hppatient.modules.hplist.ui.HPListTypeList;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivity;

import logging.DebugLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The views and the model list are public, so other classes in the program may read or change
 * them.
 */
public class AskQuestionsListMain extends BaseActivity {
    public Context context;
    public VerticalListView listView;
    public FloatingCircleButton circle_button_ask_question;
    public View progressViewLayout;
    public ArrayList<AskQuestionModel> askQuestionModels;
    public AskQuestionAdapter askQuestionAdapter;
    /**
     * Page size for each request; scrolling widens the requested max instead of moving the offset.
     */
    public int offset = 0;
    public int maxVal = 20;
    public boolean hasDraft = false;
    public int arrayListCountChk = 0; //this is used so that listCount does not refresh multiple times when scrolling list.

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_ask_question_main_list;
    }

    @Override
    public String getActivityId() {
        return "AskQuestionsListMain";
    }

    /**
     * This stays null until setUpActionBar has run, because that method is what sets
     * progressViewLayout.
     */
    public View getProgressView() {
        return progressViewLayout;
    }

    /**
     * The call order matters: setAction uses the adapter made in init, and the first request needs
     * the progress view that setUpActionBar sets. A notification launch finishes this activity
     * inside getExtras, yet the remaining steps still run for this instance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        print.v("VALUE", "Error 24Jun2015 onCreate");
        getExtras();
        init();
        setAction();
        setUpActionBar();
        // Starts at offset 0 with max 20 and asks for the cached copy first.
        callQuestionListApi(offset, maxVal, true, false);
        clearUserUnreadNotificationBubbleCount("question");
    }

    /**
     * Maps one question object to a list row (view type 1) and appends it to askQuestionModels.
     * Each field is set only when its key exists. Boolean and number fields must also pass
     * Utils.checkHasOrNull, so fields left unset keep the model's defaults.
     */
    private void getQuestionsFromArray(JSONObject objQuestion) {
        AskQuestionModel model;
        print.v("VALUE", "16Jul2015  getQuestionsFromArray"+"16Jul2015 "+objQuestion.toString());
        model = new AskQuestionModel();
        model.setViewType(1);
        if (objQuestion.has("id"))
            model.setId(objQuestion.optString("id"));
        if (objQuestion.has("title"))
            model.setTitle(objQuestion.optString("title"));
        if (objQuestion.has("questionStatus"))
            model.setStatus(objQuestion.optString("questionStatus"));
        if (objQuestion.has("questionStatusName"))
            model.setQuestionStatusName(objQuestion.optString("questionStatusName"));
        if (objQuestion.has("questionStatusPatientDisplay"))
            model.setQuestionStatusPatientDisplay(objQuestion.optString("questionStatusPatientDisplay"));
        if (objQuestion.has("thankDoctor") && Utils.checkHasOrNull(objQuestion,"thankDoctor"))
            model.setThankDoctor(objQuestion.optBoolean("thankDoctor"));
        if (objQuestion.has("questionType") && Utils.checkHasOrNull(objQuestion, "questionType"))
            model.setQuestionType(objQuestion.optInt("questionType"));
        if (objQuestion.has("approvedStatus") && Utils.checkHasOrNull(objQuestion, "approvedStatus"))
            model.setApprovedStatus(objQuestion.optInt("approvedStatus"));
        if(objQuestion.has("isOverDue"))
            model.setIsOverDue(objQuestion.optBoolean("isOverDue"));
        print.v("VALUE", "16Jul2015  before if");
        // The organization supplies the logo, the organization id and the name shown as the
        // doctor's name.
        if (objQuestion.has("organization")) {
            print.v("VALUE", "16Jul2015  has organization");
            JSONObject objOrganization = null;
            try {
                objOrganization = objQuestion.getJSONObject("organization");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            model.setLogoUrl(objOrganization.optString("logo"));
            model.setOrganizationId(objOrganization.optString("id"));
            model.setDrName(objOrganization.optString("name"));
            print.v("VALUE", "16Jul2015  askQuestionModels.add(askQuestionModel)");
        }
        // A missing or non-object assignedTo is caught here, and the row is still added without an
        // assignee name.
        if(objQuestion.has("assignedTo")) {
            try {
                model.setAssignedToName(objQuestion.getJSONObject("assignedTo").optString("name"));
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }
        }
        askQuestionModels.add(model);
        print.v("VALUE", "16Jul2015  last in method");
    }

    /**
     * Parses the whole response again and, when a draft is present, appends one row for it. The
     * row's status is "1" and its patient display text is "Draft"; the item click handler matches
     * that text case-insensitively to open the draft screen instead of the normal detail view.
     * Only the first entry of the organizations array is used.
     */
    private void addDraftToQuestionList(final String response) {
        try {
            JSONObject responseObj = new JSONObject(response);
            if (Utils.checkHasOrNull(responseObj, "draft")) {
                AskQuestionModel model = new AskQuestionModel();
                model.setViewType(1);
                JSONObject objQuestion = responseObj.optJSONObject("draft");
                model.setStatus("1");
                model.setQuestionStatusName("Draft");
                model.setQuestionStatusPatientDisplay("Draft");

                if (objQuestion.has("id"))
                    model.setId(objQuestion.optString("id"));
                if (objQuestion.has("title"))
                    model.setTitle(objQuestion.optString("title"));
                if (objQuestion.has("organizations")) {
                    JSONObject objOrg = objQuestion.getJSONArray("organizations").getJSONObject(0);
                    if (objOrg.has("id"))
                        model.setOrganizationId(objOrg.optString("id"));
                    if (objOrg.has("logo"))
                        model.setLogoUrl(objOrg.optString("logo"));
                    if (objOrg.has("name"))
                        model.setDrName(objOrg.optString("name"));

                }
                askQuestionModels.add(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes no question id and uses the same request code as the normal detail view, so both
     * screens share one result branch.
     */
    private void callDraftDetailView() {
        Intent intent = new Intent(this, AskDraftQuestionDetailView.class);
        startActivityForResult(intent, 1986);
    }

    /**
     * Handles three optional launch extras. A notification opens that question's detail and
     * finishes this list. GO=ASKNEWQUESTION records the analytics events. A click from a doctor
     * profile or "my doctors" goes straight to the new-question form for that organization and
     * doctor, so the list appears only after the user returns.
     */
    private void getExtras() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getBoolean("IS_NOTIFICATION", false))
                callDetailViewNotify(getIntent().getExtras().getString("ID"));
            if (getIntent().getExtras().getString("GO") != null && getIntent().getExtras().getString("GO").equalsIgnoreCase("ASKNEWQUESTION"))
                goToNewBook("consultation");

            // The source check ignores case, so "Doctor Profile" matches too, while blank or other
            // values skip the shortcut.
            String strClickedFrom = getIntent().getExtras().getString("ASK_CLICK_FROM");
            if (strClickedFrom != null && !strClickedFrom.trim().isEmpty()
                    && (strClickedFrom.equalsIgnoreCase("doctor profile") || strClickedFrom.equalsIgnoreCase("my doctors"))) {
                trackWithProperties(AnalyticsEvents.EVENT_ASK_QUESTION_CLICKED)
                        .put(AnalyticsProperties.PROPERTY_FROM, strClickedFrom)
                        .track();
                Intent intent = new Intent(this, AskNewQuestion.class);
                intent.putExtra("ORGANIZATIONID", getIntent().getExtras().getString("ORGANIZATIONID"));
                intent.putExtra("DOCTOR_ID", getIntent().getExtras().getString("DOCTOR_ID"));
                startActivityForResult(intent, 1983);
            }

        }
    }

    /**
     * Records analytics only; it opens no screen, whatever the from label says.
     */
    private void goToNewBook(String from) {
        trackWithProperties(AnalyticsEvents.EVENT_ASK_QUESTION_CLICKED)
                .put(AnalyticsProperties.PROPERTY_FROM, from)
                .track();
        setMixPanelEntry(new String[][]{{"type",
                getResources().getString(R.string.Clicked_Ask_Question_Button_from_My_Question_List)}});

        setMixPanelEntry(new String[][]{{"type", getResources().getString(R.string.Display_Select_Doctor_Screen)}, {
                "context", "ASKQUESTIONS"}});
    }


    /**
     * The adapter holds a reference to askQuestionModels, so later changes to that list reach the
     * screen only after notifyDataSetChanged. The min count of 0 and the hidden action button set
     * up the default empty state, which parseAndListQuestionListResponse may change later.
     */
    public void init() {
        circle_button_ask_question = (FloatingCircleButton) findViewById(R.id.circle_button_ask_question);
        listView = (VerticalListView) findViewById(R.id.listView);
        listView.setInfoText(new int[] {R.string.ask_empty_text_1, R.string.ask_empty_text_2, R.string.ask_empty_buton_text});
        listView.setMinCount(0);

        askQuestionModels = new ArrayList<>();
        askQuestionAdapter = new AskQuestionAdapter(this, listView.getListViewCustom(), askQuestionModels);
        listView.setAdapter(askQuestionAdapter);
        listView.doActionButtonVList.setVisibility(View.GONE);

    }

    /**
     * The floating button is shown only while the preference allows asking questions. The
     * empty-state listener checks the preference again each time the list's empty state is
     * reported.
     */
    private void setAction() {
        circle_button_ask_question.setVisibility(AppPreference.isQuestionstatus(context) ? View.VISIBLE : View.GONE);
        circle_button_ask_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AskQuestionsListMain.this, HPListTypeList.class);
                intent.putExtra("TYPE", "QUESTIONS");
                Utils.startActivityWithDelay(AskQuestionsListMain.this, intent);
            }
        });

        // Rows are routed by their patient display status, so any question whose display text is
        // "Draft" opens the draft screen without an id.
        askQuestionAdapter.setOnItemClickListener(new AskQuestionAdapter.OnItemClickListener() {
            @Override
            public void itemClickListener(View view, int position) {
                if (!askQuestionModels.get(position).getQuestionStatusPatientDisplay().equalsIgnoreCase("DRAFT"))
                    callDetailView(askQuestionModels.get(position).getId());
                else
                    callDraftDetailView();
            }
        });

        listView.setIsEmptyListener(new VerticalListView.ArrayListEmptyListener() {
            @Override
            public void getIsEmpty(boolean empty) {
                circle_button_ask_question.setVisibility(AppPreference.isQuestionstatus(context) ? View.VISIBLE : View.GONE);
            }
        });

        // Pull-to-refresh resets the scroll guard, so the next scroll request can fire again. It
        // then reloads at the original page size, cached copy first.
        SwipeRefreshLayout swipeRefreshLayout = listView.refreshList();
        listView.refreshEnable(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                arrayListCountChk = 0;
                callQuestionListApi(offset, maxVal, true, false);
            }
        });
    }

    /**
     * Keeps the action bar's progress bar so each FetchCachedResponse can show loading. Only the
     * back button has an action; it closes the screen.
     */
    private void setUpActionBar() {
        final CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        customActionBar.setActionBarTitle(R.string.ask_question_list_title);
        progressViewLayout = customActionBar.getProgressBar();
        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onMenuMainButtonClick() { }
            @Override
            public void onMenuItemButtnCalick() { }
            @Override
            public void onBackButtonCLick() { finish(); }
            @Override
            public void onSearchButtonClick(String strKeyword) { }
        });
    }

    public void callDetailView(String id) {
        Intent intent = new Intent(this, AskQuestionDetailView.class);
        intent.putExtra("QUESTIONID", id);
        startActivityForResult(intent, 1986);
    }

    /**
     * Closes this list right after opening the detail, so pressing back from the detail skips the
     * list.
     */
    public void callDetailViewNotify(String id) {
        Intent intent = new Intent(this, AskQuestionDetailView.class);
        intent.putExtra("QUESTIONID", id);
        startActivityForResult(intent, 1986);
        finish();
    }

    /**
     * The whole model is passed as the "MODEL" extra. Request code 1987 makes onActivityResult
     * reload the list when payment returns.
     */
    public void callPaymentActivity(AskQuestionModel askQuestionModel) {
        Intent intent = new Intent(this, AppPaymentGatewayActivity.class);
        intent.putExtra("MODEL", askQuestionModel);
        startActivityForResult(intent, 1987);

    }

    /**
     * A full reload used after returning from other screens. It starts again at offset 0 with 20
     * items, skips the cache and resets the scroll guard.
     */
    public void callQuestionListApi() {
        arrayListCountChk = 0;
        callQuestionListApi(0, maxVal, false, false);
    }

    /**
     * Builds the GET URL from offset, max, the device timezone offset in minutes and the auth
     * token, then lets FetchCachedResponse choose between the cached and live copy. The parameters
     * hide the fields of the same names, so loadNextIndex can widen max without changing maxVal.
     */
    public void callQuestionListApi(int offset, int maxVal, boolean isCacheFirst, boolean isRefresh) {
        String strQuestionUrl = ApiConstant.QUESTIONS_LIST + "offset=" + offset +
                "&max=" + maxVal +
                "&timezoneOffset=" + Utils.getTimeZoneMin() +
                "&token=" + AppPreference.getAuthToken(this);
        print.v("print", "30Jun2015 questionURl " + strQuestionUrl);

        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, strQuestionUrl, isRefresh, progressViewLayout);
        fetchCachedResponse.getCachedResponse(isCacheFirst, 1,new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                DebugLogger.log("30Jun2015 responseFromCache ", response, "VALUE");
                parseAndListQuestionListResponse(response, false);
            }

            @Override
            public void responseFromLive(String response) {
                DebugLogger.log("30Jun2015 responseFromLive ", response, "VALUE");
                parseAndListQuestionListResponse(response, true);
            }

            @Override
            public void responseFromLiveError(String error) {
                listView.refresh(false);
            }
        });
    }

    /**
     * After the list is rebuilt, a non-empty list gets one trailing padding row of view type 2. An
     * empty list picks its empty state from the organization count. A count of 0 shows the
     * invite-doctor prompt with a visible action button. Any other count, including -1 when the
     * count is missing or parsing failed, keeps the ask-question text, and its button only records
     * analytics.
     */
    private void parseAndListQuestionListResponse(String response, boolean fromRefresh) {
        int numOfOrg = parseQuestionListResponse(response);

        if (askQuestionModels.size() > 0) {
            AskQuestionModel bottomPaddingModel = new AskQuestionModel();
            bottomPaddingModel.setViewType(2);
            askQuestionModels.add(bottomPaddingModel);
        } else {
            if (numOfOrg == 0) {
                listView.setInfoText(new int[]{R.string.question_select_doctor_empty_text_1, R.string.question_select_doctor_empty_text_2, R.string.question_select_doctor_empty_buton_text});
                listView.getDoActionButtonVList().setVisibility(View.VISIBLE);
                listView.setActionButtonClickListener(new VerticalListView.ActionButtonListener() {
                    @Override
                    public void onActionButtonClicked() {
                        InviteMyDoctorDialog inviteMyDoctorDialog = new InviteMyDoctorDialog(AskQuestionsListMain.this, new InviteMyDoctorDialog.OnBttonClickListener() {
                            @Override
                            public void positiveClicked() {  }
                            @Override
                            public void negativeClicked() {  }
                        });
                        inviteMyDoctorDialog.showInviteDrDialog();
                    }
                });

            } else {
                listView.setInfoText(new int[]{R.string.ask_empty_text_1, R.string.ask_empty_text_2, R.string.ask_empty_buton_text});
                listView.setActionButtonClickListener(new VerticalListView.ActionButtonListener() {
                    @Override
                    public void onActionButtonClicked() {
                        goToNewBook("empty list");
                    }
                });
            }
        }

        // Example: a cached empty response (empty list, false) skips the redraw, but a live empty
        // response redraws. The spinner stops in every case.
        if (!askQuestionModels.isEmpty() || fromRefresh) {
            listView.notifyDataSetChanged();
        }

        listView.refresh(false);
    }


    /**
     * Clears the shared list first, so every response replaces the whole list and never adds to
     * it. A draft row is added before the server's questions so it stays at the top. Returns
     * totalOrgCount, or -1 when that key is missing or the JSON cannot be parsed; a parse failure
     * part way leaves the rows added so far.
     */
    private int parseQuestionListResponse(String response) {
        askQuestionModels.clear();
        int totalOfOrg = -1;
        try {
            JSONObject jObject = new JSONObject(response);
            if (Utils.checkHasOrNull(jObject, "draft"))
                addDraftToQuestionList(response);
            if (jObject.has("questions")) {
                JSONArray questionArray = jObject.getJSONArray("questions");
                for (int i = 0; i < questionArray.length(); i++) {
                    JSONObject objQuestion = questionArray.getJSONObject(i);
                    // Rows here come from QuestionsUtils, not from this class's private mapper.
                    AskQuestionModel askQuestionModel = QuestionsUtils.getQuestionsFromArray(objQuestion);
                    askQuestionModels.add(askQuestionModel);
                }
                if (askQuestionModels.isEmpty())
                    listView.setInfoText(new int[]{R.string.question_select_doctor_empty_text_1, R.string.question_select_doctor_empty_text_2, R.string.question_select_doctor_empty_buton_text});
            }
            totalOfOrg = jObject.optInt("totalOrgCount", -1);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return totalOfOrg;
    }

    /**
     * Because each response replaces the whole list, loading more requests a bigger max from the
     * same offset instead of a next page. Example: with the guard at 0, nextIndex 20 requests max
     * 40 and sets the guard to 20; another call with 20 is ignored, and only a larger index or a
     * reset guard sends a new request.
     */
    public void loadNextIndex(int nextIndex) {
        if (arrayListCountChk < nextIndex) {
            callQuestionListApi(offset, maxVal + nextIndex, false, false);
            arrayListCountChk = nextIndex;
        }
    }

    /**
     * Each branch checks its own request code, and most end in a full reload from offset 0.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1987) {
            callQuestionListApi();
        }
        if (requestCode == 0) {
            callQuestionListApi();
        }

        // Comes back from the new-question form. A question still waiting for payment goes
        // straight to the payment screen, whose return then reloads the list; any other status
        // reloads the list at once.
        if (requestCode == 1983) {
            print.v("VALUE", "16Jul2015  START_ACTIVITY_ON_RESULT_CODE");
            if (data != null && data.getExtras() != null) {
                AskQuestionModel askQuestionModel = (AskQuestionModel) data.getSerializableExtra("RESPONSEOBJECT");
                if (askQuestionModel.getQuestionStatusName().equalsIgnoreCase("payment_pending")) {
                    callPaymentActivity(askQuestionModel);
                } else {
                    callQuestionListApi();
                }
            }
        }

        // A non-empty organization id chains into the new-question form for that organization and
        // doctor. Without one, the list reloads unless the result has CENTERPANEL set to true.
        if (requestCode == 1984) {
            if (data != null && data.getExtras() != null) {
                if (data.getStringExtra("ORGANIZATIONID") != null && data.getStringExtra("ORGANIZATIONID").length() != 0) {
                    String organizationId = data.getStringExtra("ORGANIZATIONID");

                    print.v("VALUE", "20Jul2015 ORGANIZATIONID START_ACTIVITY_ON_RESULT_CODE_SELECTDOCTORMAINLIST" + organizationId);

                    Intent intent = new Intent(this, AskNewQuestion.class);
                    intent.putExtra("ORGANIZATIONID", organizationId);
                    intent.putExtra("DOCTOR_ID", data.getExtras().getString("DOCTOR_ID"));
                    startActivityForResult(intent, 1983);
                    setMixPanelEntry(new String[][]{{"type", getResources().getString(R.string.Clicked_Ask_Question_against_a_Doctor_from_Select_Doctor)}});
                } else if (!data.getBooleanExtra("CENTERPANEL", false)) {
                    callQuestionListApi();
                }
            }
        }

        if (requestCode == 1989) {
            if (data != null && data.getExtras() != null) {
                if (data.getBooleanExtra("REFRESH", false)) {
                    callQuestionListApi();
                }
            }
        }

        // Shared by the question detail and draft screens. REFRESH and PAY each trigger a reload,
        // so a result with both set reloads twice.
        if (requestCode == 1986) {
            if (data != null && data.getExtras() != null) {
                if (data.getBooleanExtra("REFRESH", false)) {
                    callQuestionListApi();
                }

                if (data.getBooleanExtra("PAY", false)) {
                    callQuestionListApi();
                    return;
                }
            }
        }
    }
}
