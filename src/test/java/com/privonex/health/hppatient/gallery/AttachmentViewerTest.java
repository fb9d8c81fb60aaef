package com.privonex.health.hppatient.gallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.customview.viewer.PdfViewerActivity;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.testutil.TestSession;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An attached image or PDF opened the way the app's screens open them (Utils.attachmentDetail, Utils.startPdfViewer*). */
@RunWith(RobolectricTestRunner.class)
public class AttachmentViewerTest {

    @Test
    public void galleryShowsTheImageAndThePdfViewerLoadsTheDocument() throws Exception {
        TestSession.signIn();
        Application app = RuntimeEnvironment.getApplication();
        String image = Utils.attachmentLink(app, "patients/getPHRItemEntryAttachment/scan.jpg", "7", "70", "HEALTH_JOURNAL");
        String pdf = ApiConstant.BASE_URL + "patients/getPHRItemEntryAttachment/report.pdf";
        List<Attachments> attachments = new ArrayList<>();
        for (String url : new String[]{image, pdf}) {
            Attachments attachment = new Attachments();
            attachment.setUrl(url);
            attachments.add(attachment);
        }
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Utils.attachmentDetail(screen, attachments, "Journal");
        ContinuousCareGallery gallery = Robolectric.buildActivity(ContinuousCareGallery.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, gallery.imagePager.getAdapter().getCount());
        assertEquals(2, gallery.imagePager.getChildCount());
        assertEquals(View.VISIBLE, gallery.imagePager.getChildAt(0).findViewById(R.id.image).getVisibility());
        WebView pdfPage = gallery.imagePager.getChildAt(1).findViewById(R.id.webView);
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(pdf), shadowOf(pdfPage).getLastLoadedUrl());

        Utils.startPdfViewerWithHeader(pdf, gallery, "Report");
        PdfViewerActivity viewer = Robolectric.buildActivity(PdfViewerActivity.class,
                shadowOf(gallery).getNextStartedActivity()).setup().get();
        assertEquals("report.pdf", viewer.fileName);
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + URLEncoder.encode(pdf, "UTF-8"),
                shadowOf(viewer.webView).getLastLoadedUrl());
    }
}
