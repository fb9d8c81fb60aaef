package listeners;

import android.view.View;

import com.privonex.health.hppatient.dialog.MultiItemListDialog.MultiItemListDialog;

/**
 * The cancel button of the multi-item list dialog: closes it.
 */
public final class MultiItemListCancelClickListener implements View.OnClickListener {
    public final MultiItemListDialog dialog;

    public MultiItemListCancelClickListener(MultiItemListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
