/*
 * Checks that a mandatory version above the installed one blocks the login page. The test raises
 * mandatoryVersion in the stub server's updateInfo before it builds the login activity, then waits
 * for the update dialog tied to that activity. It checks four things: the dialog cannot be
 * cancelled, it loads the update URL kept in the store, the page served at that URL names the
 * required version, and back finishes the login page.
 */
package com.privonex.health.hppatient.modules.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.privonex.health.hppatient.dialog.MandatoryUpdateDialog;
import com.privonex.health.hppatient.home.login_flow.LoginPageWithSingleField;
import com.privonex.health.hppatient.testutil.Waits;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

/** The server asks for a newer version than the installed one: the login page is blocked by the update page. */
@RunWith(RobolectricTestRunner.class)
public class MandatoryUpdateTest {

    @Test
    public void newerMandatoryVersionBlocksTheAppWithTheUpdatePage() throws Exception {
        Store store = StubServer.start().store;
        // A version far above the installed one forces the block, and the same value is expected
        // in the served page text.
        store.object("updateInfo").put("mandatoryVersion", "999.0");
        LoginPageWithSingleField page = Robolectric.buildActivity(LoginPageWithSingleField.class).setup().get();
        // a page left open by an earlier test may still be starting: wait for this page's dialog
        assertTrue(Waits.until(() -> ShadowDialog.getLatestDialog() instanceof MandatoryUpdateDialog
                && ((MandatoryUpdateDialog) ShadowDialog.getLatestDialog()).activity == page));
        // Fetched again after the wait has succeeded, so the cast is known to hold.
        MandatoryUpdateDialog dialog = (MandatoryUpdateDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Not cancelable, so touching outside the dialog cannot dismiss it through the usual
        // Dialog path.
        assertFalse(shadowOf((Dialog) dialog).isCancelable());
        assertEquals(store.object("updateInfo").getString("updateUrl"), shadowOf(dialog.webView).getLastLoadedUrl());
        // Opens the URL against the stub server, so the test checks the page's content and not
        // only its address.
        try (InputStream updatePage = new URL(shadowOf(dialog.webView).getLastLoadedUrl()).openStream()) {
            assertTrue(new String(updatePage.readAllBytes(), StandardCharsets.UTF_8).contains("Please install version 999.0 or newer"));
        }
        // Back on the dialog finishes the login page rather than leaving the app usable behind a
        // closed dialog.
        dialog.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
