/*
 * Robolectric tests for the family accounts page: its list, adding a member, editing the relation,
 * switching into a member's record and the member's picture on the health profile. Before each
 * test the stub server's store is kept, the user signs in and the page is opened, with its
 * ListView held in a field. Tests drive the add and edit screens from the Intents the page
 * records, then check the store's tables and the page's adapter. pick chooses a drop-down entry
 * through its dialog, and addFormFilledForMia fills the add form that two tests share.
 */
package com.privonex.health.hppatient.modules.familyphr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.FileUploadAndDialogsTest;
import com.privonex.health.hppatient.customview.dropdown.BaseDropDownView;
import com.privonex.health.hppatient.customview.dropdown.DropDownDialog;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.modules.familyphr.ui.AddAccountActivity;
import com.privonex.health.hppatient.modules.familyphr.ui.EditAccountActivity;
import com.privonex.health.hppatient.modules.familyphr.ui.FamilyAccountActivity;
import com.privonex.health.hppatient.testutil.TestSession;
import com.privonex.health.hppatient.testutil.Waits;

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

import stubserver.Store;
import stubserver.StubServer;

/** Family accounts from the home drawer: list, add, edit and switch into a family member's record. */
@RunWith(RobolectricTestRunner.class)
public class FamilyAccountsTest {

    private Store store;
    private FamilyAccountActivity page;
    private ListView list;

