package com.privonex.health.hppatient.modules.mytrackers;

import static com.privonex.health.hppatient.testutil.Trackers.entries;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;


import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.material.tabs.TabLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.FileUploadAndDialogsTest;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.dropdown.DropDownDialog;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.dropdown.kt.CalteVan;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.edittext.NumericEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.edittext.autocompleteedittext.AutoCompleteEditText;
import com.privonex.health.hppatient.customview.fileuploadview.CentralFileUploadView;
import com.privonex.health.hppatient.customview.edittext.kt.LineEditTextExtMaterial;
import com.privonex.health.hppatient.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hppatient.customview.seekbar.SeekBarSingleColor;
import com.privonex.health.hppatient.customview.seekbar.SeekBarWithLabel;
import com.privonex.health.hppatient.dialog.ShowImageDialog;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_main.MyTrackersActivity;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_tracker_detail_views.TrackerDetailViewWithHistory;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddFoodTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddSleepTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddTrackerSingleField;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.IndividualTrackerLogWithGraph;
import com.privonex.health.hppatient.modules.mytrackers.ui.fragment.MyTrackerDataLog;
import com.privonex.health.hppatient.testutil.Trackers;
import com.privonex.health.hppatient.testutil.Waits;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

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
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/**
 * An entry for each kind of tracker screen the IntentFactory opens, reached from the tracker's log
 * (which keeps the unit settings): an empty reading is refused (on the field, or by a message),
 * an out-of-range one is refused on the field, a filled one is stored by the server under the label
 * the screen fills; two entries of each tracker, added from My trackers' list of all trackers, show
 * in its log and in the log of all entries.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackerKindsEntryTest {

    private static final Object[][] KINDS = {
            // tracker id, name, field ids (the first is checked when empty or out of range), values, out-of-range value,
            // a label of the stored entry and its value, which the entry's log row shows
            {"2", "Weight", new int[]{R.id.editTextFieldOne}, new String[]{"70"}, "900", "Weight", "70"},
            {"45", "Height", new int[]{R.id.editTextFieldOne}, new String[]{"170"}, "900", "Height", "170"},
            {"20", "Waist Measurement", new int[]{R.id.editTextFieldOne}, new String[]{"80"}, "900", "Waist", "80"},
            {"72", "Steps", new int[]{R.id.editTextFieldOne}, new String[]{"5000"}, "200000", "Steps", "5000"},
            {"74", "Body Fat", new int[]{R.id.editTextFieldOne}, new String[]{"22"}, "90", "Body Fat", "22"},
            {"78", "Calories Burned", new int[]{R.id.editTextFieldOne}, new String[]{"300"}, "20000", "Calories Burned", "300"},
            {"1", "Blood Pressure", new int[]{R.id.editTextFieldSystolic, R.id.editTextFieldDiastolic}, new String[]{"120", "80"}, null, "Diastolic", "80"},
            {"15", "Oxygen Level", new int[]{R.id.editTextFieldLevel}, new String[]{"98"}, null, "OxygenLevel", "98"},
            {"3", "Blood Sugar", new int[]{R.id.editTextFieldBloodSugerReading}, new String[]{"110"}, "5000", "Blood Sugar", "110"},
            {"7", "Cholesterol", new int[]{R.id.editTextTotalCholesterol, R.id.editTextVLDL}, new String[]{"180", "30"}, "5000", "VLDL", "30"},
            {"14", "Creatinine", new int[]{R.id.editTextFieldSerum}, new String[]{"1.1"}, "90", "Serum", "1.1"},
            {"4", "Exercise", new int[]{R.id.editTextFieldDuration}, new String[]{"30"}, null, "Duration", "30"},
            {"9", "Thyroid", new int[]{R.id.editTextTSH, R.id.editTextFieldFreeT4}, new String[]{"2.5", "1.2"}, null, "FreeT4", "1.2"},
            {"48", "Pain", new int[]{R.id.editTextLocationOfPain, R.id.editTextDuration}, new String[]{"Knee", "2"}, null, "Duration", "2"},
            {"43", "Temperature", new int[]{R.id.editTextFieldOne}, new String[]{"37"}, "90", "Temperature", "37"},
            {"51", "Blood Ketone", new int[0], new String[0], null, "Test Result", "Negative"},
            {"57", "Fatigue", new int[0], new String[0], null, "Scale", "0"},
            {"50", "Mood Tracker", new int[0], new String[0], null, "Mood", "Depressed"},
            {"49", "Joint Stiffness", new int[]{R.id.editTextLocationOfPain}, new String[]{"Knee"}, null, "Location", "Knee"},
            {"21", "Skin Condition", new int[]{R.id.editTextNotes}, new String[]{"Dry patch"}, null, "Details", "Dry patch"},
            {"5", "Sleep", new int[0], new String[0], null, "Sleep Quality", "Good"},
            {"75", "Menstrual Cycle", new int[0], new String[0], null, "Day Type", "1"},
    };

    private Store store;

    @Before
    public void signIn() {
        store = Trackers.signIn();
    }

    /** Opens the tracker's log (which keeps the unit settings) and its add button's screen. */
    private static Activity openEntry(String id, String name) throws Exception {
        return openEntry(Trackers.openLog(id, name, false));
    }

    private static Activity openEntry(IndividualTrackerLogWithGraph log) throws Exception {
        assertTrue(Waits.until(() -> !AppPreference.getUserUnitSettings(log).isEmpty()));
        log.circleAddNewTrackerEntry.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        if (screen instanceof AddSleepTrackerEntry) {
            // before 6 AM the form's wake time (6:00 AM today) is still to come: woken now, as a user picks it then
            NumericEditText wake = ((AddSleepTrackerEntry) screen).editTextFieldWakeUpTime;
            if (Utils.checkIsFutureDate(wake.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
                wake.setText(new SimpleDateFormat("dd/MMM/yyyy hh:mm a", Locale.ENGLISH).format(new Date()));
            }
        }
        return screen;
    }

    @Test
    public void eachKindRefusesAnEmptyOrOutOfRangeReadingAndItsLogsShowTwoStored() throws Exception {
        MyTrackersActivity trackers = Trackers.allTrackers();
        for (Object[] kind : KINDS) {
            String id = (String) kind[0];
            int[] fields = (int[]) kind[2];
            String[] values = (String[]) kind[3];
            int before = entries(store, id);
            IndividualTrackerLogWithGraph log = Trackers.openFromAllTrackers(trackers, (String) kind[1]);
            for (int n = 1; n <= 2; n++) {
                Activity screen = openEntry(log);
                assertTrue(id, screen.findViewById(R.id.saveButton).isShown() && screen.findViewById(R.id.saveButton).getHeight() > 0);
                if (n == 1 && screen instanceof AddTrackerSingleField) {
                    // a unit list that shows opens its units
                    AddTrackerSingleField single = (AddTrackerSingleField) screen;
                    if (single.dropDownUnit.isShown()) {
                        ShadowDialog.reset();
                        assertTrue(id, single.dropDownUnit.editText.getHeight() > 0 && single.dropDownUnit.editText.performClick());
                        assertTrue(id, ShadowDialog.getLatestDialog() instanceof DropDownDialog);
                        ShadowDialog.getLatestDialog().dismiss();
                    }
                }
                if (n == 1 && fields.length > 0) {
                    View first = screen.findViewById(fields[0]);
                    ShadowToast.reset();
                    screen.findViewById(R.id.saveButton).performClick();
                    assertTrue(id, error(first) != null || ShadowToast.getTextOfLatestToast() != null);
                    if (kind[4] != null) {
                        fill(first, (String) kind[4]);
                        screen.findViewById(R.id.saveButton).performClick();
                        assertEquals(id, screen.getString(R.string.error_value_greater), String.valueOf(error(first)));
                    }
                    assertEquals(id, before, entries(store, id));
                }
                for (int i = 0; i < fields.length; i++) fill(screen.findViewById(fields[i]), values[i]);
                screen.findViewById(R.id.saveButton).performClick();
                int stored = before + n;
                assertTrue(id, Waits.until(() -> entries(store, id) == stored));
                assertEquals(id, kind[6], newestFields().get((String) kind[5]));
            }
            IndividualTrackerLogWithGraph again = Trackers.openFromAllTrackers(trackers, (String) kind[1]);
            assertTrue(id, Waits.until(() -> shownEntries(again.individualTrackerLogModels, again.listView.getListViewCustom(), (String) kind[6]) == before + 2));
        }
        ((TabLayout) trackers.findViewById(R.id.tabLayout)).getTabAt(1).view.performClick();
        MyTrackerDataLog all = Trackers.tab(trackers, MyTrackerDataLog.class);
        // the log's first page: the newest 25 entries
        assertTrue(Waits.until(() -> shownEntries(all.individualTrackerLogModels, all.listView.getListViewCustom(), "") == 25));
    }

    /**
     * How many of the log's rows are entries (not its graph or day rows) that show the text, none with a unit twice
     * ("30mg/dl mg/dl"); laying a row out fails on a row left null.
     */
    private static int shownEntries(List<IndividualTrackerLogModel> models, ListView list, String text) {
        int shown = 0;
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).getId() == null || models.get(i).getViewType() == 0) continue;
            String texts = texts(list.getAdapter().getView(i, null, list));
            if (texts.contains(text) && !texts.matches("(?s).*(\\S+) \\1\n.*")) shown++;
        }
        return shown;
    }

    /** The texts a row shows. */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }

    /** Food saves from the action bar and needs a meal type picked from its list; food and fluid are stored under their labels. */
    @Test
    public void foodEntryNeedsAMealTypeAndIsStored() throws Exception {
        AddFoodTrackerEntry food = (AddFoodTrackerEntry) openEntry("6", "Food");
        int before = entries(store, "6");
        CalteVan meal = food.findViewById(R.id.dropDownMealType);
        // the empty meal type list shows its word
        assertEquals(food.getString(R.string.tracker_entry_blood_sugar_meal_type), String.valueOf(meal.getTextInputLayout().getHint()));
        food.actionBar.rippleMenu.performClick();
        assertEquals(food.getString(R.string.error_mandatory_field_missing), String.valueOf(meal.getTextInputLayout().getError()));
        meal.getAppCompatEditText().getOnItemClickListener().onItemClick(null, null, 0, 0);
        ((LineEditTextExtMaterial) food.findViewById(R.id.editTextFoodIntake)).setText("Porridge");
        ((LineEditTextExtMaterial) food.findViewById(R.id.editTextFluidIntake)).setText("250");
        food.actionBar.rippleMenu.performClick();
        assertTrue(Waits.until(() -> entries(store, "6") == before + 1));
        // its row in the food log shows what was eaten
        JSONArray all = store.table("trackerEntries");
        String entry = all.optJSONObject(all.length() - 1).optString("id");
        String reading = reading(Trackers.openLog("6", "Food", false), entry);
        assertTrue(reading, reading.contains("Porridge"));
        assertEquals("Porridge", newestFields().get("FoodItem"));
        assertEquals("250", newestFields().get("FluidIntake"));
    }

    /**
     * The metabolic screen builds a field per rate, checks each against its limits by unit and saves from the action bar;
     * another unit picked then shows on each rate and is kept by the server.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void metabolicRateRefusesARateBelowItsLimitAndIsStored() throws Exception {
        Activity screen = openEntry("86", "Metabolic Rate");
        int before = entries(store, "86");
        ViewGroup rates = screen.findViewById(R.id.layFields);
        LineEditTextExtMaterial base = rates.getChildAt(0).findViewById(R.id.editTextFieldOne);
        LineEditTextExtMaterial resting = rates.getChildAt(1).findViewById(R.id.editTextFieldOne);
        base.setText("50");
        resting.setText("1500");
        Field bar = screen.getClass().getDeclaredField("actionBar");
        bar.setAccessible(true);
        ((CustomActionBar) bar.get(screen)).rippleMenu.performClick();
        assertEquals(screen.getString(R.string.error_value_below), String.valueOf(base.getTextInputLayoutValue().getError()));
        base.setText("1600");
        ((CustomActionBar) bar.get(screen)).rippleMenu.performClick();
        assertTrue(Waits.until(() -> entries(store, "86") == before + 1));
        JSONArray all = store.table("trackerEntries");
        String saved = all.getJSONObject(all.length() - 1).getJSONObject("data").toString();
        assertTrue(saved, saved.contains("1600") && saved.contains("1500"));
        View units = rates.getChildAt(0).findViewById(R.id.layUnits);
        assertTrue(units.isShown() && units.getHeight() > 0);
        units.performClick();
        ListView rows = ((DropDownDialog) ShadowDialog.getLatestDialog()).listView;
        rows.performItemClick(null, 1, rows.getItemIdAtPosition(1));
        assertEquals("kJ/day", ((TextView) rates.getChildAt(1).findViewById(R.id.textViewUnit)).getText().toString());
        assertTrue(Waits.until(() -> store.find("unitSettings", "patientUuid", "patient-uuid-101").optInt("metabolicRate") == 2));
    }

    /**
     * The slider's start shows its face and word; the mood dragged to (one per icon) is the one shown and the one stored;
     * the mood log's graph counts it on its day.
     */
    @Test
    public void moodStoredIsTheMoodShown() throws Exception {
        Activity mood = openEntry("50", "Mood Tracker");
        View face = mood.findViewById(R.id.imageViewSmilySingle);
        assertTrue(face.isShown() && face.getHeight() > 0 && ((ImageView) face).getDrawable() != null);
        assertEquals("Depressed", ((TextView) mood.findViewById(R.id.textViewSmilyText)).getText().toString());
        ((SeekBarSingleColor) mood.findViewById(R.id.seekBarPain)).getProgressBar().setProgress(80);
        String shown = ((TextView) mood.findViewById(R.id.textViewSmilyText)).getText().toString();
        assertEquals("Happy", shown);
        mood.findViewById(R.id.saveButton).performClick();
        assertTrue(Waits.until(() -> entries(store, "50") == 1));
        assertEquals(shown, newestFields().get("Mood"));
        IndividualTrackerLogWithGraph log = Trackers.openLog("50", "Mood Tracker", false);
        assertTrue(Waits.until(() -> !log.individualTrackerLogModels.isEmpty()));
        ListView list = log.listView.getListViewCustom();
        View graph = list.getAdapter().getView(0, null, list);
        PieChart pie = graph.findViewById(R.id.pieChartTracker);
        assertEquals("Happy", pie.getData().getDataSet().getEntries().get(0).getLabel());
        assertEquals(new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date()), ((FloatingEditText) graph.findViewById(R.id.editTextFromDate)).getText());
    }

    /**
     * An entry's edit, opened from its detail in the log of all entries or the tracker's log, shows what the entry stored
     * (an "Others" exercise its details, which an edit of its duration keeps) and saves it on its own date.
     */
    @Test
    public void anEntrysEditShowsWhatItStored() throws Exception {
        String creatinine = save(openEntry("14", "Creatinine"), s -> fill(s.findViewById(R.id.editTextFieldSerum), "1.1"));
        String skin = save(openEntry("21", "Skin Condition"), s -> fill(s.findViewById(R.id.editTextNotes), "Dry patch"));
        String sleep = save(openEntry("5", "Sleep"), s -> assertTrue(s.findViewById(R.id.radioButtonDisturbed).isShown() && s.findViewById(R.id.radioButtonDisturbed).getHeight() > 0
                && s.findViewById(R.id.radioButtonDisturbed).performClick()));
        String mood = save(openEntry("50", "Mood Tracker"), s -> ((SeekBarSingleColor) s.findViewById(R.id.seekBarPain)).getProgressBar().setProgress(80));
        String thyroid = save(openEntry("9", "Thyroid"), s -> fill(s.findViewById(R.id.editTextTSH), "2.5"));
        String exercise = save(openEntry("4", "Exercise"), s -> {
            DropDownView type = s.findViewById(R.id.exerciseTypeDropDown);
            FloatingEditText details = s.findViewById(R.id.detailsFloatingEditText);
            assertFalse(details.isShown());
            assertTrue(type.editText.isShown() && type.editText.getHeight() > 0 && type.editText.performClick());
            ListView rows = ((DropDownDialog) ShadowDialog.getLatestDialog()).listView;
            rows.performItemClick(null, 7, rows.getItemIdAtPosition(7));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(details.isShown() && details.getHeight() > 0);
            // Save stands below the fields it sends, the note being the last of them
            assertTrue(s.findViewById(R.id.saveButton).getTop() >= s.findViewById(R.id.editTextNotes).getBottom());
            assertEquals("Duration", String.valueOf(((NumericEditText) s.findViewById(R.id.editTextFieldDuration)).getHint()));
            assertEquals("Details", String.valueOf(details.getHint()));
            fill(s.findViewById(R.id.editTextFieldDuration), "30");
            details.setText("Rowing");
        });
        assertEquals("Others", newestFields().get("Exercise Type"));
        MyTrackersActivity trackers = Robolectric.buildActivity(MyTrackersActivity.class).setup().get();
        ((TabLayout) trackers.findViewById(R.id.tabLayout)).getTabAt(1).view.performClick();
        MyTrackerDataLog all = Trackers.tab(trackers, MyTrackerDataLog.class);
        assertEquals("1.1", ((NumericEditText) edit(all.individualTrackerLogModels, all.listView.getListViewCustom(), creatinine).findViewById(R.id.editTextFieldSerum)).getText());
        assertEquals("Dry patch", ((SquareEditTextExt) edit(all.individualTrackerLogModels, all.listView.getListViewCustom(), skin).findViewById(R.id.editTextNotes)).editText.getText().toString());
        Activity sleepEdit = edit(all.individualTrackerLogModels, all.listView.getListViewCustom(), sleep);
        assertTrue(((RadioButtonCustom) sleepEdit.findViewById(R.id.radioButtonDisturbed)).isChecked());
        savesOnItsDate(sleepEdit, sleep);
        savesOnItsDate(edit(all.individualTrackerLogModels, all.listView.getListViewCustom(), thyroid), thyroid);
        Activity exerciseEdit = edit(all.individualTrackerLogModels, all.listView.getListViewCustom(), exercise);
        assertEquals("Rowing", ((FloatingEditText) exerciseEdit.findViewById(R.id.detailsFloatingEditText)).getText());
        assertTrue(exerciseEdit.findViewById(R.id.detailsFloatingEditText).isShown());
        fill(exerciseEdit.findViewById(R.id.editTextFieldDuration), "55");
        savesOnItsDate(exerciseEdit, exercise);
        assertEquals("Rowing", newestFields().get("Details"));
        assertTrue(reading(Trackers.openLog("4", "Exercise", false), exercise).startsWith("55 Min Rowing"));
        // and from the tracker's own log
        IndividualTrackerLogWithGraph moods = Trackers.openLog("50", "Mood Tracker", false);
        Activity moodEdit = edit(moods.individualTrackerLogModels, moods.listView.getListViewCustom(), mood);
        assertEquals("Happy", ((TextView) moodEdit.findViewById(R.id.textViewSmilyText)).getText().toString());
        savesOnItsDate(moodEdit, mood);
    }

    /** A mood saved without a file shows no attachment strip in its log row; edited with a file (the tracker taking files), its row shows it. */
    @Test
    public void aMoodEntryShowsTheAttachmentStripOnlyWithAFile() throws Exception {
        String mood = save(openEntry("50", "Mood Tracker"), s -> { });
        IndividualTrackerLogWithGraph log = Trackers.openLog("50", "Mood Tracker", true);
        assertEquals(View.GONE, logRow(log, mood).findViewById(R.id.attachmentBase).getVisibility());
        Activity edit = edit(log.individualTrackerLogModels, log.listView.getListViewCustom(), mood);
        CentralFileUploadView upload = edit.findViewById(R.id.fileUploadView);
        assertTrue(upload.attachButton.isShown() && upload.attachButton.getHeight() > 0);
        FileUploadAndDialogsTest.attachDocument(edit, upload.attachButton, "mood.pdf");
        assertTrue(Waits.until(() -> !upload.isImageUploading() && !upload.getAttachImages().isEmpty()));
        savesOnItsDate(edit, mood);
        assertEquals(View.VISIBLE, logRow(Trackers.openLog("50", "Mood Tracker", true), mood).findViewById(R.id.attachmentBase).getVisibility());
    }

    /**
     * Exercise's and Mood's forms offer files as seeded; an exercise entry saved with a picture stores it; a new mood entry saved
     * with a picture and a PDF stores both, its form's strip showing the picture, whose thumbnail opens it; its log row's strip opens both.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aNewMoodEntryKeepsBothItsFiles() throws Exception {
        MyTrackersActivity trackers = Trackers.allTrackers();
        Activity exercise = openEntry(Trackers.openFromAllTrackers(trackers, "Exercise"));
        CentralFileUploadView files = exercise.findViewById(R.id.fileUploadView);
        FileUploadAndDialogsTest.attachPicture(exercise, files.attachButton, "run.png", 0x0000C0);
        assertTrue(Waits.until(() -> !files.isImageUploading()));
        assertEquals("run.png", files(save(exercise, s -> fill(s.findViewById(R.id.editTextFieldDuration), "30"))));
        Activity screen = openEntry(Trackers.openFromAllTrackers(trackers, "Mood Tracker"));
        CentralFileUploadView upload = screen.findViewById(R.id.fileUploadView);
        FileUploadAndDialogsTest.attachPicture(screen, upload.attachButton, "mood.png", 0x00A000);
        assertTrue(Waits.until(() -> !upload.isImageUploading()));
        assertTrue(upload.attachButton.isShown() && upload.attachButton.getHeight() > 0);
        FileUploadAndDialogsTest.attachDocument(screen, upload.attachButton, "diary.pdf");
        assertTrue(Waits.until(() -> !upload.isImageUploading()));
        // the strip shows the picture itself, and its thumbnail opens it
        ViewGroup thumbnail = (ViewGroup) upload.horizontalImageList.container.getChildAt(0);
        assertTrue(thumbnail.isShown() && thumbnail.getWidth() > 0 && FileUploadAndDialogsTest.showsPicture(((ImageView) thumbnail.getChildAt(0)).getDrawable(), 0x00A000));
        thumbnail.performClick();
        ShowImageDialog shown = (ShowImageDialog) ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing() && shown.imageView.isShown() && FileUploadAndDialogsTest.showsPicture(shown.imageView.getDrawable(), 0x00A000));
        shown.dismiss();
        String mood = save(screen, s -> { });
        assertEquals("mood.png,diary.pdf", files(mood));
        logRow(Trackers.openLog("50", "Mood Tracker", true), mood).findViewById(R.id.attachmentBase).performClick();
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(2, ((List<?>) gallery.getSerializableExtra("attachments")).size());
    }

    /** The names of the files the stored entry keeps, as picked. */
    private String files(String entry) throws Exception {
        StringBuilder names = new StringBuilder();
        for (String id : store.find("trackerEntries", "id", entry).getString("attachmentIds").split(",")) {
            names.append(names.length() > 0 ? "," : "").append(store.find("attachments", "id", id.trim()).getString("fileName").replaceFirst("^\\d+_", ""));
        }
        return names.toString();
    }

    /** The entry's row in the log, once the log holds it. */
    private static View logRow(IndividualTrackerLogWithGraph log, String entry) throws Exception {
        assertTrue(Waits.until(() -> log.individualTrackerLogModels.stream().anyMatch(m -> entry.equals(m.getId()))));
        int row = 0;
        while (!entry.equals(log.individualTrackerLogModels.get(row).getId())) row++;
        ListView list = log.listView.getListViewCustom();
        return list.getAdapter().getView(row, null, list);
    }

    /** Saves the edit screen; the entry keeps the date it was stored with. */
    private void savesOnItsDate(Activity edit, String entry) throws Exception {
        String date = store.find("trackerEntries", "id", entry).getString("date");
        assertTrue(entry, edit.findViewById(R.id.saveButton).isShown() && edit.findViewById(R.id.saveButton).getHeight() > 0
                && edit.findViewById(R.id.saveButton).performClick());
        assertTrue(entry, Waits.until(edit::isFinishing));
        assertEquals(entry, date, store.find("trackerEntries", "id", entry).getString("date"));
    }

    /** Fills the entry screen, saves it and gives the stored entry's id. */
    private String save(Activity screen, Consumer<Activity> fill) throws Exception {
        fill.accept(screen);
        int before = store.table("trackerEntries").length();
        assertTrue(screen.findViewById(R.id.saveButton).isShown() && screen.findViewById(R.id.saveButton).getHeight() > 0);
        screen.findViewById(R.id.saveButton).performClick();
        assertTrue(Waits.until(() -> store.table("trackerEntries").length() == before + 1));
        return store.table("trackerEntries").getJSONObject(before).getString("id");
    }

    /** Taps the entry's row in a log, then its detail's edit, and opens the edit screen. */
    private static Activity edit(List<IndividualTrackerLogModel> models, ListView list, String entry) throws Exception {
        assertTrue(Waits.until(() -> models.stream().anyMatch(m -> entry.equals(m.getId()))));
        int row = 0;
        while (!entry.equals(models.get(row).getId())) row++;
        list.setSelection(row);
        shadowOf(Looper.getMainLooper()).idle();
        View shown = list.getChildAt(row - list.getFirstVisiblePosition());
        assertTrue(entry, shown.isShown());
        shown.performClick();
        TrackerDetailViewWithHistory detail = Robolectric.buildActivity(TrackerDetailViewWithHistory.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertTrue(entry, detail.actionBar.rippleMenu.isShown());
        detail.actionBar.rippleMenu.performClick();
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(activityClass(edit), edit).setup().get();
    }

    /** A blood pressure reading added after an edit of another is stored as a new entry, the edit kept. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aBloodPressureReadingAfterAnEditIsANewEntry() throws Exception {
        String first = save(openEntry("1", "Blood Pressure"), s -> pressure(s, "132", "85"));
        IndividualTrackerLogWithGraph log = Trackers.openLog("1", "Blood Pressure", false);
        Activity edit = edit(log.individualTrackerLogModels, log.listView.getListViewCustom(), first);
        fill(edit.findViewById(R.id.editTextFieldSystolic), "129");
        savesOnItsDate(edit, first);
        String second = save(openEntry(log), s -> pressure(s, "117", "74"));
        assertFalse(first.equals(second));
        assertEquals("117", newestFields().get("Systolic"));
        assertTrue(store.find("trackerEntries", "id", first).toString().contains("129"));
    }

    private static void pressure(Activity screen, String systolic, String diastolic) {
        fill(screen.findViewById(R.id.editTextFieldSystolic), systolic);
        fill(screen.findViewById(R.id.editTextFieldDiastolic), diastolic);
    }

    /** The pain and joint stiffness bars at their top show and store their last level; Fatigue's bar names its steps. */
    @Test
    public void painAndJointStiffnessBarsAtTheTopStoreTheTopLevel() throws Exception {
        Object[][] bars = {{"48", "Pain", R.id.editTextLocationOfPain, "Knee", "Unimaginable"}, {"49", "Joint Stiffness", R.id.editTextLocationOfPain, "Knee", "Very Severe"}};
        for (Object[] bar : bars) {
            String id = (String) bar[0];
            Activity screen = openEntry(id, (String) bar[1]);
            ((SeekBarWithLabel) screen.findViewById(R.id.seekBarPain)).getProgressBar().setProgress(100);
            assertEquals(bar[4], ((TextView) screen.findViewById(R.id.textVieweInfo)).getText().toString());
            fill(screen.findViewById((int) bar[2]), (String) bar[3]);
            screen.findViewById(R.id.saveButton).performClick();
            assertTrue(id, Waits.until(() -> entries(store, id) == 1));
            assertTrue(newestFields().toString(), newestFields().containsValue(bar[4]));
        }
        Activity fatigue = openEntry("57", "Fatigue");
        TextView level = fatigue.findViewById(R.id.lblSeekBarValue);
        assertEquals("None", level.getText().toString());
        ((SeekBarWithLabel) fatigue.findViewById(R.id.seekBar)).getProgressBar().setProgress(100);
        assertTrue(level.isShown());
        assertEquals("Worst possible", level.getText().toString());
        assertTrue(fatigue.findViewById(R.id.saveButton).isShown() && fatigue.findViewById(R.id.saveButton).getHeight() > 0
                && fatigue.findViewById(R.id.saveButton).performClick());
        assertTrue(Waits.until(() -> entries(store, "57") == 1));
        assertEquals("7", newestFields().get("Scale"));
        // The log's graph holds that top level: the app gives slider trackers an axis up to 7.
        IndividualTrackerLogWithGraph log = Trackers.openLog("57", "Fatigue", false);
        assertTrue(Waits.until(() -> log.individualTrackerLogModels.size() > 1));
        ListView list = log.listView.getListViewCustom();
        LineChart chart = list.getAdapter().getView(0, null, list).findViewById(R.id.chartTracker);
        assertEquals(1, chart.getData().getEntryCount());
        for (ILineDataSet line : chart.getData().getDataSets()) for (Entry point : line.getEntries()) assertTrue(point.getY() <= chart.getAxisLeft().getAxisMaximum());
    }

    /** A blood sugar reading is stored under the labels its screen reads back; its unit list shows again after Basal Insulin was picked and left. */
    @Test
    public void bloodSugarIsStoredUnderItsLabels() throws Exception {
        Activity screen = openEntry("3", "Blood Sugar");
        View reading = screen.findViewById(R.id.editTextFieldBloodSugerReading);
        View save = screen.findViewById(R.id.saveButton);
        View unit = screen.findViewById(R.id.dropDownBloodSugarUnit);
        for (String type : new String[]{"Basal Insulin", "Fasting"}) {
            pickReadingType(screen, type);
            assertEquals(type, "Fasting".equals(type), unit.isShown());
        }
        assertTrue(unit.getHeight() > 0);
        assertTrue(reading.isShown() && reading.getHeight() > 0 && save.isShown() && save.getHeight() > 0);
        fill(reading, "110");
        save.performClick();
        assertTrue(Waits.until(() -> entries(store, "3") == 1));
        Map<String, String> fields = newestFields();
        assertEquals(110, Double.parseDouble(fields.get("Blood Sugar")), 0);
        assertEquals("Glucometer", fields.get("Reading Method"));
        assertTrue(fields.get("Date"), fields.get("Date").matches("\\d\\d-\\d\\d-\\d{4}"));
    }

    /** A Basal Insulin entry's log row reads the dose with the insulin field's unit, neither the sugar unit nor the parser's insulin marker. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aBasalInsulinRowReadsTheDoseAndItsUnit() throws Exception {
        String entry = save(openEntry("3", "Blood Sugar"), s -> {
            pickReadingType(s, "Basal Insulin");
            View dose = s.findViewById(R.id.editTextBasalInsulin);
            assertTrue(dose.isShown() && dose.getHeight() > 0);
            fill(dose, "14");
        });
        String reading = reading(Trackers.openLog("3", "Blood Sugar", false), entry);
        assertTrue(reading, reading.startsWith("14, [") && reading.endsWith("] Unit"));
    }

    /** Blood sugar entries stored with five, six or seven of their fields (the insulin ones left out, or some) read their sugar in the log. */
    @Test
    public void aBloodSugarEntryWithoutAllItsFieldsReadsItsSugar() throws Exception {
        String[][] fields = {{"Reading Type", "Fasting"}, {"Blood Sugar", "110"}, {"Time", ""}, {"Date", ""}, {"Reading Method", "Glucometer"}, {"Insulin", "4"}, {"Insulin at", "Breakfast"}};
        for (int n = 5; n <= 7; n++) {
            JSONArray stored = new JSONArray();
            for (int i = 0; i < n; i++) stored.put(new JSONObject().put("label", fields[i][0]).put("value", fields[i][1]));
            store.insert("trackerEntries", new JSONObject().put("id", "50" + n).put("patientUuid", "patient-uuid-101").put("trackableId", "3")
                    .put("date", "1765962000000").put("takenFrom", 1).put("attachmentIds", "").put("dateCreated", "1765962000000")
                    .put("data", new JSONObject().put("fields", stored)));
        }
        IndividualTrackerLogWithGraph log = Trackers.openLog("3", "Blood Sugar", false);
        for (int n = 5; n <= 7; n++) {
            String reading = reading(log, "50" + n);
            assertTrue(reading, reading.startsWith("110, [Fasting/Glucometer]") && reading.endsWith(" mg/dL"));
        }
    }

    /** A Blood Ketone unit picked on its add screen is kept, and the waist unit stays as it was, not the weight unit. */
    @Test
    public void aKetoneUnitPickedKeepsTheWaistUnit() throws Exception {
        // waist in inches, weight in kg
        store.find("unitSettings", "patientUuid", "patient-uuid-101").put("waist", 2);
        Activity screen = openEntry("51", "Blood Ketone");
        DropDownView units = screen.findViewById(R.id.ddvUnits);
        assertTrue(units.isShown() && units.editText.getHeight() > 0 && units.editText.performClick());
        ListView rows = ((DropDownDialog) ShadowDialog.getLatestDialog()).listView;
        int row = 0;
        while (!rows.getItemAtPosition(row).toString().startsWith("mg/dL")) row++;
        rows.performItemClick(null, row, row);
        assertTrue(Waits.until(() -> store.find("unitSettings", "patientUuid", "patient-uuid-101").optInt("bloodKetone") == 2));
        assertEquals(2, store.find("unitSettings", "patientUuid", "patient-uuid-101").optInt("waist"));
    }

    /** Picks the reading type on the blood sugar screen's type list. */
    private static void pickReadingType(Activity screen, String type) {
        View types = ((DropDownView) screen.findViewById(R.id.bloodSugerTrackerType)).editText;
        assertTrue(types.isShown() && types.getHeight() > 0 && types.performClick());
        ListView rows = ((DropDownDialog) ShadowDialog.getLatestDialog()).listView;
        int row = 0;
        while (!rows.getItemAtPosition(row).toString().equals(type)) row++;
        rows.performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An entry keeps the unit it was entered in: a later add in that unit is checked against its limits; after the unit changes, its log row and its edit read it converted, and the edit saves. */
    @Test
    public void anEntryReadsConvertedAfterTheUnitChanges() throws Exception {
        MyTrackersActivity trackers = Trackers.allTrackers();
        IndividualTrackerLogWithGraph log = Trackers.openFromAllTrackers(trackers, "Temperature");
        String entry = save(chooseUnit(openEntry(log), "°F", 2), s -> fill(s.findViewById(R.id.editTextFieldOne), "100.4"));
        // a later entry, with °F still set, is checked against °F's limits
        save(openEntry(log), s -> fill(s.findViewById(R.id.editTextFieldOne), "101.2"));
        chooseUnit(openEntry(log), "°C", 1);
        IndividualTrackerLogWithGraph again = Trackers.openFromAllTrackers(trackers, "Temperature");
        String reading = reading(again, entry);
        assertTrue(reading, reading.startsWith("38 °C "));
        AddTrackerSingleField edit = (AddTrackerSingleField) edit(again.individualTrackerLogModels, again.listView.getListViewCustom(), entry);
        assertEquals("38", edit.editTextFieldOne.editText.getText().toString());
        edit.saveButton.performClick();
        assertTrue(Waits.until(edit::isFinishing));
        assertEquals(38, store.find("trackerEntries", "id", entry).getJSONObject("data").getJSONArray("fields").getJSONObject(0).getDouble("value"), 0);
    }

    /** What the entry's row in the log reads, once the log holds it. */
    private static String reading(IndividualTrackerLogWithGraph log, String entry) throws Exception {
        assertTrue(Waits.until(() -> log.individualTrackerLogModels.stream().anyMatch(m -> entry.equals(m.getId()))));
        int row = 0;
        while (!entry.equals(log.individualTrackerLogModels.get(row).getId())) row++;
        ListView list = log.listView.getListViewCustom();
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.textViewReading)).getText().toString();
    }

    /** Picks the unit on the add screen's unit drop-down and waits until the server keeps it. */
    private Activity chooseUnit(Activity screen, String unit, int code) throws Exception {
        AddTrackerSingleField add = (AddTrackerSingleField) screen;
        assertTrue(add.dropDownUnit.isShown());
        add.dropDownUnit.editText.performClick();
        ListView units = ((DropDownDialog) ShadowDialog.getLatestDialog()).listView;
        int row = 0;
        while (!units.getItemAtPosition(row).toString().contains(unit)) row++;
        units.performItemClick(null, row, row);
        assertTrue(Waits.until(() -> store.find("unitSettings", "patientUuid", "patient-uuid-101").optInt("temperature") == code && add.saveButton.isEnabled()));
        return screen;
    }

    /** The newest stored entry's readings by label. */
    private Map<String, String> newestFields() {
        JSONArray all = store.table("trackerEntries");
        JSONArray fields = all.optJSONObject(all.length() - 1).optJSONObject("data").optJSONArray("fields");
        Map<String, String> byLabel = new HashMap<>();
        for (int i = 0; i < fields.length(); i++) byLabel.put(fields.optJSONObject(i).optString("label"), fields.optJSONObject(i).optString("value"));
        return byLabel;
    }

    private static void fill(View field, String value) {
        if (field instanceof NumericEditText) ((NumericEditText) field).editText.setText(value);
        else if (field instanceof SquareEditTextExt) ((SquareEditTextExt) field).editText.setText(value);
        else ((AutoCompleteEditText) field).setText(value);
    }

    private static CharSequence error(View field) {
        if (field instanceof NumericEditText) return ((NumericEditText) field).textInputLayout.getError();
        if (field instanceof SquareEditTextExt) return ((SquareEditTextExt) field).editText.getError();
        return ((AutoCompleteEditText) field).getEditTextAutoComplete().getError();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** A Calories Burned entry added after kJ was picked is stored in kJ, the unit its list shows. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void caloriesBurnedIsStoredInTheUnitItShows() throws Exception {
        IndividualTrackerLogWithGraph log = Trackers.openLog("78", "Calories Burned", false);
        AddTrackerSingleField first = (AddTrackerSingleField) openEntry(log);
        assertTrue(first.dropDownUnit.editText.performClick());
        ListView units = ((DropDownDialog) ShadowDialog.getLatestDialog()).listView;
        int row = 0;
        while (!units.getItemAtPosition(row).toString().contains("kJ")) row++;
        units.performItemClick(null, row, row);
        assertTrue(Waits.until(() -> store.find("unitSettings", "patientUuid", "patient-uuid-101").optInt("calorieUnit") == 2 && first.saveButton.isEnabled()));
        AddTrackerSingleField add = (AddTrackerSingleField) openEntry(log);
        assertEquals("kJ", add.dropDownUnit.getText());
        String entry = save(add, s -> fill(s.findViewById(R.id.editTextFieldOne), "300"));
        assertEquals("kJ", store.find("trackerEntries", "id", entry).getJSONObject("data").getJSONArray("fields").getJSONObject(0).getString("unit"));
    }
}
