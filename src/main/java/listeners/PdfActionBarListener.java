package listeners;

import android.app.Activity;

import app.consultation.BackActionBarListener;

/**
 * Only the back button acts, closing the PDF viewer.
 */
public final class PdfActionBarListener extends BackActionBarListener {

    public PdfActionBarListener(Activity activity) {
        super(activity);
    }
}
