/*
 * Shows one medical report in detail: its fields, file attachments, a DICOM image tile and its
 * change history. The report comes first from a serialized model in the launching intent, or only
 * as an id from a notification model. It is then fetched again by id. Each fetched response
 * becomes a new model that is passed back through getExtras, so one method renders the intent
 * data, cached and live responses, and the result from the edit screen. Back, edit and delete are
 * action bar actions, and leaving the screen hands the current model back as the activity result.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.medical_reports;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import logging.DebugLogger;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.listview.HorizontalListView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.dicom.ShowDicomImageDialog;
import com.privonex.health.hppatient.managers.display.DisplayManager;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.GCMModel;
import com.privonex.health.hppatient.modules.appointments.doaction.DialogActions;
import com.privonex.health.hppatient.modules.myphr.controller.PHRHistoryController;
import com.privonex.health.hppatient.modules.myphr.models.medical_reports.MedicalReportsMainListModel;
import com.privonex.health.hppatient.modules.mytrackers.adapter.attachments_adapter.FileAttachmentsAdapter;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedicalReportDetailViewActivity extends BaseActivity {

    /**
     * Holds this activity so anonymous listeners and Utils helpers can reach it as a context; it
     * is assigned at the start of onCreate.
     */
    public Activity activity;

    public ScrollView scrolViewBase;
    public MediumTextViewSecondary textViewReadingTakenOn, textViewTestResult, textViewNameOfMedicalReport, textViewAdditionalNotes, textViewPrescribedBy, textViewTestedAt;
    public View progressViewLayout;
    private View lytTestResults, lytPrescribedBy, lytTestCenter;
    public RelativeLayout relMedicalReport, relLabelAdditionalNotes;
    public RelativeLayout lytHistoryBase;
    private HorizontalListView horizontalListView;
    public RelativeLayout relativeLayoutImageBase;
    public CachedImageView imageViewCachedImageView;
    public LinearLayout layErrorMessage;
    public View historyBase;
    public TextViewBase textErrorMessage;
    public static final String ARGUMENT_REPORT_ID = "reportId";

    /**
     * Report id used by getMedicalTest. It is set from the model or from a notification model in
     * getExtras, and stays null when the intent carries neither.
     */
    private String medicalTestId;

    public RelativeLayout attachmentBase;
    public PHRHistoryController historyController;

    /**
     * Request code for the edit screen started from the action bar; onActivityResult reacts only
     * to this code.
     */
    public int ACTIVITY_RESULT_CODE = 1990;
    private final String TAG = this.getClass().getSimpleName();

    @Override
    public String getActivityId() {
        return "MedicalReportDetailViewActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_medical_report_detail_view;
    }

    /**
     * Binds every view field and must run before anything writes to them. getExtras and the
     * response callbacks use these fields directly.
     */
    public void init() {
        relLabelAdditionalNotes = (RelativeLayout) findViewById(R.id.relLabelAdditionalNotes);
        relMedicalReport = (RelativeLayout) findViewById(R.id.relMedicalReport);
        horizontalListView = (HorizontalListView) findViewById(R.id.horizontalListView);
        lytTestResults = findViewById(R.id.lytTestResults);
        lytPrescribedBy = findViewById(R.id.lytPrescribedBy);
        lytTestCenter = findViewById(R.id.lytTestCenter);
        textViewNameOfMedicalReport = (MediumTextViewSecondary) findViewById(R.id.textViewNameOfMedicalReport);
        textViewReadingTakenOn = (MediumTextViewSecondary) findViewById(R.id.textViewReadingTakenOn);
        textViewTestResult = (MediumTextViewSecondary) findViewById(R.id.textViewTestResult);
        textViewPrescribedBy = (MediumTextViewSecondary) findViewById(R.id.textViewPrescribedBy);
        textViewTestedAt = (MediumTextViewSecondary) findViewById(R.id.textViewTestedAt);
        textViewAdditionalNotes = (MediumTextViewSecondary) findViewById(R.id.textViewAdditionalNotes);
        imageViewCachedImageView = (CachedImageView) findViewById(R.id.imageViewCachedImageView);
        relativeLayoutImageBase = (RelativeLayout) findViewById(R.id.relativeLayoutImageBase);
        lytHistoryBase = (RelativeLayout) findViewById(R.id.lytHistoryBase);
        historyBase = findViewById(R.id.historyBase);
        attachmentBase = (RelativeLayout) findViewById(R.id.attachmentBase);
        textErrorMessage = (TextViewBase) findViewById(R.id.textErrorMessage);
        scrolViewBase = (ScrollView)findViewById(R.id.scrolViewBase);
        // The history controller fills historyBase from the history response and reports how many
        // entries it parsed.
        historyController = new PHRHistoryController(historyBase);
        // History stays hidden until a live history response reports at least one entry.
        lytHistoryBase.setVisibility(View.GONE);
        layErrorMessage = (LinearLayout) findViewById(R.id.layErrorMessage);
    }

    private void setAction() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The order matters. init must bind the views before getExtras writes to them. getExtras
        // must set medicalTestId before getMedicalTest reads it. setUpActionBar runs before the
        // fetches so they get its progress view, and the icons are set again after getExtras so
        // getCanDelete sees the model from the intent.
        init();
        setAction();
        setUpActionBar();
        getExtras(getIntent());
        actionBar.setIcons(
                R.drawable.logo_back,
                0,
                getCanDelete() ? R.drawable.phr_my_profile_edit : 0,
                getCanDelete() ? R.drawable.journal_delete_icon_disabled_white : 0);
        getMedicalTest(medicalTestId);
    }

    /**
     * Renders a report model from an intent. It is called from onCreate, from parseResponse with a
     * model built from the server, and from onActivityResult with the edited model, so every
     * render goes through here. An intent with no extras changes nothing.
     */
    private void getExtras(Intent intent) {
        if (intent.getExtras() != null) {
            // The model branch rebinds every field and resets each optional section, so a later
            // call fully replaces what an earlier call showed.
            if (intent.getExtras().getSerializable("MODEL") != null) {
                medicalReportsMainListModel = (MedicalReportsMainListModel) intent.getExtras().getSerializable("MODEL");
                textViewNameOfMedicalReport.setText(medicalReportsMainListModel.getText());
                medicalTestId = medicalReportsMainListModel.getId();
                // The taken date is converted between the two patterns by Utils.formatDate before
                // display.
                textViewReadingTakenOn.setText(Utils.formatDate(medicalReportsMainListModel.getTestTakenDate(), "dd MMM yyyy", "dd/MM/yyyy"));

                // Each optional row is shown only for a non-null value with text after trimming; a
                // value of spaces hides the row just like null does.
                if (medicalReportsMainListModel.getTestResults() != null && !medicalReportsMainListModel.getTestResults().trim().isEmpty()) {
                    lytTestResults.setVisibility(View.VISIBLE);
                    textViewTestResult.setText(medicalReportsMainListModel.getTestResults());
                } else {
                    lytTestResults.setVisibility(View.GONE);
                }

                if (medicalReportsMainListModel.getPrescribedBy() != null && !medicalReportsMainListModel.getPrescribedBy().trim().isEmpty()) {
                    lytPrescribedBy.setVisibility(View.VISIBLE);
                    textViewPrescribedBy.setText(medicalReportsMainListModel.getPrescribedBy());
                } else {
                    lytPrescribedBy.setVisibility(View.GONE);
                }

                if (medicalReportsMainListModel.getTestCentre() != null && !medicalReportsMainListModel.getTestCentre().trim().isEmpty()) {
                    lytTestCenter.setVisibility(View.VISIBLE);
                    textViewTestedAt.setText(medicalReportsMainListModel.getTestCentre());
                } else {
                    lytTestCenter.setVisibility(View.GONE);
                }

                // Notes are trimmed both for the emptiness test and for display.
                if (medicalReportsMainListModel.getNotes().trim().isEmpty()) {
                    relLabelAdditionalNotes.setVisibility(View.GONE);
                } else {
                    relLabelAdditionalNotes.setVisibility(View.VISIBLE);
                    textViewAdditionalNotes.setText(medicalReportsMainListModel.getNotes().trim());
                }

                // These three sections are hidden first and shown again below only when
                // attachments or DICOM files are present, so a re-render with fewer files does not
                // leave stale sections visible.
                relativeLayoutImageBase.setVisibility(View.GONE);
                lytHistoryBase.setVisibility(View.GONE);
                relMedicalReport.setVisibility(View.GONE);

                // History is requested on every call with a model. A cached and then a live report
                // response each trigger a new history fetch.
                getHistoryList();

                // Attachments arrive as a JSON array string. If it fails to parse, the stack trace
                // is printed and attachment rendering is skipped, but the DICOM step below still
                // runs because it is outside this try.
                try {
                    JSONArray jsonArray = new JSONArray(medicalReportsMainListModel.getAttachments());
                    ArrayList<Attachments> imagesList = new ArrayList<Attachments>();
                    Attachments m;
                    JSONObject object;
                    // Each array element becomes an Attachments entry with the element's id and
                    // title and a URL chosen by file type.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        object = jsonArray.optJSONObject(i);

                        // DICOM attachments are opened through the portal's DICOM viewer
                        if (object.optString("title").contains(".DCM")) {

                            // The DICOM URL is built on the patient portal host from AppPreference
                            // and carries the attachment id and the auth token. The title match on
                            // ".DCM" is case-sensitive, so a title ending in ".dcm" takes the
                            // other branch.
                            String urlString = ApiConstant.HTTPS + AppPreference.getPatientPortal(activity) + "/user/viewDicomImage?attachmentId=" + object.optString("id") + "&appType=customer&token=" + AppPreference.getAuthToken(activity);
                            m = addImageToList(object.optString("id"), urlString,
                                    object.optString("title"));

                        } else {
                            // Other files get their link from Utils.attachmentLink, given the raw
                            // attachmentLink, the report id, the attachment id and the item type
                            // label.
                            m = addImageToList(
                                    object.optString("id"),
                                    Utils.attachmentLink(activity, object.optString("attachmentLink"), medicalReportsMainListModel.getId(), object.optString("id"), "MEDICAL_REPORT"),
                                    object.optString("title"));
                        }
                        imagesList.add(m);
                    }
                    // The attachments section and its click handling are enabled only when at
                    // least one attachment was parsed.
                    if (imagesList.size() > 0) {
                        relMedicalReport.setVisibility(View.VISIBLE);
                        Utils.attachmentCLick(activity, attachmentBase, imagesList, getString(R.string.medical_reports_title_bar_text));
                    }
                    // Runs even for an empty list. The list width is then zero, because
                    // setImageOnList scales it by the number of items.
                    setImageOnList(imagesList, horizontalListView, this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                print.v("VALUE", "24Nov2016  " + medicalReportsMainListModel.getDicomImageFiles());

                // A non-empty DICOM string makes the attachments section visible before the string
                // is parsed. An empty array text such as "[]" still shows the section, but the
                // tile stays hidden because of the length check below.
                if(medicalReportsMainListModel.getDicomImageFiles().length() != 0 ) {
                    relMedicalReport.setVisibility(View.VISIBLE);
                    try {
                        // Declared final so the click listener can read the first file's id and
                        // frame count when it is tapped.
                        final JSONArray dicomImageFiles = new JSONArray(medicalReportsMainListModel.getDicomImageFiles());

                        print.v("VALUE", "24Nov2016 if 1 ");

                        // Only the first DICOM file is reachable from the tile; later entries in
                        // the array are not used here.
                        if(dicomImageFiles.length() != 0 ){

                            print.v("VALUE", "24Nov2016 if 2 ");
                            // The click handler reads "id" and "totalFrames" when tapped. A
                            // missing key throws JSONException there, which is caught and printed,
                            // and no dialog opens.
                            imageViewCachedImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        print.v("VALUE", "24Nov2016  showDICOMImageDialog");
                                        showDICOMImageDialog(medicalReportsMainListModel.getId(), dicomImageFiles.getJSONObject(0).getString("id"), dicomImageFiles.getJSONObject(0).getInt("totalFrames"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            // The tile shows a fixed DICOM icon rather than a preview of the
                            // image.
                            imageViewCachedImageView.loadImageFromRes(R.drawable.vp_dicom_file_icon_grey);
                            relativeLayoutImageBase.setVisibility(View.VISIBLE);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
            // A notification model supplies only a report id, which overrides any id taken from a
            // model. The intent built by parseResponse carries no such extra, so this branch does
            // not run for fetched data.
            if (intent.getExtras().getSerializable("GCMMODEL") != null && intent.getExtras().getSerializable("GCMMODEL") instanceof GCMModel) {
                medicalTestId = ((GCMModel) intent.getExtras().getSerializable("GCMMODEL")).getReportId();
                // With no usable id there is nothing to fetch, so the screen closes at once.
                if (medicalTestId == null || medicalTestId.trim().isEmpty()) {
                    finish();
                }
            }
        }
    }

    /**
     * Wraps id, URL and title into a new Attachments entry for the adapter and the click handler.
     */
    private Attachments addImageToList(String id, String url, String name) {
        Attachments image = new Attachments();
        image.setId(id);
        image.setTitle(name);
        image.setUrl(url);
        return image;
    }

    /**
     * Current report shown on screen. It is null until getExtras receives a model, and it is
     * returned as the result when the screen closes.
     */
    public MedicalReportsMainListModel medicalReportsMainListModel;

    /**
     * Delete permission comes from the model. Before any model is set the answer is false, which
     * hides the edit and delete icons.
     */
    private boolean getCanDelete() {
        if (medicalReportsMainListModel != null) {
            return medicalReportsMainListModel.isCanDelete();
        } else {
            return false;
        }
    }

    /**
     * Fetches the change history of the current model's item and shows the history section only
     * when the live response has entries.
     */
    private void getHistoryList() {
        // Needs medicalReportsMainListModel to be set, which is why it is only called from the
        // model branch of getExtras.
        final String url = ApiConstant.GET_PHR_HISTORY_LIST + "itemType=6" + "&token=" + AppPreference.getAuthToken(this) + "&itemId=" + medicalReportsMainListModel.getId();

        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, url, false, getProgressViewLayout());

        print.v(TAG, "URL " + ApiConstant.GET_PHR_HISTORY_LIST + "itemType=6" + "&itemId=" + medicalReportsMainListModel.getId());

        // Cached history responses are only logged; the list is built from live responses alone.
        fetchCachedResponse.getCachedResponse(true, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                DebugLogger.log("ResponseFromCache ", response, TAG);

            }

            @Override
            public void responseFromLive(String response) {
                DebugLogger.log("ResponseFromLive ", response, TAG);
                // The controller parses the response into its own views and returns the entry
                // count, which drives visibility.
                int listSize = historyController.parseResponseForGetHistoryForPHRItem(response);
                lytHistoryBase.setVisibility((listSize > 0) ? View.VISIBLE : View.GONE);

            }

            @Override
            public void responseFromLiveError(String message) {

            }
        });
    }

    public CustomActionBar actionBar;

    /**
     * Refetches the report by id. Both cached and live responses go through parseResponse, so the
     * screen may render twice, with the live data replacing the cached data.
     */
    private void getMedicalTest(String reportId) {
        // With a null or blank id, for example when the intent had no extras, no request is made
        // and the screen keeps whatever getExtras showed.
        if (reportId != null && !reportId.trim().isEmpty()) {
            final String url = ApiConstant.GET_MEDICAL_TEST + "&token=" + AppPreference.getAuthToken(this) +
                    "&medicalTestId=" + reportId;
            // Uses the progress view stored by setUpActionBar, which is why onCreate calls
            // setUpActionBar before this method.
            FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, url, false, progressViewLayout);
            print.v("VALUE", "url " + ApiConstant.GET_MEDICAL_TEST + "&medicalTestId=" + reportId);
            fetchCachedResponse.getCachedResponse(true, 1, new FetchCachedResponse.FindCachedResponse() {


                @Override
                public void responseFromCache(String response) {
                    DebugLogger.log("responseFromCache ", response, "VALUE");
                    parseResponse(response);

                }

                // Turns a report response into a model and renders it through getExtras. Empty
                // responses, a false or missing status, and JSON errors leave the screen
                // unchanged.
                private void parseResponse(String response) {
                    if (response != null && !response.trim().isEmpty()) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // Only a response whose status field passes Utils.checkHasOrNull and
                            // reads true is used.
                            if (Utils.checkHasOrNull(object, "status") && object.optBoolean("status")) {
                                MedicalReportsMainListModel m = new MedicalReportsMainListModel();
                                JSONObject object1 = object.optJSONObject("medicalTest");
                                // A successful response without a medicalTest object is treated as
                                // a deleted report: the content scroll view is swapped for the
                                // error message.
                                if (object1 == null) {
                                    layErrorMessage.setVisibility(View.VISIBLE);
                                    scrolViewBase.setVisibility(View.GONE);
                                    textErrorMessage.setText(getResources().getString(R.string.label_report_deleted));
                                } else {
                                    scrolViewBase.setVisibility(View.VISIBLE);
                                    // Each field is copied only when Utils.checkHasOrNull accepts
                                    // it; fields it rejects keep the new model's defaults.
                                    m.setResorceId(R.drawable.appointment_reason_icon);
                                    if (Utils.checkHasOrNull(object1, "name")) {
                                        m.setText(object1.optString("name"));
                                    }
                                    if (Utils.checkHasOrNull(object1, "medicalTestId")) {
                                        m.setId(object1.optString("medicalTestId"));
                                    }

                                    // canDelete is stored on the model, but the action bar icons
                                    // are set only in onCreate and setUpActionBar, so a fetched
                                    // value does not change the icons already shown.
                                    if (Utils.checkHasOrNull(object1, "canDelete")) {
                                        m.setCanDelete(object1.optBoolean("canDelete"));
                                    }

                                    if (Utils.checkHasOrNull(object1, "notes")) {
                                        m.setNotes(object1.optString("notes"));
                                    }
                                    if (Utils.checkHasOrNull(object1, "testTakenDate")) {
                                        m.setTestTakenDate(object1.optString("testTakenDate"));
                                    }
                                    if (Utils.checkHasOrNull(object1, "attachments")) {
                                        m.setAttachments(object1.optString("attachments"));
                                    }
                                    if (Utils.checkHasOrNull(object1, "testCentre")) {
                                        m.setTestCentre(object1.optString("testCentre"));
                                    }
                                    if (Utils.checkHasOrNull(object1, "testResults")) {
                                        m.setTestResults(object1.optString("testResults"));
                                    }
                                    if (Utils.checkHasOrNull(object1, "prescribedBy")) {
                                        m.setPrescribedBy(object1.optString("prescribedBy"));
                                    }
                                    if (Utils.checkHasOrNull(object1, "dicomImageFiles")) {
                                        m.setDicomImageFiles(object1.optString("dicomImageFiles"));
                                    }


                                    // Wrapping the model in a fresh Intent under "MODEL" lets
                                    // getExtras render fetched data the same way it renders data
                                    // from the launching intent.
                                    Intent intent = new Intent();
                                    intent.putExtra("MODEL", m);
                                    getExtras(intent);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void responseFromLive(String response) {
                    DebugLogger.log("29Jun2015 responseFromLive ", response, "VALUE");
                    parseResponse(response);

                }

                @Override
                public void responseFromLiveError(String message) {

                }
            });
        }
    }


    /**
     * Sizes the horizontal list from the screen width. For a 1080-pixel-wide display and 3 items,
     * the width is 1080 × 0.1 × 3 = 324 and the height is (int)(1080 × 0.11) = 118.
     */
    private void setImageOnList(final ArrayList<Attachments> imagesList, HorizontalListView listView, BaseActivity activity) {
        DisplayManager displayManager = new DisplayManager(activity);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The width grows with the item count, at a tenth of the display width per item.
        params.width = (int) ((displayManager.getDisplayWidth() * 0.1) * imagesList.size());
        // The height is set on the same LayoutParams object that was read above.
        listView.getLayoutParams().height = (int) (displayManager.getDisplayWidth() * 0.11);
        FileAttachmentsAdapter imagesAdapter = new FileAttachmentsAdapter(activity, listView, imagesList);
        listView.setAdapter(imagesAdapter);
    }

    /**
     * The edit screen returns the updated model under "MODEL". With RESULT_OK it is rendered
     * through getExtras, which also refreshes the history.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == ACTIVITY_RESULT_CODE && resultCode == RESULT_OK) {
            getExtras(intent);
        }
    }

    /**
     * System back returns the current model with RESULT_OK, so the calling screen receives edits
     * made here. The model may be null if none was ever set.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("MODEL", medicalReportsMainListModel);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Opens the DICOM viewer dialog for one attachment of a report. Both button callbacks are left
     * empty, so closing the dialog has no further effect on this screen.
     */
    public void showDICOMImageDialog(String itemId, String attachmentId, final Integer totalFrames) {

        // The dialog takes four labels; the middle two are left empty.
        String textBottom[] = new String[4];
        textBottom[0] = getResources().getString(R.string.ask_question_view_image_attachments);
        textBottom[1] = "";
        textBottom[2] = "";
        textBottom[3] = getResources().getString(R.string.ask_question_view_image_ok);

        // Colors line up with the four labels by index.
        int color[] = new int[4];
        color[0] = getResources().getColor(R.color.app_label_color);
        color[1] = getResources().getColor(R.color.app_label_color_secondary);
        color[2] = getResources().getColor(R.color.app_label_color);
        color[3] = getResources().getColor(R.color.app_label_color);

        ShowDicomImageDialog showImageDialog = new ShowDicomImageDialog(this, textBottom, color, new ShowDicomImageDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {

            }

            @Override
            public void negativeClicked() {

            }
        });
        showImageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        showImageDialog.show();
        // Images are loaded after show(), and the dialog is passed one less than totalFrames; for
        // 12 frames it receives 11.
        showImageDialog.loadDicomImages(itemId, attachmentId, totalFrames - 1);

    }

    /**
     * This runs once from onCreate, which sets the icons again after getExtras, so the edit and
     * delete icons reflect canDelete of the model from the intent. Without a model, getCanDelete
     * returns false and both icons are 0.
     */
    private void setUpActionBar() {
        // Builds the action bar before any data arrives. The icon call here sees the model only if
        // one already exists.
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(
                R.drawable.logo_back,
                0,
                getCanDelete() ? R.drawable.phr_my_profile_edit : 0,
                getCanDelete() ? R.drawable.journal_delete_icon_disabled_white : 0);
        actionBar.setActionBarTitle(R.string.medical_reports_title_bar_text);
        // The action bar's progress bar is stored both in the field and in BaseActivity, from
        // which getHistoryList reads it.
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);

        // Back, edit and delete are routed from the action bar. The back action returns the
        // current model the same way onBackPressed does.
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                Intent intent = new Intent();
                intent.putExtra("MODEL", medicalReportsMainListModel);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onMenuItemButtnCalick() {
                Intent intent = new Intent(MedicalReportDetailViewActivity.this, AddMedicalReportActivity.class);
                intent.putExtra("MODEL", medicalReportsMainListModel);
                startActivityForResult(intent, ACTIVITY_RESULT_CODE);
            }

            // Delete asks for confirmation through DialogActions, passing the current model's id.
            @Override
            public void onMenuMainButtonClick() {
                DialogActions.setDelete(activity, activity.getResources().getString(R.string.are_you_sure_you_want_to_delete_the_medicalreport), medicalReportsMainListModel.getId());
            }

            @Override
            public void onSearchButtonClick(String searchString) {

            }


        });

        // The search listener's callbacks are empty, so search clicks have no effect on this
        // screen.
        actionBar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {
            @Override
            public void searchBackClicked() {

            }

            @Override
            public void searchInitialClicked() {

            }
        });


    }
}
