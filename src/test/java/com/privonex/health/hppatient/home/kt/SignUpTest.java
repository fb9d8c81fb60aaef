/*
 * Drives patient sign-up end to end against StubServer. registrationForm goes from the login page
 * through the organisation chooser to ContinuousCareRegistration and continues past the welcome
 * dialog; fillFirstPage fills the first page and presses Next. Robolectric does not launch the
 * activities that are started, so each screen is built by hand from the Intent the previous one
 * queued, read with nextStarted or awaitStarted. One test carries a new account through
 * submission, code verification, the profile, account settings and a paid question, checking the
 * phone code at each step. The other test checks field errors, the terms toast and a
 * duplicate-e-mail refusal.
 */
package com.privonex.health.hppatient.home.kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.home.login_flow.ChooseAccountActivity;
import com.privonex.health.hppatient.home.login_flow.ChooseNewAccountActivity;
import com.privonex.health.hppatient.home.login_flow.LoginPageWithSingleField;
import com.privonex.health.hppatient.home.login_flow.VerifiAccountWithOtp;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.askquestions.AskQuestionsTest;
import com.privonex.health.hppatient.modules.askquestions.ui.AskNewQuestion;
import com.privonex.health.hppatient.modules.myphr.activitys.health_profile.MyHealthProfileDetailPage;
import com.privonex.health.hppatient.modules.settings.ui.MyAccountSettings;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivityNew;
import com.privonex.health.hppatient.testutil.Waits;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/** Signing up from the login page: register, the organisation, its welcome, the form, then the code. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * Takes the next queued started Intent off the queue; returns null when none is queued.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * A lambda cannot assign a local variable, so a one-element array holds the Intent. It is
     * captured in the same call that polls for it; otherwise an Intent found by the wait would be
     * consumed and lost.
     */
    static Intent awaitStarted() throws Exception {
        Intent[] next = new Intent[1];
        assertTrue(Waits.until(() -> (next[0] = nextStarted()) != null));
        return next[0];
    }

    /** The next started screen of that class, the screens started before it passed over. */
    public static Intent awaitStarted(Class<?> screen) throws Exception {
        Intent next;
        // Each pass consumes one queued Intent, so screens of other classes or Intents without a
        // component are dropped. The loop ends only on a match or when the assertion inside
        // awaitStarted fails.
        do {
            next = awaitStarted();
        } while (next.getComponent() == null || !screen.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    /** Login page -> register -> the organisations -> the first -> the form, its welcome continued. */
    static ContinuousCareRegistration registrationForm() throws Exception {
        Robolectric.buildActivity(LoginPageWithSingleField.class).setup().get().registerText.performClick();
        Intent chooserIntent = awaitStarted();
        assertEquals(ChooseNewAccountActivity.class.getName(), chooserIntent.getComponent().getClassName());
        ChooseNewAccountActivity chooser = Robolectric.buildActivity(ChooseNewAccountActivity.class, chooserIntent).setup().get();
        RecyclerView list = chooser.organizationsRecyclerView.getRecyclerView();
        // Two organisations must be listed; waiting on this also ensures the adapter holds data
        // before a row is clicked.
        assertTrue(Waits.until(() -> list.getAdapter().getItemCount() == 2));
        // A RecyclerView that is not in a laid-out window creates no view holders. It is therefore
        // measured and laid out by hand at 1000 by 2000 px; without this,
        // findViewHolderForAdapterPosition(0) returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // nextStarted rather than awaitStarted is used here because the row click is expected to
        // have started the form already.
        Intent form = nextStarted();
        assertEquals(ContinuousCareRegistration.class.getName(), form.getComponent().getClassName());
        ContinuousCareRegistration page = Robolectric.buildActivity(ContinuousCareRegistration.class, form).setup().get();
        // The organisation's registration settings: its welcome, continued.
        InstructionsDialog[] welcome = new InstructionsDialog[1];
        // Checking that headerText is non-null waits until the dialog's views exist, not just
        // until the fragment is added under InstructionsDialog.TAG.
        assertTrue(Waits.until(() -> (welcome[0] = (InstructionsDialog) page.getSupportFragmentManager()
                .findFragmentByTag(InstructionsDialog.TAG)) != null && welcome[0].headerText != null));
        assertEquals("Welcome to Riverside Clinic", welcome[0].headerText.getText().toString());
        // A positive height shows the continue button has been laid out, not merely inflated.
        assertTrue(welcome[0].continueButton.getHeight() > 0);
        welcome[0].continueButton.performClick();
        return page;
    }

    /** The home screen's drawer -> "My profile", its profile loaded. */
    public static MyHealthProfileDetailPage myProfile(ContinuousCareHome home) throws Exception {
        // The drawer is built before its rows are read.
        home.setDrawer();
        // The row is found by its label, so the lookup follows the drawer's current order instead
        // of a fixed position.
        int row = home.drawerFragment.listDataHeader.indexOf(home.getString(R.string.drawer_my_profile));
        home.drawerFragment.drawerList.performItemClick(null, row, row);
        MyHealthProfileDetailPage profile = Robolectric.buildActivity(MyHealthProfileDetailPage.class,
                awaitStarted(MyHealthProfileDetailPage.class)).setup().get();
        TextView address = profile.findViewById(R.id.textViewAddress);
        // The address text fills in once the profile has loaded, so a non-empty address marks that
        // load as done.
        assertTrue(Waits.settles(() -> address.getText().length() > 0));
        assertTrue(address.isShown());
        return profile;
    }

    static void fillFirstPage(ContinuousCareRegistration form, String email, String phone, String dateOfBirth) {
        form.edt_first_name.getEditText().setText("Ben");
        form.edt_last_name.getEditText().setText("Newman");
        form.edt_email.getEditText().setText(email);
        form.edt_phone.getEditText().setText(phone);
        form.edt_sex.getEditText().setText("Male");
        // The password field takes its text directly, unlike the TextInputLayout fields above,
        // which go through getEditText().
        form.edt_password.setText("Start2024x");
        // The date picker's choice, as selectCalender keeps it.
        form.setDateOfBirth(dateOfBirth);
        // Next validates the first page; when it passes, layoutSecond becomes visible, as both
        // tests assert.
        form.btnNext.performClick();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void newPatientSignsUpThenVerifiesWithTheCode() throws Exception {
        Store store = StubServer.start().store;
        ContinuousCareRegistration form = registrationForm();
        // The calling-code picker is a FilterListActivity. Typing the country name filters its
        // list so that position 0 is the wanted entry.
        form.txt_phone_code.performClick();
        FilterListActivity codes = Robolectric.buildActivity(FilterListActivity.class, nextStarted()).setup().get();
        ((EditText) codes.findViewById(R.id.editTextSearch)).setText("United Kingdom");
        ListView codeList = codes.findViewById(R.id.listView);
        codeList.performItemClick(null, 0, 0);
        // The picked code is shown with its plus sign, but the store keeps "44" without it, as
        // checked below.
        assertEquals("+44", form.txt_phone_code.getText().toString());

        fillFirstPage(form, "ben.newman@example.com", "7700900123", "1990-05-01");
        assertEquals(View.VISIBLE, form.layoutSecond.getVisibility());
        // The second page: the MRN and the address, typed; the country from its picker.
        String[] typed = {"MRN-4471", "1 Mill Lane", "Flat 2", "Leeds", "West Yorkshire", "LS1 4AP"};
        // fields and typed are parallel arrays, so index i pairs a field with its value; for
        // example, edt_city gets "Leeds".
        TextInputLayout[] fields = {form.edt_mrn, form.edt_address_line1,
                form.edt_address_line2, form.edt_city, form.edt_state, form.edt_zipcode};
        for (int i = 0; i < fields.length; i++) {
            // The field must be shown before it is typed into, so a second-page field hidden for
            // this organisation fails the test.
            assertTrue(fields[i].getEditText().isShown());
            fields[i].getEditText().setText(typed[i]);
        }
        form.edt_country.getEditText().performClick();
        FilterListActivity countries = Robolectric.buildActivity(FilterListActivity.class, nextStarted()).setup().get();
        ((EditText) countries.findViewById(R.id.editTextSearch)).setText("United Kingdom");
        ((ListView) countries.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        assertEquals("United Kingdom", form.edt_country.getEditText().getText().toString());
        // The terms box is ticked before submit; the other test shows that submitting without it
        // only raises a toast.
        form.checkBox.setChecked(true);
        form.btnSubmit.performClick();
        assertTrue(Waits.until(form::isFinishing));
        assertEquals(LoginPageWithSingleField.class.getName(), nextStarted().getComponent().getClassName());
        JSONObject stored = store.find("patients", "username", "ben.newman@example.com");
        // The expected organisation id, "1", belongs to the organisation picked at row 0 in
        // registrationForm.
        assertEquals("1", stored.optString("organizationId"));
        assertEquals("44", stored.optString("phoneCode"));
        // The birth date is stored exactly as passed to setDateOfBirth; the profile later shows it
        // as "01 May 1990".
        assertEquals("1990-05-01", stored.optString("dateOfBirth"));
        assertEquals("MRN-4471", stored.optString("patientIdentificationNumber"));

        // The new account signs in: its e-mail is unverified, so a code is sent and asked for.
        LoginPageWithSingleField login = Robolectric.buildActivity(LoginPageWithSingleField.class).setup().get();
        login.userNameEditText.setText("ben.newman@example.com");
        login.signinButton.performClick();
        // Sign-in queues ChooseAccountActivity; building it lets its own start-up go on to the
        // verification screen awaited next.
        Intent choose = awaitStarted();
        Robolectric.buildActivity(ChooseAccountActivity.class, choose).setup();
        Intent verify = awaitStarted();
        assertEquals(VerifiAccountWithOtp.class.getName(), verify.getComponent().getClassName());
        // The code is looked up by the new patient's stored id, and the row appears only once
        // verification has asked the server for it.
        assertTrue(Waits.until(() -> store.find("otps", "patientId", stored.optString("id")) != null));

        // The code entered, the home screen's drawer opens the profile: it shows the typed address, sex and birth date.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        VerifiAccountWithOtp page = Robolectric.buildActivity(VerifiAccountWithOtp.class, verify).setup().get();
        page.otpEditText.setText(store.find("otps", "patientId", stored.optString("id")).getString("otp"));
        // canSubmit becomes true only after the page accepts the typed code, so the click below is
        // not made too early.
        assertTrue(Waits.until(() -> page.canSubmit));
        page.submitButton.performClick();
        assertTrue(Waits.until(page::isFinishing));
        Intent homeIntent = awaitStarted();
        assertEquals(ContinuousCareHome.class.getName(), homeIntent.getComponent().getClassName());
        ContinuousCareHome home = Robolectric.buildActivity(ContinuousCareHome.class, homeIntent).setup().get();
        // myProfile needs the drawer's full list, and the profile name shows that the new
        // account's details have loaded.
        assertTrue(Waits.settles(() -> home.drawerFragment.fullList && Utils.profileDetails() != null
                && "Ben Newman".equals(Utils.profileDetails().getProfileInfo().getFullName())));
        MyHealthProfileDetailPage profile = myProfile(home);
        assertEquals("1 Mill Lane, Flat 2, Leeds, West Yorkshire, United Kingdom, LS1 4AP",
                ((TextView) profile.findViewById(R.id.textViewAddress)).getText().toString());
        // The profile puts a space between code and number; account settings below shows them run
        // together as "+447700900123".
        assertEquals("+44 7700900123", ((TextView) profile.findViewById(R.id.textViewMobile)).getText().toString());
        assertEquals("Male", ((TextView) profile.findViewById(R.id.textViewGender)).getText().toString());
        assertEquals("01 May 1990", ((TextView) profile.findViewById(R.id.textViewDateOfBirth)).getText().toString());
        // My account: the typed calling code, with its "+".
        MyAccountSettings account = Robolectric.buildActivity(MyAccountSettings.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAccountSettings.class)).setup().get();
        assertTrue(Waits.until(() -> "+447700900123".contentEquals(account.textViewMobileNoContent.getText())));

        // A question to a provider with a fee opens the billing step: the typed calling code, with its "+".
        AskNewQuestion question = AskQuestionsTest.askScreen("emp-uuid-1");
        ((RadioButtonCustom) question.findViewById(R.id.radioButtonSelf)).setChecked(true);
        ((SquareEditTextExt) question.findViewById(R.id.editTextResonAskQuestion)).setText("Can I take ibuprofen with my blood pressure pills?");
        // Submitting a question to this fee-charging provider leads to the payment screen, which
        // is awaited by class.
        question.findViewById(R.id.submitAddQuestion).performClick();
        AppPaymentGatewayActivityNew payment = Robolectric.buildActivity(AppPaymentGatewayActivityNew.class,
                awaitStarted(AppPaymentGatewayActivityNew.class)).setup().get();
        // The billing card must show the phone code with its plus sign, "+44", taken from the
        // typed calling code.
        assertTrue(Waits.until(() -> payment.billingCard.isShown() && payment.phoneCodeLabel.isShown()
                && "+44".equals(payment.phoneCodeLabel.getText().toString())));
    }

    @Test
    public void formRefusesBadFieldsATakenEmailAndUnacceptedTerms() throws Exception {
        Store store = StubServer.start().store;
        // The patient count before submission lets the final checks prove that no row was added.
        int patients = store.table("patients").length();
        ContinuousCareRegistration form = registrationForm();
        // Three bad values go in: an e-mail with no top-level domain, a four-digit phone and an
        // empty birth date. Each must set its own error, and page two must stay hidden.
        fillFirstPage(form, "ben.newman@example", "0555", "");
        assertEquals(View.GONE, form.layoutSecond.getVisibility());
        assertNotNull(form.edt_email.getError());
        assertNotNull(form.edt_phone.getError());
        assertNotNull(form.edt_dob.getError());

        // This e-mail already belongs to the seeded patient that StartTest finds, so the first
        // page passes and only the server can refuse it.
        fillFirstPage(form, "anna.patient@example.com", "5550123", "1990-05-01");
        assertEquals(View.VISIBLE, form.layoutSecond.getVisibility());
        form.btnSubmit.performClick();
        // Without the ticked terms box, submit only shows the terms toast.
        assertEquals(form.getString(R.string.terms_and_condition_dialog_desc), ShadowToast.getTextOfLatestToast());
        form.checkBox.setChecked(true);
        form.btnSubmit.performClick();
        // The duplicate refusal arrives asynchronously as a toast carrying this text.
        assertTrue(Waits.until(() -> "This e-mail address is already registered.".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(patients, store.table("patients").length());
        assertNull(nextStarted());
    }
}
