package aboutpage;

import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.home.aboutcontinuouscare.AboutContinuousCare;

/**
 * Only the back button acts, closing the about screen.
 */
public final class ActionBarListener implements CustomActionBar.OnActionBarClickListener {
    public final AboutContinuousCare aboutContinuousCare;

    public ActionBarListener(AboutContinuousCare aboutContinuousCare) {
        this.aboutContinuousCare = aboutContinuousCare;
    }

    @Override
    public void onBackButtonCLick() {
        aboutContinuousCare.finish();
    }

    /**
     * The remaining action bar events do nothing on this screen.
     */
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
