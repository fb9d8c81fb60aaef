/*
 * Robolectric tests for the health-record screens, driven through their views against the stub
 * server's store. Each test reaches a screen in one of two ways: open builds it directly, and
 * phrTab or section goes through the home screen's PHR tab. After a click, next builds whichever
 * activity that click started, from the Intent Robolectric recorded. The assertions read the store
 * through stored, find and table, and read the screens through shown. Some tests insert rows
 * before a screen loads. Where earlier screens may already have started activities, a test clears
 * the recorded intents before its click so that next picks the intended one.
 */
package com.privonex.health.hppatient.modules.myphr;

import static com.privonex.health.hppatient.modules.appointments.AppointmentsTest.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ListView;
import android.widget.TextView;


import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.FileUploadAndDialogsTest;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.modules.myphr.activitys.allergies.AddAllergyActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.allergies.AllergiesMainListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.allergies.AllergyDetailViewActivity;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.modules.myphr.activitys.contraindications.ui.ContraindicationsActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.emergency_contact.AddEmergencyContact;
import com.privonex.health.hppatient.modules.myphr.activitys.emergency_contact.EmergencyContactMainListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.emergency_contact.EmergencyDetailViewActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.family_medical_history.ui.FamilyMedicalHistoryActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.health_condition.AddHealthCondition;
import com.privonex.health.hppatient.modules.myphr.activitys.health_condition.HealthConditionDetailViewActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.health_condition.HealthConditionMainListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.hospitalization.HospitalizationDetailActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.hospitalization.HospitalizationListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.medical_reports.AddMedicalReportActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.medical_reports.MedicalReportsMainListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.medical_reports.MedicalReportDetailViewActivity;
import com.privonex.health.hppatient.managers.dicom.ShowDicomImageDialog;
import com.privonex.health.hppatient.gallery.ContinuousCareGallery;
import com.privonex.health.hppatient.customview.imageview.CachedBoxImageView;
import com.privonex.health.hppatient.customview.listview.HorizontalListView;
import com.privonex.health.hppatient.modules.myphr.activitys.medication.AddMedicationActivityOne;
import com.privonex.health.hppatient.modules.myphr.activitys.medication.AddMedicationActivityTwo;
import com.privonex.health.hppatient.modules.myphr.activitys.medication.AddMedicationSingleNew;
import com.privonex.health.hppatient.modules.myphr.activitys.medication.MedicationMainListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.socialhistory.ui.SocialHistoryActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.surgeries_procedures.SurgeriesProceduresMainListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.vaccination.VaccinationMainListActivity;
import com.privonex.health.hppatient.modules.services.ServicesTest;
import com.privonex.health.hppatient.testutil.TestSession;
import com.privonex.health.hppatient.testutil.Waits;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import stubserver.Store;

/**
 * The health-record lists, each opened as the PHR list of the home screen opens it (a plain
 * Intent): list, add through the list's add button, view, delete.
 */
@RunWith(RobolectricTestRunner.class)
public class PhrRecordsTest {

    /**
     * The stub server's store for the running test. Tests insert rows into it before a screen
     * loads, and stored, find and table read it to see what a screen saved or deleted.
     */
    private Store store;

    @Before
    public void signIn() {
        store = StubServer.start().store;
        TestSession.signIn();
    }

