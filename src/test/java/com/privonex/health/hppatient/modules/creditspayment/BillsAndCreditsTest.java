/*
 * Robolectric tests for the bills and payment credits screens: listing, the bill PDF, paying,
 * coupons, the remote monitoring filter, plan frequency, billing address and the billing service's
 * result. Each test opens a fresh BillPaymentActivity and drives it as a user would. A click is
 * recorded by Robolectric as a started Intent, the next screen is built from that Intent, and a
 * screen opened for a result gets its answer back through receiveResult. Checks read the view tree
 * and, in some tests, the stub server's Store directly. The public static helpers shows,
 * rowShowing and pay are shared with other tests.
 */
package com.privonex.health.hppatient.modules.creditspayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.dropdown.materialdropdown.MaterialDownView;
import com.privonex.health.hppatient.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hppatient.customview.listview.VerticalRecyclerViewWithSwipeRefresh;
import com.privonex.health.hppatient.customview.viewer.PdfViewerActivity;
import com.privonex.health.hppatient.customview.viewhide.ViewHideDown;
import com.privonex.health.hppatient.modules.appointments.AppointmentsTest;
import com.privonex.health.hppatient.modules.creditspayment.models.BillingSearchModel.ReportRecord;
import com.privonex.health.hppatient.modules.creditspayment.ui.BillPaymentActivity;
import com.privonex.health.hppatient.modules.creditspayment.ui.fragments.FilterPaymentActivity;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivityNew;
import com.privonex.health.hppatient.payment.discount.ui.ViewCouponActivity;
import com.privonex.health.hppatient.testutil.TestSession;
import com.privonex.health.hppatient.testutil.Waits;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.Store;
import stubserver.StubServer;

/** My bills and my payment credits, opened from the home screen's menu (a plain Intent). */
@RunWith(RobolectricTestRunner.class)
public class BillsAndCreditsTest {

    @Before
    public void signIn() {
        // Runs before every test, so each test starts signed in; the tests that fetch the stub
        // server's store sign in again after that call.
        TestSession.signIn();
    }

