/*
 * Family medical history list built on PhrEntryListActivity. It supplies the title, the
 * GET_FAMILY_MEDICAL_HISTORY and CUD_FAMILY_MEDICAL_HISTORY URLs and the empty-name message, and
 * turns the list response into row texts. readEntries maps the response with the app's shared
 * object mapper into FamilyMedicalHistoryModel. Any mapping exception propagates to the base
 * class, which then keeps the rows it already had.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.family_medical_history.ui;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.modules.myphr.activitys.PhrEntryListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.family_medical_history.models.ContentModel;
import com.privonex.health.hppatient.modules.myphr.activitys.family_medical_history.models.FamilyMedicalHistoryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Family medical history of the health record (PHR dashboard row "family-medical-history"): lists the entries (GET_FAMILY_MEDICAL_HISTORY) and adds
 * one by name (CUD_FAMILY_MEDICAL_HISTORY); an empty name is refused.
 */
public class FamilyMedicalHistoryActivity extends PhrEntryListActivity {

    @Override
    public String getActivityId() {
        return "FamilyMedicalHistoryActivity";
    }

    @Override
    protected int getTitleResId() {
        return R.string.phr_family_medical_history_title;
    }

    @Override
    protected String getListUrl() {
        return ApiConstant.GET_FAMILY_MEDICAL_HISTORY;
    }

    @Override
    protected String getSaveUrl() {
        return ApiConstant.CUD_FAMILY_MEDICAL_HISTORY;
    }

    @Override
    protected int getEmptyNameResId() {
        return R.string.phr_family_history_name_empty;
    }

    @Override
    protected List<String> readEntries(String response) throws Exception {
        // Throws on malformed JSON; the base class catches it and leaves the current rows.
        FamilyMedicalHistoryModel model = AppController.getObjectMapper().readValue(response, FamilyMedicalHistoryModel.class);
        // A missing family history wrapper or missing content both lead to an empty result, so the
        // empty label is shown.
        List<ContentModel> content = model.getFamilyHistoryList() == null ? null : model.getFamilyHistoryList().getContent();
        List<String> entries = new ArrayList<>();
        if (content != null) {
            for (ContentModel item : content) {
                // Rows keep the response's order and are built by entryText from each item's name
                // and value.
                entries.add(entryText(item.getName(), item.getEntryValue()));
            }
        }
        return entries;
    }
}
