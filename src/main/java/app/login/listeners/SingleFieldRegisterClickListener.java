package app.login.listeners;

import android.view.View;

import com.privonex.health.hppatient.home.login_flow.LoginPageWithSingleField;

/**
 * The register link of the login page: loads the organisations to register with.
 */
public final class SingleFieldRegisterClickListener implements View.OnClickListener {

    public final LoginPageWithSingleField singleFieldPage;

    public SingleFieldRegisterClickListener(LoginPageWithSingleField loginPageWithSingleField) {
        this.singleFieldPage = loginPageWithSingleField;
    }

    @Override
    public void onClick(View view) {
        singleFieldPage.VPlistValidation();
    }
}
