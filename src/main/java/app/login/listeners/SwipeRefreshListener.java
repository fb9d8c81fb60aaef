/*
 * Reloads the organisation list on a pull-to-refresh gesture, depending on the mode given at
 * construction.
 */
package app.login.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privonex.health.hppatient.home.login_flow.ChooseNewAccountActivity;

/**
 * Pull-to-refresh on the organisation list. Mode 0 reloads the list from its first page.
 */
public final class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final ChooseNewAccountActivity newAccountPage;
    public final int mode;

    public SwipeRefreshListener(ChooseNewAccountActivity chooseNewAccountActivity, int mode) {
        this.newAccountPage = chooseNewAccountActivity;
        this.mode = mode;
    }

    @Override
    public void onRefresh() {
        // Any mode other than 0 makes the gesture do nothing; 0 passes false, where
        // EndOfListListener passes true.
        if (mode == 0) {
            newAccountPage.getVpList(false);
        }
    }
}
