/*
 * On click, opens an enabled item through the adapter's openModel with its model and position. For
 * a status other than ENABLED, compared case-insensitively, it shows a toast with the sorry title
 * string instead of the sorry dialog.
 */
package app.taltevia.listeners2;

import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.AlreNoModel;
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.adapter.TalteViaListAdapter;
import com.privonex.health.hppatient.managers.utils.Utils;

public final class ModelClickToastListener implements View.OnClickListener {
    public final TalteViaListAdapter adapter;
    public final AlreNoModel model;
    public final int position;

    public ModelClickToastListener(TalteViaListAdapter adapter, AlreNoModel model, int position) {
        this.adapter = adapter;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (this.model.getStatus().equalsIgnoreCase("ENABLED")) {
            TalteViaListAdapter.openModel(this.adapter, this.model, this.position);
        } else {
            // The string is resolved through the adapter's activity resources, so it follows that
            // activity's configuration.
            Utils.showToast(this.adapter.activity, this.adapter.activity.getResources().getString(R.string.health_networks_dialog_sorry_title_det));
        }
    }
}
