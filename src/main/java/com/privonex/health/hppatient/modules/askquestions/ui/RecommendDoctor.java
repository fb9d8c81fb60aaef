/*
 * Reads the MODEL extra to decide whether the recommendation belongs to a question or an
 * appointment, and which doctor name to show. On submit it posts the token, both ids and the
 * trimmed testimony to the save-testimony endpoint. At most one id is filled in, depending on the
 * model type, and the other stays empty. A true status in the reply shows a toast and closes the
 * screen.
 */
package com.privonex.health.hppatient.modules.askquestions.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.appointments.model.AppointmentsModel;
import com.privonex.health.hppatient.modules.askquestions.model.AskQuestionChatModel;
import com.privonex.health.hppatient.modules.askquestions.model.AskQuestionModel;

import java.io.Serializable;

import org.json.JSONObject;

import app.consultation.BackActionBarListener;
import app.consultation.LiveResponseListener;

/**
 * Recommends the doctor of an answered question or a finished appointment: the patient writes a
 * testimony, which is saved on the server. The "MODEL" extra is the question or appointment.
 */
public class RecommendDoctor extends BaseActivity {
    private EditText editTextRecommendation;
    private View progressViewLayout;
    /**
     * Both ids default to empty and onCreate replaces at most one of them, so the request always
     * carries both keys.
     */
    private String questionId = "";
    private String appointmentId = "";

    @Override
    public String getActivityId() {
        return "RecommendDoctor";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_recommend_doctor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs first so that progressViewLayout is assigned before any save can pass it to
        // FetchCachedResponse.
        setUpActionBar();
        TextView textViewDoctorName = findViewById(R.id.textViewDoctorName);
        editTextRecommendation = findViewById(R.id.editTextRecommendation);
        String doctorName = "";
        Serializable model = getIntent().getExtras() == null ? null : getIntent().getExtras().getSerializable("MODEL");
        // The types are checked in this order. A null extra or any other type leaves both ids and
        // the name empty, and the button still submits.
        if (model instanceof AskQuestionModel) {
            questionId = ((AskQuestionModel) model).getId();
            doctorName = ((AskQuestionModel) model).getDrName();
        } else if (model instanceof AskQuestionChatModel) {
            questionId = ((AskQuestionChatModel) model).getId();
            doctorName = ((AskQuestionChatModel) model).getDrName();
        } else if (model instanceof AppointmentsModel) {
            // Appointments are keyed by uuid, while questions are keyed by the id from BaseModel.
            appointmentId = ((AppointmentsModel) model).getUuid();
            doctorName = ((AppointmentsModel) model).getDrName();
        }
        textViewDoctorName.setText(doctorName == null ? "" : doctorName);
        findViewById(R.id.btnSubmitRecommendation).setOnClickListener(v -> saveRecommendation());
    }

    /** An empty testimony is refused. */
    private void saveRecommendation() {
        String testimony = editTextRecommendation.getText().toString().trim();
        // Input made only of whitespace trims to empty and gets the toast instead of a request.
        if (testimony.isEmpty()) {
            Utils.showToast(this, getString(R.string.recommend_doctor_empty));
            return;
        }
        // Names and values are parallel arrays, where entry i of one pairs with entry i of the
        // other, so the two arrays have to change together.
        String[] name = {"token", "questionId", "appointmentId", "testimony"};
        String[] value = {AppPreference.getAuthToken(this), questionId == null ? "" : questionId,
                appointmentId == null ? "" : appointmentId, testimony};
        new FetchCachedResponse(this, ApiConstant.RECOMMEND_DOCTOR_SAVEUSERTESTIMONY, false, progressViewLayout)
                .postResponse(name, value, 1, new LiveResponseListener() {
                    @Override
                    public void responseFromLive(String response) {
                        try {
                            // optBoolean returns false when status is missing, so only an explicit
                            // true closes the screen. Any other reply leaves the screen open with
                            // the text kept.
                            if (new JSONObject(response).optBoolean("status")) {
                                Utils.showToast(RecommendDoctor.this, getString(R.string.recommend_doctor_saved));
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void setUpActionBar() {
        CustomActionBar customActionBar = BackActionBarListener.setUp(this, R.string.ask_empty_buton_text_RECOMMEND);
        progressViewLayout = customActionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
    }
}
