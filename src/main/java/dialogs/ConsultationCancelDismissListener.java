/*
 * Click listener that closes the ConsultationCancelDialog passed to its constructor, whatever view
 * was clicked; the dialog reference is fixed at construction.
 */
package dialogs;

import android.view.View;

import com.privonex.health.hppatient.dialog.ConsultationCancelDialog;

public final class ConsultationCancelDismissListener implements View.OnClickListener {
    public final ConsultationCancelDialog dialog;

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

    public ConsultationCancelDismissListener(ConsultationCancelDialog consultationCancelDialog) {
        this.dialog = consultationCancelDialog;
    }
}
