/*
 * On a link click, builds and shows a new bottom sheet asking the user to confirm a two-factor
 * reset. Its cancel icon and reset card are stored on the shared TwoFactorAuthentication, so each
 * click replaces them with the newest sheet's views. The icon gets a DismissDialogClickListener
 * and the card a ConfirmResetClickListener, both tied to this sheet.
 */
package app.twofa.listeners;

import android.view.View;

import androidx.cardview.widget.CardView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.imageview.ImageViewBase;
import com.privonex.health.hppatient.customview.textview.LinkTypeText;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.two_fa.TwoFactorAuthentication;

public final class ResetDialogClickListener implements LinkTypeText.OnClickListener {
    public final TwoFactorAuthentication authentication;

    @Override
    public final void onClick(View view) {
        // The TwoFactorAuthentication instance serves as the dialog's Context.
        BottomSheetDialog dialog = new BottomSheetDialog(authentication);
        // The layout must be set before the findViewById lookups below, which search only the
        // dialog's content.
        dialog.setContentView(R.layout.dialog_2fa_reset_dialog_layout_new);
        ((TextViewBase) dialog.findViewById(R.id.viewTextSubjt)).setJUSTIFICATION_MODE_INTER_WORD();
        authentication.cancelIcon = (ImageViewBase) dialog.findViewById(R.id.iconCancel);
        authentication.resetAction = (CardView) dialog.findViewById(R.id.actionReset);
        // Both listeners capture this specific dialog, so dismissing or confirming acts on the
        // sheet just created.
        authentication.cancelIcon.setOnClickListener(new DismissDialogClickListener(dialog));
        authentication.resetAction.setOnClickListener(new ConfirmResetClickListener(authentication, dialog));
        dialog.show();
    }

    public ResetDialogClickListener(TwoFactorAuthentication authentication) {
        this.authentication = authentication;
    }
}
