/*
 * Robolectric tests for the history screens: each one starts the stub server, signs in, opens a
 * screen with PhrRecordsTest.open as the PHR list does, fills in a view and clicks its button.
 * Each test then checks what the server's store received. The family history and contraindications
 * tests share addsEntry, which also checks that the screen's own list shows the stored entry. The
 * social history test only checks that a row valued yes was stored.
 */
package com.privonex.health.hppatient.modules.myphr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.modules.myphr.activitys.contraindications.ui.ContraindicationsActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.family_medical_history.ui.FamilyMedicalHistoryActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.socialhistory.ui.SocialHistoryActivity;
import com.privonex.health.hppatient.testutil.TestSession;
import com.privonex.health.hppatient.testutil.Waits;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import stubserver.Store;

/** Family medical history, contraindications and social history, opened from the PHR list of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class PhrHistoriesTest {

    private Store store;

    @Before
    public void signIn() {
        // Each test starts the stub server and keeps its store, which the waits below read to see
        // what the screen sent.
        store = StubServer.start().store;
        TestSession.signIn();
    }

    /** Adds an entry on a screen of entries and waits until the list shows it again from the server. */
    private void addsEntry(Activity screen, String table) throws Exception {
        ((EditText) screen.findViewById(R.id.editTextEntry)).setText("Diabetes");
        screen.findViewById(R.id.btnAdd).performClick();
        // Exactly one row must appear, so a save that stored the entry twice also fails here.
        assertTrue(Waits.until(() -> store.table(table).length() == 1));
        assertEquals("Diabetes", store.table(table).optJSONObject(0).optString("name"));
        ListView list = screen.findViewById(R.id.listView);
        // The list is checked apart from the store, so the test proves the screen showed the entry
        // and not only that the server received it.
        assertTrue(Waits.until(() -> list.getAdapter().getCount() == 1));
        assertEquals("Diabetes", list.getAdapter().getItem(0));
    }

    @Test
    public void familyHistoryEntryIsAdded() throws Exception {
        addsEntry(PhrRecordsTest.open(FamilyMedicalHistoryActivity.class), "familyHistory");
    }

    @Test
    public void contraindicationIsAdded() throws Exception {
        addsEntry(PhrRecordsTest.open(ContraindicationsActivity.class), "contraindications");
    }

    @Test
    public void socialHistoryIsSaved() throws Exception {
        SocialHistoryActivity screen = PhrRecordsTest.open(SocialHistoryActivity.class);
        ((CheckBox) screen.findViewById(R.id.checkBoxSmoking)).setChecked(true);
        screen.findViewById(R.id.btnSave).performClick();
        // Any row whose value reads yes in any letter case passes; no field ties the row to the
        // smoking box.
        assertTrue(Waits.until(() -> {
            JSONArray rows = store.table("socialHistory");
            for (int i = 0; i < rows.length(); i++) {
                if ("yes".equalsIgnoreCase(rows.optJSONObject(i).optString("value"))) {
                    return true;
                }
            }
            return false;
        }));
    }
}
