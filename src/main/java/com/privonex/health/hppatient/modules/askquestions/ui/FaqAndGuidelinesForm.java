package com.privonex.health.hppatient.modules.askquestions.ui;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;

import org.json.JSONObject;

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
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        customActionBar.setActionBarTitle(R.string.faq_and_guidelines_title);
        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onSearchButtonClick(String s) {
            }

            @Override
            public void onMenuItemButtnCalick() {
            }

            @Override
            public void onMenuMainButtonClick() {
            }

            @Override
            public void onBackButtonCLick() {
                finish();
            }
        });
        TextView textViewGuidelines = findViewById(R.id.textViewGuidelines);
        String note = "";
        try {
            String response = getIntent().getExtras() == null ? null : getIntent().getExtras().getString("RESPONSE");
            JSONObject config = new JSONObject(response).optJSONObject("config");
            JSONObject questionConfig = config == null ? null : config.optJSONObject("questionConfig");
            if (questionConfig != null) note = questionConfig.optString("noteToPatient");
        } catch (Exception e) {
            e.printStackTrace();
        }
        textViewGuidelines.setText(Html.fromHtml(note));
    }
}
