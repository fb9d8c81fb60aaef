package com.privonex.health.hppatient.modules.mytrackers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.edittext.NumericEditText;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.modules.mytrackers.intent_maker.IntentFactory;
import com.privonex.health.hppatient.testutil.TestSession;
import com.privonex.health.hppatient.testutil.Waits;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;
import stubserver.StubServer;

/**
 * An entry for each kind of tracker screen the IntentFactory opens (with the extras the tracker's
 * log adds): an empty reading is refused, a filled one is stored by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackerKindsEntryTest {

    private static final Object[][] KINDS = {
            // tracker id, name, field ids, values
            {"2", "Weight", new int[]{R.id.editTextFieldOne}, new String[]{"70"}},
            {"1", "Blood Pressure", new int[]{R.id.editTextFieldSystolic, R.id.editTextFieldDiastolic}, new String[]{"120", "80"}},
            {"15", "Oxygen Level", new int[]{R.id.editTextFieldLevel}, new String[]{"98"}},
    };

    private static int entries(Store store, String trackableId) {
        JSONArray all = store.table("trackerEntries");
        int n = 0;
        for (int i = 0; i < all.length(); i++) if (trackableId.equals(all.optJSONObject(i).optString("trackableId"))) n++;
        return n;
    }

    @Test
    public void eachKindRefusesAnEmptyReadingAndStoresAFilledOne() throws Exception {
        Store store = StubServer.start().store;
        TestSession.signIn();
        AppPreference.setTrackerTemplate(store.object("trackerTemplate").toString(), RuntimeEnvironment.getApplication());
        for (Object[] kind : KINDS) {
            String id = (String) kind[0];
            int[] fields = (int[]) kind[2];
            String[] values = (String[]) kind[3];
            Intent intent = new IntentFactory(RuntimeEnvironment.getApplication()).getTrackerIntent(id);
            intent.putExtra("TYPE", (String) kind[1]);
            intent.putExtra("TRACKER_ID", id);
            intent.putExtra("HAS_ATTACHMENT", false);
            Activity screen = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            int before = entries(store, id);

            screen.findViewById(R.id.saveButton).performClick();
            NumericEditText first = screen.findViewById(fields[0]);
            assertEquals(id, screen.getString(R.string.error_mandatory_field_missing), String.valueOf(first.textInputLayout.getError()));

            for (int i = 0; i < fields.length; i++) ((NumericEditText) screen.findViewById(fields[i])).editText.setText(values[i]);
            screen.findViewById(R.id.saveButton).performClick();
            assertTrue(id, Waits.until(() -> entries(store, id) == before + 1));
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }
}
