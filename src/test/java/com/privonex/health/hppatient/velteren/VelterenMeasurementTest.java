package com.privonex.health.hppatient.velteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.modules.mydevices.ui.MyDevicesActivity;
import com.privonex.health.hppatient.testutil.TestSession;
import com.privonex.health.hppatient.testutil.Waits;
import com.privonex.health.hppatient.velteren.ui.VelterenGuideActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VelterenMeasurementTest {

    /**
     * My devices -> Velteren connect -> start with the camera: the organisation's licence key comes
     * from the server, the SDK builds the session (native core: stubs/binahhrv) and its licence check
     * refuses the licence (LICENSE 1001, the licence server's stand-in refuses every activation): the
     * screen shows the error and the session ends; nothing is measured.
     */
    @Test
    public void cameraMeasurementFromMyDevicesIsRefusedAndTheErrorShown() throws Exception {
        TestSession.signIn();
        MyDevicesActivity devices = Robolectric.buildActivity(MyDevicesActivity.class).setup().get();
        devices.findViewById(R.id.btnVelterenConnect).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (open != null && !VelterenGuideActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        VelterenGuideActivity screen = Robolectric.buildActivity(VelterenGuideActivity.class, open).setup().get();
        assertEquals(View.GONE, screen.errorText.getVisibility());
        screen.startFaceButton.performClick();
        String terminated = screen.getString(R.string.velteren_session_state, "TERMINATED");
        assertTrue(Waits.until(() -> terminated.equals(screen.stateText.getText().toString())));
        assertEquals("AB12CD-EF34GH-IJ56KL-MN78OP-QR90ST-UV12WX", screen.licenseKey);
        assertEquals(View.VISIBLE, screen.errorText.getVisibility());
        assertEquals(screen.getString(R.string.velteren_error, "LICENSE", 1001), screen.errorText.getText().toString());
        assertNull(screen.session);
    }

    /** An organisation without a licence key: the server says so, the screen tells the user and builds no session. */
    @Test
    public void organisationWithoutLicenceGetsAnErrorAndNoSession() throws Exception {
        TestSession.signIn();
        AppPreference.setOrganizationUUId("org-uuid-2", RuntimeEnvironment.getApplication());
        VelterenGuideActivity screen = Robolectric.buildActivity(VelterenGuideActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VelterenGuideActivity.class)).setup().get();
        screen.startFaceButton.performClick();
        assertTrue(Waits.until(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(screen.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals("", screen.licenseKey);
        assertNull(screen.session);
        assertEquals(View.GONE, screen.errorText.getVisibility());
    }
}
