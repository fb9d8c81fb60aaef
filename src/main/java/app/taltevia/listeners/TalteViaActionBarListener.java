/*
 * Handles action bar taps for a TalteViaActivity: the main button opens AlreNoProfileActivity
 * through Utils and records an analytics entry, back closes the activity, and menu item and search
 * taps do nothing.
 */
package app.taltevia.listeners;

import android.content.Intent;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.fragments.TalteVia.ui.health_network_activity.TalteViaActivity;
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.ui.AlreNoProfileActivity;
import com.privonex.health.hppatient.managers.utils.Utils;

public final class TalteViaActionBarListener implements CustomActionBar.OnActionBarClickListener {
    public final com.privonex.health.hppatient.fragments.TalteVia.ui.health_network_activity.TalteViaActivity activity;

    public TalteViaActionBarListener(TalteViaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuMainButtonClick() {
//                PROFILE ICON CLICKED
        Intent mainPageHPN = new Intent(activity, AlreNoProfileActivity.class);
        Utils.startActivityWithDelay(activity, mainPageHPN);
        // The entry is a single key-value pair, "type" mapped to the localized string for the
        // profile click; it is recorded after the start call returns.
        activity.setMixPanelEntry(new String[][]{{"type",
                activity.getResources().getString(R.string.Clicked_HN_Profile_from_Streams)}});
    }

    /**
     * Menu item taps have no effect here.
     */
    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onBackButtonCLick() {
        activity.finish();
    }

    /**
     * The search query is dropped.
     */
    @Override
    public void onSearchButtonClick(String query) {

    }
}
