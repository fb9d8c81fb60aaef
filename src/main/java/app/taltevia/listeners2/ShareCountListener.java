/*
 * After a share request succeeds, sets the share count of the row at position to one more than the
 * count captured when the listener was built, then redraws the list.
 */
package app.taltevia.listeners2;

import com.privonex.health.hppatient.fragments.TalteVia.action.DoAction;
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.adapter.TalteViaListAdapter;

import logging.DebugLogger;

/**
 * Слушатель на шэринг айтема
 */
public final class ShareCountListener implements DoAction.DoActionListener {
    public final TalteViaListAdapter adapter;
    public final String shareCount;
    public final int position;

    public ShareCountListener(TalteViaListAdapter adapter, String shareCount, int position) {
        this.adapter = adapter;
        this.shareCount = shareCount;
        this.position = position;
    }

    @Override
    public void onActionSuccess(String VALUE) {
        DebugLogger.log("01092015  responseFromLive VIEWITEM  ", VALUE, "VALUE");
        // Uses the captured string, so "3" becomes "4" however many times this runs. A non-numeric
        // or null count throws NumberFormatException.
        int shareCount = Integer.parseInt(this.shareCount) + 1;
        this.adapter.models.get(this.position).setShareCount("" + shareCount);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onActionFail(String VALUE) {

    }
}
