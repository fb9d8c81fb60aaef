/*
 * Click handler whose only action is to dismiss the bottom sheet it was built with;
 * ResetDialogClickListener puts it on the reset sheet's cancel icon.
 */
package app.twofa.listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class DismissDialogClickListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

    public DismissDialogClickListener(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }
}
