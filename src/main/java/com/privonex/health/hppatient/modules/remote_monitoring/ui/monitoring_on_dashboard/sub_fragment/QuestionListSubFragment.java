/*
 * Shows the questions asked under one remote-monitoring package and lets the patient open, pay for
 * or ask a question. The view and adapter are built in init, and the adapter shares
 * askQuestionModels, so every later clear or add shows after a notify. A caller supplies the
 * package through callQuestionListApiDash, which resets the list and fetches it from
 * MonitorService; the JSON reply then replaces the list contents. Results from the screens this
 * fragment starts trigger a fresh reload from offset 0, and goToNewBook checks the shared
 * in-flight flag and the host activity's remaining question count before opening the new-question
 * screen.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.sub_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.askquestions.adapter.mainlistadapter.AskQuestionAdapter;
import com.privonex.health.hppatient.modules.askquestions.model.AskQuestionModel;
import com.privonex.health.hppatient.modules.askquestions.questions_utils.QuestionsUtils;
import com.privonex.health.hppatient.modules.askquestions.ui.AskNewQuestion;
import com.privonex.health.hppatient.modules.askquestions.ui.AskQuestionDetailView;
import com.privonex.health.hppatient.modules.remote_monitoring.activity.MonitoringPlanDetailActivity;
import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageModel;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.NewRemoteMonitoringOnDashboard;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.models.PackagesInfoForUser;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.monitor_service.MonitorService;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.monitoring_dialog.MonitoringDialog;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionListSubFragment extends Fragment implements JSONConstant {

    public VerticalListView listView;
    public AskQuestionAdapter askQuestionAdapter;
    public ArrayList<AskQuestionModel> askQuestionModels;
    /**
     * Nothing shown here changes this from 0, so every request, paging included, starts at the
     * first row.
     */
    public int offset = 0;
    /**
     * Page size for the first request; paging adds the requested offset to it.
     */
    public int maxVal = 20;
    private String packageId;
    private CCPackageModel ccPackage;
    /**
     * Set when a request starts and cleared on failure or string success; goToNewBook refuses to
     * start a new question while it is true.
     */
    public boolean isServerCallInProgress = false;
    /**
     * Highest offset loadNextIndex has already requested; it is reset to 0 on full reloads so
     * paging can start over.
     */
    public int arrayListCountChk = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_monitoring_question_view, container, false);
        // init must run first, because setAction registers on the adapter that init creates.
        init(view);
        setAction();
        return view;
    }

    public void callDetailView(String questionId) {
        Intent intent = new Intent(getActivity(), AskQuestionDetailView.class);
        intent.putExtra("QUESTIONID", questionId);
        // Request code 1986 is handled in onActivityResult, which reloads when the detail screen
        // returns REFRESH or PAY.
        startActivityForResult(intent, 1986);
    }

    public void callPaymentActivity(AskQuestionModel model) {
        Intent intent = new Intent(getActivity(), AppPaymentGatewayActivity.class);
        intent.putExtra("MODEL", model);
        startActivityForResult(intent, 1987);
    }

    /**
     * Full reload of the first page, used after the screens started here return; it also resets
     * the paging guard.
     */
    private void callQuestionListApi() {
        arrayListCountChk = 0;
        callQuestionListApi(0, maxVal, false, false);
    }

    /**
     * If the parsed list has rows, one extra model with view type 2 is added after them. If the
     * list is empty, the action button depends on totalCount: 0 gives a listener that does
     * nothing, while any other value, including -1 from a missing field or bad JSON, opens the
     * new-question flow. For example, {"questions":[],"totalOrgCount":0} gives the no-op listener.
     */
    private void parseAndListQuestionListResponse(String response, boolean isRefreshList) {
        int totalCount = parseQuestionListResponse(response);
        if (askQuestionModels.size() > 0) {
            AskQuestionModel questionModelOld = new AskQuestionModel();
            questionModelOld.setViewType(2);
            askQuestionModels.add(questionModelOld);
        } else if (totalCount == 0) {// no data obtained from server and no old list
            listView.setActionButtonClickListener(new VerticalListView.ActionButtonListener() {
                @Override
                public void onActionButtonClicked() {
                }
            });
        } else {
            listView.setActionButtonClickListener(new VerticalListView.ActionButtonListener() {
                @Override
                public void onActionButtonClicked() {
                    goToNewBook("empty list");
                }
            });
        }
        // The only caller passes true, so the list is refreshed even when it ends up empty.
        if (askQuestionModels.size() > 0 || isRefreshList)
            listView.notifyDataSetChanged();
    }

    private int parseQuestionListResponse(String response) {
        // Clearing first makes each response replace the list rather than add to it. If a
        // JSONException occurs partway, the rows added before it stay.
        askQuestionModels.clear();
        int count = -1;
        try {
            JSONObject obj = new JSONObject(response);

            Utils.checkHasOrNull(obj, "draft");

            if (obj.has("questions")) {
                JSONArray JA = obj.getJSONArray("questions");


                for (int i = 0; i < JA.length(); i++) {
                    askQuestionModels.add(QuestionsUtils.getQuestionsFromArray(JA.getJSONObject(i)));
                }
            }
            // Gives -1 when the field is absent; the empty-list branch above treats that the same
            // as a non-zero count.
            count = obj.optInt("totalOrgCount", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return count;
    }

    private void setAction() {
        askQuestionAdapter.setOnItemClickListener(new AskQuestionAdapter.OnItemClickListener() {
            @Override
            public void itemClickListener(View view, int posotion) {
                // Rows whose patient display status is DRAFT, in any letter case, do not open the
                // detail view.
                if (!askQuestionModels.get(posotion).getQuestionStatusPatientDisplay().equalsIgnoreCase("DRAFT"))
                    callDetailView(askQuestionModels.get(posotion).getId());
            }
        });
    }


    public void callQuestionListApi(int offset, int max, boolean isForPagination, boolean isRefreshApi) {
        isServerCallInProgress = true;
        // The token must stay the last parameter, because the log line below cuts the URL at its
        // last "&token=".
        String url = ApiConstant.QUESTIONS_LIST + "packageId=" + packageId +
                "&offset=" + offset +
                "&max=" + max +
                "&timezoneOffset=" + Utils.getTimeZoneMin() +
                "&token=" + AppPreference.getAuthToken(getActivity());

        // the auth token is left out of the log
        print.v("VALUE", "01Feb2018  " + url.substring(0, url.lastIndexOf("&token=")));
        // The host activity must be a BaseActivity, or this cast throws. Because parsing clears
        // the list, a paging request rebuilds the whole list from offset 0 with a larger max.
        MonitorService.getInstance().callQuestionListApi(((BaseActivity) getActivity()), url, isForPagination,
                new MonitorService.ServiceListener<PackagesInfoForUser>() {
                    @Override
                    public void serviceFailed() {
                        // On failure the list keeps whatever it showed before, and only the flag
                        // is cleared.
                        isServerCallInProgress = false;
                    }

                    @Override
                    public void serviceSuccess(PackagesInfoForUser response) {

                    }

                    @Override
                    public void serviceSuccess(String response) {
                        // The list is updated before the flag is cleared, so goToNewBook keeps
                        // waiting until the new rows are in place.
                        parseAndListQuestionListResponse(response, true);
                        isServerCallInProgress = false;
                    }
                });
    }

    /**
     * A null package clears the list and returns without changing packageId or ccPackage. A
     * package with hasMonitoringQuestions equal to 1 loads its questions; any other value shows
     * the not-enabled texts and leaves the list empty. isFromOnSavedInstance is passed to
     * MonitorService as the pagination flag.
     */
    public void callQuestionListApiDash(CCPackageModel packageInfo, boolean isFromOnSavedInstance) {
        askQuestionModels.clear();
        listView.notifyDataSetChanged();
        if (packageInfo == null) {
            return;
        }
        ccPackage = packageInfo;
        packageId = packageInfo.getCcPackageId();
        if (packageInfo.getHasMonitoringQuestions() == 1) {
            listView.setInfoText(new int[]{R.string.ask_empty_text_1, R.string.ask_empty_text_2, R.string.ask_empty_buton_text});
            arrayListCountChk = 0;
            callQuestionListApi(0, maxVal, isFromOnSavedInstance, false);
        } else {
            listView.setInfoText(new int[]{R.string.question_enabled_text_1, R.string.question_enabled_text_2, R.string.question_enabled_text});
            askQuestionModels.clear();
            listView.notifyDataSetChanged();
        }
    }

    /**
     * Runs from onCreateView, so listView and askQuestionModels exist before onActivityCreated or
     * any caller uses them.
     */
    public void init(View view) {
        listView = (VerticalListView) view.findViewById(R.id.listView);

        listView.setEmptyCaseImage(R.drawable.questions_empty_case_icon);
        listView.setInfoText(new int[]{R.string.monitoring_plan_listing_empty_case_text_2, R.string.ask_empty_text_2, R.string.ask_empty_buton_text});
        // A minimum count of 0 lets the list show its empty-case image and texts when there are no
        // rows.
        listView.setMinCount(0);
        listView.getDoActionButtonVList().setVisibility(View.GONE);
        askQuestionModels = new ArrayList<>();
        askQuestionAdapter = new AskQuestionAdapter(((BaseActivity) getActivity()), listView.getListViewCustom(), askQuestionModels);

        listView.setAdapter(askQuestionAdapter);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Argument "2" holds a plain package id and "1" a CCPackageModel; when both are present,
        // the model's id wins because it is read second.
        if (getArguments() != null) {
            if (getArguments().getSerializable("2") != null) {
                packageId = getArguments().getString("2");
            }
            if (getArguments().getSerializable("1") != null) {
                if (getArguments().getSerializable("1") instanceof CCPackageModel) {
                    ccPackage = (CCPackageModel) getArguments().getSerializable("1");
                    packageId = ccPackage.getCcPackageId();
                }
            }
        }
    }

    /**
     * ccPackage must already be set, from the arguments or callQuestionListApiDash, and the host
     * must be a NewRemoteMonitoringOnDashboard. The checks run in order: questions enabled, no
     * request in flight, then remaining count above 0. For example, a remaining count of 0 shows
     * the warning dialog instead of opening the new-question screen.
     */
    public void goToNewBook(String fromMethod) {
        if (ccPackage.getHasMonitoringQuestions() == 1) {
            if (isServerCallInProgress) {
                Utils.showToast(getActivity(), getString(R.string.action_please_wait_loading));
                return;
            }
            print.v("VALUE", "01Feb2018   remainingQuestionsCount "+ ((NewRemoteMonitoringOnDashboard) getActivity()).remainingQuestionsCount);
            print.v("VALUE", "01Feb2018   askQuestionModels.size() "+ askQuestionModels.size());
            if (((NewRemoteMonitoringOnDashboard) getActivity()).remainingQuestionsCount > 0) {
                print.v("VALUE", "04 Jan 2015 Go To New book");
                Intent intent = new Intent(getActivity(), AskNewQuestion.class);
                intent.putExtra("ORGANIZATIONID", AppPreference.getOrganizationId(AppController.getAppContext()));
                intent.putExtra("packageId", packageId);
                startActivityForResult(intent, 1983);
            } else {
                MonitoringDialog.showQuestionCountWarningDialog((BaseActivity) getActivity());
            }
        } else {
            Utils.showToast(getActivity(), getString(R.string.Questions_service_currently_not_enabled));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The outer catch also absorbs a null data intent, such as one from a cancelled screen in
        // case 1984.
        try {
            switch (requestCode) {
                case 1987: // payment gateway
                    callQuestionListApi();
                    break;
                case 1984: // doctor selection
                    // A non-empty organization id from the doctor picker goes straight on to the
                    // new-question screen with the current package.
                    if (data.getStringExtra("ORGANIZATIONID") != null && data.getStringExtra("ORGANIZATIONID").length() != 0) {
                        String organizationId = data.getStringExtra("ORGANIZATIONID");
                        print.v("VALUE", "08Jan2018 ORGANIZATIONID START_ACTIVITY_ON_RESULT_CODE_SELECTDOCTORMAINLIST" + organizationId);

                        Intent intent = new Intent(getActivity(), AskNewQuestion.class);
                        intent.putExtra("ORGANIZATIONID", organizationId);
                        intent.putExtra("packageId", packageId);
                        startActivityForResult(intent, 1983);

                    } else {
                        data.getBooleanExtra("CENTERPANEL", false);
                    }
                    break;
                case 1983: // new question
                    print.v("VALUE", "08Jan2018 START_ACTIVITY_ON_RESULT_CODE_ASKNEWQUESTION");
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            AskQuestionModel responseobj = (AskQuestionModel) data.getSerializableExtra("RESPONSEOBJECT");
                            print.v("VALUE", "08Jan2018 AskQuestionModel responseobj IF");
                            // A question still waiting for payment opens the payment screen, whose
                            // result (1987) reloads the list again.
                            if (responseobj.getQuestionStatusName().equalsIgnoreCase("payment_pending"))
                                callPaymentActivity(responseobj);
                            try {
                                // Moves the host dashboard to page 1 and lowers its remaining
                                // question count by one, so goToNewBook sees the new limit.
                                if (getActivity() != null && getActivity() instanceof NewRemoteMonitoringOnDashboard) {
                                    ((NewRemoteMonitoringOnDashboard) getActivity()).getFragment().setPagePosition(1);
                                    ((NewRemoteMonitoringOnDashboard) getActivity()).remainingQuestionsCount = ((NewRemoteMonitoringOnDashboard) getActivity()).remainingQuestionsCount - 1;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The reload runs whether or not the host update above succeeded.
                            callQuestionListApi();
                        }
                    }
                    break;
                case 1989:
                    if (data != null && data.getExtras() != null) {
                        boolean refresh = data.getBooleanExtra("REFRESH", false);
                        if (refresh) {
                            callQuestionListApi();
                        }
                    }
                    break;
                case 1986: // question detail view
                    if (data != null && data.getExtras() != null) {
                        // REFRESH and PAY each start a reload, so when both are true the list is
                        // fetched twice.
                        boolean refresh = data.getBooleanExtra("REFRESH", false);
                        if (refresh) {
                            callQuestionListApi();
                        }
                        boolean pay = data.getBooleanExtra("PAY", false);
                        if (pay) {
                            callQuestionListApi();
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Passes the same "2" and "1" keys that onActivityCreated reads.
     */
    public void onClickingInfoButton() {
        Intent intent1 = new Intent(getActivity(), MonitoringPlanDetailActivity.class);
        intent1.putExtra("2", packageId);
        intent1.putExtra("1", ccPackage);

        startActivity(intent1);
    }

    /**
     * Requests only when the offset is higher than any already requested, so repeated scroll
     * events do not send duplicate calls. For example, with arrayListCountChk at 20,
     * loadNextIndex(20) does nothing, while loadNextIndex(40) requests offset 0 and max 60, then
     * records 40.
     */
    public void loadNextIndex(int offset) {
        if (arrayListCountChk < offset) {
            callQuestionListApi(this.offset, maxVal + offset, false, false);
            arrayListCountChk = offset;
        }

    }
}
