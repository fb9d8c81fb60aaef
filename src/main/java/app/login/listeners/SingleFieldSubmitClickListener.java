package app.login.listeners;

import android.view.View;

import com.privonex.health.hppatient.home.login_flow.LoginPageWithSingleField;

/**
 * The sign-in button of the login page: looks the user name up.
 */
public final class SingleFieldSubmitClickListener implements View.OnClickListener {

    public final LoginPageWithSingleField singleFieldPage;

    public SingleFieldSubmitClickListener(LoginPageWithSingleField loginPageWithSingleField) {
        this.singleFieldPage = loginPageWithSingleField;
    }

    @Override
    public void onClick(View view) {
        singleFieldPage.submit();
    }
}
