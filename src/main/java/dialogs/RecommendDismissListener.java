/*
 * Click listener that closes the RecommendDialog it was built with, whatever view was clicked; the
 * dialog reference never changes.
 */
package dialogs;

import android.view.View;

import com.privonex.health.hppatient.dialog.RecommendDialog;

public final class RecommendDismissListener implements View.OnClickListener {
    public final RecommendDialog dialog;

    public RecommendDismissListener(RecommendDialog recommendDialog) {
        this.dialog = recommendDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
