/*
 * Checks My devices after the home screen has stored the patient portal. It enables a monitor
 * through its confirming dialog, then disables it, and follows the preference and the connect
 * button's visibility. It then taps help buttons and checks the address each help page loads.
 * helpPage follows each tap to the FAQ activity and returns its web view's last URL, and read
 * fetches that URL over HTTP and returns the body.
 */
package com.privonex.health.hppatient.modules.mydevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.customview.switchview.Switch;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.modules.mydevices.ui.MyDeviceFAQActivity;
import com.privonex.health.hppatient.modules.mydevices.ui.MyDevicesActivity;
import com.privonex.health.hppatient.testutil.TestSession;
import com.privonex.health.hppatient.testutil.Waits;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** My devices (as the home menu opens it): a device is added and removed by its switch, and the help pages open from the server. */
@RunWith(RobolectricTestRunner.class)
public class MyDevicesTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aDeviceIsAddedAndRemovedAndItsHelpPageOpens() throws Exception {
        TestSession.signIn();
        // (the glucometer's help is on the patient portal, which the home screen's profile answer stores)
        ContinuousCareHome home = Robolectric.buildActivity(ContinuousCareHome.class,
                new Intent(RuntimeEnvironment.getApplication(), ContinuousCareHome.class)).setup().get();
        // The portal preference must be filled before My devices is built, because one of the help
        // addresses below depends on it.
        assertTrue(Waits.settles(() -> !AppPreference.getPatientPortal(home).isEmpty()));
        MyDevicesActivity devices = Robolectric.buildActivity(MyDevicesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyDevicesActivity.class)).setup().get();
        // the Velteren health monitor: added after the confirming dialog, then removed
        Switch monitor = devices.findViewById(R.id.switchiVelteren);
        View connect = devices.findViewById(R.id.btnVelterenConnect);
        monitor.performClick();
        ((FourViewCustomDialog) ShadowDialog.getLatestDialog()).positiveView.performClick();
        assertTrue(AppPreference.getEnableVelteren(devices));
        assertTrue(monitor.isCheck());
        assertEquals(View.VISIBLE, connect.getVisibility());
        monitor.performClick();
        assertFalse(AppPreference.getEnableVelteren(devices));
        assertEquals(View.GONE, connect.getVisibility());

        // Only this help button is compared with a constant. The others are judged by the heading
        // of the page they load.
        assertEquals(ApiConstant.OMRON_HELP_PAGE, helpPage(devices, R.id.btnOmronHelp));
        assertTrue(read(ApiConstant.OMRON_HELP_PAGE).contains("<h1>Omron blood pressure monitor</h1>"));
        assertTrue(read(helpPage(devices, R.id.btnVelterenHelp)).contains("<h1>Velteren health monitor</h1>"));
        assertTrue(read(helpPage(devices, R.id.btnbleBGeHelp)).contains("<h1>Bluetooth glucometer</h1>"));
        assertTrue(read(helpPage(devices, R.id.btnYanoGeHelp)).contains("<h1>Yano glucometer</h1>"));
    }

    /** The address the help page that the button opens loads in its web view. */
    private static String helpPage(MyDevicesActivity devices, int button) {
        // performClick would still run a hidden view's listener, so visibility is asserted first.
        assertTrue(devices.findViewById(button).isShown());
        devices.findViewById(button).performClick();
        // Idling 300 ms lets anything the click posted with a short delay run before the started
        // Intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent faq = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyDeviceFAQActivity.class.getName(), faq.getComponent().getClassName());
        MyDeviceFAQActivity page = Robolectric.buildActivity(MyDeviceFAQActivity.class, faq).setup().get();
        WebView web = page.findViewById(R.id.webMyDeviceFAQ);
        // The shadow records the URL given to the web view without fetching it, which is why read
        // fetches it separately.
        return shadowOf(web).getLastLoadedUrl();
    }

    /** The page at that address, answered 200. */
    public static String read(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The status is asserted before reading, because getInputStream throws on an error status
        // and would hide the code.
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            // The body is decoded as UTF-8 regardless of any charset the server declares.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
