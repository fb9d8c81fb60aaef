/*
 * Exercises the appointment screens under Robolectric against the stub server's store. The screens
 * covered are the list, booking a slot, paying with or without a coupon, cancelling, rescheduling,
 * confirming, thanking, rating, and opening a summary or a bill as a PDF. Tests sign in with
 * TestSession, insert rows built by appointment, open screens with built intents, and find buttons
 * by their shown text through shownText and tapWhenShown. Results are checked in the store's
 * tables, in the screens' views, in the next started intent, or in documents fetched from the URLs
 * the screens load.
 */
package com.privonex.health.hppatient.modules.appointments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.customview.dropdown.DropDownDialog;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.viewer.PdfViewerActivity;
import com.privonex.health.hppatient.dialog.ConsultationCancelDialog;
import com.privonex.health.hppatient.dialog.DateAndTimePickerDialogUpdated;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.modules.appointments.ui.AppointmentsListMain;
import com.privonex.health.hppatient.modules.appointments.ui.BookNewAppointmentUpdated;
import com.privonex.health.hppatient.modules.creditspayment.BillsAndCreditsTest;
import com.privonex.health.hppatient.modules.feedback.dialog.FeedbackRequestDialog;
import com.privonex.health.hppatient.modules.hplist.ui.HPListTypeList;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivityNew;
import com.privonex.health.hppatient.payment.discount.ui.ViewCouponActivity;
import com.privonex.health.hppatient.testutil.TestSession;
import com.privonex.health.hppatient.testutil.Waits;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.text.PDFTextStripper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class AppointmentsTest {

    /** The first shown text view whose text holds the given one (case aside), or null. */
    public static TextView shownText(View view, String text) {
        // Searches depth first in child order and returns the first match. Both texts are compared
        // in lower case, so "pay" finds "PAY". A text view must be shown to match; the children of
        // a hidden group are still visited, but they are not shown either.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().toLowerCase().contains(text.toLowerCase())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shownText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // Null when neither this view nor any descendant matches, which lets callers poll on it.
        return null;
    }

    // The drawer's consultation child 3 opens this screen with a plain Intent.
    private static AppointmentsListMain openList() {
        return Robolectric.buildActivity(AppointmentsListMain.class,
                new Intent(RuntimeEnvironment.getApplication(), AppointmentsListMain.class)).setup().get();
    }

    /** A clinic appointment of the signed-in patient at 10:00, branch 21, service 31. */
    private static JSONObject appointment(String uuid, String id, String employeeId, String date, String stateId,
                                          String reason, boolean isPast) throws JSONException {
        // minutes counts from midnight, so 600 / 60 = 10 gives 10:00. Dates are written
        // day-month-year, as in 02-12-2099.
        return new JSONObject().put("uuid", uuid).put("id", id)
                .put("patientUuid", "patient-uuid-101").put("type", "1").put("employeeId", employeeId)
                .put("branchId", "21").put("serviceOfferingId", "31").put("date", date)
                .put("minutes", 600).put("stateId", stateId).put("reason", reason).put("isPast", isPast);
    }

    /** Waits until the text is shown, then taps it. */
    private static void tapWhenShown(View root, String text) throws InterruptedException {
        // Fails the test if the text never shows. The search runs again for the tap because the
        // lambda's result is not kept.
        assertTrue(Waits.until(() -> shownText(root, text) != null));
        shownText(root, text).performClick();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void listShowsMyAppointmentFromTheServer() throws Exception {
        TestSession.signIn();
        AppointmentsListMain screen = openList();
        View root = screen.getWindow().getDecorView();
        // The seeded appointment's doctor appearing means the server's list has been drawn.
        assertTrue(Waits.until(() -> shownText(root, "Dr. Mia Lee") != null));
        // Below the rows, the list's round "+" shows with its size and sign and opens the clinic providers to book with.
        ImageView book = root.findViewById(R.id.circleBookAppointment);
        // The button must be laid out and square, with equal width and height and a height above
        // zero.
        assertTrue(book.isShown() && book.getHeight() > 0 && book.getWidth() == book.getHeight());
        // Checks that the image was created from the add icon resource, so the button shows its
        // sign.
        assertEquals(R.drawable.floating_button_add_icon, shadowOf(book.getDrawable()).getCreatedFromResId());
        book.performClick();
        Intent[] next = new Intent[1];
        // The started intent is read from the list screen's own queue and kept in the array, since
        // each read consumes it.
        assertTrue(Waits.settles(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null));
        assertEquals(HPListTypeList.class.getName(), next[0].getComponent().getClassName());
        // The provider list is opened for clinic visits through the TYPE extra.
        assertEquals("PHYSICAL_CONSULTATION", next[0].getStringExtra("TYPE"));
    }

    @Test
    public void cancellingAnAppointmentStoresItsNewState() throws Exception {
        Store store = StubServer.start().store;
        TestSession.signIn();
        // A row dated in 2099 with isPast false is an upcoming appointment, whose cancel button
        // the test then taps.
        store.insert("careAppointments", appointment("apt-up", "49", "emp-uuid-2", "02-12-2099", "1", "Follow-up", false));
        AppointmentsListMain screen = openList();
        View root = screen.getWindow().getDecorView();
        // The button is found by its label from the app's strings, so a change of wording does not
        // break the search.
        tapWhenShown(root, screen.getString(R.string.video_consultation_CANCEL));
        ConsultationCancelDialog dialog = (ConsultationCancelDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.noteEditText.setText("Feeling better");
        dialog.okButton.performClick();
        // The cancel is stored asynchronously: stateId goes from "1" to "3", and the note typed in
        // the dialog is kept.
        assertTrue(Waits.until(() -> "3".equals(store.find("careAppointments", "uuid", "apt-up").optString("stateId"))));
        assertEquals("Feeling better", store.find("careAppointments", "uuid", "apt-up").optString("note"));
    }

    // Picks the first entry of a drop-down list as the user does: opens it, clicks the row.
    private static void pickFirst(DropDownView dropDown) {
        dropDown.editText.performClick();
        // Clicking the drop-down's text opens a DropDownDialog, and its list is taken from the
        // latest dialog.
        ListView list = ((DropDownDialog) ShadowDialog.getLatestDialog()).listView;
        // Passes no row view, position 0 and that row's id to the list's item-click handling.
        list.performItemClick(null, 0, list.getItemIdAtPosition(0));
    }

    @Test
    public void aPaidBookingOpensItsPaymentWhichTheBillingServiceLeavesUnpaid() throws Exception {
        Store store = StubServer.start().store;
        // Books a clinic visit. The stored row is expected to carry type "1" and payOnline "1".
        JSONObject booked = bookFirstFreeSlot("PHYSICAL_CONSULTATION");
        assertEquals("1", booked.optString("type"));
        assertEquals("1", booked.optString("payOnline"));
        // The booking screen goes home, then on to the payment.
        Intent[] next = new Intent[1];
        // Drains started intents until the payment screen's intent turns up, since the home screen
        // is started before it.
        assertTrue(Waits.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && AppPaymentGatewayActivityNew.class.getName().equals(next[0].getComponent().getClassName())));
        // The unpaid appointment's PAY in the appointments list opens its payment.
        View list = openList().getWindow().getDecorView();
        tapWhenShown(list, RuntimeEnvironment.getApplication().getString(R.string.PAY));
        // The first shown text holding "Pay" must be the view with id lblButton4.
        assertEquals(R.id.lblButton4, shownText(list, "Pay").getId());
        next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The payment screen is told which appointment it is for through the APPOINTMENT_UUID
        // extra.
        assertEquals(booked.optString("uuid"), next[0].getStringExtra("APPOINTMENT_UUID"));
        AppPaymentGatewayActivityNew screen = Robolectric.buildActivity(AppPaymentGatewayActivityNew.class, next[0]).setup().get();
        // The service's fee at the branch (USD 40), with the patient's address filled in.
        assertTrue(Waits.until(() -> screen.billingCard.isShown() && screen.totalAmountLabel.getText().toString().contains("USD 40")
                && screen.addressLineOneEdit.getText().equals("12 Elm Street")));
        // Confirming loads the gateway's page in the web view, and that page's URL is then polled
        // for.
        screen.confirmButton.performClick();
        assertTrue(Waits.until(() -> shadowOf(screen.paymentWebView).getLastLoadedUrl() != null));
        // Fetches the loaded payment page over its URL, reads all its bytes as UTF-8, and expects
        // the word UNPAID in it.
        try (InputStream page = new URL(shadowOf(screen.paymentWebView).getLastLoadedUrl()).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("UNPAID"));
        }
        // The store's row is still unpaid after the payment page.
        assertFalse(store.find("careAppointments", "uuid", booked.optString("uuid")).optBoolean("isPaid"));
    }

    /** An unpaid visit's Pay, then WELCOME10 (10%) from its coupons: applied to the visit's order, the page names the USD 36.00 to pay, reopened too. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aCouponAppliesToAnAppointmentsPayment() throws Exception {
        bookFirstFreeSlot("PHYSICAL_CONSULTATION");
        // The booking goes on to its payment; the patient pays later, from the list.
        Intent[] next = new Intent[1];
        assertTrue(Waits.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && AppPaymentGatewayActivityNew.class.getName().equals(next[0].getComponent().getClassName())));
        tapWhenShown(openList().getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(R.string.PAY));
        AppPaymentGatewayActivityNew screen = Robolectric.buildActivity(AppPaymentGatewayActivityNew.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertTrue(Waits.until(() -> screen.billingCard.isShown() && screen.totalAmountLabel.getText().toString().contains("USD 40")));
        // Opens the coupon list from the payment screen by its label.
        tapWhenShown(screen.getWindow().getDecorView(), screen.getString(R.string.coupons_view));
        Intent coupons = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ViewCouponActivity list = Robolectric.buildActivity(ViewCouponActivity.class, coupons).setup().get();
        // rowShowing finds the coupon list row showing WELCOME10, and that row's apply area is
        // tapped.
        BillsAndCreditsTest.rowShowing(list.findViewById(R.id.recyclerView), "WELCOME10").findViewById(R.id.layApply).performClick();
        // The two screens were built separately, so the coupon list's result code and intent are
        // handed to the payment screen by hand, as returning from the list would do.
        shadowOf(screen).receiveResult(coupons, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // Taking 10% off USD 40 leaves 40 - 4 = 36, shown with two decimals as USD 36.00.
        assertTrue(Waits.until(() -> "USD 36.00".equals(screen.totalAmountLabel.getText().toString())));
        assertTrue(shownText(screen.findViewById(R.id.txtCouponInfo), "to pay USD 36.00") != null);
        // Pay on the same row again: the page names the bill's amount and its coupon.
        tapWhenShown(openList().getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(R.string.PAY));
        // A second payment screen opened from the same row shows the reduced amount and names the
        // applied coupon, so the coupon stayed with the visit's order.
        AppPaymentGatewayActivityNew again = Robolectric.buildActivity(AppPaymentGatewayActivityNew.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertTrue(Waits.until(() -> "USD 36.00".equals(again.totalAmountLabel.getText().toString())
                && shownText(again.findViewById(R.id.txtCouponInfo), "WELCOME10 applied") != null));
    }

    /**
     * Books the first free slot with the provider list's book button (HPListAdapter.goToClinic or
     * goToVideo open this screen) and returns the stored appointment.
     */
    public static JSONObject bookFirstFreeSlot(String type) throws Exception {
        Store store = StubServer.start().store;
        BookNewAppointmentUpdated screen = pickFirstFreeSlot(type);
        // Counts the rows before submitting. The new row is appended, so with 3 rows before it
        // sits at index 3, and the wait looks for exactly one more row.
        int before = store.table("careAppointments").length();
        screen.findViewById(R.id.submitAddVideoAppointment).performClick();
        assertTrue(Waits.until(() -> store.table("careAppointments").length() == before + 1));
        JSONObject booked = store.table("careAppointments").getJSONObject(before);
        // The row is booked with the provider named in the DOCTOR_UUID extra, and in stateId "1".
        assertEquals("emp-uuid-1", booked.optString("employeeId"));
        assertEquals("1", booked.optString("stateId"));
        return booked;
    }

    /** Signs in, opens the booking screen as the provider list's book button does and taps the first free slot. */
    private static BookNewAppointmentUpdated pickFirstFreeSlot(String type) throws Exception {
        TestSession.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookNewAppointmentUpdated.class);
        // Service, location and practice location go in as empty strings; the service is then
        // picked from its drop-down.
        intent.putExtra("ORGANIZATIONID", "org-uuid-1");
        intent.putExtra("LOGOURL", "");
        intent.putExtra("TYPE", type);
        intent.putExtra("DOCTOR_UUID", "emp-uuid-1");
        intent.putExtra("FROM", "DoctorListRNClass");
        intent.putExtra("serviceId", "");
        intent.putExtra("locationID", "");
        intent.putExtra("practiceLocation", "");
        BookNewAppointmentUpdated screen = Robolectric.buildActivity(BookNewAppointmentUpdated.class, intent).setup().get();
        RecyclerView slots = screen.findViewById(R.id.rvTimings);
        // Slots for the initial choices arrive first. Picking a service and a consultation then
        // reloads them.
        assertTrue(Waits.until(() -> slots.getAdapter() != null && slots.getAdapter().getItemCount() > 0));
        pickFirst(screen.findViewById(R.id.servicesDropdown));
        pickFirst(screen.findViewById(R.id.docOrConsultationDropDown));
        // This wait is not asserted, because the list may clear and refill before a poll sees it
        // empty. The later wait for a non-empty list is the one that must succeed.
        Waits.until(() -> slots.getAdapter().getItemCount() == 0);
        // The day's free slots, computed by the server from the provider's timings.
        assertTrue(Waits.until(() -> slots.getAdapter().getItemCount() > 0));
        // The slots stand in a row that scrolls sideways; they and Submit show with a size.
        assertTrue(Waits.settles(() -> slots.getChildCount() > 0 && slots.getChildAt(0).isShown() && slots.getChildAt(0).getHeight() > 0));
        // The first laid-out slot is tapped, which selects that time for Submit.
        slots.getChildAt(0).performClick();
        View submit = screen.findViewById(R.id.submitAddVideoAppointment);
        // Submit must be shown with a height once a slot is chosen.
        assertTrue(submit.isShown() && submit.getHeight() > 0);
        return screen;
    }

    /** On a phone set to Tokyo time, the day's slots are asked for its offset (-540 minutes), the one the booking sends. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void slotsAreAskedForThePhonesTimeZone() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Swaps the default zone for Tokyo, nine hours ahead of UTC, and restores it in finally so
        // later tests keep their zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            // Tokyo's +9 hours is 9 × 60 = 540 minutes, sent with the sign reversed as -540. The
            // trailing & in the match keeps a longer value such as -5400 from passing.
            pickFirstFreeSlot("PHYSICAL_CONSULTATION");
            // The app keeps each answer under the address it asked.
            assertTrue(Waits.until(() -> RuntimeEnvironment.getApplication().getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE)
                    .getAll().keySet().stream().anyMatch(url -> url.contains("getAvailableSlots") && url.contains("timezoneOffsetInMins=-540&"))));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** Another patient takes the shown slot before this one books it: the booking shows the server's reason. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void bookingASlotTakenMeanwhileShowsTheServersReason() throws Exception {
        Store store = StubServer.start().store;
        BookNewAppointmentUpdated screen = pickFirstFreeSlot("PHYSICAL_CONSULTATION");
        // The shown date, for example "3 Dec 2099", is reparsed into the store's form
        // "03-12-2099".
        String day = LocalDate.parse(((TextView) screen.findViewById(R.id.tvDate)).getText().toString().trim(),
                DateTimeFormatter.ofPattern("d MMM yyyy")).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        String time = ((TextView) screen.findViewById(R.id.textViewSlot)).getText().toString();
        // The shown time in 12-hour English form, for example "09:00 AM", becomes seconds since
        // midnight divided by 60, so 32400 / 60 = 540.
        int minutes = LocalTime.parse(time, DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH)).toSecondOfDay() / 60;
        // Another patient's booking with the same provider, day and minutes takes the slot after
        // it was shown.
        store.insert("careAppointments", appointment("apt-other", "47", "emp-uuid-1", day, "1", "Check-up", false)
                .put("patientUuid", "patient-uuid-102").put("minutes", minutes));
        int before = store.table("careAppointments").length();
        screen.findViewById(R.id.submitAddVideoAppointment).performClick();
        assertTrue(Waits.until(() -> "This time slot is no longer free".equals(ShadowToast.getTextOfLatestToast())));
        // The server's refusal appears as a toast, and no row is added.
        assertEquals(before, store.table("careAppointments").length());
    }

    @Test
    public void aConcludedVisitOpensItsConsultationSummary() throws Exception {
        Store store = StubServer.start().store;
        TestSession.signIn();
        // The seeded visit, concluded; its consultation note is published.
        store.find("careAppointments", "uuid", "apt-1").put("stateId", "10");
        AppointmentsListMain screen = openList();
        tapWhenShown(screen.getWindow().getDecorView(), screen.getString(R.string.video_consultation_VIEW_CONSULTATION_SUMMARY));
        PdfViewerActivity viewer = Robolectric.buildActivity(PdfViewerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The document viewer fetches the link: a PDF the server makes from the note.
        String link = Uri.parse(shadowOf(viewer.webView).getLastLoadedUrl()).getQueryParameter("url");
        // Spaces in the link are escaped as %20 before opening, since java.net.URL sends the
        // string as given.
        try (InputStream pdf = new URL(link.replace(" ", "%20")).openStream()) {
            // PDFBox loads the fetched bytes and extracts the text that the checks search.
            String text = new PDFTextStripper().getText(Loader.loadPDF(pdf.readAllBytes()));
            // Passing the text as the message shows the document's content when a part is missing.
            assertTrue(text, text.contains("Doctor: Dr. Mia Lee") && text.contains("Goal: Walk daily"));
        }
    }

    /** The seeded paid visit's "View bill" opens the PDF of its bill, the one the bills list holds. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aPaidVisitsViewBillShowsItsBill() throws Exception {
        TestSession.signIn();
        AppointmentsListMain screen = openList();
        tapWhenShown(screen.getWindow().getDecorView(), screen.getString(R.string.view_bill));
        PdfViewerActivity viewer = Robolectric.buildActivity(PdfViewerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The viewer loads a page whose url query parameter holds the document's link.
        String link = Uri.parse(shadowOf(viewer.webView).getLastLoadedUrl()).getQueryParameter("url");
        try (InputStream pdf = new URL(link).openStream()) {
            String text = new PDFTextStripper().getText(Loader.loadPDF(pdf.readAllBytes()));
            assertTrue(text, text.contains("Bill INV-0904") && text.contains("Total: USD 40.00") && text.contains("Status: Paid"));
        }
    }

    @Test
    public void aRatedVisitShowsItsRatingAndOpensIt() throws Exception {
        Store store = StubServer.start().store;
        TestSession.signIn();
        // A past visit in stateId "8" gets a completed feedback row whose interactionId is the
        // visit's uuid, which ties the rating to that visit.
        store.insert("careAppointments", appointment("apt-rated", "43", "emp-uuid-2", "01-12-2026", "8", "Check-up", true));
        // The rating the patient gave at the end of the consultation.
        store.insert("feedbacks", new JSONObject().put("id", "1901").put("customerId", "patient-uuid-101").put("interactionId", "apt-rated")
                .put("patientFeedbackLvl", "HEALTH_PROVIDER").put("feedBackState", "COMPLETED").put("rating", 4).put("comment", "Thorough")
                .put("externalReviewLinks", new JSONArray()));
        AppointmentsListMain screen = openList();
        View root = screen.getWindow().getDecorView();
        tapWhenShown(root, screen.getString(R.string.feedback_header));
        FeedbackRequestDialog[] dialog = new FeedbackRequestDialog[1];
        // The dialog is a fragment found by its tag. Its thank-you layout being shown means the
        // completed rating is displayed.
        assertTrue(Waits.until(() -> (dialog[0] = (FeedbackRequestDialog) screen.getSupportFragmentManager().findFragmentByTag(FeedbackRequestDialog.TAG)) != null
                && dialog[0].getView() != null && dialog[0].getView().findViewById(R.id.lay_thankyou).isShown()));
        // The delta of 0 demands exactly the stored rating of 4.
        assertEquals(4f, ((RatingBar) dialog[0].getView().findViewById(R.id.ratingViewCompleted)).getRating(), 0f);
    }

    @Test
    public void reschedulingMovesTheAppointmentToTheNewSlot() throws Exception {
        Store store = StubServer.start().store;
        TestSession.signIn();
        store.insert("careAppointments", appointment("apt-move", "46", "emp-uuid-1", "02-12-2099", "1", "Follow-up", false));
        AppointmentsListMain screen = openList();
        View root = screen.getWindow().getDecorView();
        tapWhenShown(root, screen.getString(R.string.video_consultation_RESCHEDULE));
        DateAndTimePickerDialogUpdated dialog = (DateAndTimePickerDialogUpdated) ShadowDialog.getLatestDialog();
        // Tapping the calendar area opens the date picker, which then becomes the latest dialog.
        dialog.calendarLayout.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 11 is December and the date is 3 December 2099,
        // stored as "03-12-2099".
        picker.getDatePicker().updateDate(2099, 11, 3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The day's free slots, computed by the server; the first is 09:00.
        assertTrue(Waits.until(() -> dialog.timeSlotDropDown.onItemSelectedListener != null));
        // Asked for the phone's own offset, the one the reschedule sends (the reply is cached from another thread).
        assertTrue(Waits.until(() -> RuntimeEnvironment.getApplication().getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getAll().keySet().stream()
                .anyMatch(url -> url.contains("getAvailableSlots") && url.contains("timezoneOffsetInMins=" + Utils.getTimeZoneMin() + "&"))));
        // The first slot, 09:00, is 9 × 60 = 540 minutes, the value the row is expected to hold
        // after the move.
        pickFirst(dialog.timeSlotDropDown);
        dialog.notesEditText.setText("Away that day");
        dialog.okButton.performClick();
        JSONObject row = store.find("careAppointments", "uuid", "apt-move");
        // The stored date changes asynchronously. Once it does, the minutes and a stateId of "4"
        // are checked.
        assertTrue(Waits.until(() -> "03-12-2099".equals(row.optString("date"))));
        assertEquals(540, row.optInt("minutes"));
        assertEquals("4", row.optString("stateId"));
    }

    @Test
    public void confirmingAndThankingAreStored() throws Exception {
        Store store = StubServer.start().store;
        TestSession.signIn();
        // One upcoming row in stateId "6" and one past row in stateId "8", to be confirmed and
        // thanked respectively.
        store.insert("careAppointments", appointment("apt-new", "45", "emp-uuid-1", "02-12-2099", "6", "Check-up", false));
        store.insert("careAppointments", appointment("apt-done", "44", "emp-uuid-2", "01-12-2026", "8", "Check-up", true));
        AppointmentsListMain screen = openList();
        View root = screen.getWindow().getDecorView();
        // Both rows on screen at once.
        assertTrue(Waits.until(() -> shownText(root, "Dr. Omar Khan") != null));
        // Lays the window out at 1000 by 6000 pixels so both rows are placed and their buttons
        // count as shown.
        root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1000, 6000);
        tapWhenShown(root, screen.getString(R.string.video_consultation_CONFIRM));
        // Confirming moves the new row's stateId from "6" to "2".
        assertTrue(Waits.until(() -> "2".equals(store.find("careAppointments", "uuid", "apt-new").optString("stateId"))));

        tapWhenShown(root, screen.getString(R.string.video_consultation_THANK));
        ((FourViewCustomDialog) ShadowDialog.getLatestDialog()).positiveView.performClick();
        // Accepting the thank-you confirmation sets the past row's thankDoctor flag in the store.
        assertTrue(Waits.until(() -> store.find("careAppointments", "uuid", "apt-done").optBoolean("thankDoctor")));
    }
}
