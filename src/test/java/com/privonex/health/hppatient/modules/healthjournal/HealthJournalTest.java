package com.privonex.health.hppatient.modules.healthjournal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.dialog.CancelDialog;
import com.privonex.health.hppatient.modules.healthjournal.ui.MyHealthJournal;
import com.privonex.health.hppatient.modules.healthjournal.ui.MyHealthJournalEdit;
import com.privonex.health.hppatient.testutil.TestSession;
import com.privonex.health.hppatient.testutil.Waits;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

/** The health journal from the home drawer: list, write and edit an entry. */
@RunWith(RobolectricTestRunner.class)
public class HealthJournalTest {

    private static ListView list(MyHealthJournal page) {
        return ((VerticalListView) page.findViewById(R.id.lstHealthJournals)).getListViewCustom();
    }

    @Test
    public void writeListAndEditAnEntry() throws Exception {
        Store store = StubServer.start().store;
        TestSession.signIn();
        MyHealthJournal page = Robolectric.buildActivity(MyHealthJournal.class,
                new Intent(RuntimeEnvironment.getApplication(), MyHealthJournal.class)).setup().get();
        assertTrue(Waits.until(() -> list(page).getAdapter() != null && list(page).getAdapter().getCount() > 0));

        ((EditText) page.findViewById(R.id.chatText)).setText("Blood pressure felt fine today.");
        page.findViewById(R.id.imageViewSendOrMic).performClick();
        JSONArray rows = store.table("healthJournal");
        assertTrue(Waits.until(() -> rows.length() == 3));
        assertEquals("Blood pressure felt fine today.", rows.getJSONObject(2).getString("commentText"));
        // The list is reloaded with the new entry, with its edit button.
        assertTrue(Waits.until(() -> row(page, "Blood pressure felt fine today.") != null));

        View newest = row(page, "Blood pressure felt fine today.");
        newest.findViewById(R.id.icnJournalEdit).performClick();
        Intent edit = shadowOf(page).getNextStartedActivity();
        assertEquals(MyHealthJournalEdit.class.getName(), edit.getComponent().getClassName());
        MyHealthJournalEdit editPage = Robolectric.buildActivity(MyHealthJournalEdit.class, edit).setup().get();
        EditText editText = editPage.findViewById(R.id.editTextPatientComment);
        assertEquals("Blood pressure felt fine today.", editText.getText().toString());
        editText.setText("Blood pressure 120/80.");
        editPage.findViewById(R.id.submitEditComment).performClick();
        assertTrue(Waits.until(editPage::isFinishing));
        assertEquals("Blood pressure 120/80.", rows.getJSONObject(2).getString("commentText"));
    }

    @Test
    public void deleteAnEntryAfterConfirming() throws Exception {
        Store store = StubServer.start().store;
        TestSession.signIn();
        MyHealthJournal page = Robolectric.buildActivity(MyHealthJournal.class,
                new Intent(RuntimeEnvironment.getApplication(), MyHealthJournal.class)).setup().get();
        assertTrue(Waits.until(() -> row(page, "Slept well, walked 30 minutes.") != null));
        // The entry's time shows once.
        assertEquals("08:30 AM", ((TextView) row(page, "Slept well, walked 30 minutes.").findViewById(R.id.txtJournalEntryTime)).getText().toString());
        row(page, "Slept well, walked 30 minutes.").findViewById(R.id.icnJournalDelete).performClick();
        ((CancelDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
        assertTrue(Waits.until(() -> store.find("healthJournal", "commentId", "301") == null));
        assertTrue(Waits.until(() -> row(page, "Slept well, walked 30 minutes.") == null));
    }

    /** The listed row that shows this text, or null. */
    private static View row(MyHealthJournal page, String shown) {
        ListView list = list(page);
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text(row).contains(shown)) {
                return row;
            }
        }
        return null;
    }

    /** All the texts a row shows, joined. */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                all.append(text(group.getChildAt(i))).append('\n');
            }
        }
        return all.toString();
    }
}
