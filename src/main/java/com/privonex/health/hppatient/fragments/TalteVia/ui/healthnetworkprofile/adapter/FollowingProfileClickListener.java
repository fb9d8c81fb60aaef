/*
 * Opens DoctorsProfile for an entry in the following list, passing that entry's node id and an
 * organization flag.
 */
package com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.adapter;

import android.content.Intent;
import android.view.View;

import com.privonex.health.hppatient.modules.doctorsprofile.ui.DoctorsProfile;

public final class FollowingProfileClickListener implements View.OnClickListener {
    public final int position;
    public final TalteViaFollowingAdapter adapter;

    public FollowingProfileClickListener(TalteViaFollowingAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        TalteViaFollowingAdapter adapter = this.adapter;
        int position = this.position;
        Intent intent = new Intent(adapter.activity, DoctorsProfile.class);
        intent.putExtra("NODEID", adapter.models.get(position).getNodeId());
        // ORGANIZATIONTYPE is "1" when the type is HP in any letter case and "0" otherwise; a null
        // type throws here before the screen opens.
        intent.putExtra("ORGANIZATIONTYPE", adapter.models.get(position).getTYPE_HP_OR_OTHERS().equalsIgnoreCase("HP") ? "1" : "0");
        adapter.activity.startActivity(intent);
    }
}
