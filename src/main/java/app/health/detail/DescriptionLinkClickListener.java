/*
 * Receives link clicks for a blog detail view and hands the URL unchanged to
 * Utils.openURLinBrowser, using the view's activity as context.
 */
package app.health.detail;

import com.privonex.health.hppatient.fragments.TalteVia.ui.detailview.BlogDetailView;
import com.privonex.health.hppatient.managers.utils.Utils;

/**
 * Opens a link clicked in a blog's description in the browser.
 */
public final class DescriptionLinkClickListener implements Utils.LinkClickListener {
    public final BlogDetailView detailView;

    public DescriptionLinkClickListener(BlogDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void onLinkClicked(String url) {
        Utils.openURLinBrowser(detailView.activity, url);
    }
}
