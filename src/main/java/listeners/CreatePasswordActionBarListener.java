package listeners;

import com.privonex.health.hppatient.home.login_flow.CreatePasswordWithOtp;

import app.consultation.BackActionBarListener;

/**
 * Action bar of the create-password screen: only the back button acts, closing the screen.
 */
public final class CreatePasswordActionBarListener extends BackActionBarListener {

    public CreatePasswordActionBarListener(CreatePasswordWithOtp screen) {
        super(screen);
    }
}
