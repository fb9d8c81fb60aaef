/*
 * Drives the health journal screens under Robolectric against StubServer: each test starts the
 * server, signs in, builds MyHealthJournal and acts on its views, then checks both what the list
 * shows and what the store's healthJournal rows hold. Rows are found in two ways: shownRow looks
 * only at the list's laid-out children, while row asks the adapter to build each row view, so it
 * also finds entries that are not on screen. text flattens a row's TextViews for that search. send
 * and openFiles wrap the upload-then-send and tap-then-open-gallery steps that the second test
 * repeats.
 */
package com.privonex.health.hppatient.modules.healthjournal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.FileUploadAndDialogsTest;
import com.privonex.health.hppatient.customview.imageview.CachedBoxImageView;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.dialog.CancelDialog;
import com.privonex.health.hppatient.gallery.ContinuousCareGallery;
import com.privonex.health.hppatient.modules.appointments.AppointmentsTest;
import com.privonex.health.hppatient.modules.healthjournal.ui.MyHealthJournal;
import com.privonex.health.hppatient.modules.healthjournal.ui.MyHealthJournalEdit;
import com.privonex.health.hppatient.testutil.TestSession;
import com.privonex.health.hppatient.testutil.Waits;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

/** The health journal from the home drawer: list, write and edit an entry, with its file. */
@RunWith(RobolectricTestRunner.class)
public class HealthJournalTest {

    /**
     * The journal list is a VerticalListView wrapper, and getListViewCustom gives the inner
     * ListView whose adapter and children the helpers read.
     */
    private static ListView list(MyHealthJournal page) {
        return ((VerticalListView) page.findViewById(R.id.lstHealthJournals)).getListViewCustom();
    }

    /**
     * Posts an entry, finds it in the reloaded list, edits its text, adds a picture and checks
     * that the store row took both changes.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void writeListAndEditAnEntry() throws Exception {
        // The store is kept so the test can read the healthJournal table directly, not only
        // through the screen.
        Store store = StubServer.start().store;
        TestSession.signIn();
        MyHealthJournal page = Robolectric.buildActivity(MyHealthJournal.class,
                new Intent(RuntimeEnvironment.getApplication(), MyHealthJournal.class)).setup().get();
        // At least one row must have loaded before typing, so the send happens after the first
        // load has filled the adapter.
        assertTrue(Waits.until(() -> list(page).getAdapter() != null && list(page).getAdapter().getCount() > 0));

        ((EditText) page.findViewById(R.id.chatText)).setText("Blood pressure felt fine today.");
        // With text in chatText, clicking this image posts the entry.
        page.findViewById(R.id.imageViewSendOrMic).performClick();
        JSONArray rows = store.table("healthJournal");
        // Waiting for three rows and then reading index 2 relies on the table holding two entries
        // before the send, with the new one appended last; rows is fetched once and read again
        // after the edit.
        assertTrue(Waits.until(() -> rows.length() == 3));
        assertEquals("Blood pressure felt fine today.", rows.getJSONObject(2).getString("commentText"));
        // The list is reloaded with the new entry, with its edit button.
        assertTrue(Waits.until(() -> shownRow(page, "Blood pressure felt fine today.") != null));

        // The edit icon must be shown and have a height, not just exist, so that a user could tap
        // it; performClick returns true only when a click listener ran.
        View edit = shownRow(page, "Blood pressure felt fine today.").findViewById(R.id.icnJournalEdit);
        assertTrue(edit.isShown() && edit.getHeight() > 0 && edit.performClick());
        // getNextStartedActivity removes the intent the tap started, and the edit page is built
        // from that same intent so it gets the extras the list put in it.
        Intent editing = shadowOf(page).getNextStartedActivity();
        assertEquals(MyHealthJournalEdit.class.getName(), editing.getComponent().getClassName());
        MyHealthJournalEdit editPage = Robolectric.buildActivity(MyHealthJournalEdit.class, editing).setup().get();
        EditText editText = editPage.findViewById(R.id.editTextPatientComment);
        // The edit page opens with the entry's current text already filled in.
        assertEquals("Blood pressure felt fine today.", editText.getText().toString());
        editText.setText("Blood pressure 120/80.");
        // A picture added on the edit page is kept with the entry.
        FileUploadAndDialogsTest.attachPicture(editPage, editPage.findViewById(R.id.imageViewAttach), "arm.png", 0x0000C0);
        // Submitting only after the upload has ended means the upload view already holds the
        // attachment id that is compared below.
        assertTrue(Waits.until(() -> !editPage.fileUploadView.isImageUploading()));
        editPage.findViewById(R.id.submitEditComment).performClick();
        // The edit page finishing is the sign that the save has returned.
        assertTrue(Waits.until(editPage::isFinishing));
        assertEquals("Blood pressure 120/80.", rows.getJSONObject(2).getString("commentText"));
        JSONObject file = rows.getJSONObject(2).getJSONArray("attachments").getJSONObject(0);
        // The stored attachment must carry the id the upload view recorded; endsWith lets the
        // stored name carry a prefix before the file name.
        assertEquals(editPage.fileUploadView.getAttachImages().get(0).getAttachmentId(), file.getString("id"));
        assertTrue(file.getString("attachmentName").endsWith("arm.png"));
    }

    /** A gallery picture and a PDF each go with their entry; each row's Attachments opens its file as picked. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void entriesKeepAPictureAndAPdfThatOpenFromTheirRows() throws Exception {
        StubServer.start();
        TestSession.signIn();
        MyHealthJournal page = Robolectric.buildActivity(MyHealthJournal.class,
                new Intent(RuntimeEnvironment.getApplication(), MyHealthJournal.class)).setup().get();
        // The seeded entry "Slept well" showing means the first load is done before anything is
        // attached.
        assertTrue(Waits.until(() -> shownRow(page, "Slept well") != null));
        // Each file is attached just before its own send, and send waits until the attach list is
        // empty again, so the PDF cannot go out with the rash entry.
        FileUploadAndDialogsTest.attachPicture(page, page.findViewById(R.id.imageViewAttach), "rash.png", 0x00A000);
        send(page, "A rash on my arm.");
        FileUploadAndDialogsTest.attachDocument(page, page.findViewById(R.id.imageViewAttach), "lab.pdf");
        send(page, "My lab results.");

        ContinuousCareGallery gallery = openFiles(page, "A rash on my arm.");
        // The gallery pager's first page holds a CachedBoxImageView; its inner ImageView is polled
        // until showsPicture matches it against the same value given to attachPicture, which ties
        // the picture to the rash entry.
        ImageView picture = ((CachedBoxImageView) gallery.imagePager.getChildAt(0).findViewById(R.id.image)).getImageView();
        assertTrue(Waits.until(() -> FileUploadAndDialogsTest.showsPicture(picture.getDrawable(), 0x00A000)));

        gallery = openFiles(page, "My lab results.");
        // A PDF page is shown in a WebView instead of an image view.
        WebView pdf = gallery.imagePager.getChildAt(0).findViewById(R.id.webView);
        assertTrue(pdf.isShown());
        // The WebView was loaded with a URL whose url query parameter points at the file; the test
        // fetches that link and checks its content type and that the body is exactly those bytes.
        String link = Uri.parse(shadowOf(pdf).getLastLoadedUrl()).getQueryParameter("url");
        HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
        assertEquals("application/pdf", connection.getContentType());
        assertArrayEquals("%PDF-1.4".getBytes(), connection.getInputStream().readAllBytes());
    }

    /** Sends the entry with the file attached once its upload has ended, and waits for the new row. */
    private static void send(MyHealthJournal page, String text) throws Exception {
        // Sending while the file is still uploading would race the upload, so the test waits for
        // it to end first.
        assertTrue(Waits.until(() -> !page.fileUploadView.isImageUploading()));
        ((EditText) page.findViewById(R.id.chatText)).setText(text);
        page.findViewById(R.id.imageViewSendOrMic).performClick();
        // Done only when the new row shows and the attach list has been cleared, so the next
        // attachment starts from an empty list.
        assertTrue(Waits.until(() -> shownRow(page, text) != null && page.fileUploadView.getAttachImages().isEmpty()));
    }

