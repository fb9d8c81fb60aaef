/*
 * A click reads the stored profile activity and its NO_VALUE constant. Objects.requireNonNull then
 * throws NullPointerException if the activity is null; otherwise nothing changes.
 */
package app.alreno.profile;

import android.view.View;

import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.ui.AlreNoProfileActivity;

import java.util.Objects;

public final class ProfileClickListener implements View.OnClickListener {

    public final AlreNoProfileActivity activity;

    public ProfileClickListener(AlreNoProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AlreNoProfileActivity activity = this.activity;
        int noValue = AlreNoProfileActivity.NO_VALUE;
        Objects.requireNonNull(activity);
    }
}
