/*
 * On click, passes an enabled item's id, share count and position to the adapter's share action.
 * Items whose status is not ENABLED, compared case-insensitively, show the sorry dialog instead.
 */
package app.taltevia.listeners2;

import android.view.View;

import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.AlreNoModel;
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.adapter.TalteViaListAdapter;

public final class ItemClickListener implements View.OnClickListener {
    public final TalteViaListAdapter adapter;
    public final AlreNoModel model;
    public final int position;

    public ItemClickListener(TalteViaListAdapter adapter, AlreNoModel model, int position) {
        this.adapter = adapter;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (this.model.getStatus().equalsIgnoreCase("ENABLED")) {
            // The share count is read from the model at click time.
            TalteViaListAdapter.shareItem(adapter, this.model.getItemId(), this.model.getShareCount(), this.position);
        } else {
            adapter.showDialogSorry();
        }
    }
}
