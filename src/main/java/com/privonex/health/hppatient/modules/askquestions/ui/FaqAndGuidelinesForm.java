/*
 * Reads the RESPONSE extra as JSON, walks config and then questionConfig to the noteToPatient
 * text, and shows that text rendered as HTML. If any level is missing or anything fails, the text
 * stays empty.
 */
package com.privonex.health.hppatient.modules.askquestions.ui;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;

import org.json.JSONObject;

import app.consultation.BackActionBarListener;

/**
 * Shows the question guidelines of the organisation: the note to patients of the question
 * settings that AskNewQuestion received (the "RESPONSE" extra).
 */
public class FaqAndGuidelinesForm extends BaseActivity {

    @Override
    public String getActivityId() {
        return "FaqAndGuidelinesForm";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_faq_guidelines_form;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BackActionBarListener.setUp(this, R.string.faq_and_guidelines_title);
        TextView textViewGuidelines = findViewById(R.id.textViewGuidelines);
        // The note stays empty if any step below fails or finds nothing.
        String note = "";
        try {
            String response = getIntent().getExtras() == null ? null : getIntent().getExtras().getString("RESPONSE");
            // A missing extra or text that is not JSON throws here and ends up in the catch.
            JSONObject config = new JSONObject(response).optJSONObject("config");
            JSONObject questionConfig = config == null ? null : config.optJSONObject("questionConfig");
            // optString gives an empty string when the key is absent.
            if (questionConfig != null) note = questionConfig.optString("noteToPatient");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Html.fromHtml turns markup into styled text, so tags in the note are rendered rather
        // than shown.
        textViewGuidelines.setText(Html.fromHtml(note));
    }
}
