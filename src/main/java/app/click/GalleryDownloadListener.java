package app.click;

import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.gallery.ContinuousCareGallery;
import com.privonex.health.hppatient.managers.utils.Utils;

/**
 * Tells the gallery user that the image download has finished (its message as a toast).
 */
public final class GalleryDownloadListener implements BaseActivity.FileDownloadListiner {
    public final ContinuousCareGallery gallery;

    public GalleryDownloadListener(ContinuousCareGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void downLoadCompleted(String message) {
        Utils.showToast(gallery, message);
    }
}
