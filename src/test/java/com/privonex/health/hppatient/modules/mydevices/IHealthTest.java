package com.privonex.health.hppatient.modules.mydevices;

import static com.privonex.health.hppatient.testutil.Trackers.entries;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.modules.mydevices.ui.MyDevicesActivity;
import com.privonex.health.hppatient.testutil.TestSession;
import com.privonex.health.hppatient.testutil.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

/** iHealth is linked from My devices (its sign-in hands back a code, exchanged for tokens) and the user's readings are fetched into the trackers. */
@RunWith(RobolectricTestRunner.class)
public class IHealthTest {

    @Test
    public void authorisesAndFetchesTheUsersReadings() throws Exception {
        Store store = StubServer.start().store;
        TestSession.signIn();
        // iHealth's open API is reached at the stand-in server (as the app's own bases are)
        ApiConstant.IHEALTH_AUTH_URL = "http://127.0.0.1:" + StubServer.PORT + "/openapiv2/OAuthv2/userauthorization?";
        ApiConstant.IHEALTH_USER_DATA_URL = "http://127.0.0.1:" + StubServer.PORT + "/openapiv2/user/";
        int bp = entries(store, "1");
        int sugar = entries(store, "3");

        MyDevicesActivity devices = Robolectric.buildActivity(MyDevicesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyDevicesActivity.class)).setup().get();
        devices.findViewById(R.id.switchiHealth).performClick();
        ((FourViewCustomDialog) ShadowDialog.getLatestDialog()).positiveView.performClick();
        // the patient signs in on iHealth's page, which sends the browser back with a code
        Dialog login = ShadowDialog.getLatestDialog();
        WebView page = (WebView) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                devices.getString(R.string.IHEALTH_REDIRECT_URL) + "?state=1&code=ih-code-101");
        assertTrue(Waits.until(() -> !AppPreference.getiHealthAccessToken(devices).isEmpty()));

        devices.findViewById(R.id.btniHealthSync).performClick();
        assertTrue(Waits.until(() -> entries(store, "1") == bp + 1 && entries(store, "3") == sugar + 1));
    }
}
