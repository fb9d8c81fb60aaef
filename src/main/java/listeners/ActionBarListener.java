package listeners;

import android.app.Activity;

import app.consultation.BackActionBarListener;

/**
 * Only the back button acts, closing the screen.
 */
public final class ActionBarListener extends BackActionBarListener {

    public ActionBarListener(Activity activity) {
        super(activity);
    }
}