    @Before
    public void openFamilyAccounts() {
        // The store is kept so tests can read the rows the add, edit and switch screens write.
        store = StubServer.start().store;
        TestSession.signIn();
        page = Robolectric.buildActivity(FamilyAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FamilyAccountActivity.class)).setup().get();
        list = page.findViewById(R.id.listView);
    }

    @Test
    public void familyMembersAreListed() throws Exception {
        // The seeded data gives the page one family member.
        assertTrue(Waits.until(() -> list.getAdapter().getCount() == 1));
        assertTrue(text(list.getAdapter().getView(0, null, list)).contains("Leo"));
    }

    @Test
    public void addAFamilyMemberThenEditTheRelation() throws Exception {
        AddAccountActivity add = addFormFilledForMia();
        // The action bar's menu button saves the form; the screen finishing shows the save went
        // through.
        add.actionBar.rippleMenu.performClick();
        assertTrue(Waits.until(add::isFinishing));
        // Index 1 is the row added after the seeded one; this same object is read again after the
        // edit, so the test relies on the store changing the row in place.
        JSONObject added = store.table("relatedUsers").getJSONObject(1);
        assertEquals("PARENT", added.getString("relationName"));
        assertEquals("FEMALE", store.find("patients", "uuid", added.getString("patientId")).getString("gender"));

        // The add screen was started for a result; feeding RESULT_OK back makes the page list two
        // members.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertTrue(Waits.until(() -> list.getAdapter().getCount() == 2));
        list.getAdapter().getView(1, null, list).performClick();
        EditAccountActivity edit = Robolectric.buildActivity(EditAccountActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // Position 4 is saved as relation OTHER, with the typed text kept as the note.
        pick(edit.relationTypeDropdown, 4);
        edit.editOther.setText("Grandmother");
        edit.actionBar.rippleMenu.performClick();
        assertTrue(Waits.until(edit::isFinishing));
        assertEquals("OTHER", added.getString("relationName"));
        assertEquals("Grandmother", added.getString("note"));
    }

    @Test
    public void switchIntoAFamilyMembersRecord() throws Exception {
        assertTrue(Waits.until(() -> list.getAdapter().getCount() == 1));
        list.getAdapter().getView(0, null, list).findViewById(R.id.laySwitch).performClick();
        // Tapping the row's switch area opens a confirmation dialog; its switch button performs
        // the switch.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonSwitch).performClick();
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(ContinuousCareHome.class.getName(), home.getComponent().getClassName());
        // After the switch, the saved user UUID and the auth token both belong to the family
        // member, patient 201.
        assertEquals("patient-uuid-201", AppPreference.getUserUUId(page));
        assertEquals("201", store.patientForToken(AppPreference.getAuthToken(page)).getString("id"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aFamilyMembersPictureShowsInTheMyHealthHeaderOnceSwitchedTo() throws Exception {
        AddAccountActivity add = addFormFilledForMia();
        // The picture: the image chooser's gallery item, then a green PNG picked there.
        FileUploadAndDialogsTest.attachPicture(add, add.imageViewMainImage, "face.png", 0x00A000);
        // The form's profileIcon fills only once the picked picture has been taken in.
        assertTrue(Waits.until(() -> !add.profileIcon.isEmpty()));
        add.actionBar.rippleMenu.performClick();
        assertTrue(Waits.until(add::isFinishing));

        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertTrue(Waits.until(() -> list.getAdapter().getCount() == 2));
        list.getAdapter().getView(1, null, list).findViewById(R.id.laySwitch).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonSwitch).performClick();
        ContinuousCareHome home = Robolectric.buildActivity(ContinuousCareHome.class, shadowOf(page).getNextStartedActivity()).setup().get();
        home.bottomNavigation.setSelectedItemId(R.id.tabPHR);
        // The fragment, its image, the green picture and the name must all be in place together
        // before the header is read.
        assertTrue(Waits.settles(() -> home.healthProfileFragment != null && home.healthProfileFragment.getImgProfieImage() != null
                && FileUploadAndDialogsTest.showsPicture(home.healthProfileFragment.getImgProfieImage().getImageView().getDrawable(), 0x00A000)
                && !home.healthProfileFragment.getLblName().getText().toString().isEmpty()));
        ImageView avatar = home.healthProfileFragment.getImgProfieImage().getImageView();
        assertTrue(avatar.isShown());
        assertEquals("Mia Patient", home.healthProfileFragment.getLblName().getText().toString());
        // Date of birth and gender come from the form filled by addFormFilledForMia.
        assertEquals("05 Mar 1960, FEMALE", home.healthProfileFragment.getLblInfo().getText().toString());
        // The picked colour 0x00A000 comes back with full alpha as 0xFF00A000.
        assertEquals(0xFF00A000, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(0, 0));
    }

    /** Opens the add-member form from the page's button and fills it for Mia, the user's mother, as the user does. */
    private AddAccountActivity addFormFilledForMia() throws Exception {
        // Waiting for the seeded member first makes the later count of 2 mean the one member just
        // added.
        assertTrue(Waits.until(() -> list.getAdapter().getCount() == 1));
        page.findViewById(R.id.btnAddAccount).performClick();
        AddAccountActivity add = Robolectric.buildActivity(AddAccountActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        add.editTextUserFirstName.setText("Mia");
        add.editTextUserLastName.setText("Patient");
        // Relation position 2 is saved as PARENT and gender position 0 as FEMALE, as the add test
        // asserts.
        pick(add.relationTypeDropdown, 2);
        add.editTextUserDOB.setText("05 Mar 1960");
        pick(add.dropdownGender, 0);
        add.checkBox.setChecked(true);
        return add;
    }

    /** Picks an entry of a drop-down list as the user does: opens it, clicks the row. */
    private static void pick(BaseDropDownView dropDown, int position) {
        dropDown.editText.performClick();
        // Clicking the edit text opens a DropDownDialog, the latest dialog shown, whose listView
        // holds the entries.
        ListView items = ((DropDownDialog) ShadowDialog.getLatestDialog()).listView;
        // The click gives no row view, only the position and the adapter's id for it.
        items.performItemClick(null, position, items.getItemIdAtPosition(position));
    }

    private static String text(View view) {
        // A TextView gives its own text, any other leaf gives "", and a group joins each child's
        // text with a newline after it: a row with "Leo" and "Son" gives "Leo\nSon\n".
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(text(((ViewGroup) view).getChildAt(i))).append('\n');
            }
        }
        return all.toString();
    }
}
