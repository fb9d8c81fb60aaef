/*
 * Robolectric tests that open attachments through the app's Utils helpers, capture each Intent
 * they start and build the target screen from it. The first test pages an image and a PDF in the
 * gallery, checks its preview strip and then opens the PDF viewer from the gallery. The second
 * attaches a PDF in a question thread through FileUploadAndDialogsTest, sends it, taps the file in
 * the reply's bubble and fetches the viewer's address over HTTP to compare the bytes. shownText
 * comes from AppointmentsTest and the thread row from AskQuestionsTest.
 */
package com.privonex.health.hppatient.gallery;

import static com.privonex.health.hppatient.modules.appointments.AppointmentsTest.shownText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.customview.FileUploadAndDialogsTest;
import com.privonex.health.hppatient.customview.listview.HorizontalListView;
import com.privonex.health.hppatient.customview.viewer.PdfViewerActivity;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.askquestions.AskQuestionsTest;
import com.privonex.health.hppatient.modules.askquestions.ui.AskQuestionDetailView;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.testutil.TestSession;
import com.privonex.health.hppatient.testutil.Waits;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An attached image or PDF opened the way the app's screens open them (Utils.attachmentDetail, Utils.startPdfViewer*). */
@RunWith(RobolectricTestRunner.class)
public class AttachmentViewerTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void galleryShowsTheImageAndThePdfViewerLoadsTheDocument() throws Exception {
        TestSession.signIn();
        Application app = RuntimeEnvironment.getApplication();
        // The image link goes through attachmentLink, while the PDF link is just the base URL plus
        // its path.
        String image = Utils.attachmentLink(app, "patients/getPHRItemEntryAttachment/scan.jpg", "7", "70", "HEALTH_JOURNAL");
        String pdf = ApiConstant.BASE_URL + "patients/getPHRItemEntryAttachment/report.pdf";
        List<Attachments> attachments = new ArrayList<>();
        for (String url : new String[]{image, pdf}) {
            Attachments attachment = new Attachments();
            attachment.setUrl(url);
            // Reference comparison suffices here: the loop variable is the very String object
            // stored in image.
            attachment.setTitle(url == image ? "scan.jpg" : "report.pdf");
            attachments.add(attachment);
        }
        // A plain Activity serves as the caller; only the Intent it starts is used.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Utils.attachmentDetail(screen, attachments, "Journal");
        ContinuousCareGallery gallery = Robolectric.buildActivity(ContinuousCareGallery.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // Idling lets the pager build its pages before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, gallery.imagePager.getAdapter().getCount());
        assertEquals(2, gallery.imagePager.getChildCount());
        assertEquals(View.VISIBLE, gallery.imagePager.getChildAt(0).findViewById(R.id.image).getVisibility());
        WebView pdfPage = gallery.imagePager.getChildAt(1).findViewById(R.id.webView);
        // The PDF page must load the Google Docs viewer address, with the URL encoded by
        // Uri.encode.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(pdf), shadowOf(pdfPage).getLastLoadedUrl());
        // A tap on the second preview of the strip pages there and shows that preview as the selected one.
        View second = gallery.indicatorRecycler.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(second.isShown() && second.performClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, gallery.imagePager.getCurrentItem());
        // Delta 0 demands exact alphas: 1 for the selected preview, 0.4 for the other.
        assertEquals(1f, gallery.indicatorRecycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.indicatorImage).getAlpha(), 0f);
        assertEquals(0.4f, gallery.indicatorRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.indicatorImage).getAlpha(), 0f);

        // Opened from the gallery activity, so the next started Intent is read from the gallery's
        // shadow.
        Utils.startPdfViewerWithHeader(pdf, gallery, "Report");
        PdfViewerActivity viewer = Robolectric.buildActivity(PdfViewerActivity.class,
                shadowOf(gallery).getNextStartedActivity()).setup().get();
        // The file name is the last segment of the PDF URL.
        assertEquals("report.pdf", viewer.fileName);
        // The viewer is expected to encode the URL with URLEncoder in UTF-8, unlike the gallery
        // page.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + URLEncoder.encode(pdf, "UTF-8"),
                shadowOf(viewer.webView).getLastLoadedUrl());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aFileSentInAQuestionThreadOpensWithItsBytes() throws Exception {
        TestSession.signIn();
        View row = AskQuestionsTest.questionRowFromTheBottomTab("Headache after exercise");
        assertTrue(row.isShown() && row.getHeight() > 0 && row.performClick());
        AskQuestionDetailView thread = Robolectric.buildActivity(AskQuestionDetailView.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // A known message showing marks the thread as loaded before anything is attached.
        assertTrue(Waits.until(() -> shownText(thread.getWindow().getDecorView(), "Drink enough water") != null));
        // attachDocument registers the picked-documents provider itself, so this test needs no
        // setup for it.
        FileUploadAndDialogsTest.attachDocument(thread, thread.imageViewAttach, "scan.pdf");
        // Sending waits for the upload, so the reply carries the file.
        assertTrue(Waits.until(() -> !thread.fileUploadView.isImageUploading()));
        ((EditText) thread.findViewById(R.id.chatText)).setText("Here is my scan.");
        thread.findViewById(R.id.imageViewSendOrMic).performClick();
        // The sent reply's bubble shows its file; a tap opens it in the PDF viewer.
        View[] file = new View[1];
        assertTrue(Waits.until(() -> {
            for (int i = 0; i < thread.listViewChat.getChildCount(); i++) {
                View bubble = thread.listViewChat.getChildAt(i);
                // Bubbles are rescanned each round; the last one showing the text supplies its
                // first file preview.
                if (shownText(bubble, "Here is my scan.") != null) {
                    file[0] = ((HorizontalListView) bubble.findViewById(R.id.horizontalImageListView)).container.getChildAt(0);
                }
            }
            // The preview must also be shown and laid out before it is tapped.
            return file[0] != null && file[0].isShown() && file[0].getHeight() > 0;
        }));
        file[0].performClick();
        PdfViewerActivity viewer = Robolectric.buildActivity(PdfViewerActivity.class,
                shadowOf(thread).getNextStartedActivity()).setup().get();
        assertTrue(viewer.fileName.endsWith("scan.pdf"));
        // The address the viewer loads answers with the uploaded bytes.
        HttpURLConnection connection = (HttpURLConnection) new URL(viewer.filePath).openConnection();
        // A real HTTP request from the JVM to the viewer's file path, checked for status, type and
        // the exact bytes attachDocument supplied.
        assertEquals(200, connection.getResponseCode());
        assertEquals("application/pdf", connection.getContentType());
        assertArrayEquals("%PDF-1.4".getBytes(), connection.getInputStream().readAllBytes());
    }
}
