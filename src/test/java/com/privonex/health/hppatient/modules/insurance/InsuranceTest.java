/*
 * Drives the insurance screens under Robolectric against the local stub server. One test taps add
 * on the list, builds the screen that tap started, fills provider and policy, saves, and then
 * polls the server's insurances table. The other test opens the list and polls its views for the
 * stored provider name.
 */
package com.privonex.health.hppatient.modules.insurance;

import static com.privonex.health.hppatient.modules.creditspayment.BillsAndCreditsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hppatient.modules.insurance.ui.AddInsuraceActivity;
import com.privonex.health.hppatient.modules.insurance.ui.InsuranceMainListActivity;
import com.privonex.health.hppatient.testutil.TestSession;
import com.privonex.health.hppatient.testutil.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;
import stubserver.StubServer;

/** The insurances of the patient. */
@RunWith(RobolectricTestRunner.class)
public class InsuranceTest {

    @Before
    public void signIn() {
        // This runs before both tests. The first test starts the server and then signs in again,
        // so the session follows the started server.
        TestSession.signIn();
    }

    @Test
    public void insuranceIsAddedFromTheList() throws Exception {
        Store store = StubServer.start().store;
        TestSession.signIn();
        InsuranceMainListActivity list = Robolectric.buildActivity(InsuranceMainListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InsuranceMainListActivity.class)).setup().get();
        list.findViewById(R.id.addNew).performClick();
        // Robolectric only records the started Intent. Building the add screen from that same
        // Intent gives it whatever extras the list attached.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AddInsuraceActivity add = Robolectric.buildActivity(AddInsuraceActivity.class, next).setup().get();
        ((FloatingEditTextExt) add.findViewById(R.id.editProvider)).setText("Aetna");
        ((FloatingEditTextExt) add.findViewById(R.id.editPolicy)).setText("AE-1");
        add.findViewById(R.id.saveButton).performClick();
        // Saving is asynchronous, so the length is polled. A length of 2 assumes one row existed
        // before, which is why index 1 is taken to be the new row.
        assertTrue(Waits.until(() -> store.table("insurances").length() == 2));
        assertEquals("AE-1", store.table("insurances").optJSONObject(1).optString("policyNumber"));
    }

    @Test
    public void listShowsTheStoredInsurance() throws Exception {
        InsuranceMainListActivity list = Robolectric.buildActivity(InsuranceMainListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InsuranceMainListActivity.class)).setup().get();
        View root = list.getWindow().getDecorView();
        // The list fills only after its fetch answers, so the whole decor view is searched until
        // the text appears or the wait gives up.
        assertTrue(Waits.until(() -> shows(root, "Blue Shield")));
    }
}
