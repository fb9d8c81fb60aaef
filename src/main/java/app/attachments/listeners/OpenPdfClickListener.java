/*
 * Opens a PDF when a view is clicked by handing the stored address and the adapter's context to
 * Utils.startPdfViewer.
 */
package app.attachments.listeners;

import android.view.View;

import com.privonex.health.hppatient.adapters.attachimageadapter.AttachImageAdapter;
import com.privonex.health.hppatient.managers.utils.Utils;

/** View.OnClickListener for opening a PDF in a viewer. */
public final class OpenPdfClickListener implements View.OnClickListener {
    /**
     * Only the adapter's context field is used, and it is read at click time rather than at
     * construction.
     */
    public final AttachImageAdapter adapter;
    public final String pdfUrl;

    public OpenPdfClickListener(AttachImageAdapter adapter, String pdfUrl) {
        this.adapter = adapter;
        this.pdfUrl = pdfUrl;
    }

    @Override
    public void onClick(View v) {
        Utils.startPdfViewer(pdfUrl, adapter.context);
    }
}
