package app.consultation;

import android.app.Activity;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;

/**
 * Action bar of a screen with only a back arrow: back closes the screen, the other buttons do
 * nothing.
 */
public class BackActionBarListener implements CustomActionBar.OnActionBarClickListener {

    public final Activity activity;

    public BackActionBarListener(Activity activity) {
        this.activity = activity;
    }

    /**
     * Puts a back-arrow action bar on the activity, titled titleResId (0 leaves the title alone),
     * whose back closes the activity.
     */
    public static CustomActionBar setUp(Activity activity, int titleResId) {
        CustomActionBar customActionBar = new CustomActionBar(activity);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        if (titleResId != 0) {
            customActionBar.setActionBarTitle(titleResId);
        }
        customActionBar.setOnActionListener(new BackActionBarListener(activity));
        return customActionBar;
    }

    @Override
    public void onBackButtonCLick() {
        activity.finish();
    }

    @Override
    public void onSearchButtonClick(String searchText) {
    }

    @Override
    public void onMenuMainButtonClick() {
    }

    @Override
    public void onMenuItemButtnCalick() {
    }
}
