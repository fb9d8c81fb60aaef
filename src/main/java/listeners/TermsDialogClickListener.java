package listeners;

import com.privonex.health.hppatient.dialog.FourViewCustomDialog;

/**
 * For an information-only dialog: both buttons just close it (the dialog closes itself).
 */
public final class TermsDialogClickListener implements FourViewCustomDialog.OnBttonClickListener {
    @Override
    public void positiveClicked() {
    }

    @Override
    public void negativeClicked() {
    }
}
