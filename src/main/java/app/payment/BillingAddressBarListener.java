/*
 * Action bar listener for the add-billing-address screen; only the back button acts, and the menu,
 * search and main-menu callbacks do nothing.
 */
package app.payment;

import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.payment.AddBillingAddressActivity;

public final class BillingAddressBarListener implements CustomActionBar.OnActionBarClickListener {
    public final AddBillingAddressActivity activity;

    public BillingAddressBarListener(AddBillingAddressActivity addBillingAddressActivity) {
        this.activity = addBillingAddressActivity;
    }

    @Override
    public final void onMenuItemButtnCalick() {

    }

    @Override
    public final void onBackButtonCLick() {
        // finish() closes the whole activity at once; there is no intermediate back step on this
        // screen, unlike PaymentBackBarListener.
        activity.finish();
    }

    @Override
    public final void onSearchButtonClick(String searchKeyword) {

    }

    @Override
    public final void onMenuMainButtonClick() {

    }
}
