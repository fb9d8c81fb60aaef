package listeners;

import android.app.Activity;

import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;

/**
 * Only the back button acts, closing the PDF viewer.
 */
public final class PdfActionBarListener implements CustomActionBar.OnActionBarClickListener {
    public final Activity activity;

    public PdfActionBarListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackButtonCLick() {
        activity.finish();
    }

    @Override
    public void onMenuItemButtnCalick() {
    }

    @Override
    public void onMenuMainButtonClick() {
    }

    @Override
    public void onSearchButtonClick(String text) {
    }
}
