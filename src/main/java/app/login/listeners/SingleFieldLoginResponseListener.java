/*
 * Handles the network reply for the single-field login page; both outcomes set responseReceived
 * and hide the progress bar. On success, the body is parsed into PatientLogin with the app's
 * shared object mapper. When the result has a users list, ChooseAccountActivity is started with
 * the login attached and this page is finished. On failure, Utils.setErrorMessage reports the
 * error.
 */
package app.login.listeners;

import android.content.Intent;
import android.view.View;

import com.android.volley.VolleyError;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.home.login_flow.ChooseAccountActivity;
import com.privonex.health.hppatient.home.login_flow.LoginPageWithSingleField;
import com.privonex.health.hppatient.home.login_flow.models.PatientLogin;
import com.privonex.health.hppatient.managers.internet.APIInternetService;
import com.privonex.health.hppatient.managers.utils.Utils;

public final class SingleFieldLoginResponseListener implements APIInternetService.ResponseListener {

    public final LoginPageWithSingleField singleFieldPage;

    public SingleFieldLoginResponseListener(LoginPageWithSingleField loginPageWithSingleField) {
        this.singleFieldPage = loginPageWithSingleField;
    }

    @Override
    public void responseFailure(VolleyError error) {
        singleFieldPage.progressBar.setVisibility(View.GONE);
        singleFieldPage.responseReceived = true;
        try {
            // Any exception from error reporting is swallowed, so a failure there cannot escape
            // this callback.
            Utils.setErrorMessage(error, singleFieldPage);
        } catch (Exception e1) {
        }
    }

    @Override
    public void responseSuccess(String successResponse) {
        try {
            singleFieldPage.responseReceived = true;
            PatientLogin login = AppController.getObjectMapper().readValue(successResponse, PatientLogin.class);
            // A reply that parses but has no users list leaves the page open and starts nothing.
            if (login != null && login.getUsers() != null) {
                Intent intent = new Intent(singleFieldPage, ChooseAccountActivity.class);
                intent.putExtra("FROM", "LoginPageWithSingleField");
                intent.putExtra("USERAUTH", login);
                singleFieldPage.startActivity(intent);
                singleFieldPage.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This call comes after the try block, so the progress bar is hidden even when parsing
        // throws.
        singleFieldPage.progressBar.setVisibility(View.GONE);
    }
}
