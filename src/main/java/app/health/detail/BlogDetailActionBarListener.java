/*
 * Routes action bar clicks for BlogDetailView: back closes the screen through finish, and the menu
 * item, main menu and search callbacks do nothing.
 */
package app.health.detail;

import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.fragments.TalteVia.ui.detailview.BlogDetailView;

public final class BlogDetailActionBarListener implements CustomActionBar.OnActionBarClickListener {
    public final BlogDetailView detailView;

    public BlogDetailActionBarListener(BlogDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void onBackButtonCLick() {
        detailView.finish();
    }

    /**
     * Left empty because the interface declares all four callbacks.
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
