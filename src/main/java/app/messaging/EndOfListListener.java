/*
 * Loads the next page of the organisation list when its recycler view reports reaching the end.
 */
package app.messaging;

import com.privonex.health.hppatient.customview.recyclerview.CustomRecyclerView;
import com.privonex.health.hppatient.home.login_flow.ChooseNewAccountActivity;

/**
 * End of the organisation list reached: loads its next page.
 */
public final class EndOfListListener implements CustomRecyclerView.OnPageEndListner {

    public final ChooseNewAccountActivity newAccountPage;

    public EndOfListListener(ChooseNewAccountActivity newAccountPage) {
        this.newAccountPage = newAccountPage;
    }

    @Override
    public void onEnd() {
        // Passes true, where the pull-to-refresh listener passes false to reload.
        newAccountPage.getVpList(true);
    }
}
