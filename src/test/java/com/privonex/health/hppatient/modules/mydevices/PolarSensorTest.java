/*
 * Connects a Polar sensor from My devices and saves its heart rate. The test puts a device with
 * queued rates 70 and 76 into the static PolarBleApi.devicesInRange and opens My devices. It
 * follows the connect button's Intent to PolarDeviceListActivity, expects exactly one listed
 * device, and taps it. It then polls the heart-rate label until it shows 76 and requires saving to
 * add one entry under key "8". @After clears the static list.
 */
package com.privonex.health.hppatient.modules.mydevices;

import static com.privonex.health.hppatient.testutil.Trackers.entries;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.polar.sdk.api.PolarBleApi;
import com.polar.sdk.api.model.PolarDeviceInfo;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.modules.mydevices.ui.MyDevicesActivity;
import com.privonex.health.hppatient.modules.polarble.ui.PolarDeviceListActivity;
import com.privonex.health.hppatient.testutil.TestSession;
import com.privonex.health.hppatient.testutil.Trackers;
import com.privonex.health.hppatient.testutil.Waits;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;
import stubserver.StubServer;

/** A Polar heart-rate sensor (its stand-in) is found from My devices, connected, and its reading saved as a pulse entry. */
@RunWith(RobolectricTestRunner.class)
public class PolarSensorTest {

    @After
    public void outOfRange() {
        // A sensor left in the static list would show up as a second device in the next test's
        // scan.
        PolarBleApi.devicesInRange.clear();
    }

    @Test
    public void connectsReadsTheHeartRateAndSavesIt() throws Exception {
        Store store = StubServer.start().store;
        TestSession.signIn();
        PolarBleApi.StandInDevice sensor = new PolarBleApi.StandInDevice(new PolarDeviceInfo("A1B2C3", "00:11:22:33:44:55", -50, "Polar H10", true));
        sensor.heartRates.add(70);
        sensor.heartRates.add(76);
        PolarBleApi.devicesInRange.add(sensor);

        // Bluetooth is switched on before My devices is built, so the screen starts with it
        // enabled.
        Trackers.bluetoothOn();
        MyDevicesActivity devices = Robolectric.buildActivity(MyDevicesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyDevicesActivity.class)).setup().get();
        // the connect button shows once the catalogue has marked the patient's pulse tracker active
        View connect = devices.findViewById(R.id.btnPolarConnect);
        // The button appears only after the tracker catalogue loads, so visibility is polled
        // rather than read once.
        assertTrue(Waits.until(connect::isShown));
        connect.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PolarDeviceListActivity.class.getName(), next.getComponent().getClassName());
        PolarDeviceListActivity screen = Robolectric.buildActivity(PolarDeviceListActivity.class, next).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        // The view argument is null and position 0 picks the only listed device.
        list.performItemClick(null, 0, 0);
        TextView heartRate = screen.findViewById(R.id.lblHeartRate);
        // The label is compared with the formatted resource for 76, so it must reach the last
        // queued rate, not stop at 70.
        assertTrue(Waits.until(() -> heartRate.getText().toString().equals(screen.getString(R.string.polar_heart_rate, 76))));

        int before = entries(store, "8");
        View save = screen.findViewById(R.id.btnSaveReading);
        // A height above zero shows the button was actually laid out, not merely marked visible.
        assertTrue(save.isShown() && save.getHeight() > 0);
        save.performClick();
        assertTrue(Waits.until(() -> entries(store, "8") == before + 1));
    }
}
