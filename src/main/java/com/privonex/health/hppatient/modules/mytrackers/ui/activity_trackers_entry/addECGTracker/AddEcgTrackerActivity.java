/*
 * Runs the screen for adding or editing one ECG tracker entry, which holds a taken-on date, a note
 * and attachments. onCreate builds the action bar, binds views, reads the intent extras, wires
 * listeners, creates the presenter and then loads any passed MODEL. A non-null MODEL puts the
 * screen into edit mode: isUpdateProcess becomes true and the sync button is hidden. The Save
 * button and the action bar menu button both send an AddEcgTrackerDataSet to
 * presenter.validateFields. The presenter calls back into the view methods here to show errors, or
 * calls onAPISuccess, which sets the result and closes the screen.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addECGTracker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.fileuploadview.CentralFileUploadView;
import com.privonex.health.hppatient.dialog.DateAndTimePickerDialog;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.modules.mytrackers.activity.HealthMonitorTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.TrackerLogHelpers;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.parser.LogListObjectCreater;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddEcgTrackerActivity extends BaseActivity implements AddEcgTrackerView, View.OnClickListener {

    /**
     * Request code used when starting HealthMonitorTrackerEntry; its result goes through
     * onActivityResult like any other.
     */
    private final int REQUEST_CODE_ADD_BLOOD_PRESSURE_TRACKER_ENTRY = 403;
    private CustomActionBar actionBar;
    private AddEcgTrackerPresenter presenter;

    private Activity mActivity;
    private IndividualTrackerLogModel trackerLog;
    private String TYPE;
    private String FIELD_TYPE;
    private boolean HAS_ATTACHMENT;
    /**
     * Stays false until setModelData finds a model. It is passed inverted to the presenter as
     * isNew, which chooses update over save.
     */
    public boolean isUpdateProcess = false;

    private FloatingEditText editTextDate;
    private SquareEditTextExt editTextNotes;
    private RipplesButton saveButton;
    private CentralFileUploadView fileUploadView;

    private View relDateTop;
    public RelativeLayout btnSyncData;
    /**
     * Empty unless the MONITORING_PACKAGE_ID extra is present. The interactor sends it only for
     * new entries.
     */
    public String MONITORING_PACKAGE_ID = "";
    private String TRACKER_ID = "";
    public boolean addMissedEntry = false;
    /**
     * Set from the ADD_MISSED_ENTRY_ID extra only when ADD_MISSED_ENTRY is true, and sent only for
     * new entries.
     */
    public String missedEntryId = "";

    @Override
    public String getActivityId() {
        return getClass().getSimpleName();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_add_ecg_tracker_entry;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Must run first: getExtras writes the title into actionBar, and setUpActionBar sets
        // progressViewLayout, which the interactor later passes to FetchCachedResponse.
        setUpActionBar();
        init();
        getExtras(getIntent());
        setAction();
        // The presenter is created here, after the listeners are wired; this works because the
        // listeners only reach it when clicked.
        setDefaultValues();
        // Runs after setAction, so setAction still sees isUpdateProcess as false; edit mode hides
        // the sync button again here.
        setModelData(trackerLog);
    }

    private void init() {
        editTextDate = (FloatingEditText) findViewById(R.id.editTextDate);
        editTextNotes = (SquareEditTextExt) findViewById(R.id.editTextNotes);
        saveButton = (RipplesButton) findViewById(R.id.saveButton);
        fileUploadView = (CentralFileUploadView) findViewById(R.id.fileUploadView);
        relDateTop = findViewById(R.id.relDateTop);
        btnSyncData = (RelativeLayout) findViewById(R.id.btnSyncData);

        // Defaults the field to now in dd/MMM/yyyy hh:mm a, the format that validateFields and the
        // interactor parse; getExtras may overwrite it.
        editTextDate.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd/MMM/yyyy hh:mm a"));
    }

    private void setAction() {
        // The && short-circuits, so getExtras() is read only when addMissedEntry is true, which
        // getExtras sets only when extras exist. A missed entry with a preset time keeps the date
        // fixed by never getting the picker listener.
        if (!(addMissedEntry && getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME") != null)) {
            relDateTop.setOnClickListener(this);
        }

        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickingSaveButton();
            }
        });

        if (readDeviceStatus() && !isUpdateProcess) {
            btnSyncData.setVisibility(View.VISIBLE);
        }
        btnSyncData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                readFromHealthMonitor();
            }
        });
        disableReadFrom(btnSyncData);
    }

    private void setDefaultValues() {
        presenter = new AddEcgTrackerPresenterImpl(this);
        fileUploadView.setVisibility(HAS_ATTACHMENT ? View.VISIBLE : View.GONE);
        editTextNotes.requestFocus();
    }

    private void onClickingSaveButton() {
        // The presenter sets this flag before a request and clears it on each live response or
        // error, so repeated taps during a request only show a toast.
        if (!presenter.isAPICallInProgress()) {
            // A new entry uses "-1" as its entry id. The date text is passed as shown, in
            // dd/MMM/yyyy hh:mm a.
            presenter.validateFields(new AddEcgTrackerDataSet()
                    .setTrackerEntryId(trackerLog == null ? "-1" : trackerLog.getId())
                    .setTakenOn(editTextDate.getText().toString())
                    .setNote(editTextNotes.getText())
                    .setAttachmentIds(fileUploadView.getAttachImages())
                    .setType(FIELD_TYPE)
                    .setTrackableId(TRACKER_ID)
                    .setMissedEntryId(missedEntryId)
                    .setPackageId(MONITORING_PACKAGE_ID),!isUpdateProcess);
        } else {
            Utils.showToast(this, getString(R.string.info_server_call_in_progress));
        }
    }

    private void getExtras(Intent intent) {
        if (intent.getExtras() != null) {
            // A MODEL extra means edit mode; a null MODEL leaves trackerLog null and the screen in
            // add mode.
            trackerLog = (IndividualTrackerLogModel) intent.getExtras().getSerializable("MODEL");
            TYPE = intent.getExtras().getString("TYPE");
            // Fixed to "ECG"; the interactor uses it as the key that picks the JSON template
            // section.
            FIELD_TYPE = "ECG";
            TRACKER_ID = intent.getExtras().getString("TRACKER_ID");
            HAS_ATTACHMENT = intent.getExtras().getBoolean("HAS_ATTACHMENT",false);

            // Keeps the default current time when the model's created date is the empty string.
            if (intent.getExtras().getSerializable("MODEL") != null && !trackerLog.getDateCreated().equals("")) {
                StringBuilder builder = new StringBuilder();
                TrackerLogHelpers.appendRecordedDate(trackerLog, builder, " ");
                // formatDate's third argument is the input format, as the picker handler shows.
                // This parses dd MMM yyyy hh:mm a and writes dd/MMM/yyyy hh:mm a, keeping the
                // field in the format the save path parses.
                editTextDate.setText(Utils.formatDate(builder.append(trackerLog.getRecordedTimeTimezone()).toString(), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
            }
            addMissedEntry = intent.getExtras().getBoolean("ADD_MISSED_ENTRY", false);
            if (addMissedEntry) {
                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME") != null) {
                    // The missed-entry time replaces both the default and the model date, since it
                    // is applied after them.
                    editTextDate.setText(Utils.formatDate(getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME"), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                    relDateTop.setOnClickListener(null);
                }
                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID") != null) {
                    missedEntryId = getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID");
                }
            }
            if (getIntent().getExtras().getString("MONITORING_PACKAGE_ID") != null) {
                MONITORING_PACKAGE_ID = getIntent().getExtras().getString("MONITORING_PACKAGE_ID");
            }
            // Blank or missing TYPE keeps the title set in setUpActionBar.
            if (TYPE != null && !TYPE.trim().isEmpty()) {
                actionBar.getActionBarTitleText().setText(TYPE);
            }
        }
    }

    private void readFromHealthMonitor() {
        // Stores a fixed value under the TRACKER_ID preference key before the health monitor
        // screen opens.
        AppPreference.setSingleFieldTrackerEntryTextCache("52", mActivity,"TRACKER_ID");
        Intent intent = new Intent(mActivity, HealthMonitorTrackerEntry.class);
        intent.putExtra("NAVIGATION_FROM", 1);
        intent.putExtra("TYPE", "Health Monitor");
        intent.putExtra("TRACKER_ID", "73");
        intent.putExtra("HAS_ATTACHMENT", true);
        startActivityForResult(intent, REQUEST_CODE_ADD_BLOOD_PRESSURE_TRACKER_ENTRY);
    }

    /**
     * Loads an existing entry for editing. Each server attachment becomes an AttachImageModel with
     * isTempImage false that keeps its id, so a later update sends the existing ids again through
     * getAttachImages.
     */
    private void setModelData(IndividualTrackerLogModel model) {
        if (model == null) {
            return;
        }
        btnSyncData.setVisibility(View.GONE);
        isUpdateProcess = true;
        editTextNotes.setText(model.getDataNoteCommentFromDr());
        ArrayList<AttachImageModel> listAttachments = new ArrayList<>();
        for (Attachments attachments : model.getAttachments()) {
            AttachImageModel model1 = new AttachImageModel();
            model1.setAttachmentId(attachments.getId());
            model1.setImageFilePath(attachments.getTitle());
            model1.setTYPE("ON_ATTACHMENTS");
            model1.setQuestionContentId(model.getTrackerId());
            model1.setDownloadURL(attachments.getUrl());
            model1.setIsTempImage(false);
            model1.setDefaultErrorIcon(R.drawable.no_image_error);
            listAttachments.add(model1);
        }
        fileUploadView.setAttachments(listAttachments);
    }

    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
        actionBar.setActionBarTitle(R.string.ecg_tracker_entry_activity_title);
        // Shared with BaseActivity; the interactor reads it through getProgressViewLayout to show
        // the request progress.
        progressViewLayout = actionBar.getProgressBar();
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                preBackPressed();
            }

            @Override
            public void onSearchButtonClick(String searchText) {

            }

            @Override
            public void onMenuMainButtonClick() {
                onClickingSaveButton();
            }

            @Override
            public void onMenuItemButtnCalick() {

            }
        });

    }

    /**
     * The presenter checks this before sending, so no request goes out while a file is still
     * uploading.
     */
    @Override
    public boolean isAttachmentComplete() {
        return !fileUploadView.isImageUploading();
    }

    @Override
    public void onAPIFailure() {
    }

    /**
     * In edit mode, the entry object from the response is merged into trackerLog and returned as
     * MODEL. If that object is missing or parsing fails, the unchanged model is returned. A new
     * entry returns RESULT_OK with no extras.
     */
    @Override
    public void onAPISuccess(String apiResponse) {
        Intent intent = new Intent();
        if (trackerLog != null) {
            try {
                JSONObject jsonObject = new JSONObject(apiResponse).optJSONObject("entry");
                if (jsonObject != null) {
                    trackerLog = LogListObjectCreater.getEcgTrackerObject(trackerLog, jsonObject, mActivity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            intent.putExtra("MODEL", trackerLog);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void showAttachmentNotCompleteError() {
        Utils.showToast(this, getString(R.string.err_upload_incomplete));
    }

    @Override
    public void showEmptyValidationErrorForAttachments() {
        Utils.showToast(this, getString(R.string.ecg_attachment_count_zero));

    }

    @Override
    public void showEmptyValidationErrorForReadingTaken() {

        editTextDate.setValidateResult(false, getString(R.string.error_text_date_missing));
    }

    @Override
    public void showValidationErrorForReadingTaken() {
        editTextDate.setValidateResult(false, getString(R.string.error_text_future_date));
    }

    /**
     * Only relDateTop is handled. The picker returns filteredDate as dd-MM-yyyy HH:mm, which is
     * converted to the field format. A future time is flagged at once, and validateFields checks
     * it again on save.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relDateTop:
                DateAndTimePickerDialog dialog = new DateAndTimePickerDialog(this, false, new DateAndTimePickerDialog.OnSaveListener() {
                    @Override
                    public void saveClicked(String convertedDate, String filteredDate) {
                        editTextDate.setText(Utils.formatDate(filteredDate, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                        if (Utils.checkIsFutureDate(filteredDate, "dd-MM-yyyy HH:mm")) {
                            showValidationErrorForReadingTaken();
                        }
                    }
                });
                app.ui.helpers.UiHelper.showColoredDialog(Color.TRANSPARENT, dialog.getWindow(), dialog);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including the health monitor request, is forwarded so the upload view can
        // handle its own picker results.
        fileUploadView.onActivityResultToView(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        preBackPressed();
    }

    /**
     * Back in either form ends up here. While an upload runs, the dialog's positive button closes
     * the screen and its negative button keeps it open.
     */
    private void preBackPressed() {
        if (fileUploadView.isImageUploading()) {
            fileUploadView.showDialog(this, new CentralFileUploadView.OnBttonClickListener() {
                @Override
                public void positiveClicked() {
                    finish();
                }

                @Override
                public void negativeClicked() {

                }
            });
        } else {
            finish();
        }
    }
}
