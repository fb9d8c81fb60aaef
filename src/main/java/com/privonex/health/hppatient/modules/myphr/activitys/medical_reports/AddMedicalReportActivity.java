/*
 * Lets the user create a new medical report or edit an existing one, saves it to the server and
 * hands the result back to the screen that opened it. onCreate builds the action bar, binds the
 * views, wires the listeners and only then reads the launching intent. A serializable "MODEL"
 * extra switches to edit mode, fills every field and gives the saved attachments to the upload
 * view. A save tap must pass the canSubmit flag and the upload view's completion check to reach
 * validate(), which on success clears canSubmit and posts the form through
 * callAddSurgeriesProcedure(). A successful live response sets RESULT_OK, carrying the updated
 * model back in edit mode, and finishes; both back routes go through processOnBackground().
 */
package com.privonex.health.hppatient.modules.myphr.activitys.medical_reports;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.fileuploadview.CentralFileUploadView;
import com.privonex.health.hppatient.dialog.DatePickerDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.modules.myphr.models.medical_reports.MedicalReportsMainListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddMedicalReportActivity extends BaseActivity {


    public CentralFileUploadView fileUploadView;
    public RipplesButton saveButton;
    public FloatingEditText editTextNameOfMedicalReport;
    public FloatingEditText editTextDateConductedOn,
            editTextTestResults,
            editTextPrescribedBy,
            editTextTestedAt;
    public SquareEditTextExt editTextAdditionalNOte;
    public CustomActionBar actionBar;
    public View progressViewLayout;
    public ImageView imageViewAttach;
    /**
     * Stays null for a new report; in edit mode it holds the intent's MODEL extra, which
     * setDataInModel() updates in place before it is returned to the caller.
     */
    public MedicalReportsMainListModel medicalReportsMainListModel = null;
    public RelativeLayout relDateConductedOnRel;
    /**
     * Sent as the first request value: empty for a new report, the existing report's id in edit
     * mode.
     */
    public String medicalTestId = "";
    public int UPLOAD_IMAGE_COUNT_TRY = 0, UPLOAD_IMAGE_COUNT_COMPLETED = 0;

    /**
     * Blocks a second save while one is in flight. validate() sets it false once every check
     * passes, and it goes back to true only on a false "status", a live response that is not
     * valid JSON, or a live error.
     */
    public boolean canSubmit = true;
    public boolean flag_closebutton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: init() must bind the views before setAction() attaches listeners to them,
        // and the title set here must exist before getExtrasData() may replace it with the edit
        // title.
        setUpActionBar();
        init();
        setAction();
        setMixPanelEntry(new String[][]{
                {"type", getResources().getString(R.string.Clicked_on_a_PHR_item_to_add_new_item)},
                {"PHR Type", "MedicalReportActivity"}});
        findViewById(R.id.editTextNameOfMedicalReport).requestFocus();

        // Runs last so that edit-mode values overwrite the default date from init() and the add
        // title from setUpActionBar().
        getExtrasData();
    }

    private void getExtrasData() {
        // Edit mode needs both extras and a non-null MODEL entry; otherwise the screen stays in
        // add mode with empty fields and today's date.
        if (getIntent().getExtras() != null && getIntent().getExtras().getSerializable("MODEL") != null) {

            actionBar.setActionBarTitle(R.string.edit_medical_report_title_bar_text);

            medicalReportsMainListModel = (MedicalReportsMainListModel) getIntent().getExtras().getSerializable("MODEL");
            medicalTestId = medicalReportsMainListModel.getId();

            editTextNameOfMedicalReport.setText(medicalReportsMainListModel.getText());
            // The stored date is converted from the dd/MM/yyyy pattern to dd MMM yyyy only when
            // Utils.checkEmptyOrNull returns true for it; otherwise the field keeps today's date
            // from init().
            if (Utils.checkEmptyOrNull(medicalReportsMainListModel.getTestTakenDate()))
                editTextDateConductedOn.setText(Utils.formatDate(medicalReportsMainListModel.getTestTakenDate(), "dd MMM yyyy", "dd/MM/yyyy"));
            editTextTestResults.setText(medicalReportsMainListModel.getTestResults());
            editTextPrescribedBy.setText(medicalReportsMainListModel.getPrescribedBy());
            editTextTestedAt.setText(medicalReportsMainListModel.getTestCentre());
            editTextAdditionalNOte.setText(medicalReportsMainListModel.getNotes());
            try {
                // Attachments are kept on the model as a JSON array string; each object supplies
                // id, attachmentLink and title, and the link is resolved through
                // Utils.attachmentLink together with the report id, the attachment id and
                // "MEDICAL_REPORT". If the string fails to parse, the exception is only printed
                // and setAttachments is skipped.
                JSONArray arrayJsonArray = new JSONArray(medicalReportsMainListModel.getAttachments());
                ArrayList<AttachImageModel> arrayListAttachimage = new ArrayList<>();
                for (int i = 0; i < arrayJsonArray.length(); i++) {
                    JSONObject jsonObject = arrayJsonArray.optJSONObject(i);
                    arrayListAttachimage.add(addImageToList(jsonObject.optString("id"), Utils.attachmentLink(this, jsonObject.optString("attachmentLink"), medicalReportsMainListModel.getId(), jsonObject.optString("id"), "MEDICAL_REPORT"), jsonObject.optString("title")));
                }
                fileUploadView.setAttachments(arrayListAttachimage);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Second analytics entry for edit mode, which adds the report name as the PHR item.
            setMixPanelEntry(new String[][]{
                    {"type", getResources().getString(R.string.Clicked_on_a_PHR_item_to_add_new_item)},
                    {"PHR Type", "MedicalReportActivity"},
                    {"PHR Item", editTextNameOfMedicalReport.getText().toString()}});
        }
    }

    /**
     * onCreate calls no setContentView itself, and init() looks up views right after
     * super.onCreate(), so those views come from what the base class builds from this layout id.
     */
    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_add_medical_report;
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    public void init() {
        fileUploadView = (CentralFileUploadView) findViewById(R.id.fileUploadView);
        saveButton = (RipplesButton) findViewById(R.id.saveButton);
        editTextNameOfMedicalReport = (FloatingEditText) findViewById(R.id.editTextNameOfMedicalReport);
        editTextDateConductedOn = (FloatingEditText) findViewById(R.id.editTextDateConductedOn);

        editTextTestResults = (FloatingEditText) findViewById(R.id.editTextTestResults);
        editTextPrescribedBy = (FloatingEditText) findViewById(R.id.editTextPrescribedBy);
        editTextTestedAt = (FloatingEditText) findViewById(R.id.editTextTestedAt);
        editTextAdditionalNOte = (SquareEditTextExt) findViewById(R.id.editTextAdditionalNOte);

        relDateConductedOnRel = (RelativeLayout) findViewById(R.id.relDateFirstDiagnosedOn);
        imageViewAttach = (ImageView) findViewById(R.id.imageViewAttach);

        // Defaults the date to today in the dd MMM yyyy pattern, the same pattern validate() and
        // the save request parse.
        editTextDateConductedOn.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd MMM yyyy"));

    }

    private void setAction() {
        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a save is in flight canSubmit is false, so further taps are ignored
                // without feedback; the static CentralFileUploadView check separately blocks
                // saving while uploads are unfinished, showing a toast.
                if (canSubmit) {
                    if (CentralFileUploadView.getcanSubmit()) {
                        validate();
                    } else {
                        Utils.showToast(AddMedicalReportActivity.this, getApplicationContext().getString(R.string.err_upload_incomplete));
                    }
                }
            }
        });
        // The date is changed only through this container's picker, never by typing into the
        // field.
        relDateConductedOnRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });


        // The date field is only set through the picker, so focus moves on
        editTextDateConductedOn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editTextTestResults.requestFocus();
                }
            }
        });

    }


    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.add_medical_report_title_bar_text);
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                processOnBackground();
            }

            @Override
            public void onSearchButtonClick(String searchedItem) {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onMenuMainButtonClick() {

            }
        });
        actionBar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {
            @Override
            public void searchInitialClicked() {

            }

            @Override
            public void searchBackClicked() {

            }
        });

    }

    public void showDateDialog() {
        Dialog dialog = new DatePickerDialog(AddMedicalReportActivity.this, false, new DatePickerDialog.OnSaveListener() {
            @Override
            public void saveClicked(String milliSeconds, String date) {
                // The picker's date is converted from dd-MM-yyyy into the dd MMM yyyy pattern the
                // rest of the form expects.
                editTextDateConductedOn.setText(Utils.formatDate(date, "dd MMM yyyy", "dd-MM-yyyy"));
            }
        });

        // The transparent window background lets the dialog layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

    public void validate() {
        Utils.hideSoftKeyboard(this);
        // Checks run in order and stop at the first failure, which marks that field and returns
        // with canSubmit still true, so the user can correct it and tap save again.
        if (editTextNameOfMedicalReport.getText().toString().trim().length() == 0) {
            editTextNameOfMedicalReport.setValidateResult(false, getResources().getString(R.string
                    .error_mandatory_field_missing));
            editTextNameOfMedicalReport.requestFocus();
            return;
        } else if (editTextDateConductedOn.getText().toString().trim().length() == 0) {
            editTextDateConductedOn.setValidateResult(false, getResources().getString(R.string
                    .error_text_date_missing));
            return;
        } else if (Utils.checkIsFutureDate(editTextDateConductedOn.getText().toString(), "dd MMM yyyy")) {
            editTextDateConductedOn.setValidateResult(false, getResources().getString(R.string
                    .error_text_future_date));
            return;
        } else if (!editTextTestResults.getText().toString().trim().isEmpty() &&
                editTextTestResults.getText().toString().trim().length() < 2) {
            editTextTestResults.setValidateResult(false, getString(R.string.err_must_be_2_characters));
            editTextTestResults.requestFocus();
            return;
        } else if (!editTextPrescribedBy.getText().toString().trim().isEmpty() &&
                editTextPrescribedBy.getText().toString().trim().length() < 2) {
            editTextPrescribedBy.setValidateResult(false, getString(R.string.err_must_be_2_characters));
            editTextPrescribedBy.requestFocus();
            return;
        } else if (!editTextTestedAt.getText().toString().trim().isEmpty() &&
                editTextTestedAt.getText().toString().trim().length() < 2) {
            editTextTestedAt.setValidateResult(false, getString(R.string.err_must_be_2_characters));
            editTextTestedAt.requestFocus();
            return;
        } else if (!editTextAdditionalNOte.getText().trim().isEmpty() &&
                editTextAdditionalNOte.getText().trim().length() < 2) {
            editTextAdditionalNOte.getEditTextCustomSquareExt()
                    .setError(getString(R.string.err_must_be_2_characters));
            editTextAdditionalNOte.requestFocus();
            return;
        } else {
            // Cleared only after every check passes, so a double tap cannot post the form twice.
            canSubmit = false;
        }

        callAddSurgeriesProcedure();
    }


    /**
     * Builds the save request from the form and the uploaded attachment ids, posts it to
     * SAVE_MEDICALTEST, and ends the screen on a true "status".
     */
    private void callAddSurgeriesProcedure() {
        // Comma-separated ids of the attached images
        String idsOfSuccessImages = "";
        for (AttachImageModel i : fileUploadView.getAttachImages()) {
            print.v("VALUE", "28Jan2016 In loop");
            idsOfSuccessImages = idsOfSuccessImages + i.getAttachmentId() + ",";
        }
        if (idsOfSuccessImages.length() != 0) {
            print.v("VALUE", "28Jan2016 In if");
            // Drops the trailing comma left by the loop: ids 12 and 15 give "12,15," and then
            // "12,15".
            idsOfSuccessImages = idsOfSuccessImages.substring(0, idsOfSuccessImages.length() - 1);
        }
        print.v("VALUE", "Error 08Dec2015 callLogin");

        final FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(AddMedicalReportActivity.this, ApiConstant.SAVE_MEDICALTEST, false, progressViewLayout);
        // Names and values are parallel arrays matched by index, so a field added to one array
        // must go in at the same position in the other.
        String[] params = new String[]{"medicalTestId",
                "name",
                "testTakenDateMs",
                "testResults",
                "testAttachmentId",
                "testAttachmentTitle",
                "prescribedBy",
                "testCentre",
                "note",
                "token",
                "ts"};
        String[] paramsValue = new String[]{
                medicalTestId,
                editTextNameOfMedicalReport.getText().toString(),
                Utils.getMiliFromDate(editTextDateConductedOn.getText().toString(), "dd MMM yyyy") + "",
                editTextTestResults.getText().toString(),
                (idsOfSuccessImages.length() == 0 ? "0" : idsOfSuccessImages),
                editTextNameOfMedicalReport.getText().toString(),
                editTextPrescribedBy.getText().toString(),
                editTextTestedAt.getText().toString(),
                editTextAdditionalNOte.getText(),
                AppPreference.getAuthToken(this),
                Utils.getTimeZoneMin()};


        for (int i = 0; i < params.length; i++) {
            print.v("VALUE", "23Jan2015 Name " + params[i] + " VAlue " + paramsValue[i]);
        }
        fetchCachedResponse.postResponse(params, paramsValue, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                print.v("VALUE", "23Jan2015 successResponse " + response);
            }

            @Override
            public void responseFromLive(String response) {
                print.v("VALUE", "23Jan2015 successResponse " + response);
                parseApiResponse(response);
            }

            private void parseApiResponse(String response) {
                try {
                    JSONObject jobj = new JSONObject(response);
                    // Both branches run only when Utils.checkHasOrNull accepts the "status" key.
                    if (Utils.checkHasOrNull(jobj, "status")) {
                        if (jobj.optBoolean("status")) {
                            Intent intent;
                            // Any extras on the launching intent mean a model is returned;
                            // setDataInModel() itself changes the model only when MODEL was
                            // supplied.
                            if (getIntent().getExtras() != null) {
                                setDataInModel(response);
                                intent = new Intent();
                                intent.putExtra("MODEL", medicalReportsMainListModel);

                            } else {
                                intent = new Intent();
                            }
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            // On a false status saving is enabled again and Utils.setAPIError
                            // shows the server's error.
                            canSubmit = true;
                            Utils.setAPIError(jobj, AddMedicalReportActivity.this);
                        }
                    }
                } catch (JSONException ex) {
                    canSubmit = true;
                    ex.printStackTrace();
                }
            }

            @Override
            public void responseFromLiveError(String error) {
                // A failed live call also enables saving again, so the user can retry.
                canSubmit = true;
            }
        });

    }

    /**
     * Copies the saved form values back into the edit-mode model so the caller can show them
     * without reloading. The date goes back to the dd/MM/yyyy pattern it was read in, and the
     * attachments string is replaced only when the response has a medicalTest object holding an
     * attachments array; otherwise the previous attachments stay.
     */
    private void setDataInModel(String response) {
        if (getIntent().getExtras() != null && getIntent().getExtras().getSerializable("MODEL") != null) {

            medicalReportsMainListModel.setText(editTextNameOfMedicalReport.getText().toString());
            medicalReportsMainListModel.setTestTakenDate(Utils.formatDate(editTextDateConductedOn.getText().toString(), "dd/MM/yyyy", "dd MMM yyyy"));
            medicalReportsMainListModel.setTestResults(editTextTestResults.getText().toString());
            medicalReportsMainListModel.setPrescribedBy(editTextPrescribedBy.getText().toString());
            medicalReportsMainListModel.setTestCentre(editTextTestedAt.getText().toString());
            medicalReportsMainListModel.setNotes(editTextAdditionalNOte.getText());

            try {
                JSONObject obj = new JSONObject(response).optJSONObject("medicalTest");
                if (obj != null) {

                    JSONArray attachments = obj.optJSONArray("attachments");
                    if (attachments != null) {
                        medicalReportsMainListModel.setAttachments(attachments.toString());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Builds an already-uploaded attachment for the upload view: the title is stored as the image
     * file path, the resolved link as the download URL, and it is flagged as not temporary, with
     * type ON_ATTACHMENTS, a close button and an error icon.
     */
    private AttachImageModel addImageToList(String attachmentId, String file, String title) {
        AttachImageModel attachImageModel = new AttachImageModel();
        attachImageModel.setAttachmentId(attachmentId);
        attachImageModel.setImageFilePath(title);
        attachImageModel.setTYPE("ON_ATTACHMENTS");
        attachImageModel.setDownloadURL(file);
        attachImageModel.setIsTempImage(false);
       attachImageModel.setclosebutton(true);
        attachImageModel.setDefaultErrorIcon(R.drawable.no_image_error);

        return attachImageModel;
    }

    @Override
    public String getActivityId() {
        return AddMedicalReportActivity.class.getSimpleName();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result so files picked or captured for the upload view reach it.
        fileUploadView.onActivityResultToView(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        processOnBackground();
    }

    /**
     * Both the action-bar back button and the system back key end here: during an image upload a
     * confirm dialog is shown, and only its positive button finishes the screen, while the
     * negative button keeps it open.
     */
    private void processOnBackground() {
        if (fileUploadView.isImageUploading()) {
            fileUploadView.showDialog(AddMedicalReportActivity.this, new CentralFileUploadView.OnBttonClickListener() {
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
