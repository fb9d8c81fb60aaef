/*
 * After a successful meta call, reloads the home screen's menu setup. It reads the service-only
 * booking flag, loads the menu items from XML, and then rebuilds the drawer list and its adapter;
 * a failure does nothing.
 */
package app.signup.callbacks;

import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.preference.AppPreference;

public class HomeMetaCallListener implements BaseActivity.MetaCallListener {

    public final ContinuousCareHome home;

    public HomeMetaCallListener(ContinuousCareHome home) {
        this.home = home;
    }

    @Override
    public void success() {
        home.serviceOnlyBased = AppPreference.isServiceOnlyBasedBooking(ContinuousCareHome.continuousCareHome);

        ContinuousCareHome.loadMenuItemsFromXml(home);

        // The list data is prepared before setAdapter so that the adapter is built over the new
        // list. The context comes from the static continuousCareHome field, not from the held
        // home.
        home.drawerFragment.prepareListDataForTLC();
        home.drawerFragment.setAdapter(ContinuousCareHome.continuousCareHome);
    }

    @Override
    public void failure() {

    }

}