    /**
     * Builds the activity from a plain Intent that names only its class and carries no extras,
     * then runs setup so the activity is created, started and resumed. It is static and
     * package-private so PhrHistoriesTest opens its screens the same way.
     */
    static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** Builds the screen the app started last. */
    private static Activity next() {
        // The shadow application keeps started intents in order and hands out the oldest first. A
        // leftover intent from an earlier click would come back here, so some tests clear the
        // queue before they click.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        try {
            // The activity is built from the class named in the Intent's component and is given
            // that same Intent, so it receives whatever extras the starting screen put there.
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            // A class that can't be loaded fails the test as an assertion, so callers need not
            // declare ClassNotFoundException.
            throw new AssertionError(e);
        }
    }

    /** Clicks the list's add button and builds the screen it starts. */
    private static Activity openAdd(Activity list) {
        android.widget.ImageView add = list.findViewById(R.id.addNew);
        // isShown checks visibility up through every parent, and the height and drawable checks
        // make sure the button is laid out and has its image. A button that exists but can't be
        // seen fails before the click.
        assertTrue("the + shows its sign", add.isShown() && add.getHeight() > 0 && add.getDrawable() != null);
        add.performClick();
        // The click must have started an activity, because next asserts a recorded Intent exists.
        return next();
    }

    /**
     * The view under the id must be a FloatingEditText; any other type fails with a
     * ClassCastException.
     */
    private static void type(Activity screen, int id, String text) {
        ((FloatingEditText) screen.findViewById(id)).setText(text);
    }

    private static String shown(Activity screen, int id) {
        // Reads a TextView's current text as a String, for comparing with what a screen shows.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Clicks the view showing the given text (the confirm dialogs build their buttons without ids). */
    private static boolean clickText(View view, String text) {
        // contentEquals compares against any CharSequence the view holds, such as a spanned text,
        // without converting it first.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // The result of performClick is returned as is, so a matching view with no click
            // listener reports false.
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            // The search is depth-first in child order. When performClick returns false, the loop
            // goes on to the remaining children, so the first clickable match wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        // False when no view with that text accepted a click. The delete tests ignore this result
        // and rely on their later waits instead.
        return false;
    }

    /**
     * True when any row of the table has the field equal to the value. optString gives an empty
     * string for a missing field, so a row without the field never matches a non-empty value.
     */
    private boolean stored(String table, String field, String value) {
        JSONArray rows = store.table(table);
        for (int i = 0; i < rows.length(); i++) {
            if (value.equals(rows.optJSONObject(i).optString(field))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void allergyIsAddedFromTheList() throws Exception {
        // The store already holds one allergy, which allergyWithoutNameIsRefused counts, so this
        // test looks for the new name instead of counting rows.
        AllergiesMainListActivity list = open(AllergiesMainListActivity.class);
        Activity add = openAdd(list);
        // the boxes show their words: the name's floating label and the note's line
        assertEquals(add.getString(R.string.i47g_name_of_allergy),
                String.valueOf(((FloatingEditText) add.findViewById(R.id.editTextNameOfAllergy)).getHint()));
        assertEquals(add.getString(R.string.widgets_notes),
                ((SquareEditTextExt) add.findViewById(R.id.editTextAdditionalNOte)).getTextViewInfoText().getText().toString());
        type(add, R.id.editTextNameOfAllergy, "Peanuts");
        type(add, R.id.editTextTriggeredBy, "Food");
        add.findViewById(R.id.saveButton).performClick();
        assertTrue(Waits.until(() -> stored("allergies", "name", "Peanuts")));
        // Saving is expected to close the form, and isFinishing turns true once the activity calls
        // finish.
        assertTrue(Waits.until(add::isFinishing));
    }

    @Test
    public void allergyWithoutNameIsRefused() {
        // Opened directly with no extras, so the form starts empty.
        AddAllergyActivity add = open(AddAllergyActivity.class);
        type(add, R.id.editTextTriggeredBy, "Food");
        add.findViewById(R.id.saveButton).performClick();
        // With the name left empty, the save must put the mandatory-field error on the name box
        // itself.
        assertEquals(add.getString(R.string.error_mandatory_field_missing),
                String.valueOf(((FloatingEditText) add.findViewById(R.id.editTextNameOfAllergy)).getError()));
        // Only the row the store already held is there, so the refused save sent nothing.
        assertEquals(1, store.table("allergies").length());
    }

    @Test
    public void allergyIsViewedFromTheList() throws Exception {
        AllergiesMainListActivity list = open(AllergiesMainListActivity.class);
        // The list fills from the server after setup, so the models are waited for before a row is
        // built.
        assertTrue(Waits.until(() -> list.allergiesMainListModels.size() == 1));
        // The row is built through the adapter with a throwaway parent, not found in the ListView,
        // so no layout pass is needed. The click on that row view is what starts the detail
        // screen.
        list.allergiesMainListAdapter.getView(0, null, new FrameLayout(list)).performClick();
        Activity detail = next();
        assertEquals("Penicillin", shown(detail, R.id.textViewNameOfAllergy));
        assertEquals("Antibiotics", shown(detail, R.id.textViewTriggeredBy));
        assertEquals("12 Mar 2019", shown(detail, R.id.textViewFirstDiagnosedOn));
    }

    @Test
    public void allergyIsDeletedByALongPress() throws Exception {
        AllergiesMainListActivity list = open(AllergiesMainListActivity.class);
        assertTrue(Waits.until(() -> list.allergiesMainListModels.size() == 1));
        list.allergiesMainListAdapter.getView(0, null, new FrameLayout(list)).performLongClick();
        // The confirm dialog's buttons have no ids, so its OK button is found by its label.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), list.getString(R.string.phr_delete_dialog_ok_button));
        assertTrue(Waits.until(() -> list.allergiesMainListModels.isEmpty()));
        // find returning null shows the row with allergyId 501, the one allergy the store held,
        // was removed on the server and not only from the list.
        assertNull(store.find("allergies", "allergyId", "501"));
    }

    @Test
    public void surgeryIsAddedAndViewed() throws Exception {
        SurgeriesProceduresMainListActivity list = open(SurgeriesProceduresMainListActivity.class);
        Activity add = openAdd(list);
        type(add, R.id.editTextNameOfSurgeryProcedure, "Appendectomy");
        type(add, R.id.editTextDateConductedOn, "05 Mar 2024");
        type(add, R.id.editTextOperatedBy, "Dr Lee");
        add.findViewById(R.id.saveButton).performClick();
        assertTrue(Waits.until(() -> stored("procedures", "name", "Appendectomy")));
        // A second list instance is opened so its rows come from a new load from the server and
        // not from the first list's memory.
        SurgeriesProceduresMainListActivity again = open(SurgeriesProceduresMainListActivity.class);
        assertTrue(Waits.until(() -> again.surgeriesProceduresMainListModels.size() == 1));
        again.surgeriesProceduresMainListAdapter.getView(0, null, new FrameLayout(again)).performClick();
        // The date typed as text must come back unchanged on the detail screen.
        assertEquals("05 Mar 2024", shown(next(), R.id.textViewConductedOn));
    }

    @Test
    public void vaccinationIsAddedAndViewed() throws Exception {
        // The vaccination list is reached through the PHR tab's row, so the test also covers that
        // row opening a list whose add button works.
        Activity add = openAdd(section(R.string.phr_heading_vaccinations));
        type(add, R.id.editTextVaccinationTakenFor, "Measles");
        type(add, R.id.editTextDateVaccinationTakenOn, "05 Mar 2020");
        type(add, R.id.editTextVaccinationName, "MMR");
        ((SquareEditTextExt) add.findViewById(R.id.editTextAdditionalNOte)).setText("Left deltoid, no reaction");
        add.findViewById(R.id.saveButton).performClick();
        // The value typed into the taken-for box is looked up under diseaseName in the vaccination
        // table.
        assertTrue(Waits.until(() -> stored("vaccination", "diseaseName", "Measles")));
        VaccinationMainListActivity again = open(VaccinationMainListActivity.class);
        assertTrue(Waits.until(() -> again.vaccinationMainListModels.size() == 1));
        again.vaccinationMainListAdapter.getView(0, null, new FrameLayout(again)).performClick();
        Activity detail = next();
        assertEquals("Measles", shown(detail, R.id.textViewVaccinationTakenFor));
        assertEquals("MMR", shown(detail, R.id.textViewVaccineName));
        assertEquals("05 Mar 2020", shown(detail, R.id.textViewTakenOn));
        assertEquals("Left deltoid, no reaction", shown(detail, R.id.textViewAdditionalNotes));
    }

    @Test
    public void healthConditionIsAddedAndListed() throws Exception {
        HealthConditionMainListActivity list = open(HealthConditionMainListActivity.class);
        Activity add = openAdd(list);
        ((AutoCompleteTextView) add.findViewById(R.id.editTextNameHealthCondition)).setText("Asthma");
        type(add, R.id.editTextDateFirstDiagnosedOn, "05 Mar 2020");
        add.findViewById(R.id.saveButton).performClick();
        assertTrue(Waits.until(() -> stored("illness", "name", "Asthma")));
        HealthConditionMainListActivity again = open(HealthConditionMainListActivity.class);
        assertTrue(Waits.until(() -> again.healthConditionMainListModels.size() == 1));
        again.healthConditionMainListAdapter.getView(0, null, new FrameLayout(again)).performClick();
        Activity detail = next();
        assertEquals("Asthma", shown(detail, R.id.textViewNameOfHealthCondition));
        assertEquals("05 Mar 2020", shown(detail, R.id.textViewFirstDiagnosedOn));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void healthConditionWithoutADateKeepsItsDoctorAndStatusWhenEdited() throws Exception {
        // The condition has no diagnosis date, and its status is 3. The assertions below show that
        // status 3 is displayed as Resolved.
        store.insert("illness", new JSONObject().put("illnessId", "9003").put("patientId", TestSession.PATIENT_ID)
                .put("name", "Migraine").put("illnessStatus", "3").put("treatedBy", "Dr Roe").put("canDelete", true)
                .put("notes", new JSONArray()).put("medications", new JSONArray()));
        HealthConditionMainListActivity list = open(HealthConditionMainListActivity.class);
        assertTrue(Waits.until(() -> list.healthConditionMainListModels.size() == 1));
        list.healthConditionMainListAdapter.getView(0, null, new FrameLayout(list)).performClick();
        HealthConditionDetailViewActivity detail = (HealthConditionDetailViewActivity) next();
        // The detail screen's action bar item must be visible before it is clicked to open the
        // edit form.
        assertTrue(detail.actionBar.rippleMenuItem.isShown());
        detail.actionBar.rippleMenuItem.performClick();
        AddHealthCondition edit = (AddHealthCondition) next();
        // The form shows the record's doctor and status, and saving a new note sends them unchanged.
        assertEquals("Dr Roe", edit.editTextTreatedBy.getText().toString());
        assertEquals("Resolved", edit.satusOfHealthCondition.getText());
        edit.editTextAdditionalNOte.setText("Fewer attacks");
        edit.saveButton.performClick();
        // The wait re-reads the object find returned, so it passes only if the store updates that
        // same object in place.
        JSONObject condition = store.find("illness", "illnessId", "9003");
        assertTrue(Waits.until(() -> condition.optJSONArray("notes").length() == 1));
        assertEquals("Dr Roe", condition.optString("treatedBy"));
        // Only a note was added, yet the saved record must still carry the original doctor and the
        // status code 3.
        assertEquals("3", condition.optString("illnessStatus"));
    }

    @Test
    public void conditionNamesAreSuggestedAsTheNameIsTyped() throws Exception {
        Activity add = openAdd(open(HealthConditionMainListActivity.class));
        AutoCompleteTextView name = add.findViewById(R.id.editTextNameHealthCondition);
        name.setText("asth");
        // Moves the main looper's clock on by 1.1 seconds, so any callback the box posted with a
        // delay up to that long gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Typing asth must produce exactly one suggestion, Asthma, so the match ignores letter
        // case.
        assertTrue(Waits.until(() -> name.getAdapter() != null && name.getAdapter().getCount() == 1
                && "Asthma".equals(name.getAdapter().getItem(0))));
    }

    @Test
    public void emergencyContactIsListedViewedAndEdited() throws Exception {
        // The contact carries one note, one number and a location, so the edit below can be
        // checked for keeping the note without copying it.
        store.insert("emergencyContacts", new JSONObject().put("emergencyContactId", "9001").put("patientId", TestSession.PATIENT_ID)
                .put("name", "Ben Patient").put("relation", "Brother").put("canDelete", true)
                .put("notes", new JSONArray().put(new JSONObject().put("note", "Call after 6pm").put("dateCreated", 1700000000000L)))
                .put("contactNumbers", new JSONArray().put(new JSONObject().put("numberType", 3).put("number", "5550100").put("phoneCallingCode", "+1")))
                .put("location", new JSONObject().put("address", "1 Main St").put("city", "Springfield").put("zip", "62701").put("countryName", "United States")));
        // The cast checks that the PHR row under this heading opens the emergency contact list.
        EmergencyContactMainListActivity list = (EmergencyContactMainListActivity) section(R.string.phr_heading_emergency_contact);
        assertTrue(Waits.until(() -> list.emergencyContactMainListModels.size() == 1));
        // The rows sit inside a VerticalListView wrapper, and getListViewCustom returns the inner
        // ListView that has the adapter.
        ListView rows = ((VerticalListView) list.findViewById(R.id.listView)).getListViewCustom();
        rows.getAdapter().getView(0, null, rows).performClick();
        EmergencyDetailViewActivity detail = (EmergencyDetailViewActivity) next();
        assertEquals("Ben Patient", shown(detail, R.id.textViewNameOfContact));
        assertEquals("Brother", shown(detail, R.id.textViewRelationshipWithContact));
        assertEquals("Call after 6pm", shown(detail, R.id.textViewAdditionalNotes));
        assertTrue(detail.actionBar.rippleMenuItem.isShown());
        detail.actionBar.rippleMenuItem.performClick();
        AddEmergencyContact edit = (AddEmergencyContact) next();
        type(edit, R.id.editTextRelationship, "Cousin");
        edit.saveButton.performClick();
        JSONObject contact = store.find("emergencyContacts", "emergencyContactId", "9001");
        // The wait reads the object find returned, so the store must change that object in place
        // for relation to turn to Cousin.
        assertTrue(Waits.until(() -> "Cousin".equals(contact.optString("relation"))));
        JSONArray notes = contact.optJSONArray("notes");
        assertEquals(1, notes.length()); // the unchanged note is kept, not added again
        assertEquals("Call after 6pm", notes.optJSONObject(0).optString("note"));
    }

    @Test
    public void hospitalizationIsListed() throws Exception {
        // The start and end dates are stored as strings of epoch milliseconds.
        store.insert("hospitalizations", new JSONObject().put("hospitalizationId", "9002").put("patientId", TestSession.PATIENT_ID)
                .put("hospitalName", "City Hospital").put("doctorName", "Dr Roe").put("reason", "Fracture")
                .put("startDate", "1700000000000").put("endDate", "1700500000000").put("canDelete", true));
        HospitalizationListActivity list = open(HospitalizationListActivity.class);
        ListView rows = ((VerticalListView) list.findViewById(R.id.verticalListView)).getListViewCustom();
        // Here the adapter's count is waited for instead of a model list, and the first row is
        // then built from that adapter.
        assertTrue(Waits.until(() -> rows.getAdapter().getCount() == 1));
        View row = rows.getAdapter().getView(0, null, rows);
        // ServicesTest.shows is asked whether the row displays the hospital name anywhere among
        // its views.
        assertTrue(ServicesTest.shows(row, "City Hospital"));
    }

    @Test
    public void allergyIsEditedAsTheDetailScreenOpensIt() throws Exception {
        AllergiesMainListActivity list = open(AllergiesMainListActivity.class);
        assertTrue(Waits.until(() -> list.allergiesMainListModels.size() == 1));
        // The edit Intent is built by hand, with the listed model under the MODEL extra, so the
        // form opens on the existing allergy.
        Intent edit = new Intent(list, AddAllergyActivity.class).putExtra("MODEL", list.allergiesMainListModels.get(0));
        Activity add = Robolectric.buildActivity(AddAllergyActivity.class, edit).setup().get();
        type(add, R.id.editTextReaction, "Hives");
        add.findViewById(R.id.saveButton).performClick();
        // The allergy with id 501 now has the reaction, and the table still has one row, so the
        // save updated the allergy instead of inserting a second.
        assertTrue(Waits.until(() -> "Hives".equals(store.find("allergies", "allergyId", "501").optString("reaction"))));
        assertEquals(1, store.table("allergies").length());
    }

    @Test
    public void medicalReportWithoutAttachmentShowsItsName() throws Exception {
        // The report has no attachment, which is the case this test checks on the detail screen.
        store.insert("medicalTest", new JSONObject().put("medicalTestId", "9003").put("patientId", TestSession.PATIENT_ID)
                .put("name", "Blood count").put("testResults", "Normal").put("canDelete", true).put("notes", new JSONArray()));
        MedicalReportsMainListActivity list = open(MedicalReportsMainListActivity.class);
        // Two reports are expected: the one the store already held and the one inserted above.
        assertTrue(Waits.until(() -> list.medicalReportsMainListModels.size() == 2));
        // Row 1 is taken to be the inserted report, placed after the one the store already held.
        list.medicalReportsMainListAdapter.getView(1, null, new FrameLayout(list)).performClick();
        Activity detail = next();
        assertEquals("Blood count", shown(detail, R.id.textViewNameOfMedicalReport));
        assertTrue(detail.findViewById(R.id.textViewNameOfMedicalReport).isShown());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void dicomReportShowsItsImageAndItsFrames() throws Exception {
        // The report list is reached through the PHR tab's health profile card instead of being
        // opened directly.
        View card = phrTab().healthProfileFragment.btnHealthProfile;
        assertTrue(card.isShown() && card.getHeight() > 0);
        // Drops intents recorded while the home screen loaded, so next returns the one the card
        // click starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        card.performClick();
        MedicalReportsMainListActivity list = (MedicalReportsMainListActivity) next();
        ListView rows = list.listView.getListViewCustom();
        // This click goes to a laid-out child of the ListView, so the test waits until the one row
        // exists and is shown.
        assertTrue(Waits.until(() -> rows.getChildCount() == 1 && rows.getChildAt(0).isShown()));
        rows.getChildAt(0).performClick();
        MedicalReportDetailViewActivity detail = (MedicalReportDetailViewActivity) next();
        // the DICOM attachment's image (its first frame) loads in the strip and in the gallery
        ImageView strip = (ImageView) ((HorizontalListView) detail.findViewById(R.id.horizontalListView)).container.getChildAt(0);
        // The first image in the strip must be a bitmap that wasn't created from the
        // no_image_error fallback, whose resource id getCreatedFromResId would report.
        assertTrue(Waits.until(() -> strip.getDrawable() instanceof BitmapDrawable
                && shadowOf(strip.getDrawable()).getCreatedFromResId() != R.drawable.no_image_error));
        detail.attachmentBase.performClick();
        ContinuousCareGallery gallery = (ContinuousCareGallery) next();
        ImageView page = ((CachedBoxImageView) gallery.imagePager.getChildAt(0).findViewById(R.id.image)).getImageView();
        assertTrue(Waits.until(() -> page.getDrawable() instanceof BitmapDrawable));
        String image = gallery.attachments.get(0).getUrl();
        HttpURLConnection connection = (HttpURLConnection) new URL(image).openConnection();
        // The gallery's image URL, with its token, must return a PNG.
        assertEquals(200, connection.getResponseCode());
        assertEquals("image/png", connection.getContentType());
        // replaceAll cuts the URL at &token= and drops everything after it, so the same request
        // without the token must be refused with 401.
        assertEquals(401, ((HttpURLConnection) new URL(image.replaceAll("&token=.*", "")).openConnection()).getResponseCode());
        // the DICOM thumbnail's dialog, as wide as an alert dialog (95% of the page) with the frame across it, shows frame 0
        View thumbnail = detail.imageViewCachedImageView;
        assertTrue(thumbnail.isShown() && thumbnail.getHeight() > 0 && thumbnail.performClick());
        ShowDicomImageDialog dialog = (ShowDicomImageDialog) ShadowDialog.getLatestDialog();
        assertTrue(Waits.until(() -> dialog.imageView.getDrawable() instanceof BitmapDrawable));
        int width = detail.getWindow().getDecorView().getWidth();
        // Integer arithmetic: a window 1080 pixels wide expects a dialog of 1080 * 95 / 100 = 1026
        // pixels.
        assertEquals(width * 95 / 100, dialog.getWindow().getDecorView().getWidth());
        // On that 1080-pixel window, the image must be wider than 1080 * 3 / 4 = 810 pixels.
        assertTrue(dialog.imageView.getWidth() > width * 3 / 4);
        // The top-left pixel identifies which frame is drawn; this is the value for frame 0.
        assertEquals(0xFF404040, ((BitmapDrawable) dialog.imageView.getDrawable()).getBitmap().getPixel(0, 0));
        // ▶ draws each frame in turn (one every 100 ms), the seek bar at its end on the last
        assertTrue(((View) shownText(dialog.getWindow().getDecorView(), "\u25B6").getParent()).performClick());
        List<Integer> drawn = new ArrayList<>();
        for (int step = 0; step < 4; step++) {
            // The first pass idles 0 ms so frame 0 is read before any tick, and each later pass
            // advances 100 ms. Four reads therefore cover frames 0 to 3.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step == 0 ? 0 : 100));
            // A hidden progress bar is taken as the sign that the current frame has finished
            // drawing.
            assertTrue(Waits.until(() -> dialog.progressBar.getVisibility() == View.GONE));
            drawn.add(((BitmapDrawable) dialog.imageView.getDrawable()).getBitmap().getPixel(0, 0));
        }
        // The four top-left colors must appear in this order, one per frame.
        assertEquals(Arrays.asList(0xFF404040, 0xFF707070, 0xFFA0A0A0, 0xFFD0D0D0), drawn);
        assertEquals(100, dialog.seekBar.getProgress());
        // a touch at the seek bar's start shows frame 0 again
        dialog.seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 1, 0));
        // The up event completes the touch, so the seek bar handles it as a full press.
        dialog.seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 1, 0));
        assertEquals(0xFF404040, ((BitmapDrawable) dialog.imageView.getDrawable()).getBitmap().getPixel(0, 0));
    }

    /** The home screen's PHR tab, once its sections and the profile (which sets its clicks) are loaded. */
    private static ContinuousCareHome phrTab() throws Exception {
        // The home screen is built from a plain Intent, as the app would start it.
        ContinuousCareHome home = Robolectric.buildActivity(ContinuousCareHome.class,
                new Intent(RuntimeEnvironment.getApplication(), ContinuousCareHome.class)).setup().get();
        // Selecting the PHR tab item is what brings in the health profile fragment that the waits
        // below read.
        home.bottomNavigation.setSelectedItemId(R.id.tabPHR);
        // The conditions are joined with short-circuit &&, so the item list and the list view are
        // only read once the fragment exists.
        assertTrue(Waits.settles(() -> home.healthProfileFragment != null && home.healthProfileFragment.healthProfileItems != null
                && home.healthProfileFragment.healthProfileItems.size() > 0
                && home.healthProfileFragment.listView.getListViewCustom().getOnItemClickListener() != null));
        return home;
    }

    /** Scrolls the PHR tab to the row with the given heading, taps it and builds the list it opens. */
    private static Activity section(int heading) throws Exception {
        ContinuousCareHome home = phrTab();
        ListView rows = home.healthProfileFragment.listView.getListViewCustom();
        int found = 0;
        // Compares the heading's string with each item's text in turn. A heading not among the
        // items pushes found past the end, get then throws, and the test fails.
        while (!home.getString(heading).equals(home.healthProfileFragment.healthProfileItems.get(found).getText())) {
            found++;
        }
        // The lambdas below may only capture effectively final locals, hence this copy of found.
        final int position = found;
        // setSelection scrolls the row into view, because a ListView only has child views for
        // visible rows.
        rows.setSelection(position);
        // The child index is the position minus the first visible position; for example, position
        // 9 with first visible position 6 is child 3.
        assertTrue(Waits.settles(() -> rows.getChildAt(position - rows.getFirstVisiblePosition()) != null
                && rows.getChildAt(position - rows.getFirstVisiblePosition()).isShown()));
        // Clears intents recorded while the tab loaded, so next builds the list that this click
        // opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // performItemClick passes the row's own view and position to the list's item click
        // listener, with id 0.
        rows.performItemClick(rows.getChildAt(position - rows.getFirstVisiblePosition()), position, 0);
        return next();
    }

    @Test
    public void dashboardEditOpensTheProfileForm() throws Exception {
        View edit = phrTab().healthProfileFragment.btnEditProfile;
        assertTrue(edit.isShown());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        edit.performClick();
        // The profile form must open filled in with the signed-in patient's first name.
        assertEquals("Anna", shown(next(), R.id.editTextFirstName));
    }

    @Test
    public void healthProfileOpensItsSections() throws Exception {
        for (String section : new String[]{"social-history", "family-medical-history", "contraindications"}) {
            // Enables three PHR sections for the organization, so the tab can offer social
            // history, family history and contraindications among its rows.
            store.insert("phrSections", new JSONObject().put("organizationUuid", "org-uuid-1").put("section", section).put("status", "ENABLED"));
        }
        ContinuousCareHome home = phrTab();
        ListView rows = home.healthProfileFragment.listView.getListViewCustom();
        List<String> opened = new ArrayList<>();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Passes a null view and uses the position as the id, so the item listener must act on
            // the position alone.
            rows.performItemClick(null, i, i);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // A row that starts nothing records null. containsAll ignores nulls and extra classes,
            // so only the listed screens must be present.
            opened.add(started == null ? null : started.getComponent().getClassName());
        }
        // The list of opened screens is the failure message, so a failing run shows what each row
        // started.
        assertTrue(opened.toString(), opened.containsAll(Arrays.asList(HealthConditionMainListActivity.class.getName(),
                MedicationMainListActivity.class.getName(), AllergiesMainListActivity.class.getName(), EmergencyContactMainListActivity.class.getName(),
                SocialHistoryActivity.class.getName(), FamilyMedicalHistoryActivity.class.getName(), ContraindicationsActivity.class.getName(),
                HospitalizationListActivity.class.getName(), SurgeriesProceduresMainListActivity.class.getName(),
                VaccinationMainListActivity.class.getName())));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void medicationIsAddedWithTheSingleFormAndViewed() throws Exception {
        // The cast checks that the medications list's add button opens the single-form screen.
        AddMedicationSingleNew add = (AddMedicationSingleNew) openAdd(section(R.string.phr_heading_medications));
        type(add, R.id.editTextNameOfMedication, "Metformin");
        type(add, R.id.editTextMedicineTakenFor, "Diabetes");
        add.editTextQuantity.setText("1");
        // The single form is saved from its action bar item, not from a save button.
        add.actionBar.rippleMenuItem.performClick();
        assertTrue(Waits.until(() -> stored("medication", "name", "Metformin")));
        assertTrue(Waits.until(add::isFinishing));
        MedicationMainListActivity list = open(MedicationMainListActivity.class);
        assertTrue(Waits.until(() -> list.medicationMainListModels.size() == 1));
        list.medicationMainListAdapter.getView(0, null, new FrameLayout(list)).performClick();
        Activity detail = next();
        // The medication's name is asserted in the view with the form id.
        assertEquals("Metformin", shown(detail, R.id.textViewFormOfMedication));
        assertEquals("Diabetes", shown(detail, R.id.textViewMedicineTakenFor));
        assertTrue(detail.findViewById(R.id.textViewMedicineTakenFor).isShown());
        assertEquals("Taken for", shown(detail, R.id.medicationTakenForLabel));
        // deleted under the Ongoing filter, it stays gone when the spinner then shows all
        list.medicationMainListAdapter.getView(0, null, new FrameLayout(list)).performLongClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), list.getString(R.string.phr_delete_dialog_ok_button));
        assertTrue(Waits.until(() -> list.medicationMainListModels.isEmpty()));
        assertTrue(Waits.until(() -> !stored("medication", "name", "Metformin")));
        // Opens the drop-down and picks item 0, which must read All. The list must still be empty
        // afterwards, so the reload under the new filter did not bring the deleted medication
        // back.
        list.dropDownLongTerm.performClick();
        list.dropDownLongTerm.popupWindow.performItemClick(0);
        assertEquals("All", list.dropDownLongTerm.getText().toString());
        assertEquals(0, list.listView.getListViewCustom().getAdapter().getCount());
    }

    @Test
    public void medicationIsAddedInThreeSteps() throws Exception {
        AddMedicationActivityOne one = open(AddMedicationActivityOne.class);
        type(one, R.id.editTextNameOfMedication, "Ibuprofen");
        type(one, R.id.editTextStrength, "200");
        // Moving on from step one starts step two with what was typed, which next then builds.
        one.nextButton.performClick();
        AddMedicationActivityTwo two = (AddMedicationActivityTwo) next();
        two.editTextQuantity.setText("2");
        two.imageViewAddDosage.performClick();
        // Tapping the add-dosage image must add exactly one dosage row from the quantity.
        assertEquals(1, two.listViewDosage.getAdapter().getCount());
        two.nextButton.performClick();
        Activity three = next();
        type(three, R.id.editTextPrescribedBy, "Dr Lee");
        // The third step holds the save button; the name from step one must arrive at the server
        // with the prescriber from step three.
        three.findViewById(R.id.saveButton).performClick();
        assertTrue(Waits.until(() -> stored("medication", "name", "Ibuprofen")));
        assertTrue(Waits.until(three::isFinishing));
        assertEquals("Dr Lee", store.find("medication", "name", "Ibuprofen").optString("prescribedBy"));
    }

    @Test
    public void hospitalizationIsAddedViewedAndEdited() throws Exception {
        Activity list = section(R.string.phr_heading_hospitalization);
        // The hospitalization list uses btnAddItem rather than addNew, so openAdd can't be used
        // here.
        list.findViewById(R.id.btnAddItem).performClick();
        Activity add = next();
        type(add, R.id.txtName, "City Hospital");
        type(add, R.id.txtAdmissionDate, "05 Mar 2024");
        type(add, R.id.txtDischargeDate, "09 Mar 2024");
        type(add, R.id.txtReason, "Fracture");
        add.findViewById(R.id.btnSave).performClick();
        assertTrue(Waits.until(() -> stored("hospitalizations", "hospitalName", "City Hospital")));
        assertTrue(Waits.until(add::isFinishing));
        HospitalizationListActivity again = open(HospitalizationListActivity.class);
        ListView rows = ((VerticalListView) again.findViewById(R.id.verticalListView)).getListViewCustom();
        assertTrue(Waits.until(() -> rows.getAdapter().getCount() == 1));
        rows.getAdapter().getView(0, null, rows).performClick();
        Activity detail = next();
        // The detail screen fills its fields after it opens, so the admission date is waited for
        // before the other fields are read.
        assertTrue(Waits.until(() -> "05 Mar 2024".equals(shown(detail, R.id.lblAdmissionDate))));
        assertEquals("City Hospital", shown(detail, R.id.lblName));
        assertEquals("Fracture", shown(detail, R.id.lblReason));
        // The edit item is reached through getCustomActionBar rather than a field of the activity.
        View edit = ((HospitalizationDetailActivity) detail).getCustomActionBar().rippleMenuItem;
        assertTrue(edit.isShown());
        edit.performClick();
        Activity form = next();
        // The edit form must open with the saved hospital name already filled in.
        assertEquals("City Hospital", ((FloatingEditText) form.findViewById(R.id.txtName)).getText());
        type(form, R.id.txtReason, "Broken wrist");
        form.findViewById(R.id.btnSave).performClick();
        // Saving the edited reason must store the new value under reason.
        assertTrue(Waits.until(() -> stored("hospitalizations", "reason", "Broken wrist")));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void medicalReportIsAddedWithAnAttachmentAndViewed() throws Exception {
        // The cast checks that the report list's add button opens the report form.
        AddMedicalReportActivity add = (AddMedicalReportActivity) openAdd(open(MedicalReportsMainListActivity.class));
        type(add, R.id.editTextNameOfMedicalReport, "Blood count");
        type(add, R.id.editTextDateConductedOn, "05 Mar 2024");
        // FileUploadAndDialogsTest.attachPicture attaches a picture named report.png with the
        // given color through the form's attach button.
        FileUploadAndDialogsTest.attachPicture(add, add.fileUploadView.attachButton, "report.png", 0x00A000);
        // The form is only saved after the upload has finished, so the report can link to the
        // stored attachment.
        assertTrue(Waits.until(() -> !add.fileUploadView.isImageUploading()));
        add.saveButton.performClick();
        assertTrue(Waits.until(() -> stored("medicalTest", "name", "Blood count")));
        // The report points to its file through testAttachmentId, and the stored file name must
        // end in _report.png, keeping the picked name after an added prefix.
        assertTrue(store.find("attachments", "id", store.find("medicalTest", "name", "Blood count").getString("testAttachmentId")).getString("fileName").endsWith("_report.png"));
        assertTrue(Waits.until(add::isFinishing));
        MedicalReportsMainListActivity list = open(MedicalReportsMainListActivity.class);
        // Two reports are expected: the one the store already held and the new one.
        assertTrue(Waits.until(() -> list.medicalReportsMainListModels.size() == 2));
        list.medicalReportsMainListAdapter.getView(1, null, new FrameLayout(list)).performClick();
        Activity detail = next();
        assertEquals("Blood count", shown(detail, R.id.textViewNameOfMedicalReport));
        assertEquals("05 Mar 2024", shown(detail, R.id.textViewReadingTakenOn));
        // relMedicalReport must be visible on the detail screen for the report that has an
        // attachment.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.relMedicalReport).getVisibility());
    }
}
