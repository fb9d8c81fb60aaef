/*
 * Lists the family accounts linked to the primary patient and lets the user add one or switch into
 * one. onCreate wires the adapter to the shared familyAccounts list and then calls loadAccounts.
 * loadAccounts fetches the accounts and refills that same list in place. onActivityResult reloads
 * the list when a started screen returns RESULT_OK. switchAccount only opens a confirmation dialog
 * and does not switch by itself.
 */
package com.privonex.health.hppatient.modules.familyphr.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.dialog.FamilyAccountDialog;
import com.privonex.health.hppatient.managers.internet.APIInternetService;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.familyphr.adapter.FamilyAccountListAdapter;
import com.privonex.health.hppatient.modules.familyphr.model.FamilyAccountModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

import app.consultation.BackActionBarListener;

/**
 * The family members linked to the primary account (from the home drawer): list them, add one,
 * open one to edit, or switch into one's record.
 */
public class FamilyAccountActivity extends BaseActivity {

    /**
     * loadAccounts refills this list in place and never replaces it, because the adapter was built
     * on this list instance.
     */
    public final ArrayList<FamilyAccountModel> familyAccounts = new ArrayList<>();
    public FamilyAccountListAdapter adapter;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_family_account;
    }

    @Override
    public String getActivityId() {
        return "FamilyAccountActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The progress view must be set before loadAccounts runs, because the request is given
        // getProgressViewLayout().
        setProgressViewLayout(BackActionBarListener.setUp(this, R.string.fa_title).getProgressBar());
        // Created before loadAccounts, because its response callback calls adapter.refreshList().
        adapter = new FamilyAccountListAdapter(this, familyAccounts);
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
        findViewById(R.id.btnAddAccount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the adapter's REQUEST_CODE so that onActivityResult recognises the result
                // from the add screen.
                startActivityForResult(new Intent(FamilyAccountActivity.this, AddAccountActivity.class), adapter.REQUEST_CODE);
            }
        });
        loadAccounts();
    }

    /** Reads the family accounts of the organisation's primary patient from the server. */
    public final void loadAccounts() {
        // The organisation UUID from preferences is appended directly to the base URL.
        String url = ApiConstant.FAMILY_ACCOUNT + AppPreference.getOrganizationUUId(this);
        new APIInternetService(url, false, getProgressViewLayout()).CC_API_GET(this, 0, new APIInternetService.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                try {
                    JSONArray related = new JSONObject(successResponse).optJSONArray("relatedUsers");
                    // A response without "relatedUsers" is read as "[]", which empties the list.
                    String rows = related != null ? related.toString() : "[]";
                    FamilyAccountModel[] accounts = AppController.getObjectMapper().readValue(rows, FamilyAccountModel[].class);
                    familyAccounts.clear();
                    familyAccounts.addAll(Arrays.asList(accounts));
                    adapter.refreshList();
                } catch (Exception e) {
                    e.printStackTrace();
                    familyAccounts.clear();
                    adapter.refreshList();
                }
            }

            @Override
            public void responseFailure(VolleyError failureResponse) {
                // A network failure only shows an error; the rows already listed stay.
                Utils.setErrorMessage(failureResponse, FamilyAccountActivity.this);
            }
        });
    }

    /** Asks before switching into the member's record (status 1: switch in place). */
    public void switchAccount(FamilyAccountModel model) {
        Dialog dialog = new FamilyAccountDialog(this, model, 1, getString(R.string.fa_switch_alert, model.getPatientName()));
        // A transparent window background leaves only the dialog's own layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An added or edited member shows in the list again.
        if (requestCode == adapter.REQUEST_CODE && resultCode == RESULT_OK) {
            loadAccounts();
        }
    }
}
