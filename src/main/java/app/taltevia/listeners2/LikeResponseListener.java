/*
 * After a like request succeeds, toggles the liked state of the row at position and redraws the
 * list. The row's like count becomes one above or one below the count captured when the listener
 * was built. A row whose action is LIKE is dropped from the list when it is unliked.
 */
package app.taltevia.listeners2;

import com.privonex.health.hppatient.fragments.TalteVia.action.DoAction;
import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.AlreNoModel;
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.adapter.TalteViaListAdapter;

import logging.DebugLogger;

/**
 * Слушатель лайка
 */
public final class LikeResponseListener implements DoAction.DoActionListener {
    public final TalteViaListAdapter adapter;
    public final int position;
    public final String likeCount;
    public final AlreNoModel model;

    public LikeResponseListener(TalteViaListAdapter adapter, int position, String likeCount, AlreNoModel model) {
        this.adapter = adapter;
        this.position = position;
        this.likeCount = likeCount;
        this.model = model;
    }

    @Override
    public void onActionSuccess(String VALUE) {
        DebugLogger.log("01092015  responseFromLive VIEWITEM  ", VALUE, "VALUE");
        int likeCount;
        if (this.adapter.models.get(this.position).isItemLikedUser()) {
            // Counts from the captured string, not the row's current value: a captured "5" on a
            // liked row becomes "4". A non-numeric or null count throws NumberFormatException.
            likeCount = Integer.parseInt(this.likeCount) - 1;
            this.adapter.models.get(this.position).setLikeCount("" + likeCount);
            this.adapter.models.get(this.position).setIsItemLikedUser(false);
            if (this.adapter.models.get(this.position).getAction().equalsIgnoreCase("LIKE")) {
                // Removes by object equality, using the model given at construction rather than
                // the index.
                this.adapter.models.remove(this.model);
            }
        } else {
            // A row that was not liked, with a captured "5", becomes "6" and liked.
            likeCount = Integer.parseInt(this.likeCount) + 1;
            this.adapter.models.get(this.position).setLikeCount("" + likeCount);
            this.adapter.models.get(this.position).setIsItemLikedUser(true);
        }
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onActionFail(String VALUE) {

    }
}
