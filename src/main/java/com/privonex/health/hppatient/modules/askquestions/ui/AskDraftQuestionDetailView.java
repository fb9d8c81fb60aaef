/*
 * Shows the signed-in user's saved draft question: the draft's text, when it was created, and a
 * strip of attachment thumbnails. onCreate binds the views and the profile icon, wires the
 * buttons, builds the action bar, then requests the draft from the server. Only the live response
 * is parsed. It fills the description and date views and builds a list of attachment models, which
 * then sizes and fills the horizontal image strip. The action bar must be built before the
 * request, because the request is handed the progress view that the action bar supplies.
 */
package com.privonex.health.hppatient.modules.askquestions.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.adapters.attachimageadapter.AttachImageAdapter;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.imageview.CachedCircularImageView;
import com.privonex.health.hppatient.customview.listview.HorizontalListView;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.managers.display.DisplayManager;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.modules.askquestions.doaction.DialogActions;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AskDraftQuestionDetailView extends BaseActivity {


    /**
     * Null until setUpActionBar assigns the action bar's progress bar; callGetDraftQuestionDetails
     * passes this field to the fetch, so onCreate runs setUpActionBar first.
     */
    public View progressViewLayout;

    @Override
    public String getActivityId() {
        return "AskQuestionDetailView";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_draft_ask_question_detail_view;
    }

    /**
     * Returns the shared progress view, which is null if called before setUpActionBar.
     */
    public View getProgressView() {
        return progressViewLayout;
    }



    public MediumTextViewSecondary textViewStatusPatientDisplay;
    public CachedCircularImageView imageViewProfImage;
    public RipplesButton actionButtonOne;
    public RipplesButton actionButtonTwo;

    public MediumTextViewSecondary textViewDesc;
    public MediumTextView textViewDrNameAndDetl;

    public HorizontalListView horizontalImageListView;
    /**
     * Stays null until a successful response passes the hasAttachments check; addImageInBubble
     * treats null as nothing to show.
     */
    public ArrayList<AttachImageModel> attachImageModels;



    /**
     * Looks up every view this screen writes to and starts loading the profile icon taken from
     * Utils.profileDetails(); setAction and the response parser rely on these fields being set
     * here.
     */
    public void init() {
        textViewStatusPatientDisplay = (MediumTextViewSecondary) findViewById(R.id.textViewStatusPatientDisplay);
        imageViewProfImage=(CachedCircularImageView) findViewById(R.id.imageViewProfImage);
        textViewDesc=(MediumTextViewSecondary) findViewById(R.id.textViewPostSnippet);
        horizontalImageListView=(HorizontalListView)findViewById(R.id.horizontalImageListView);
        textViewDrNameAndDetl =(MediumTextView) findViewById(R.id.textViewDrNameAndDetl);

        actionButtonOne=(RipplesButton) findViewById(R.id.actionButtonOne);
        actionButtonTwo=(RipplesButton) findViewById(R.id.actionButtonTwo);



        // Loading and error drawables are set before the load starts so they can stand in while
        // the image is fetched or if it fails.
        imageViewProfImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageViewProfImage.setLoadingAndErrorImage(R.drawable.loading, R.drawable.default_doctor_icon_on_error_2);
        imageViewProfImage.loadImageFromUrl(Utils.profileDetails().getProfileInfo().getProfileIcon(), 2);

        // The status label is fixed text because this screen only displays a draft.
        textViewStatusPatientDisplay.setText( "DRAFT");



    }


    private void callGetDraftQuestionDetails() {

        // Parameters are appended with a leading '&', so the endpoint constant must already carry
        // a query string; with an offset of 330 the URL ends "&timezoneOffset=330&token=" plus the
        // stored auth token.
        String url=ApiConstant.ASK_QUESTION_GET_DRAFT_QUESTION_ASKED_BY_USER +"&timezoneOffset="+ Utils.getTimeZoneMin()+"&token="+AppPreference.getAuthToken(this);
        FetchCachedResponse responseFromServer = new FetchCachedResponse(AskDraftQuestionDetailView.this,url, false, progressViewLayout);
        print.v("VALUE", "29Jul2015  URL "+ApiConstant.ASK_QUESTION_GET_DRAFT_QUESTION_ASKED_BY_USER);
        // The cache and live-error callbacks do nothing, so only a live response updates the
        // screen.
        responseFromServer.getCachedResponse(false, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {

            }

            @Override
            public void responseFromLive(String response) {

                print.v("VALUE", "30Jul2015  responseFromLive " + response);
                //setData
                parseDraftQuestionResponse(response);

            }

            @Override
            public void responseFromLiveError(String error) {

            }

            // Nothing is shown unless status reads as true and a non-null draft object exists;
            // each optional field is checked with Utils.checkHasOrNull before it is read, so
            // missing fields leave their views unchanged.
            private void parseDraftQuestionResponse(String response) {

                try {
                    JSONObject jsonResponse = new JSONObject(response);

                    if (jsonResponse.has("status") && jsonResponse.optBoolean("status")) {

                        if(Utils.checkHasOrNull(jsonResponse,"draft") ) {
                            JSONObject draftObj = jsonResponse.getJSONObject("draft");


                            if(Utils.checkHasOrNull(draftObj,"content")) {
                                textViewDesc.setText(draftObj.optString("content"));
                            }

                            String questionContentId= "";
                            if(Utils.checkHasOrNull(draftObj,"id")) {
                                questionContentId=draftObj.optString("id");
                            }

                            // Only the first organization's id is kept; it stays an empty string
                            // when the array is absent or empty.
                            String organizationId= "";
                            if(Utils.checkHasOrNull(draftObj,"organizations") ) {
                                JSONArray organizationArr = draftObj.getJSONArray("organizations");
                                if(organizationArr.length()>0)
                                    organizationId = organizationArr.getJSONObject(0).optString("id");
                            }


                            // The same millisecond value is formatted twice and joined, giving a
                            // weekday, day, month and year, then " at ", then a 12-hour time with
                            // AM/PM.
                            if(Utils.checkHasOrNull(draftObj,"dateCreated")) {
                                textViewDrNameAndDetl.setText(Utils.getDateFromMilliSeconds(draftObj.optString("dateCreated"), "EEE dd MMM yyyy") + " at " + Utils.getDateFromMilliSeconds(draftObj.optString("dateCreated"), "hh:mm a"));
                            }


                            // The flag only has to be present and non-null; the attachments array
                            // is then read with getJSONArray, which throws if it is missing, and
                            // the catch below handles that.
                            if(Utils.checkHasOrNull(draftObj,"hasAttachments") && draftObj.has("hasAttachments")) {
                                JSONArray attachmentArr = draftObj.getJSONArray("attachments");

                                // A fresh list replaces any earlier one, so repeated responses do
                                // not accumulate models.
                                attachImageModels = new ArrayList<AttachImageModel>();

                                for (int i = 0; i < attachmentArr.length(); i++) {
                                    JSONObject attachmentObj = attachmentArr.getJSONObject(i);

                                    AttachImageModel attachImageModel = new AttachImageModel();
                                    // Every model carries the same draft id and organization id,
                                    // plus its own attachment id and name.
                                    attachImageModel.setAttachmentId(attachmentObj.optString("id"));
                                    attachImageModel.setImageFilePath(attachmentObj.optString("attachmentName"));
                                    attachImageModel.setTYPE("ON_BUBBLE");
                                    attachImageModel.setQuestionContentId(questionContentId);
                                    attachImageModel.setOrganizationId(organizationId);
                                    attachImageModels.add(attachImageModel);
                                }
                            }


                        }
                    }



                } catch (JSONException e) {
                    // A parse failure is only printed; the screen keeps whatever was set before
                    // the failure.
                    e.printStackTrace();
                }
                // Runs even after a JSONException, so a list partly built before the error is
                // still displayed.
                addImageInBubble();


            }
        });
    }

    private void addImageInBubble(){
        // no attachments were parsed
        if (attachImageModels == null) {
            return;
        }
        setImageOnList(attachImageModels,horizontalImageListView);
    }
    /**
     * The strip is sized to fit every thumbnail without scrolling: with a 1080-pixel-wide display
     * and 3 attachments it becomes 324 pixels wide and 108 tall.
     */
    private void setImageOnList(ArrayList<AttachImageModel> attachImageModels, HorizontalListView horizontalImageList){
        DisplayManager displayManager=new DisplayManager(this);
        ViewGroup.LayoutParams layoutParams = horizontalImageList.getLayoutParams();
        // each thumbnail takes a tenth of the screen width
        layoutParams.width= (int) (displayManager.getDisplayWidth()*.1*attachImageModels.size());
        horizontalImageList.getLayoutParams().height= (int) (displayManager.getDisplayWidth()*.1);
        // The adapter receives the same list object that attachImageModels points to.
        horizontalImageList.setAdapter(new AttachImageAdapter(this, horizontalImageList, attachImageModels));
    }


    private void setAction() {
        actionButtonOne.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The second button opens the cancel-draft dialog built by DialogActions for this
        // activity.
        actionButtonTwo.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogActions dialog=new DialogActions(AskDraftQuestionDetailView.this);
                dialog.cancelDraftDialog();
            }
        });


    }

    /**
     * Only the back icon is set, and the other three icon slots are passed 0. The action bar's
     * progress bar is captured here for the server request.
     */
    private void setUpActionBar() {

        CustomActionBar actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.ask_question_send_reminder_title);
        progressViewLayout = actionBar.getProgressBar();

        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                // Back simply closes this activity; the search and menu callbacks do nothing.
                finish();
            }

            @Override
            public void onSearchButtonClick(String searchText) {

            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before listeners are attached and before the request runs, because the
        // response parser writes straight into those views.
        print.v("VALUE","Error 24Jun2015 onCreate");
        init();
        setAction();
        setUpActionBar();
        callGetDraftQuestionDetails();
    }
}