    /** Taps the shown Attachments of the row with this text and opens the gallery it starts. */
    private static ContinuousCareGallery openFiles(MyHealthJournal page, String text) throws Exception {
        // Attachments must be shown, sized and have a listener, as for a real tap.
        View files = shownRow(page, text).findViewById(R.id.Attachments);
        assertTrue(files.isShown() && files.getHeight() > 0 && files.performClick());
        ContinuousCareGallery gallery = Robolectric.buildActivity(ContinuousCareGallery.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        // Idling the main looper runs work that setup posted, so the pager's first page exists
        // before the caller reads imagePager.getChildAt(0).
        shadowOf(Looper.getMainLooper()).idle();
        return gallery;
    }

    /** The row on screen that shows this text, or null. */
    private static View shownRow(MyHealthJournal page, String shown) {
        // Only children currently laid out are checked, so an entry scrolled off screen gives null
        // here even when it is in the adapter.
        ListView list = list(page);
        for (int i = 0; i < list.getChildCount(); i++) {
            // shownText returns non-null when the row's view tree shows this text.
            if (AppointmentsTest.shownText(list.getChildAt(i), shown) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Uses row, not shownRow, because this test sets no screen size and so does not depend on
     * which rows are laid out.
     */
    @Test
    public void deleteAnEntryAfterConfirming() throws Exception {
        Store store = StubServer.start().store;
        TestSession.signIn();
        MyHealthJournal page = Robolectric.buildActivity(MyHealthJournal.class,
                new Intent(RuntimeEnvironment.getApplication(), MyHealthJournal.class)).setup().get();
        assertTrue(Waits.until(() -> row(page, "Slept well, walked 30 minutes.") != null));
        // The entry's time shows once.
        assertEquals("08:30 AM", ((TextView) row(page, "Slept well, walked 30 minutes.").findViewById(R.id.txtJournalEntryTime)).getText().toString());
        // The delete icon opens a CancelDialog, and its OK button confirms the delete.
        row(page, "Slept well, walked 30 minutes.").findViewById(R.id.icnJournalDelete).performClick();
        ((CancelDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
        // commentId 301 is the stored id of this entry; find returns null once the server has
        // removed it.
        assertTrue(Waits.until(() -> store.find("healthJournal", "commentId", "301") == null));
        assertTrue(Waits.until(() -> row(page, "Slept well, walked 30 minutes.") == null));
    }

    /** The listed row that shows this text, or null. */
    private static View row(MyHealthJournal page, String shown) {
        ListView list = list(page);
        // The adapter is checked for null on every pass, so a list that has not loaded yet yields
        // null rather than failing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row view, independent of what is
            // on screen.
            View row = list.getAdapter().getView(i, null, list);
            // contains allows a partial match: "Slept well" finds the row showing "Slept well,
            // walked 30 minutes.".
            if (text(row).contains(shown)) {
                return row;
            }
        }
        return null;
    }

    /** All the texts a row shows, joined. */
    private static String text(View view) {
        // A TextView ends the recursion with its own text.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each child's text is followed by a newline, so a group holding TextViews "A" and
                // "B" gives "A\nB\n"; a leaf that is not a TextView adds "".
                all.append(text(group.getChildAt(i))).append('\n');
            }
        }
        return all.toString();
    }
}
