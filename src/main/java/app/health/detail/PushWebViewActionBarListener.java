/*
 * Connects the action bar of TalteViaPushContentDetailWebView: back finishes that screen, and the
 * remaining three callbacks do nothing.
 */
package app.health.detail;

import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.fragments.TalteVia.ui.detailview.TalteViaPushContentDetailWebView;

public final class PushWebViewActionBarListener implements CustomActionBar.OnActionBarClickListener {
    /**
     * The screen this listener closes; the listener keeps no other state.
     */
    public final TalteViaPushContentDetailWebView webView;

    public PushWebViewActionBarListener(TalteViaPushContentDetailWebView healthnetworkspushcontentdetailwebview) {
        webView = healthnetworkspushcontentdetailwebview;
    }

    @Override
    public void onBackButtonCLick() {
        webView.finish();
    }

    /**
     * Empty stubs satisfy the interface, which declares all four callbacks.
     */
    @Override
    public void onMenuItemButtnCalick() {
    }

    @Override
    public void onMenuMainButtonClick() {
    }

    @Override
    public void onSearchButtonClick(String str) {
    }
}
