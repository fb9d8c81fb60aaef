/*
 * On click, sends an enabled item's id, share count and position to the adapter's share action. A
 * status other than ENABLED, compared case-insensitively, shows a toast with the sorry title
 * rather than a dialog.
 */
package app.taltevia.listeners2;

import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.AlreNoModel;
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.adapter.TalteViaListAdapter;
import com.privonex.health.hppatient.managers.utils.Utils;

/**
 * шэринг с тостом
 */
public final class ShareToastClickListener implements View.OnClickListener {
    public final TalteViaListAdapter adapter;
    public final AlreNoModel model;
    public final int position;

    public ShareToastClickListener(TalteViaListAdapter adapter, AlreNoModel model, int position) {
        this.adapter = adapter;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (this.model.getStatus().equalsIgnoreCase("ENABLED")) {
            TalteViaListAdapter.shareItem(this.adapter, this.model.getItemId(), this.model.getShareCount(), this.position);
        } else {
            Utils.showToast(this.adapter.activity, this.adapter.activity.getResources().getString(R.string.health_networks_dialog_sorry_title_det));
        }
    }
}
