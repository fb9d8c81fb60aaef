/*
 * Robolectric tests of the add-allergy screen's widgets against a stub server. Before each test a
 * fresh server is started, a session is signed in and one medication is seeded for the patient.
 * Each test then builds the screen through its full start-up and drives its drop-down, text
 * fields, date picker and save button. Results are read back from the screen's fields and errors
 * and, after a save, from the server's store.
 */
package com.privonex.health.hppatient.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.dropdown.DropDownDialog;
import com.privonex.health.hppatient.dialog.DatePickerDialog;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.modules.myphr.activitys.allergies.AddAllergyActivity;
import com.privonex.health.hppatient.testutil.TestSession;
import com.privonex.health.hppatient.testutil.Waits;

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
 * The drop-down field, the floating-label edit text and the date picker, on the screen that adds an
 * allergy, opened with the Intent the allergy list builds.
 */
@RunWith(RobolectricTestRunner.class)
public class AllergyFormWidgetsTest {

    /**
     * Handle on the stub server's data, replaced before every test; used to seed the medication
     * and to look up the saved allergy.
     */
    private Store store;

    @Before
    public void signIn() throws Exception {
        store = StubServer.start().store;
        TestSession.signIn();
        // The medication belongs to TestSession.PATIENT_ID, the signed-in patient, and is the one
        // entry later expected in the screen's medication adapter.
        store.insert("medication", new JSONObject().put("medicationId", "m7").put("patientId", TestSession.PATIENT_ID)
                .put("name", "Cetirizine"));
    }

    private AddAllergyActivity openAddAllergy() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddAllergyActivity.class);
        // setup() takes the activity through create, start and resume, so its views are laid out
        // and its start-up loads have been launched.
        return Robolectric.buildActivity(AddAllergyActivity.class, intent).setup().get();
    }

    @Test
    public void dropDownPickIsReadByTheScreen() throws Exception {
        AddAllergyActivity screen = openAddAllergy();
        // The drop-down's text filling is taken as the sign that the medication list has arrived;
        // the list is opened only after that.
        assertTrue(Waits.until(() -> screen.medicationTaken.getText().length() > 0));
        screen.medicationTaken.getEditText().performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DropDownDialog);
        ListView list = ((DropDownDialog) dialog).listView;
        // Position 1 of the drop-down dialog is tapped; afterwards the screen's medication adapter
        // holds exactly one entry, "Cetirizine".
        shadowOf(list).performItemClick(1);
        assertEquals(1, screen.phrAddMedicationAdapter.getCount());
        assertEquals("Cetirizine", ((DropDownModel) screen.phrAddMedicationAdapter.getItem(0)).getText());
        screen.editTextNameOfAllergy.setText("Pollen");
        screen.editTextTriggeredBy.setText("Spring");
        screen.saveButton.performClick();
        // Saving is asynchronous: the screen finishing marks the end, and only then is the store
        // searched for the allergy named "Pollen".
        assertTrue(Waits.until(screen::isFinishing));
        assertEquals("Spring", store.find("allergies", "name", "Pollen").optString("triggeredBy"));
    }

    @Test
    public void floatingLabelShowsTheMandatoryError() {
        AddAllergyActivity screen = openAddAllergy();
        screen.editTextNameOfAllergy.setText("");
        // With an empty name, save must stop at the mandatory-field error on that field.
        screen.saveButton.performClick();
        assertEquals(screen.getString(R.string.error_mandatory_field_missing),
                String.valueOf(screen.editTextNameOfAllergy.getError()));
        screen.editTextNameOfAllergy.setText("Dust");
        assertEquals("Dust", screen.editTextNameOfAllergy.getText());
    }

    @Test
    public void datePickerHandsTheDateBackAndAFutureDateIsRefused() {
        AddAllergyActivity screen = openAddAllergy();
        screen.relDateTop.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so (2014, 2, 5) is 5 March 2014, which the field
        // shows as "05 Mar 2014".
        picker.datePicker.updateDate(2014, 2, 5);
        picker.findViewById(R.id.buttonOk).performClick();
        assertEquals("05 Mar 2014", screen.editTextFirstDiagnosedOn.getText());

        screen.editTextNameOfAllergy.setText("Pollen");
        screen.editTextTriggeredBy.setText("Spring");
        // The future date is typed straight into the field, not picked, so the refusal comes from
        // the check made on save.
        screen.editTextFirstDiagnosedOn.setText("05 Mar 2999");
        screen.saveButton.performClick();
        assertEquals(screen.getString(R.string.error_text_future_date), String.valueOf(screen.editTextFirstDiagnosedOn.getError()));
        assertTrue(screen.canSubmit);
    }
}