    /** Whether the view, a child of it or a row of a list in it shows the text. */
    public static boolean shows(View view, String text) {
        // Matches a substring, not the whole text: a view showing "INV-09011" also counts as
        // showing "INV-0901".
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        // A ListView's adapter builds its rows on demand; getView(i, null, list) makes a new row
        // for every position, so rows that are not attached children are searched as well.
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (shows(list.getAdapter().getView(i, null, list), text)) {
                    return true;
                }
            }
        }
        // Depth-first over the children, stopping at the first match; a view that is neither a
        // TextView nor a group yields false.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static BillPaymentActivity open() {
        // setup() creates, starts and resumes the screen; the Intent carries no extras, as from
        // the home screen's menu.
        return Robolectric.buildActivity(BillPaymentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BillPaymentActivity.class)).setup().get();
    }

    @Test
    public void myBillsListTheStoredBill() throws Exception {
        BillPaymentActivity bills = open();
        View root = bills.getWindow().getDecorView();
        assertTrue(Waits.until(() -> shows(root, "INV-0901")));
    }

    @Test
    public void myCreditsListTheStoredCreditPack() throws Exception {
        BillPaymentActivity bills = open();
        ((TabLayout) bills.findViewById(R.id.tabLayout)).getTabAt(1).select();
        View root = bills.getWindow().getDecorView();
        assertTrue(Waits.until(() -> shows(root, "Video consult pack")));
    }

    /** The row of the list that shows the text, once the list shows it (scrolled to as a user does). */
    public static View rowShowing(RecyclerView rows, String text) throws Exception {
        // A one-element array lets the polled lambda hand the found row out, since a lambda can
        // only capture effectively final locals.
        View[] row = new View[1];
        assertTrue(Waits.until(() -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (shows(rows.getChildAt(i), text)) {
                    row[0] = rows.getChildAt(i);
                    return true;
                }
            }
            // A RecyclerView keeps only its on-screen rows as children, so when none shows the
            // text the list moves down 100 pixels and the next poll looks again.
            rows.scrollBy(0, 100);
            return false;
        }));
        // Non-null here: when no row is ever found, the assertTrue above fails before this line is
        // reached.
        return row[0];
    }

    /** A paid bill's "View bill" opens the viewer on a one-page PDF the server makes from the stored bill; another patient is refused it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void viewBillShowsAPdfOfTheStoredBill() throws Exception {
        // The fixed screen size set in @Config gives the rows a real height, which the isShown and
        // height checks rely on.
        BillPaymentActivity bills = open();
        RecyclerView rows = ((VerticalRecyclerViewWithSwipeRefresh) bills.findViewById(R.id.lstLog)).getRecyclerViewCustom();
        // The list shows the bill's one date, the date of its PDF.
        assertTrue(shows(rowShowing(rows, "INV-0902"), "02 Nov 2026"));
        View viewBill = rowShowing(rows, "INV-0902").findViewById(R.id.viewBilllay);
        assertTrue(viewBill.isShown() && viewBill.getHeight() > 0);
        viewBill.performClick();
        // The click starts the viewer from the application context, so the Intent is taken from
        // the application's shadow rather than the activity's.
        PdfViewerActivity viewer = Robolectric.buildActivity(PdfViewerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The document viewer fetches the link: the bill's PDF.
        Uri link = Uri.parse(Uri.parse(shadowOf(viewer.webView).getLastLoadedUrl()).getQueryParameter("url"));
        // The PDF bytes are fetched over HTTP from the stub server and parsed with PDFBox;
        // try-with-resources closes both the stream and the document.
        try (InputStream in = new URL(link.toString()).openStream(); PDDocument pdf = Loader.loadPDF(in.readAllBytes())) {
            assertEquals(1, pdf.getNumberOfPages());
            String text = new PDFTextStripper().getText(pdf);
            // Passing the extracted text as the message shows it when any of the four phrases is
            // missing.
            assertTrue(text, text.contains("Bill INV-0902") && text.contains("Date: 02 Nov 2026") && text.contains("Total: USD 40.00") && text.contains("Status: Paid"));
        }
        // A token for patient "102" is put in place of the link's own token; the 404 shows the
        // server ties the bill to the token's patient.
        String other = StubServer.start().store.issueToken("102");
        HttpURLConnection refused = (HttpURLConnection) new URL(link.toString().replace(link.getQueryParameter("token"), other)).openConnection();
        assertEquals(404, refused.getResponseCode());
    }

    /** My bills' "Pay now" on the bill's row: its payment page (past the screens opened before it). */
    public static AppPaymentGatewayActivityNew pay(String invoiceNumber) throws Exception {
        BillPaymentActivity bills = open();
        RecyclerView rows = ((VerticalRecyclerViewWithSwipeRefresh) bills.findViewById(R.id.lstLog)).getRecyclerViewCustom();
        View payNow = rowShowing(rows, invoiceNumber).findViewById(R.id.payNowRelay);
        assertTrue(payNow.isShown());
        payNow.performClick();
        Intent[] next = new Intent[1];
        // Each poll pops one started Intent, so Intents from screens opened before the payment
        // page are dropped until one carries a ReportRecord under "MODEL".
        assertTrue(Waits.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getSerializableExtra("MODEL") instanceof ReportRecord));
        return Robolectric.buildActivity(AppPaymentGatewayActivityNew.class, next[0]).setup().get();
    }

    @Test
    public void payNowOpensThePaymentOfTheUnpaidBill() throws Exception {
        AppPaymentGatewayActivityNew payment = pay("INV-0901");
        assertEquals("order-901", payment.orderId);
        // No coupon is applied when the page first opens.
        assertTrue(shows(payment.getWindow().getDecorView(), payment.getString(R.string.coupon_none_applied)));
    }

    /** A finger's tap on the middle of the view, given to its window as a user's tap is. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre in window coordinates: a view at (20, 100), 80 wide and 40 high, is tapped at
        // (60, 120).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // Touches go to the root view, so they pass through the hierarchy's touch handling as a
        // finger's would; performClick skips that path.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // Idling the main looper runs the work the touch posted, so the tap's effect can be
        // checked on the next line.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void couponChosenFromTheListIsAppliedWithTheServersDiscount() throws Exception {
        AppPaymentGatewayActivityNew payment = pay("INV-0901");
        // The unpaid bill's total, USD 55.00, must be shown before a coupon is chosen.
        assertTrue(Waits.until(() -> "USD 55.00".equals(payment.totalInclTaxLabel.getText().toString())));
        payment.findViewById(R.id.btnViewCoupons).performClick();
        Intent coupons = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The coupons asked for are the bill's branch's.
        assertEquals("21", coupons.getStringExtra("branchId"));
        ViewCouponActivity list = Robolectric.buildActivity(ViewCouponActivity.class, coupons).setup().get();
        // RecyclerView is passed straight to rowShowing, which scrolls until the WELCOME10 row is
        // attached.
        View row = rowShowing(list.findViewById(R.id.recyclerView), "WELCOME10");
        // The row shows its toggle's word and arrow, its discount's label and where to tap to apply.
        ViewHideDown toggle = row.findViewById(R.id.viewHideDown);
        TextView apply = row.findViewById(R.id.txtTapApply);
        for (View shown : new View[] {toggle.getTextLabel(), toggle.getImgAction(), apply}) {
            assertTrue(shown.isShown() && shown.getHeight() > 0);
        }
        // The arrow draws its background drawable, so a null one would leave nothing visible.
        assertTrue(toggle.getImgAction().getBackground() != null);
        assertEquals(list.getString(R.string.label_coupon_view_details), toggle.getTextLabel().getText().toString());
        assertEquals(list.getString(R.string.label_discount), ((TextView) row.findViewById(R.id.txtDiscountLabel)).getText().toString());
        assertEquals(list.getString(R.string.label_tap_to_apply), apply.getText().toString());
        // The details start closed; the toggle's word opens them.
        View details = row.findViewById(R.id.layMainInfo);
        // The details start hidden and must open through the tapped word, not through
        // performClick.
        assertFalse(details.isShown());
        tap(toggle.getTextLabel());
        assertTrue(details.isShown() && details.getHeight() > 0);
        assertEquals(list.getString(R.string.label_coupon_hide_details), toggle.getTextLabel().getText().toString());
        tap(apply);
        // Hands the coupon list's result code and Intent to the payment page as the result of the
        // coupons request.
        shadowOf(payment).receiveResult(coupons, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        TextView info = payment.findViewById(R.id.txtCouponInfo);
        // The coupon line must name both the server's discount and the new amount to pay.
        assertTrue(Waits.until(() -> info.getText().toString().contains("USD 5.00") && info.getText().toString().contains("USD 49.50")));
        // The note above and the bill's total name the same amount to pay.
        assertTrue(((TextView) payment.findViewById(R.id.tvKindlyPayAmount)).getText().toString().contains("USD 49.50"));
        assertEquals("USD 49.50", payment.totalInclTaxLabel.getText().toString());
        // Exactly one code is held for the payment, the chosen one.
        assertEquals(Collections.singletonList("WELCOME10"), payment.makePaymentModel.discountCodes);
        // Reopened, the page names the coupon the bill holds and its amount to pay.
        TextView reopened = pay("INV-0901").findViewById(R.id.txtCouponInfo);
        assertTrue(Waits.until(() -> reopened.getText().toString().contains("WELCOME10") && reopened.getText().toString().contains("USD 49.50")));
    }

    /** The filter's "Remote monitoring" finds the plan's bill, which shows the remote monitoring icon. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void filteringByRemoteMonitoringListsThePlansBill() throws Exception {
        // The filter screen is started from the application context, so its Intent is read from
        // the application's shadow.
        open().findViewById(R.id.btnFilter).performClick();
        FilterPaymentActivity filter = Robolectric.buildActivity(FilterPaymentActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        AppointmentsTest.shownText(filter.getWindow().getDecorView(), "Remote monitoring").performClick();
        filter.findViewById(R.id.btnApply).performClick();
        // A second bills list is opened after the filter is applied; the plan's bill must be found
        // there.
        RecyclerView rows = ((VerticalRecyclerViewWithSwipeRefresh) open().findViewById(R.id.lstLog)).getRecyclerViewCustom();
        ImageView icon = rowShowing(rows, "INV-0903").findViewById(R.id.ivIcon);
        // getCreatedFromResId tells which drawable resource the row's icon was made from.
        assertEquals(R.drawable.remote_monitoring, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /** WELCOME10 on the plan's bill, then Quarterly: the coupon takes Quarterly's price; the page's total, the coupon line and the reopened page name one amount. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void planBillsCouponTakesTheFrequencyChosenAfterIt() throws Exception {
        AppPaymentGatewayActivityNew payment = pay("INV-0903");
        // The plan's amount must be priced before the coupon is chosen, so the coupon applies to
        // that first price.
        assertTrue(Waits.until(() -> !payment.rmTotalAmountLabel.getText().toString().trim().isEmpty()));
        payment.findViewById(R.id.btnViewCoupons).performClick();
        Intent coupons = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ViewCouponActivity list = Robolectric.buildActivity(ViewCouponActivity.class, coupons).setup().get();
        tap(rowShowing(list.findViewById(R.id.recyclerView), "WELCOME10").findViewById(R.id.txtTapApply));
        shadowOf(payment).receiveResult(coupons, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        TextView info = payment.findViewById(R.id.txtCouponInfo);
        // The coupon at first applies to the current frequency's price.
        assertTrue(Waits.until(() -> info.getText().toString().contains("to pay USD 27.00")));
        rowShowing(payment.planRecyclerView, payment.getString(R.string.frequency_quarterly)).findViewById(R.id.selectedIcon).performClick();
        // After Quarterly is picked, the coupon is worked out again on Quarterly's price: USD
        // 65.00 less USD 6.50 leaves USD 58.50.
        assertTrue(Waits.until(() -> info.getText().toString().contains("discount USD 6.50, to pay USD 58.50")));
        assertEquals("USD 58.50", payment.rmTotalAmountLabel.getText().toString().trim());
        AppPaymentGatewayActivityNew reopened = pay("INV-0903");
        TextView again = reopened.findViewById(R.id.txtCouponInfo);
        // All three must hold together on the reopened page: Quarterly as the chosen frequency,
        // the coupon line and the total.
        assertTrue(Waits.settles(() -> reopened.subscriptionCostTitleLabel.getText().toString().contains(reopened.getString(R.string.frequency_quarterly))
                && again.getText().toString().contains("to pay USD 58.50") && "USD 58.50".equals(reopened.rmTotalAmountLabel.getText().toString().trim())));
    }

    @Test
    public void planBillIsPaidWithFrequencyAddressAndCouponAndTheBillingServiceLeavesItUnpaid() throws Exception {
        // The store is taken first so the test can later read the billing address and the bill
        // that the screens wrote.
        Store store = StubServer.start().store;
        TestSession.signIn();
        AppPaymentGatewayActivityNew payment = pay("INV-0903");
        // The frequency: the plan's allowed frequencies; the chosen one is priced by the server.
        View quarterly = rowShowing(payment.planRecyclerView, payment.getString(R.string.frequency_quarterly));
        // The screen first prices the current frequency itself; the user picks another after that answer.
        assertTrue(Waits.until(() -> !payment.rmTotalAmountLabel.getText().toString().trim().isEmpty()));
        quarterly.findViewById(R.id.selectedIcon).performClick();
        // Quarterly is priced at USD 65.00 before any coupon.
        assertTrue(Waits.until(() -> payment.rmTotalAmountLabel.getText().toString().contains("USD 65.00")));
        // The billing address: the server refuses a bad postal code, then keeps the address.
        payment.findViewById(R.id.imgEdit).performClick();
        ((FloatingEditTextExt) payment.findViewById(R.id.editTextAddressLineOne)).setText("1 Main St");
        ((FloatingEditTextExt) payment.findViewById(R.id.editStateEditText)).setText("CA");
        ((MaterialDownView) payment.findViewById(R.id.dropNewCountry)).setText("United States");
        ((FloatingEditTextExt) payment.findViewById(R.id.editTextPinCode)).setText("#");
        // The "#" postal code is refused, and the page shows the billing address error in
        // txterror.
        payment.findViewById(R.id.saveButton).performClick();
        assertTrue(Waits.until(() -> payment.findViewById(R.id.txterror).isShown()));
        assertEquals(payment.getString(R.string.payment_billing_address_error), ((TextView) payment.findViewById(R.id.txterror)).getText().toString());
        ((FloatingEditTextExt) payment.findViewById(R.id.editTextPinCode)).setText("94107");
        payment.findViewById(R.id.saveButton).performClick();
        // Polls the store until patient 101's billing address holds the corrected postal code.
        assertTrue(Waits.until(() -> String.valueOf(store.find("billingAddresses", "patientId", "101")).contains("94107")));
        assertEquals("94107", store.find("billingAddresses", "patientId", "101").optString("zip"));
        // The coupon, on the amount of the chosen frequency.
        payment.findViewById(R.id.btnViewCoupons).performClick();
        Intent coupons = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Skips the coupon list and feeds its answer directly: a result OK with the code and its
        // id, as the list returns it.
        shadowOf(payment).receiveResult(coupons, Activity.RESULT_OK,
                new Intent().putExtra("discountCode", "WELCOME10").putExtra("discountId", "1101"));
        TextView info = payment.findViewById(R.id.txtCouponInfo);
        // USD 6.50 off Quarterly's USD 65.00 gives USD 58.50, on the coupon line and on the total.
        assertTrue(Waits.until(() -> info.getText().toString().contains("USD 6.50") && info.getText().toString().contains("USD 58.50")));
        assertEquals("USD 58.50", payment.rmTotalAmountLabel.getText().toString().trim());
        // The payment step: the billing service's page takes no payment.
        payment.findViewById(R.id.saveProcssed).performClick();
        assertTrue(Waits.until(() -> shadowOf(payment.paymentWebView).getLastLoadedUrl() != null));
        // The billing service's page is fetched over HTTP from the URL the WebView loaded.
        try (InputStream page = new URL(shadowOf(payment.paymentWebView).getLastLoadedUrl()).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("UNPAID"));
        }
        // Going back from the payment page starts the bills list, built here from that Intent.
        payment.onBackPressed();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BillPaymentActivity.class.getName(), next.getComponent().getClassName());
        BillPaymentActivity bills = Robolectric.buildActivity(BillPaymentActivity.class, next).setup().get();
        RecyclerView rows = ((VerticalRecyclerViewWithSwipeRefresh) bills.findViewById(R.id.lstLog)).getRecyclerViewCustom();
        assertTrue(shows(rowShowing(rows, "INV-0903"), bills.getString(R.string.payment_payment_status_unpaid)));
        // The stored bill's paymentStatus stays 1, matching the unpaid label in the list.
        assertEquals(1, store.find("bills", "id", "903").optInt("paymentStatus"));
    }

    /** A coupon stored without a title is listed with the others (its code shows). */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aCouponWithoutATitleIsListed() throws Exception {
        Store store = StubServer.start().store;
        TestSession.signIn();
        // The stored coupon 1102 is copied through its JSON text, so the insert is a separate
        // object with a new id, code and a title whose languageValueMappings is empty.
        store.insert("coupons", new JSONObject(store.find("coupons", "id", "1102").toString())
                .put("id", "1103").put("discountCode", "NOTITLE").put("title", new JSONObject().put("languageValueMappings", new JSONArray())));
        AppPaymentGatewayActivityNew payment = pay("INV-0901");
        payment.findViewById(R.id.btnViewCoupons).performClick();
        Intent coupons = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ViewCouponActivity list = Robolectric.buildActivity(ViewCouponActivity.class, coupons).setup().get();
        assertTrue(rowShowing(list.findViewById(R.id.recyclerView), "NOTITLE").isShown());
    }
}
