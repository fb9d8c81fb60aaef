package com.privonex.health.hppatient.modules.mydevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.modules.mydevices.ui.MyDeviceFAQActivity;
import com.privonex.health.hppatient.modules.mydevices.ui.MyDevicesActivity;
import com.privonex.health.hppatient.testutil.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My devices opens, and its FAQ shows the device help page. */
@RunWith(RobolectricTestRunner.class)
public class MyDevicesTest {

    @Test
    public void myDevicesOpensAndItsFaqShowsTheHelpPage() {
        TestSession.signIn();
        MyDevicesActivity devices = Robolectric.buildActivity(MyDevicesActivity.class).setup().get();
        assertFalse(devices.isFinishing());
        Intent faq = new Intent(devices, MyDeviceFAQActivity.class);
        MyDeviceFAQActivity page = Robolectric.buildActivity(MyDeviceFAQActivity.class, faq).setup().get();
        WebView web = page.findViewById(R.id.webMyDeviceFAQ);
        assertEquals(page.getString(R.string.MY_DEVICES_FAQ), shadowOf(web).getLastLoadedUrl());
    }
}
