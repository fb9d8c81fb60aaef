package com.privonex.health.hppatient.modules.myphr.activitys.family_medical_history.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.managers.internet.APIInternetService;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.myphr.activitys.family_medical_history.models.ContentModel;
import com.privonex.health.hppatient.modules.myphr.activitys.family_medical_history.models.FamilyMedicalHistoryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Family medical history of the health record (PHR dashboard row "family-medical-history"): lists the entries (GET_FAMILY_MEDICAL_HISTORY) and adds
 * one by name (CUD_FAMILY_MEDICAL_HISTORY); an empty name is refused.
 */
public class FamilyMedicalHistoryActivity extends BaseActivity {
    private final ArrayList<String> entries = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView lblEmpty;
    private EditText editTextEntry;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_phr_entry_list;
    }

    @Override
    public String getActivityId() {
        return "FamilyMedicalHistoryActivity";
    }

    private void setUpActionBar() {
        CustomActionBar actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.phr_family_medical_history_title);
        setProgressViewLayout(actionBar.getProgressBar());
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onMenuItemButtnCalick() {
            }

            @Override
            public void onMenuMainButtonClick() {
            }

            @Override
            public void onSearchButtonClick(String strSearchKey) {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        ListView listView = findViewById(R.id.listView);
        lblEmpty = findViewById(R.id.lblEmpty);
        editTextEntry = findViewById(R.id.editTextEntry);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, entries);
        listView.setAdapter(adapter);
        findViewById(R.id.btnAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addEntry();
            }
        });
        loadEntries();
    }

    public void loadEntries() {
        new APIInternetService(ApiConstant.GET_FAMILY_MEDICAL_HISTORY, false, getProgressViewLayout()).CC_API_GET(this, 1, new APIInternetService.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                try {
                    FamilyMedicalHistoryModel model = AppController.getObjectMapper().readValue(response, FamilyMedicalHistoryModel.class);
                    entries.clear();
                    List<ContentModel> content = model.getFamilyHistoryList() == null ? null : model.getFamilyHistoryList().getContent();
                    if (content != null) {
                        for (ContentModel item : content) {
                            String name = item.getName() == null ? "" : item.getName();
                            String value = item.getEntryValue() == null || item.getEntryValue().equals(name) ? "" : " - " + item.getEntryValue();
                            entries.add(name + value);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showEntries();
            }

            @Override
            public void responseFailure(VolleyError failureResponse) {
                showEntries();
            }
        });
    }

    private void showEntries() {
        adapter.notifyDataSetChanged();
        lblEmpty.setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void addEntry() {
        final String name = editTextEntry.getText().toString().trim();
        if (name.isEmpty()) {
            Utils.showToast(this, getString(R.string.phr_family_history_name_empty));
            return;
        }
        new APIInternetService(ApiConstant.CUD_FAMILY_MEDICAL_HISTORY, false, getProgressViewLayout()).CC_API_POST(this,
                new String[]{"name", "entryValue"}, new Object[]{name, name}, 1, new APIInternetService.ResponseListener() {
                    @Override
                    public void responseSuccess(String response) {
                        editTextEntry.setText("");
                        loadEntries();
                    }

                    @Override
                    public void responseFailure(VolleyError failureResponse) {
                        Utils.showToast(FamilyMedicalHistoryActivity.this, getString(R.string.phr_entry_save_failed));
                    }
                });
    }
}
