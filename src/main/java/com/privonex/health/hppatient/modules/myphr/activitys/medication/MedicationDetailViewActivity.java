/*
 * Shows the details of one medication record, which arrives as a serializable "MODEL" extra.
 * onCreate binds the views in init, fills them from the model in setExtrasData, and only then
 * builds the action bar, whose edit and delete icons depend on the loaded model. setExtrasData
 * formats the duration and the type and strength text, hides optional sections that are blank, and
 * parses the dosage JSON into the list behind the adapter. It then requests the item's history
 * from the server. Edit opens another screen for a result and refills the views from the model it
 * returns, and leaving the screen hands the current model back to the caller.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.medication;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import logging.DebugLogger;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.managers.display.DisplayManager;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.appointments.doaction.DialogActions;
import com.privonex.health.hppatient.modules.myphr.adapters.medication.MedicationDosageAdapter;
import com.privonex.health.hppatient.modules.myphr.controller.PHRHistoryController;
import com.privonex.health.hppatient.modules.myphr.models.medication.MedicationDosageModel;
import com.privonex.health.hppatient.modules.myphr.models.medication.MedicationMainListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedicationDetailViewActivity extends BaseActivity {

    /**
     * Runtime simple class name, used as the tag for the print and DebugLogger calls.
     */
    private final String TAG = getClass().getSimpleName();
    public View progressViewLayout;
    /**
     * Stays null until an intent with a "MODEL" extra is read. isEditDelete treats null as
     * editable, and both back paths return this value to the caller.
     */
    public MedicationMainListModel medicationMainListModel;
    public ImageView imageViewFormOfDosage;
    public MediumTextView textViewFormOfMedication;
    public MediumTextView textViewDuration;
    public MediumTextViewSecondary textViewMedicineTakenFor, textViewPrescribedBy,
            textViewKnownSideEffect, textViewTypeAndStrength;
    public CustomActionBar actionBar;

    public SmallTextView medicationPrescribedByLabel, knownSideEffectLabel, medicationTakenForLabel;

    public DisplayManager displayManager;
    public MediumTextViewSecondary additionalDetailLabel;
    public MediumTextViewSecondary noteLabel;
    public SmallTextView noteValue;

    /**
     * relativeLayout53 is shown only when the dosage list has rows. relativeLayout54 and
     * relativeLayout55 follow the visibility of the how-taken note.
     */
    public RelativeLayout relativeLayout53, relativeLayout54, relativeLayout55;
    /**
     * Dosage & Strength
     */
    public RelativeLayout relativeLayoutListBase;
    public ListView listViewDosage;
    /**
     * This one ArrayList instance is shared with medicationDosageAdapter. setExtrasData clears and
     * refills it in place, so assigning a new list here would detach the adapter from the data.
     */
    public ArrayList<MedicationDosageModel> medicationDosageModels;
    public MedicationDosageAdapter medicationDosageAdapter;

    public RelativeLayout lytHistoryBase;
    public View historyBase;
    public PHRHistoryController historyController;
    /**
     * Copied from the model and sent as itemId in the history request.
     */
    public String medicationId;
    /**
     * Assigned in onCreate before setExtrasData runs, because that method passes it to
     * Utils.getMedication.
     */
    public Activity activity;



    /**
     * Does nothing when the intent has no "MODEL" extra. It runs on the launching intent and again
     * on edit results, so each section sets its visibility in both branches. This keeps a second
     * pass from leaving stale views shown or hidden.
     */
    private void setExtrasData(Intent intent) {
        if (intent.getExtras() != null && intent.getExtras().getSerializable("MODEL") != null) {
            medicationMainListModel = (MedicationMainListModel) intent.getExtras().getSerializable("MODEL");
            medicationId = medicationMainListModel.getId();

            // Type 0 takes the third comma field of the matching dosage_for_type entry. The dosage
            // rows further down use type 1, which takes the fourth field.
            imageViewFormOfDosage.setImageResource(getDosageFormResId(medicationMainListModel.getDosageForm(), 0));


            // The duration text is built from the start date and then extended. With a start and
            // an end date and not long-term, it becomes "start - end". With an end date and
            // long-term, the long-term label replaces the end date. Both dates go through
            // Utils.formatDate with the two patterns shown.
            String timeDuration = "";
            if (medicationMainListModel.getStartDate().length() != 0 && medicationMainListModel.getStartDate() != null) {
                timeDuration = Utils.formatDate(medicationMainListModel.getStartDate(), "dd MMM yyyy", "dd/MM/yyyy");
            }
            if (medicationMainListModel.getEndDate().length() != 0 && medicationMainListModel.getEndDate() != null) {
                if (medicationMainListModel.isLongTerm()) {
                    timeDuration = timeDuration + " - " + getResources().getString(R.string.add_medication_long_term);
                } else {
                    timeDuration = timeDuration + " - " + Utils.formatDate(medicationMainListModel.getEndDate(), "dd MMM yyyy", "dd/MM/yyyy");
                }

            }
            // When there is no end date but the record is long-term, the label is still appended.
            // When an end date is present, the branch above has already added the label, so it
            // appears only once.
            if (medicationMainListModel.getEndDate().length() == 0 && medicationMainListModel.isLongTerm()) {
                timeDuration = timeDuration + " - " + getResources().getString(R.string.add_medication_long_term);
            }

            textViewDuration.setText(timeDuration);

            textViewFormOfMedication.setText(medicationMainListModel.getName());
            // A null or empty how-taken value hides the note label, the note value and both
            // surrounding layouts.
            if (medicationMainListModel.getHowTaken() == null || medicationMainListModel.getHowTaken().length() == 0) {
                noteValue.setVisibility(View.GONE);
                noteLabel.setVisibility(View.GONE);

                relativeLayout54.setVisibility(View.GONE);

                relativeLayout55.setVisibility(View.GONE);
            } else {
                noteValue.setText(medicationMainListModel.getHowTaken());
                noteValue.setVisibility(View.VISIBLE);
                noteLabel.setVisibility(View.VISIBLE);

                relativeLayout54.setVisibility(View.VISIBLE);

                relativeLayout55.setVisibility(View.VISIBLE);
            }

            // Cleared first so that a refill after editing does not keep the old text. It stays
            // empty when there is no dosage strength.
            textViewTypeAndStrength.setText("");
            if (medicationMainListModel.getDosageStrength() != null && medicationMainListModel.getDosageStrength().length() != 0) {
                // Only a value that splits into exactly two comma parts gives an amount plus a
                // unit name. For "5,x", the amount is "5", and "x" is looked up in
                // dosage_Strength. Any other part count, such as "5", shows only the dosage form
                // name.
                String[] strengths = medicationMainListModel.getDosageStrength().split(",");
                if (strengths.length == 2) {
                    String strength = "";
                    if (strengths[0].trim().isEmpty()) {
                        strength = "";
                    } else {
                        String strengthNAme = "";
                        String[] dosageStrength = getResources().getStringArray(R.array.dosage_Strength);
                        for (int i = 0; i < dosageStrength.length; i++) {
                            // The unit code is matched case-insensitively against the second field
                            // of each entry, and the name comes from the first field. The loop has
                            // no break, so a later match overrides an earlier one. With no match
                            // the name stays empty, and the text becomes the amount followed by a
                            // space.
                            if (dosageStrength[i].split(",")[1].equalsIgnoreCase(strengths[1])) {
                                strengthNAme = dosageStrength[i].split(",")[0];
                            }
                        }
                        strength = "" + strengths[0] + " " + strengthNAme;
                    }
                    // A blank amount leaves strength empty, so only the form name and a trailing
                    // space are shown.
                    textViewTypeAndStrength.setText(Utils.getMedication(activity, medicationMainListModel.getDosageFormName())+" "+strength);
                } else {
                    textViewTypeAndStrength.setText(Utils.getMedication(activity,medicationMainListModel.getDosageFormName()));
                }

            }

            if (medicationMainListModel.getDosageTaken() != null && medicationMainListModel.getDosageTaken().length() != 0) {
                // Appends the tracker text in parentheses after whatever type and strength text
                // was set above, even when that text is empty.
                textViewTypeAndStrength.setText(textViewTypeAndStrength.getText() + " (" + Utils.getTracker(this, medicationMainListModel.getDosageTaken()) + ")");
            }


            // Prescribed-by, side effects and taken-for are each hidden together with their label
            // when the trimmed value is empty.
            if (medicationMainListModel.getPrescribedBy().trim().length() == 0) {
                medicationPrescribedByLabel.setVisibility(View.GONE);
                textViewPrescribedBy.setVisibility(View.GONE);
            } else {
                textViewPrescribedBy.setText(medicationMainListModel.getPrescribedBy());
                medicationPrescribedByLabel.setVisibility(View.VISIBLE);
                textViewPrescribedBy.setVisibility(View.VISIBLE);
            }

            if (medicationMainListModel.getExpectedSideEffects().trim().length() == 0) {
                knownSideEffectLabel.setVisibility(View.GONE);
                textViewKnownSideEffect.setVisibility(View.GONE);
            } else {
                textViewKnownSideEffect.setText(medicationMainListModel.getExpectedSideEffects());
                knownSideEffectLabel.setVisibility(View.VISIBLE);
                textViewKnownSideEffect.setVisibility(View.VISIBLE);
            }

            if (medicationMainListModel.getPrescribedFor().trim().length() == 0) {
                medicationTakenForLabel.setVisibility(View.GONE);
                textViewMedicineTakenFor.setVisibility(View.GONE);
            } else {
                textViewMedicineTakenFor.setText(medicationMainListModel.getPrescribedFor());
                medicationTakenForLabel.setVisibility(View.VISIBLE);
                textViewMedicineTakenFor.setVisibility(View.VISIBLE);
            }

            // The "additional detail" header stays visible when at least one of the three sections
            // above has text.
            if (medicationMainListModel.getPrescribedBy().trim().length() == 0 && medicationMainListModel.getExpectedSideEffects().trim().length() == 0 && medicationMainListModel.getPrescribedFor().trim().length() == 0) {
                additionalDetailLabel.setVisibility(View.GONE);
            } else {
                additionalDetailLabel.setVisibility(View.VISIBLE);
            }
            // Cleared before parsing so that a refill replaces the rows instead of adding to them.
            medicationDosageModels.clear();
            try {
                // A missing "medicineDosage" array becomes an empty array, which gives no rows. If
                // the JSON fails to parse, the exception is caught and the list keeps only the
                // rows added before the failure.
                JSONObject jsonObject = new JSONObject(medicationMainListModel.getDosageStrengthString());
                JSONArray jsonArray = jsonObject.optJSONArray("medicineDosage");
                if (jsonArray == null) jsonArray = new JSONArray();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                    // Entries whose dosageQuantityInput is blank after trimming are skipped.
                    if (jsonObject1.optString("dosageQuantityInput") != null && !jsonObject1.optString("dosageQuantityInput").trim().isEmpty()) {
                        MedicationDosageModel medicationDosageModel = new MedicationDosageModel();
                        medicationDosageModel.setDosageQuantityFrequency(jsonObject1.optString("dosageQuantityFrequency"));
                        medicationDosageModel.setDosageQuantityTaken(jsonObject1.optString("dosageQuantityTaken"));
                        medicationDosageModel.setDosageQuantityInput(jsonObject1.optString("dosageQuantityInput"));
                        medicationDosageModel.setDosageQuantitySelect(jsonObject1.optString("dosageQuantitySelect"));
                        // The select code is turned into display text through the dosage_Quantity
                        // array, giving "" when the code is empty or has no match.
                        medicationDosageModel.setDosageQuantityDrop(getdosageQuantitySelectStringFromCode(jsonObject1.optString("dosageQuantitySelect")));
                        medicationDosageModel.setImageResId(getDosageFormResId(medicationMainListModel.getDosageForm(), 1));
                        medicationDosageModels.add(medicationDosageModel);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


                // The adapter is notified after the shared list is refilled. A non-empty list
                // shows the list base and resizes it to fit the row count.
                medicationDosageAdapter.notifyDataSetChanged();
                if (!medicationDosageModels.isEmpty()) {
                    relativeLayoutListBase.setVisibility(View.VISIBLE);
                    refreshListBase();
                } else {
                    relativeLayoutListBase.setVisibility(View.GONE);
                }
                relativeLayout53.setVisibility(medicationDosageModels.isEmpty() ? View.GONE : View.VISIBLE);
                // History stays hidden until a live response reports at least one entry.
                lytHistoryBase.setVisibility(View.GONE);
                getHistoryList();
        }

    }

    /**
     * Scans dosage_for_type entries and matches the dosage form case-insensitively against the
     * second comma field. Type 0 resolves the third field to a resource id and any other type
     * resolves the fourth. The result is 0 when nothing matches, and the last matching entry wins.
     */
    private int getDosageFormResId(String dosageForm, int type) {
        String[] dosageFormArray = getResources().getStringArray(R.array.dosage_for_type);
        int resId = 0;
        for (int i = 0; i < dosageFormArray.length; i++) {
            String[] dosageFormSplit = dosageFormArray[i].split(",");
            if (dosageForm.equalsIgnoreCase(dosageFormSplit[1])) {
                resId = Utils.getImageResorcId(type == 0 ? dosageFormSplit[2] : dosageFormSplit[3], this);
            }
        }
        return resId;
    }

    private void getHistoryList() {

        // The request carries itemType 4, the stored auth token and the medication id. The log
        // line below builds the same URL without the token.
        String prams = "itemType=" + 4 + "&token=" + AppPreference.getAuthToken(this) + "&itemId=" + medicationId;
        String url = ApiConstant.GET_PHR_HISTORY_LIST + prams;
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, url, false, getProgressViewLayout());
        print.v(TAG, "URL " + ApiConstant.GET_PHR_HISTORY_LIST + "itemType=" + 4 + "&itemId=" + medicationId);

        // A cached response is only logged. Only a live response updates the history view, and
        // errors are ignored, so history stays hidden when a request fails.
        fetchCachedResponse.getCachedResponse(true, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                DebugLogger.log("ResponseFromCache ", response, TAG);
            }

            @Override
            public void responseFromLive(String response) {
                DebugLogger.log("ResponseFromLive ", response, TAG);
                // The controller fills historyBase from the response and returns the number of
                // entries. That count decides whether the history layout is shown.
                int len = historyController.parseResponseForGetHistoryForPHRItem(response);
                lytHistoryBase.setVisibility(len > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void responseFromLiveError(String response) {
            }
        });
    }

    /**
     * Unlike the strength lookup, this returns the first entry whose second field matches the code
     * case-insensitively. It returns "" when the code is null or empty or when nothing matches.
     */
    private String getdosageQuantitySelectStringFromCode(String code1) {
        if (code1 == null || code1.length() == 0) {
            return "";
        }
        String[] dosageStrength = getResources().getStringArray(R.array.dosage_Quantity);
        for (int i = 0; i < dosageStrength.length; i++) {
            if (dosageStrength[i].split(",")[1].equalsIgnoreCase(code1)) {
                return dosageStrength[i].split(",")[0];
            }
        }
        return "";

    }

    @Override
    public String getActivityId() {
        return "MedicationDetailViewActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_medication_view_detail_new;
    }

    /**
     * Must run before setExtrasData, which writes into these views and into the shared dosage list
     * created here.
     */
    public void init() {
        additionalDetailLabel = (MediumTextViewSecondary) findViewById(R.id.additionalDetailLabel);
        imageViewFormOfDosage = (ImageView) findViewById(R.id.imageViewFormOfDosage);


        noteLabel = (MediumTextViewSecondary) findViewById(R.id.noteLabel);
        noteValue = (SmallTextView) findViewById(R.id.noteValue);

        textViewFormOfMedication = (MediumTextView) findViewById(R.id.textViewFormOfMedication);
        textViewFormOfMedication.setTypeface(Typeface.DEFAULT_BOLD);
        textViewTypeAndStrength = (MediumTextViewSecondary) findViewById(R.id.textViewTypeAndStrength);
        textViewDuration = (MediumTextView) findViewById(R.id.textViewDuration);


        medicationTakenForLabel = (SmallTextView) findViewById(R.id.medicationTakenForLabel);
        textViewMedicineTakenFor = (MediumTextViewSecondary) findViewById(R.id.textViewMedicineTakenFor);

        medicationPrescribedByLabel = (SmallTextView) findViewById(R.id.medicationPrescribedByLabel);
        textViewPrescribedBy = (MediumTextViewSecondary) findViewById(R.id.textViewPrescribedBy);

        knownSideEffectLabel = (SmallTextView) findViewById(R.id.knownSideEffectLabel);
        textViewKnownSideEffect = (MediumTextViewSecondary) findViewById(R.id.textViewKnownSideEffect);

        displayManager = new DisplayManager(this);


        relativeLayout53 = (RelativeLayout) findViewById(R.id.relativeLayout53);
        relativeLayout54 = (RelativeLayout) findViewById(R.id.relativeLayout54);
        relativeLayout55 = (RelativeLayout) findViewById(R.id.relativeLayout55);
        /**
         * Dosage & Strength
         */
        relativeLayoutListBase = findViewById(R.id.relativeLayoutListBase);
        listViewDosage = findViewById(R.id.listViewDosage);
        medicationDosageModels = new ArrayList<>();
        // The adapter is given the same list instance that setExtrasData later clears and refills.
        medicationDosageAdapter = new MedicationDosageAdapter(MedicationDetailViewActivity.this, medicationDosageModels, listViewDosage, true);
        listViewDosage.setAdapter(medicationDosageAdapter);


        lytHistoryBase = findViewById(R.id.lytHistoryBase);
        historyBase = findViewById(R.id.historyBase);
        historyController = new PHRHistoryController(historyBase);
        lytHistoryBase.setVisibility(View.GONE);
    }

    /**
     * Request code for the edit screen. onActivityResult acts only on this code together with
     * RESULT_OK.
     */
    public int ACTIVITY_RESULT_CODE = 1990;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTIVITY_RESULT_CODE && resultCode == RESULT_OK) {
            // The returned model is assigned here and read again inside setExtrasData from the
            // same intent. setExtrasData refills the views, but the action bar icons keep the
            // state chosen in onCreate.
            medicationMainListModel = (MedicationMainListModel) data.getExtras().getSerializable("MODEL");
            setExtrasData(data);
        }
    }

    @Override
    public void onBackPressed() {
        // Returns the current model, including any edit made on this screen, under "MODEL" with
        // RESULT_OK. The action bar back button does the same.
        Intent intent = new Intent();
        intent.putExtra("MODEL", medicationMainListModel);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = MedicationDetailViewActivity.this;
        init();
        setAction();
        setExtrasData(getIntent());
        // Runs after setExtrasData so that isEditDelete sees the loaded model when choosing icons.
        setUpActionBar();
    }

    /**
     * True when there is no model, or when the record can be deleted, its status equals "Ongoing"
     * ignoring case and it is not stopped. For example, a deletable "ongoing" record that is not
     * stopped gives true, while a "Completed" one gives false.
     */
    private boolean isEditDelete() {
        if (medicationMainListModel == null || ((medicationMainListModel.isCanDelete()) && medicationMainListModel.getMedicationStatus().equalsIgnoreCase("Ongoing") && !medicationMainListModel.getMedicationStopped())) {
            return true;
        }
        return false;
    }

    private void setAction() {

    }

    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        // The back icon is always set. The edit and delete icons are set only when isEditDelete is
        // true, and 0 is passed otherwise.
        actionBar.setIcons(R.drawable.logo_back, 0, isEditDelete() ? R.drawable.phr_my_profile_edit : 0, isEditDelete() ? R.drawable.journal_delete_icon_disabled_white : 0);
        actionBar.setActionBarTitle(R.string.my_medications_title_bar_text);
        // The action bar's progress bar is registered with the base activity, which getHistoryList
        // reads through getProgressViewLayout.
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {

                Intent intent = new Intent();
                intent.putExtra("MODEL", medicationMainListModel);
                setResult(RESULT_OK, intent);
                finish();

            }

            @Override
            public void onMenuItemButtnCalick() {
                // Edit passes the current model to AddMedicationSingleNew. The result comes back
                // through onActivityResult with ACTIVITY_RESULT_CODE.
                Intent intent = new Intent(MedicationDetailViewActivity.this, AddMedicationSingleNew.class);
                intent.putExtra("MODEL", medicationMainListModel);
                startActivityForResult(intent, ACTIVITY_RESULT_CODE);
            }

            @Override
            public void onMenuMainButtonClick() {
                // Delete hands the confirmation text and the record id to DialogActions.setDelete.
                DialogActions.setDelete(activity, activity.getResources().getString(R.string.are_you_sure_you_want_to_delete_the_medication),
                        medicationMainListModel.getId());

            }



            @Override
            public void onSearchButtonClick(String text) {

            }
        });

        actionBar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {
            @Override
            public void searchInitialClicked() {

            }

            @Override
            public void searchBackClicked() {

            }
        });

    }


    private void refreshListBase() {
        // The height is 10% of the display height per dosage row. For example, a display 2000 px
        // high with 3 rows gives 600 px. requestLayout applies the changed params.
        relativeLayoutListBase.getLayoutParams().height = (int) (displayManager.getDisplayHeight() * 0.10 * medicationDosageModels.size());
        relativeLayoutListBase.requestLayout();
    }
}
