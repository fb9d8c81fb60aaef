package callback;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.download.FileDownloadManager;
import com.privonex.health.hppatient.managers.utils.Utils;

/**
 * Hands a finished download back to the screen that started it.
 */
public final class FileDownloadCallback implements FileDownloadManager.DownloadListener {
    public final BaseActivity activity;

    public FileDownloadCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadCompleted(String path) {
        // A failed download has no file to hand on or to save.
        if (path == null) {
            Utils.showToast(activity, activity.getString(R.string.download_failed));
            return;
        }
        BaseActivity.notifyDownloadCompleted(activity, path);
    }
}
