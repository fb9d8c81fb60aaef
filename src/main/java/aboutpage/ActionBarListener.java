package aboutpage;

import com.privonex.health.hppatient.home.aboutcontinuouscare.AboutContinuousCare;

import app.consultation.BackActionBarListener;

/**
 * Only the back button acts, closing the about screen.
 */
public final class ActionBarListener extends BackActionBarListener {

    public ActionBarListener(AboutContinuousCare aboutContinuousCare) {
        super(aboutContinuousCare);
    }
}
