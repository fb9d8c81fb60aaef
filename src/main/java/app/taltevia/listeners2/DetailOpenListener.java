/*
 * Opens the detail screen for a list item when it is clicked, choosing the article screen or the
 * post screen from the item's post type. It marks the item viewed afterwards. Items whose status
 * is not ENABLED get the adapter's sorry dialog instead.
 */
package app.taltevia.listeners2;

import android.content.Intent;
import android.view.View;

import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.AlreNoModel;
import com.privonex.health.hppatient.fragments.TalteVia.ui.detailview.TalteViaDetailViewArticle;
import com.privonex.health.hppatient.fragments.TalteVia.ui.detailview.TalteViaDetailViewPost;
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.adapter.TalteViaListAdapter;

public final class DetailOpenListener implements View.OnClickListener {
    public final TalteViaListAdapter adapter;
    public final AlreNoModel model;
    public final int position;

    public DetailOpenListener(TalteViaListAdapter adapter, AlreNoModel model, int position) {
        this.adapter = adapter;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Status and post type compare case-insensitively, so "enabled" and "article" also match;
        // any post type other than ARTICLE opens the post screen.
        if (this.model.getStatus().equalsIgnoreCase("ENABLED")) {
            if (this.model.getPoatType().equalsIgnoreCase("ARTICLE")) {
                intent = new Intent(adapter.activity, TalteViaDetailViewArticle.class);
            } else {
                intent = new Intent(adapter.activity, TalteViaDetailViewPost.class);
            }
            // The detail screen receives the model, a "timeline" source tag and the list position.
            intent.putExtra("MODEL", this.model);
            intent.putExtra("FROM", "timeline");
            intent.putExtra("POSITION", this.position);
            adapter.activity.startActivity(intent);
            // Runs after startActivity has been called; position must still index this item in the
            // adapter.
            TalteViaListAdapter.markAsViewed(adapter, this.model.getItemId(), this.position);
            return;
        }
        adapter.showDialogSorry();
    }
}
