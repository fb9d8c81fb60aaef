/*
 * Action bar listener whose every callback is empty, for screens that must supply a listener but
 * ignore all action bar clicks.
 */
package app.signup.callbacks;

import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;

public final class EmptyActionBarListener implements CustomActionBar.OnActionBarClickListener {
    @Override
    public void onBackButtonCLick() { }
    @Override
    public void onMenuItemButtnCalick() { }
    @Override
    public void onMenuMainButtonClick() { }
    @Override
    public void onSearchButtonClick(String name) { }
}
