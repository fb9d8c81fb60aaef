/*
 * Handles a pick in the billing screen's country dropdown by showing the picked country's name in
 * that dropdown.
 */
package com.privonex.health.hppatient.payment;

import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.models.DropDownModel;

public final class CountryItemSelectedListener
        implements DropDownView.OnItemSelectedListener
{
    /**
     * The activity whose countryDropDown receives the picked item's text.
     */
    public final AddBillingAddressActivity owner;


    public CountryItemSelectedListener(
            final AddBillingAddressActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void OnItemSelected(final DropDownModel selected) {

        owner.countryDropDown.setText(selected.getText());
    }

}
