/*
 * Button click handler for a DICOM image dialog: it marks a load as requested on the dialog, then
 * calls the dialog's async start with the dialog's own frame count and image view.
 */
package dialog;

import android.view.View;

import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.managers.dicom.ShowDicomImageDialog;

public final class ShowDicomImageDialogClickListener implements RipplesButton.OnClickListener {
    public final ShowDicomImageDialog dialog;

    public ShowDicomImageDialogClickListener(ShowDicomImageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.loadRequested = true;
        this.dialog.onLoadingCompleteStartAsync(this.dialog.frameCount, this.dialog.imageView);
    }
}
