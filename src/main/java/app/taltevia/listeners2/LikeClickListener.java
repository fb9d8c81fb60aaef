/*
 * On click, sends an enabled item to the adapter's like action with its id, like count and
 * position. Items that are not enabled get a short toast with the sorry title instead of a dialog.
 */
package app.taltevia.listeners2;

import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.AlreNoModel;
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.adapter.TalteViaListAdapter;
import com.privonex.health.hppatient.managers.utils.Utils;

public final class LikeClickListener implements View.OnClickListener {
    public final TalteViaListAdapter adapter;
    public final AlreNoModel model;
    public final int position;

    public LikeClickListener(TalteViaListAdapter adapter, AlreNoModel model, int position) {
        this.adapter = adapter;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (this.model.getStatus().equalsIgnoreCase("ENABLED")) {
            String itemId = this.model.getItemId();
            String likeCount = this.model.getLikeCount();
            // The last argument is looked up from the adapter's list at position, not taken from
            // the model this listener was built with; the two agree only while the list has not
            // shifted.
            TalteViaListAdapter.likeItem(this.adapter, itemId, likeCount, this.position, this.adapter.models.get(this.position));
            return;
        }
        Utils.showToast(this.adapter.activity, this.adapter.activity.getResources().getString(R.string.health_networks_dialog_sorry_title_det));
    }
}
