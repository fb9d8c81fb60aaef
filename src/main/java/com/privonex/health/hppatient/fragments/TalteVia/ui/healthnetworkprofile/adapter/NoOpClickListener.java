/*
 * Click listener that does nothing when its view is tapped.
 */
package com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.adapter;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
    }
}
