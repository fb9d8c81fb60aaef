/*
 * Receives parsed timeline models, appends them to the fragment's list, refreshes the adapter,
 * hides the info text and shows the empty layout only when the whole list is still empty.
 */
package app.timeline;

import android.view.View;

import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.AlreNoModel;
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.networkfragment.TalteViaMyTimeLine;
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.timelineparser.AlreNoTimeLineRespParse;

import java.util.ArrayList;

public final class TimeLineParseListener implements AlreNoTimeLineRespParse.ResponseParsingListener {
    public final TalteViaMyTimeLine timeline;

    public TimeLineParseListener(TalteViaMyTimeLine timeline) {
        this.timeline = timeline;
    }

    @Override
    public final void parsingSuccess(ArrayList<AlreNoModel> arrayList) {
        // get result network models and add them all
        timeline.alreNoModels.addAll(arrayList);

        // addAll above appends rather than replaces, so successive results add up; the adapter is
        // refreshed after the add so it sees the new items.
        timeline.listAdapter.refreshList();

        timeline.infoTextView.setVisibility(View.GONE);

        // This checks the whole list, not this batch: an empty batch after earlier items still
        // hides the empty layout.
        if (timeline.alreNoModels.size() > 0) {
            timeline.emptyLayout.setVisibility(View.GONE);
        } else {
            timeline.emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A parse failure is ignored, leaving the list and its views unchanged.
     */
    @Override
    public final void parsingFail(String error) {
    }
}
