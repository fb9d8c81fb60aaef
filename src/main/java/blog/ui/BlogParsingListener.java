/*
 * Receives the parsed AlreNoModel items for a BlogFragment, appends them to the fragment's
 * alreNoList and refreshes the list adapter; parsing failures are ignored.
 */
package blog.ui;

import android.view.View;

import com.privonex.health.hppatient.fragments.TalteVia.healthjsonparser.BlogResponseParser;
import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.AlreNoModel;
import com.privonex.health.hppatient.fragments.TalteVia.ui.fragment.BlogFragment;

import java.util.ArrayList;

public final class BlogParsingListener implements BlogResponseParser.ResponseParsingListener {
    public final BlogFragment fragment;

    public BlogParsingListener(BlogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void parsingSuccess(ArrayList<AlreNoModel> parsedList) {
        fragment.alreNoList.addAll(parsedList);

        // Visibility depends on the whole accumulated list, not just this batch, so an empty batch
        // after earlier items keeps the empty view hidden.
        if (fragment.alreNoList.size() > 0) {
            fragment.emptyView.setVisibility(View.GONE);
        } else {
            fragment.emptyView.setVisibility(View.VISIBLE);
        }
        fragment.listAdapter.refreshList();
    }


    @Override
    public final void parsingFail(String errorMsg) {

    }
}
