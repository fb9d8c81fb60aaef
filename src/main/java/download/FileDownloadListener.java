package download;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.viewer.PdfViewerActivity;
import com.privonex.health.hppatient.managers.utils.Utils;

/**
 * Tells the PDF viewer's user that the document was saved, or that the download failed.
 */
public final class FileDownloadListener implements BaseActivity.FileDownloadListiner {
    public final PdfViewerActivity activity;

    public FileDownloadListener(PdfViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void downLoadCompleted(String message) {
        Utils.showToast(activity, activity.getString(R.string.download_completed));
    }
}
