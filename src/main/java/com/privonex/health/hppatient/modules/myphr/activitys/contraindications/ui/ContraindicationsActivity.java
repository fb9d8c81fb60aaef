package com.privonex.health.hppatient.modules.myphr.activitys.contraindications.ui;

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
import com.privonex.health.hppatient.modules.myphr.activitys.contraindications.models.ContraindicationsContent;
import com.privonex.health.hppatient.modules.myphr.activitys.contraindications.models.ContraindicationsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Contraindications of the health record (PHR dashboard row "contraindications"): lists the entries (GET_CONTRAINDICATIONS) and adds
 * one by name (CUD_CONTRAINDICATIONS); an empty name is refused.
 */
public class ContraindicationsActivity extends BaseActivity {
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
        return "ContraindicationsActivity";
    }

    private void setUpActionBar() {
        CustomActionBar actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.phr_contraindications_title);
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
        new APIInternetService(ApiConstant.GET_CONTRAINDICATIONS, false, getProgressViewLayout()).CC_API_GET(this, 1, new APIInternetService.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                try {
                    ContraindicationsModel model = AppController.getObjectMapper().readValue(response, ContraindicationsModel.class);
                    entries.clear();
                    List<ContraindicationsContent> content = model.getContraindicationList() == null ? null : model.getContraindicationList().getContent();
                    if (content != null) {
                        for (ContraindicationsContent item : content) {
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
            Utils.showToast(this, getString(R.string.phr_contraindication_name_empty));
            return;
        }
        new APIInternetService(ApiConstant.CUD_CONTRAINDICATIONS, false, getProgressViewLayout()).CC_API_POST(this,
                new String[]{"name", "entryValue"}, new Object[]{name, name}, 1, new APIInternetService.ResponseListener() {
                    @Override
                    public void responseSuccess(String response) {
                        editTextEntry.setText("");
                        loadEntries();
                    }

                    @Override
                    public void responseFailure(VolleyError failureResponse) {
                        Utils.showToast(ContraindicationsActivity.this, getString(R.string.phr_entry_save_failed));
                    }
                });
    }
}
