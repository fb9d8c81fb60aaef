/*
 * Connects the action bar of TalteViaWebViewDetail: back closes the screen through finish, while
 * the menu item, main menu and search callbacks are left empty.
 */
package app.health.detail;

import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.fragments.TalteVia.ui.detailview.TalteViaWebViewDetail;

public final class DetailWebViewActionBarListener implements CustomActionBar.OnActionBarClickListener {
    public final TalteViaWebViewDetail detailWebView;

    public DetailWebViewActionBarListener(TalteViaWebViewDetail detailWebView) {
        this.detailWebView = detailWebView;
    }

    @Override
    public void onBackButtonCLick() {
        detailWebView.finish();
    }

    /**
     * Empty because the interface demands every callback, even though this screen uses only back.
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
