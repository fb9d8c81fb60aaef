/*
 * Handles action bar clicks for BlogPostDetailView. Only the back button acts, calling finish on
 * the view, and the other three callbacks are empty.
 */
package app.health.detail;

import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.fragments.TalteVia.ui.detailview.BlogPostDetailView;

public final class BlogPostActionBarListener implements CustomActionBar.OnActionBarClickListener {
    public final BlogPostDetailView blogPostView;

    public BlogPostActionBarListener(BlogPostDetailView blogPostView) {
        this.blogPostView = blogPostView;
    }

    @Override
    public void onBackButtonCLick() {
        blogPostView.finish();
    }

    /**
     * Empty stubs exist because the listener interface declares all four callbacks.
     */
    @Override
    public void onMenuItemButtnCalick() {
    }

    @Override
    public void onMenuMainButtonClick() {
    }

    @Override
    public void onSearchButtonClick(String s) {
    }
}
