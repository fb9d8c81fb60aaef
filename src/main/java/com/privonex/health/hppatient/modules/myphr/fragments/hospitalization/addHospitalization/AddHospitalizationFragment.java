/*
 * Shows a form for adding or editing one hospitalization record and hands validation and saving to
 * the presenter. Views are bound in onViewCreated, which also creates the presenter.
 * onActivityCreated then copies any model passed under ARGUMENT_HOSPITALIZATION_MODEL into the
 * fields, so prefill depends on that binding having run first. The save button packs the current
 * field text and the upload view's attachments into a HospitalizationModel for the presenter. The
 * presenter calls back through the AddHospitalizationView methods to mark errors or to finish the
 * activity with the saved record, and the two date pickers re-check the pair of dates as each one
 * is chosen.
 */
package com.privonex.health.hppatient.modules.myphr.fragments.hospitalization.addHospitalization;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.fileuploadview.CentralFileUploadView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.DatePickerFutureDialog;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.models.AttachmentModel;
import com.privonex.health.hppatient.modules.myphr.models.hospitalization.HospitalizationModel;

import java.util.ArrayList;

public class AddHospitalizationFragment extends Fragment implements AddHospitalizationView, View.OnClickListener {

    /**
     * Bundle key under which the caller passes a serializable HospitalizationModel to edit;
     * without it the form opens blank.
     */
    public static final String ARGUMENT_HOSPITALIZATION_MODEL = "HOSPITALIZATION";

    private View lytAdmissionDate, lytDischargeDate;
    private FloatingEditText txtName, txtAdmissionDate, txtDischargeDate, txtDoctorName, txtReason;
    public CentralFileUploadView fileUploadView;
    private TextViewBase errDates;
    private RipplesButton btnSave;
    private AddHospitalizationPresenter presenter;
    /**
     * Id of the record being edited, taken from the argument model; it stays null for a new record
     * and is copied into every model sent to save.
     */
    private String hospitalizationId;

