package listeners;

import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.home.login_flow.CreatePasswordWithOtp;

/**
 * Action bar of the create-password screen: only the back button acts, closing the screen.
 */
public final class DatePickerOkClickListener implements CustomActionBar.OnActionBarClickListener {
    public final CreatePasswordWithOtp screen;

    public DatePickerOkClickListener(CreatePasswordWithOtp screen) {
        this.screen = screen;
    }

    @Override
    public void onBackButtonCLick() {
        screen.finish();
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
