package listeners;

import android.app.Activity;

import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;

/**
 * Only the back button acts, closing the screen.
 */
public final class ActionBarListener implements CustomActionBar.OnActionBarClickListener {
    public final Activity activity;

    public ActionBarListener(Activity activity) {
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
