/*
 * On click, opens an enabled item through the adapter's openModel with its model and position. Any
 * other status, compared case-insensitively, shows the adapter's sorry dialog.
 */
package app.taltevia.listeners2;

import android.view.View;

import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.AlreNoModel;
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.adapter.TalteViaListAdapter;

public final class ModelClickListener implements View.OnClickListener {
    public final TalteViaListAdapter adapter;
    public final AlreNoModel model;
    public final int position;

    public ModelClickListener(TalteViaListAdapter adapter, AlreNoModel model, int position) {
        this.adapter = adapter;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (this.model.getStatus().equalsIgnoreCase("ENABLED")) {
            TalteViaListAdapter.openModel(adapter, this.model, this.position);
        } else {
            adapter.showDialogSorry();
        }
    }
}
