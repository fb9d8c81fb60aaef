/*
 * Click listener that dismisses the CreditPaymentDialog given at construction, whatever view was
 * clicked; it keeps no other state.
 */
package dialogs;

import android.view.View;

import com.privonex.health.hppatient.dialog.CreditPaymentDialog;

public final class CreditPaymentDismissListener implements View.OnClickListener {
    public final CreditPaymentDialog dialog;

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

    public CreditPaymentDismissListener(CreditPaymentDialog creditPaymentDialog) {
        this.dialog = creditPaymentDialog;
    }
}
