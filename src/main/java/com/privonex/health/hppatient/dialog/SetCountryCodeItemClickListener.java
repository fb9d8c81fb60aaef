/*
 * Item-click handler for the SetCountryCode list. It maps the clicked row to the entry at the same
 * index in countries, takes the text before the first comma as the code, passes it to the dialog's
 * listener and dismisses the dialog.
 */
package com.privonex.health.hppatient.dialog;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

public final class SetCountryCodeItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    public final SetCountryCode dialog;
    /**
     * A raw list indexed by row position. Its order must match the list shown, and each element
     * must be a String or the cast in onItemClick fails.
     */
    public final ArrayList countries;

    public SetCountryCodeItemClickListener(SetCountryCode dialog, ArrayList countries) {
        this.dialog = dialog;
        this.countries = countries;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Entries are comma separated; the first part is the code.
        String selectedCountry = (String) countries.get(position);
        // For "A,B" this yields "A"; an entry with no comma is passed whole.
        String countryCode = selectedCountry.split(",")[0];
        dialog.listener.positiveClicked(countryCode);
        dialog.dismiss();
    }
}
