/*
 * Contraindications list built on PhrEntryListActivity. It supplies the title, the
 * GET_CONTRAINDICATIONS and CUD_CONTRAINDICATIONS URLs and the empty-name message, and turns the
 * list response into row texts. readEntries maps the response with the app's shared object mapper
 * into ContraindicationsModel. A mapping exception propagates to the base class, which then keeps
 * the rows it already had.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.contraindications.ui;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.modules.myphr.activitys.PhrEntryListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.contraindications.models.ContraindicationsContent;
import com.privonex.health.hppatient.modules.myphr.activitys.contraindications.models.ContraindicationsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Contraindications of the health record (PHR dashboard row "contraindications"): lists the entries (GET_CONTRAINDICATIONS) and adds
 * one by name (CUD_CONTRAINDICATIONS); an empty name is refused.
 */
public class ContraindicationsActivity extends PhrEntryListActivity {

    @Override
    public String getActivityId() {
        return "ContraindicationsActivity";
    }

    @Override
    protected int getTitleResId() {
        return R.string.phr_contraindications_title;
    }

    @Override
    protected String getListUrl() {
        return ApiConstant.GET_CONTRAINDICATIONS;
    }

    @Override
    protected String getSaveUrl() {
        return ApiConstant.CUD_CONTRAINDICATIONS;
    }

    @Override
    protected int getEmptyNameResId() {
        return R.string.phr_contraindication_name_empty;
    }

    @Override
    protected List<String> readEntries(String response) throws Exception {
        // Throws on malformed JSON; the base class catches it and leaves the current rows.
        ContraindicationsModel model = AppController.getObjectMapper().readValue(response, ContraindicationsModel.class);
        // A missing list wrapper or missing content both lead to an empty result, so the screen
        // shows its empty label instead of failing.
        List<ContraindicationsContent> content = model.getContraindicationList() == null ? null : model.getContraindicationList().getContent();
        List<String> entries = new ArrayList<>();
        if (content != null) {
            for (ContraindicationsContent item : content) {
                // Rows keep the response's order; each one is the name, plus " - value" when the
                // value differs from the name.
                entries.add(entryText(item.getName(), item.getEntryValue()));
            }
        }
        return entries;
    }
}
