/*
 * Ripples-button click handler holding the profile activity. On a click it reads the activity and
 * the NO_VALUE constant. Objects.requireNonNull throws NullPointerException when the stored
 * activity is null, and nothing else happens.
 */
package app.alreno.profile;

import android.view.View;

import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.ui.AlreNoProfileActivity;

import java.util.Objects;

public final class ProfileRipplesClickListener implements RipplesButton.OnClickListener {

    public final AlreNoProfileActivity activity;

    public ProfileRipplesClickListener(AlreNoProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AlreNoProfileActivity activity = this.activity;
        int noValue = AlreNoProfileActivity.NO_VALUE;
        Objects.requireNonNull(activity);
    }
}
