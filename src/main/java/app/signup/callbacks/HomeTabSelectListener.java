/*
 * Passes tab selections from the custom bottom bar to the static ContinuousCareHome.selectTab,
 * together with the held home screen and the tab id.
 */
package app.signup.callbacks;

import androidx.annotation.IdRes;

import com.privonex.health.hppatient.customview.bottombar.OnTabSelectListener;
import com.privonex.health.hppatient.home.ContinuousCareHome;

public class HomeTabSelectListener implements OnTabSelectListener {

    public final ContinuousCareHome home;

    public HomeTabSelectListener(ContinuousCareHome home) {
        this.home = home;
    }

    @Override
    public void onTabSelected(@IdRes int tabId) {
        ContinuousCareHome.selectTab(home, tabId);
    }

}
