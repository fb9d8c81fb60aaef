/*
 * Robolectric tests of the file-upload view, the alert it raises on the add-medical-report screen
 * and the OK/Cancel dialog of the allergy list, plus public helpers that other tests call to
 * attach files. An attachment follows one path: the attach control is clicked, an item of the
 * chooser dialog is tapped, the screen starts an ACTION_CHOOSER intent for a result, and the test
 * answers it with a content URI under the "picked.documents" authority whose bytes it has
 * registered. The nested provider serves that authority, naming each picked file after the URI's
 * last segment.
 */
package com.privonex.health.hppatient.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.privonex.health.hppatient.customview.fileuploadview.CentralFileUploadView;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.modules.myphr.activitys.allergies.AllergiesMainListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.medical_reports.AddMedicalReportActivity;
import com.privonex.health.hppatient.testutil.TestSession;
import com.privonex.health.hppatient.testutil.Waits;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import stubserver.Store;

/**
 * The file-upload view and the alert it raises on the add-medical-report screen, and the OK/Cancel
 * dialog of the allergy list, each screen opened with the Intent its list builds.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUploadAndDialogsTest {

    /** Stands for the document picker's provider: names the picked document. */
    public static final class PickedDocuments extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{uri.getLastPathSegment()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI, including the PNGs of attachPicture, is typed as a PDF.
            return "application/pdf";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes change nothing: insert gives no URI, and delete and update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Handle on the stub server's data, replaced before every test, used to check stored
     * attachments and allergies.
     */
    private Store store;

    @Before
    public void signIn() {
        store = StubServer.start().store;
        TestSession.signIn();
        // Registers the provider under the authority that attach builds its URIs with.
        Robolectric.setupContentProvider(PickedDocuments.class, "picked.documents");
    }

    private static AddMedicalReportActivity openAddReport() {
        return Robolectric.buildActivity(AddMedicalReportActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddMedicalReportActivity.class)).setup().get();
    }

    /** Attaches a document through a screen's attach control, as a user does: the chooser's document item, then the picked file. */
    public static void attachDocument(Activity screen, View attach, String name) {
        // Chooser item 2 is the document item; the content is the "%PDF-1.4" header, which
        // AttachmentViewerTest later expects to read back byte for byte.
        attach(screen, attach, 2, name, "%PDF-1.4".getBytes());
    }

    /** Attaches a picture of one colour (an 8×8 PNG) through a shown attach control: the chooser's gallery item, then the picked picture. */
    public static void attachPicture(Activity screen, View attach, String name, int rgb) throws IOException {
        // The control must be shown and laid out, so the click acts on a view a user could reach.
        assertTrue(attach.isShown() && attach.getHeight() > 0);
        BufferedImage picture = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        // Index i walks all 64 pixels row by row, column i % 8 and row i / 8; e.g. i = 13 sets
        // pixel (5, 1).
        for (int i = 0; i < 64; i++) picture.setRGB(i % 8, i / 8, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        attach(screen, attach, 1, name, png.toByteArray());
    }

    /** Whether the drawable shows a picture that attachPicture made in that colour (not a placeholder). */
    public static boolean showsPicture(Drawable drawable, int rgb) {
        // getPixel returns ARGB, so the opaque picture reads back as rgb with alpha 0xFF: 0x336699
        // becomes 0xFF336699; any non-bitmap drawable gives false.
        return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0) == (0xFF000000 | rgb);
    }

    private static void attach(Activity screen, View attach, int item, String name, byte[] content) {
        // Registered again here because callers in other test classes, such as
        // AttachmentViewerTest, do not set the provider up themselves.
        Robolectric.setupContentProvider(PickedDocuments.class, "picked.documents");
        attach.performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(chooser.getListView()).performItemClick(item);
        // The started pick is taken off Robolectric's queue and must be the system chooser.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        Uri picked = Uri.parse("content://picked.documents/" + name);
        // From here on, opening an input stream on the picked URI through the screen's resolver
        // yields the given bytes.
        shadowOf(screen.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(content));
        // Delivers RESULT_OK for the pick as if the chooser returned, with the picked URI as the
        // result data.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
    }

    @Test
    public void fileUploadViewAttachesADocumentAndListsIt() throws Exception {
        AddMedicalReportActivity screen = openAddReport();
        attachDocument(screen, screen.fileUploadView.attachButton, "report.pdf");
        CentralFileUploadView upload = screen.fileUploadView;
        // One attachment in the view and one preview in its horizontal strip.
        assertEquals(1, upload.getAttachImages().size());
        assertEquals(1, upload.horizontalImageList.container.getChildCount());
        // The stored record is looked up only once the upload has ended, by the attachment id the
        // view then holds.
        assertTrue(Waits.until(() -> !upload.isImageUploading()));
        JSONObject stored = store.find("attachments", "id", upload.getAttachImages().get(0).getAttachmentId());
        assertEquals(TestSession.PATIENT_ID, stored.optString("patientId"));
        // Only the end of the file name is checked, so any prefix the server adds still passes.
        assertTrue(stored.optString("fileName").endsWith("report.pdf"));
    }

    @Test
    public void alertWhileUploadingCallsTheScreenBack() {
        AddMedicalReportActivity screen = openAddReport();
        attachDocument(screen, screen.fileUploadView.attachButton, "first.pdf");
        // After an attachment, back must raise an alert instead of closing the screen.
        screen.onBackPressed();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Running the main looper's queued tasks lets any finish posted by the button take effect
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button keeps the screen open; the positive one, after a second attachment,
        // closes it.
        assertFalse(screen.isFinishing());

        attachDocument(screen, screen.fileUploadView.attachButton, "second.pdf");
        screen.onBackPressed();
        alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void okCancelDialogCancelKeepsTheItem() throws Exception {
        AllergiesMainListActivity list = Robolectric.buildActivity(AllergiesMainListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AllergiesMainListActivity.class)).setup().get();
        // This test inserts no allergy; the single row waited for is what the freshly started
        // server already holds.
        assertTrue(Waits.until(() -> list.allergiesMainListModels.size() == 1));
        // The row is built from the adapter with a throwaway parent and long-pressed, which opens
        // the OK/Cancel dialog.
        list.allergiesMainListAdapter.getView(0, null, new FrameLayout(list)).performLongClick();
        FourViewCustomDialog dialog = (FourViewCustomDialog) ShadowDialog.getLatestDialog();
        dialog.negativeView.performClick();
        assertFalse(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel leaves both the list row and the stored allergy with that id in place.
        assertEquals(1, list.allergiesMainListModels.size());
        assertNotNull(store.find("allergies", "allergyId", list.allergiesMainListModels.get(0).getId()));
    }
}
