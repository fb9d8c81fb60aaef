/*
 * Receives the parsed results for a TalteViaActivity: on success the models are appended to the
 * activity's shared list and its adapter is told to refresh.
 */
package app.taltevia.listeners;

import com.privonex.health.hppatient.fragments.TalteVia.healthjsonparser.AlreNoRespParse;
import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.AlreNoModel;
import com.privonex.health.hppatient.fragments.TalteVia.ui.health_network_activity.TalteViaActivity;

import java.util.ArrayList;

public final class TalteViaParseListener implements AlreNoRespParse.ResponseParsingListener {
    public final com.privonex.health.hppatient.fragments.TalteVia.ui.health_network_activity.TalteViaActivity activity;

    public TalteViaParseListener(TalteViaActivity talteViaActivity) {
        this.activity = talteViaActivity;
    }

    @Override
    public void parsingSuccess(ArrayList<AlreNoModel> arrayList) {
        // The list is not cleared here, so each success adds to the entries already present.
        activity.models.addAll(arrayList);
        activity.adapter.refreshList();
    }

    @Override
    public void parsingFail(String s) {

    }
}