    public AddHospitalizationFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_hospitalization, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        setAction();
    }

    private void init(View view) {
        lytAdmissionDate = view.findViewById(R.id.lytAdmissionDate);
        lytDischargeDate = view.findViewById(R.id.lytDischargeDate);
        txtName = view.findViewById(R.id.txtName);
        txtAdmissionDate = view.findViewById(R.id.txtAdmissionDate);
        txtDischargeDate = view.findViewById(R.id.txtDischargeDate);
        txtDoctorName = view.findViewById(R.id.txtDoctorName);
        txtReason = view.findViewById(R.id.txtReason);
        errDates = view.findViewById(R.id.errDates);
        fileUploadView = view.findViewById(R.id.fileUploadView);
        btnSave = view.findViewById(R.id.btnSave);
        // The presenter casts the host activity to BaseActivity when it is built here, so this
        // fragment only works inside a BaseActivity host.
        presenter = new AddHospitalizationPresenterImpl(this);
    }

    private void setAction() {
        lytAdmissionDate.setOnClickListener(this);
        lytDischargeDate.setOnClickListener(this);
        btnSave.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap while a save is running shows a toast instead of sending a
                // duplicate request; the presenter clears the flag on each live response or error.
                if (!presenter.isAPICallInProgress()) {
                    // The model is built from raw field text, with the dates still as displayed
                    // strings, plus whatever attachments the upload view currently holds.
                    presenter.validateFields(new HospitalizationModel().setHospitalizationId(hospitalizationId)
                            .setHospitalName(txtName.getText().toString()).setStartDate(txtAdmissionDate.getText().toString())
                            .setEndDate(txtDischargeDate.getText().toString()).setDoctorName(txtDoctorName.getText().toString())
                            .setReason(txtReason.getText().toString()).setUploadedAttachments(fileUploadView.getAttachImages()));
                } else {
                    Utils.showToast(getActivity(), getString(R.string.info_server_call_in_progress));
                }
            }
        });
    }

    /**
     * Prefills the form from a record being edited: each text field gets the trimmed value, or an
     * empty string when the value is null or blank, so a doctor name of "  Dr X " shows as "Dr X".
     * A null model changes nothing.
     */
    private void setValues(HospitalizationModel hospitalizationModel) {
        if (hospitalizationModel == null) return;
        hospitalizationId = hospitalizationModel.getHospitalizationId();
        if (hospitalizationModel.getHospitalName() != null && !hospitalizationModel.getHospitalName().trim().isEmpty()) {
            txtName.setText(hospitalizationModel.getHospitalName().trim());
        } else {
            txtName.setText("");
        }
        if (hospitalizationModel.getFormattedStartDate() != null && !hospitalizationModel.getFormattedStartDate().trim().isEmpty()) {
            txtAdmissionDate.setText(hospitalizationModel.getFormattedStartDate().trim());
        } else {
            txtAdmissionDate.setText("");
        }
        if (hospitalizationModel.getFormattedEndDate() != null && !hospitalizationModel.getFormattedEndDate().trim().isEmpty()) {
            txtDischargeDate.setText(hospitalizationModel.getFormattedEndDate().trim());
        } else {
            txtDischargeDate.setText("");
        }
        if (hospitalizationModel.getDoctorName() != null && !hospitalizationModel.getDoctorName().trim().isEmpty()) {
            txtDoctorName.setText(hospitalizationModel.getDoctorName().trim());
        } else {
            txtDoctorName.setText("");
        }
        if (hospitalizationModel.getReason() != null && !hospitalizationModel.getReason().trim().isEmpty()) {
            txtReason.setText(hospitalizationModel.getReason().trim());
        } else {
            txtReason.setText("");
        }

        // Existing attachments become AttachImageModel entries marked non-temporary with type
        // ON_ATTACHMENTS, keyed by attachment id, with the title as file path and a download link
        // built from the record id.
        ArrayList<AttachImageModel> attachements = new ArrayList<AttachImageModel>();
        for (AttachmentModel attModel : hospitalizationModel.getAttachments()) {
            AttachImageModel image = new AttachImageModel();
            image.setAttachmentId(attModel.getId());
            image.setImageFilePath(attModel.getTitle());
            image.setTYPE("ON_ATTACHMENTS");
            image.setIsTempImage(false);
            image.setDownloadURL(Utils.attachmentLink(getActivity(), attModel.getAttachmentLink(), hospitalizationId + "",
                    attModel.getId(), "PHR"));
            attachements.add(image);
        }
        fileUploadView.setAttachments(attachements);
    }

    @Override
    public void onClick(View v) {
        // Only the two date layouts are registered with this listener; other ids fall through with
        // no action.
        switch (v.getId()) {
            case R.id.lytAdmissionDate:
                showAdmissionDateDialog();
                break;
            case R.id.lytDischargeDate:
                showDischargeDateDialog();
                break;
        }
    }

    private void showAdmissionDateDialog() {
        // Skips the dialog when the fragment has no activity or the activity is destroyed, since
        // the dialog is built on that activity.
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        Dialog dateDialog = new DatePickerFutureDialog(getActivity(), false, new DatePickerFutureDialog.OnSaveListener() {
            @Override
            public void saveClicked(String day, String value) {
                // The field shows the formatDate result, while the future-date test parses the
                // picker value as dd/MM/yyyy and the discharge field text as dd MMM yyyy.
                txtAdmissionDate.setText(Utils.formatDate(value, "dd MMM yyyy", "dd-MM-yyyy"));
                // A future admission date marks this field invalid, and the discharge field's
                // error is cleared only when it carries no message, so a discharge future-date
                // message stays visible.
                if (Utils.checkIsFutureDate(value, "dd/MM/yyyy")) {
                    showInvalidDateForAdmissionDate();
                    if (txtDischargeDate.getValidateMessage() == null || txtDischargeDate.getValidateMessage().trim().isEmpty()) {
                        txtDischargeDate.setValidateResult(true, "");
                    }
                } else if (!txtDischargeDate.getText().toString().trim().isEmpty() && !Utils.checkIsFutureDate(txtDischargeDate.getText().toString(), "dd MMM yyyy") &&
                        Utils.getMiliFromDate(txtDischargeDate.getText().toString(), "dd MMM yyyy") >= Utils.getMiliFromDate(value, "dd/MM/yyyy")) {
                    // Reached when discharge is filled, not in the future, and not earlier than
                    // the new admission date: admission 10 Mar with discharge 12 Mar clears the
                    // discharge error, while discharge 8 Mar falls to the early return.
                    txtDischargeDate.setValidateResult(true, "");
                } else {
                    return;
                }
                // Only the two accepted cases above hide the shared date error; the early return
                // leaves it as it was.
                errDates.setVisibility(View.GONE);
            }
        });
        dateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dateDialog.show();
    }

    private void showDischargeDateDialog() {
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        Dialog dateDialog = new DatePickerFutureDialog(getActivity(), false, new DatePickerFutureDialog.OnSaveListener() {
            @Override
            public void saveClicked(String day, String value) {
                txtDischargeDate.setText(Utils.formatDate(value, "dd MMM yyyy", "dd-MM-yyyy"));
                // Mirrors the admission dialog with the roles swapped: a future discharge date
                // marks discharge invalid, and the admission error is cleared only if it has no
                // message.
                if (Utils.checkIsFutureDate(value, "dd/MM/yyyy")) {
                    showInvalidDateForDischargeDate();
                    if (txtAdmissionDate.getValidateMessage() == null || txtAdmissionDate.getValidateMessage().trim().isEmpty()) {
                        txtAdmissionDate.setValidateResult(true, "");
                    }
                } else if (!txtAdmissionDate.getText().toString().trim().isEmpty() && !Utils.checkIsFutureDate(txtAdmissionDate.getText().toString(), "dd MMM yyyy") &&
                        Utils.getMiliFromDate(value, "dd/MM/yyyy") >= Utils.getMiliFromDate(txtAdmissionDate.getText().toString(), "dd MMM yyyy")) {
                    // Admission 10 Mar with discharge picked as 15 Mar clears the admission error;
                    // picking 5 Mar returns early and leaves errDates as it is.
                    txtAdmissionDate.setValidateResult(true, "");
                } else {
                    return;
                }
                errDates.setVisibility(View.GONE);
            }
        });
        dateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dateDialog.show();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the fields bound in init exist when setValues fills them; a
        // missing argument bundle leaves the form blank.
        if (getArguments() != null) {
            setValues((HospitalizationModel) getArguments().getSerializable(ARGUMENT_HOSPITALIZATION_MODEL));
        }
    }

    /**
     * Called before leaving the screen. While an upload is still running it asks for confirmation,
     * and only the positive button finishes the activity; the negative one keeps the user on the
     * form.
     */
    public void preBackPressed() {
        if (fileUploadView.isImageUploading()) {
            fileUploadView.showDialog(getActivity(), new CentralFileUploadView.OnBttonClickListener() {
                @Override
                public void positiveClicked() {
                    if (getActivity() != null && !getActivity().isDestroyed()) {
                        getActivity().finish();
                    }
                }

                @Override
                public void negativeClicked() {

                }
            });
        } else {
            // With no upload pending the activity finishes right away, unless it is missing or
            // already destroyed.
            if (getActivity() != null && !getActivity().isDestroyed()) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void showInvalidHospitalName() {
        txtName.setValidateResult(false, getString(R.string.err_hospitalization_hospital_name));
    }

    @Override
    public void showInvalidDates() {
        // Both date fields are flagged with an empty message so that the single errDates label
        // carries the text for the pair.
        errDates.setVisibility(View.VISIBLE);
        txtAdmissionDate.setValidateResult(false, "");
        txtDischargeDate.setValidateResult(false, "");
        errDates.setText(R.string.err_hospitalization_admission_date_after_discharge_date);
    }

    @Override
    public void showInvalidDoctorName() {
        txtDoctorName.setValidateResult(false, getString(R.string.err_hospitalization_doctor_name));
    }

    @Override
    public void showEmptyValidationErrorForReason() {
        txtReason.setValidateResult(false, getString(R.string.error_mandatory_field_missing));
    }

    @Override
    public void showAttachmentNotCompleteError() {
        Utils.showToast(getActivity(), getString(R.string.err_upload_incomplete));
    }

    @Override
    public void showInvalidDateForAdmissionDate() {
        txtAdmissionDate.setValidateResult(false, getString(R.string.error_text_future_date));
    }

    @Override
    public void showInvalidDateForDischargeDate() {
        txtDischargeDate.setValidateResult(false, getString(R.string.error_text_future_date));
    }

    @Override
    public void invalidateErrors() {
        // The presenter calls this at the start of each validation pass, so errors from the
        // previous tap don't linger.
        Utils.hideSoftKeyboard(getActivity());
        txtName.setValidateResult(true, "");
        txtAdmissionDate.setValidateResult(true, "");
        txtDischargeDate.setValidateResult(true, "");
        txtDoctorName.setValidateResult(true, "");
        txtReason.setValidateResult(true, "");
        errDates.setVisibility(View.GONE);
    }

    @Override
    public boolean isAttachmentComplete() {
        // Save is allowed only once the upload view reports no upload in progress.
        return !fileUploadView.isImageUploading();
    }

    @Override
    public void onAPISuccess(HospitalizationModel hospitalizationModel) {
        // Finishes with RESULT_OK; the saved record goes under HOSPITALIZATION_MODEL only when the
        // server returned one, otherwise the result intent carries no extra.
        Intent hospitalizationIntent = new Intent();
        if (hospitalizationModel != null) {
            hospitalizationIntent.putExtra("HOSPITALIZATION_MODEL", hospitalizationModel);
        }
        getActivity().setResult(Activity.RESULT_OK, hospitalizationIntent);
        getActivity().finish();
    }

    @Override
    public void onAPIFailure() {

    }
}
