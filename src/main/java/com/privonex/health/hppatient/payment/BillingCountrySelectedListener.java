package com.privonex.health.hppatient.payment;

import com.privonex.health.hppatient.customview.dropdown.materialdropdown.MaterialDownView;
import com.privonex.health.hppatient.models.DropDownModel;

/**
 * The country chosen in the payment screen's billing address: its id (the model's object) becomes
 * the address's countryId and its name is shown in the dropdown.
 */
public final class BillingCountrySelectedListener implements MaterialDownView.OnItemSelectedListener {
    public final AppPaymentGatewayActivity owner;

    public BillingCountrySelectedListener(final AppPaymentGatewayActivity owner) {
        this.owner = owner;
    }

    @Override
    public void OnItemSelected(final DropDownModel selected) {
        owner.countryId = String.valueOf(selected.getObject());
        owner.countryName = selected.getText();
        owner.countryDropDown.setText(selected.getText());
    }
}
