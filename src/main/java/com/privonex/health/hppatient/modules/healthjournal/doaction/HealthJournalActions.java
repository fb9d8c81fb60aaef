/*
 * Sends add, edit and delete requests for health journal comments and loads the journal list into
 * the screen that owns it. Each public write method builds parallel key and value arrays, records
 * which action it started in HEALTH_JOURNAL_ACTION and calls postRequest. The live response goes
 * to parseApiResponse, which reads that field to decide what to do. After an add or delete it
 * reloads the list through getHealthJournal. After an edit it finishes the activity with
 * RESULT_OK. Adding writes isSendClicked on the host activity, so addComment needs a
 * MyHealthJournal host.
 */
package com.privonex.health.hppatient.modules.healthjournal.doaction;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import logging.DebugLogger;

import app.ui.helpers.InputLogUtils;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.adapters.attachimageadapter.AttachImageAdapter;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.modules.healthjournal.adapter.HealthJournalAdapter;
import com.privonex.health.hppatient.modules.healthjournal.parser.JsonParserHealthJournal;
import com.privonex.health.hppatient.modules.healthjournal.ui.MyHealthJournal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthJournalActions implements JSONConstant {

    private VerticalListView lstHealthJournal;
    private View lblPrivate;
    private ImageView icnPrivateSecure;
    private BaseActivity baseActivity;
    private AttachImageAdapter attachImageAdapter;
    /**
     * Set by addComment when an attachment id was sent. It is consumed only after a successful
     * add, so a failed send keeps the attachments on screen.
     */
    private boolean clearAttachList;
    private final int HEALTH_JOURNAL_ADD = 1;
    private final int HEALTH_JOURNAL_EDIT = 2;
    private final int HEALTH_JOURNAL_DELETE = 3;
    /**
     * Holds the action started most recently. The asynchronous callbacks read it, so a response is
     * handled according to whichever action was set last.
     */
    private int HEALTH_JOURNAL_ACTION;
    private String TAG = "HealthJournal";

    /**
     * All three views are looked up once, here, so the instance must be created after the
     * activity's layout is in place.
     */
    public HealthJournalActions(BaseActivity baseActivity, AttachImageAdapter attachImageAdapter) {

        this.baseActivity = baseActivity;
        lstHealthJournal = (VerticalListView) this.baseActivity.findViewById(R.id.lstHealthJournals);
        icnPrivateSecure = (ImageView) this.baseActivity.findViewById(R.id.icnPrivateSecure);
        lblPrivate = this.baseActivity.findViewById(R.id.lblPrivate);
        this.attachImageAdapter = attachImageAdapter;
        clearAttachList = false;
    }

    private void postRequest(String url,String[] keys,String[] values)
    {
        final FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(baseActivity, url, false, baseActivity.getProgressViewLayout());
        print.d(TAG,"URL: "+url);
        // keys[i] is sent with values[i], so the two arrays must stay the same length and in the
        // same order.
        fetchCachedResponse.postResponse(keys,values,1, new FetchCachedResponse.FindCachedResponse() {


            @Override
            public void responseFromCache(String cacheResponse) {

                DebugLogger.log("cacheResponse: ", cacheResponse,TAG);
            }

            @Override
            public void responseFromLive(String liveResponse) {
                DebugLogger.log("LiveResponse: ", liveResponse,TAG);
                // Clears the flag that addComment set, so MyHealthJournal's send button accepts
                // clicks again. The error path below does the same.
                if(HEALTH_JOURNAL_ACTION == HEALTH_JOURNAL_ADD)
                    ((MyHealthJournal)baseActivity).isSendClicked = false;
                parseApiResponse(liveResponse);
            }

            @Override
            public void responseFromLiveError(String error) {

                if(HEALTH_JOURNAL_ACTION == HEALTH_JOURNAL_ADD)
                    ((MyHealthJournal)baseActivity).isSendClicked = false;
            }
        });

    }
    /**
     * Acts only when "status" is present and true. A false status, a missing status or unparseable
     * JSON leaves the screen unchanged.
     */
    private void parseApiResponse(String liveResponse)
    {
        try {
            JSONObject responseObj = new JSONObject(liveResponse);
            if (Utils.checkHasOrNull(responseObj, "status")) {
                boolean status = responseObj.optBoolean("status");
                if (status) {
                    switch (HEALTH_JOURNAL_ACTION) {
                        case HEALTH_JOURNAL_ADD:
                        case HEALTH_JOURNAL_DELETE: {

                            // Add and delete share the reload below. Only an add clears the
                            // compose box.
                            if(HEALTH_JOURNAL_ACTION == HEALTH_JOURNAL_ADD)
                            {
                                // Clear Chat editText
                                ((EditText) baseActivity.findViewById(R.id.chatText)).setText("");
                                // The draft cache is cleared too, so the sent text is not restored
                                // the next time MyHealthJournal opens.
                                AppPreference.setHealthJournalTextCache("", baseActivity);

                                // Clear Attachment Items
                                if (clearAttachList)
                                {
                                    // Empties the adapter's own model list in place and redraws
                                    // it, removing the attachment that was just sent.
                                    attachImageAdapter.getAttachImageModels().clear();
                                    attachImageAdapter.refreshChatList();
                                    clearAttachList = false;
                                }
                            }
                            // Uses the same offset and max that MyHealthJournal uses on startup.
                            getHealthJournal(0,-1);
                        }
                        break;
                        case HEALTH_JOURNAL_EDIT: {
                            // MyHealthJournal reloads its list in onActivityResult only when the
                            // result is RESULT_OK.
                            baseActivity.setResult(baseActivity.RESULT_OK);
                            baseActivity.finish();
                        }

                    }
                }
            }
        }
        catch (JSONException e)
        {

        }
    }

    /**
     * Hides the keyboard first. Text that is blank after trimming only shows a toast, and nothing
     * is sent. Example: "  hi " is sent as "hi".
     */
    public void addComment(String commentText, List<AttachImageModel> attachImageItems) {

        Utils.hideSoftKeyboard(baseActivity);

        if(!commentText.trim().isEmpty()){

            ArrayList<String> arrayKeys   = new ArrayList<>();
            ArrayList<String> arrayValues = new ArrayList<>();

            arrayKeys.add("token");
            arrayValues.add(AppPreference.getAuthToken(baseActivity));

            arrayKeys.add("commentText");
            arrayValues.add(commentText.trim());
            // Only the first attachment's id is sent, even when the list holds more than one.
            if( attachImageItems.size() > 0)
            {
                arrayKeys.add("attachmentId");
                arrayValues.add(attachImageItems.get(0).getAttachmentId());
                print.v("VALUE","01Feb2017  ADD "+attachImageItems.get(0).getAttachmentId());
                clearAttachList = true;
            }
            arrayKeys.add("tz");
            arrayValues.add(Utils.getTimeZoneName());

            // The action and the send flag are set before the request starts, so the callbacks see
            // them.
            HEALTH_JOURNAL_ACTION  = HEALTH_JOURNAL_ADD;
            ((MyHealthJournal)baseActivity).isSendClicked = true;
            postRequest(ApiConstant.ADD_HEALTH_JOURNAL,arrayKeys.toArray(new String[arrayKeys.size()]),arrayValues.toArray(new String[arrayValues.size()]));
        }
        else
        {
            Utils.showToast(baseActivity, baseActivity.getString(R.string.health_journal_actions_Enter_a_journal_to_proceed));
        }
    }

    /**
     * Unlike addComment, blank text is ignored silently. MyHealthJournalEdit checks for it before
     * calling. commentId goes out as its decimal string, so 42 becomes "42".
     */
    public void editComment(String commentEditText, List<AttachImageModel> attachImageItems, long commentId)
    {

        if(!commentEditText.trim().isEmpty()){
            ArrayList<String> arrayKeys   = new ArrayList<>();
            ArrayList<String> arrayValues = new ArrayList<>();

            arrayKeys.add("token");
            arrayValues.add(AppPreference.getAuthToken(baseActivity));

            arrayKeys.add("commentText");
            arrayValues.add(commentEditText.trim());

            arrayKeys.add("commentId");
            arrayValues.add(commentId+"");

            if( attachImageItems.size() > 0)
            {
                arrayKeys.add("attachmentId");
                arrayValues.add(attachImageItems.get(0).getAttachmentId());
                print.v("VALUE","01Feb2017  EDIT "+attachImageItems.get(0).getAttachmentId());
            }
            arrayKeys.add("tz");
            arrayValues.add(Utils.getTimeZoneName());

            HEALTH_JOURNAL_ACTION  = HEALTH_JOURNAL_EDIT;
            postRequest(ApiConstant.EDIT_HEALTH_JOURNAL,arrayKeys.toArray(new String[arrayKeys.size()]),arrayValues.toArray(new String[arrayValues.size()]));
        }



    }
    public void deleteComment(long commentId)
    {
        // An id of 0 is treated as "no comment", and no request is made.
        if(commentId != 0) {
            ArrayList<String> arrayKeys = new ArrayList<>();
            ArrayList<String> arrayValues = new ArrayList<>();

            arrayKeys.add("token");
            arrayValues.add(AppPreference.getAuthToken(baseActivity));

            arrayKeys.add("commentId");
            arrayValues.add(commentId + "");

            arrayKeys.add("tz");
            arrayValues.add(Utils.getTimeZoneName());

            HEALTH_JOURNAL_ACTION = HEALTH_JOURNAL_DELETE;
            postRequest(ApiConstant.DELETE_HEALTH_JOURNAL,arrayKeys.toArray(new String[arrayKeys.size()]),arrayValues.toArray(new String[arrayValues.size()]));
        }
    }
    /**
     * Both the cached and the live response are parsed, so the list can be drawn twice: first from
     * the cache, then from the server.
     */
    public void getHealthJournal(int offset, int max)
    {
        String url = ApiConstant.GET_HEALTH_JOURNAL + "token=" + AppPreference.getAuthToken(baseActivity) + "&offset=" + offset + "&max=" + max;
        final FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(baseActivity, url, false, baseActivity.getProgressViewLayout());
        // the auth token is left out of the logged URL
        print.d(TAG, "URL: " + ApiConstant.GET_HEALTH_JOURNAL + "offset=" + offset + "&max=" + max);
        fetchCachedResponse.getCachedResponse(false, 1, new FetchCachedResponse.FindCachedResponse() {


            @Override
            public void responseFromCache(String cacheResponse) {

                InputLogUtils.logMessage("CacheResponse: ", cacheResponse, TAG);

                parseResponse(cacheResponse);
            }

            @Override
            public void responseFromLive(String liveResponse) {
                InputLogUtils.logMessage("LiveResponse: ", liveResponse, TAG);

                parseResponse(liveResponse);
            }

            private void parseResponse(String response)
            {
                try
                {
                    JSONObject responseObject = new JSONObject(response);
                    // The flag defaults to true when it is absent, which calls
                    // setVisibilityInfo(false) and hides the private marker. An explicit false
                    // shows it.
                    setVisibilityInfo(!responseObject.optBoolean("viewDailyLogFromPatient",true));
                    updateListView(JsonParserHealthJournal.parserHealthJournal(response));
                }
                catch (JSONException e)
                {

                }

            }

            @Override
            public void responseFromLiveError(String error) {

                print.e(TAG, "Error From Live Server");
            }
        });

    }

    /**
     * The icon and the label always share one state. INVISIBLE rather than GONE keeps their space
     * in the layout.
     */
    private void setVisibilityInfo(boolean status)
    {

        icnPrivateSecure.setVisibility(status == true? View.VISIBLE : View.INVISIBLE);
        lblPrivate.setVisibility(status != true? View.INVISIBLE : View.VISIBLE);

    }

    private void updateListView(List result) {

        // A null parse result keeps the current list. Otherwise a new adapter replaces the old
        // one.
        if (result != null) {
            lstHealthJournal.setAdapter(new HealthJournalAdapter(baseActivity, result));
            lstHealthJournal.notifyDataSetChanged();
        }
    }

}
