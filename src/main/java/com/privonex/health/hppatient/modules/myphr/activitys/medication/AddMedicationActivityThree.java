/*
 * Third step of an add-medication form: it takes the medicine name, form and dosage details passed
 * in the launching intent, can prefill dates, long-term flag and prescription fields from a
 * serialized MedicationMainListModel, and on save posts every value as parallel name/value arrays
 * to the SAVE_PRESCRIPTION endpoint. onCreate runs action bar setup, view lookup, listener wiring
 * and extras reading in that order. The longTerm flag is shared by the checkbox listener, the
 * prefill and the request body. A live response whose status is true returns RESULT_OK and closes
 * the screen, while back navigation returns RESULT_CANCELED.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.medication;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.checkbox.CompoundCheckBox;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.myphr.models.medication.MedicationMainListModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddMedicationActivityThree extends BaseActivity
{

	public CustomActionBar actionBar;

	public View progressViewLayout;

	public RipplesButton saveButton;

	public RelativeLayout relDateTopFROM, relDateTopTO;

	public FloatingEditText editTextDateTO, editTextDateFROM;

	public CompoundCheckBox checkBoxSms;

	public FloatingEditText editTextMedicineTakenFor, editTextPrescribedBy, editTextKnownSideEffects;

	/**
	 * Mirrors the long-term checkbox and is sent as the text "true" or "false" through longTerm +
	 * "".
	 */
	public boolean longTerm = false;

	/**
	 * Set only when the intent carries a "MODEL" extra, otherwise it stays null and the fields
	 * keep their defaults.
	 */
	public MedicationMainListModel medicationMainListModel;

	@Override
	public String getActivityId() {
		return "AddMedicationActivity";
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_add_medication_three;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUpActionBar();
		init();
		setAction();
		// Must run after init because it writes into the views found there; running it last also
		// lets a model's start date replace the default of today.
		getExtrasData();
	}

	/**
	 * Strength and dosageStrength are both read from the same "DOSAGE_STRENGTH" extra, so the
	 * request's dosageStrength value is that text twice, e.g. "500,500". dosageStrengthString is
	 * parsed as a JSON object holding a "medicineDosage" array.
	 */
	public String Strength = "", NameOfMedication = "", formOfMedicineCode = "", dosageStrength = "", dosageTakenType
	                                                                                                  = "", dosageStrengthString = "";

	private void getExtrasData() {
		if (getIntent().getExtras() != null) {
			// Bundle.getString returns null for an absent key, so a missing extra leaves the field
			// null, and string concatenation later sends it as "null".
			Strength = getIntent().getExtras().getString("DOSAGE_STRENGTH");
			NameOfMedication = getIntent().getExtras().getString("NAME_OF_MEDICATION");
			formOfMedicineCode = getIntent().getExtras().getString("FORM_OF_MEDICINE_CODE");
			dosageStrength = getIntent().getExtras().getString("DOSAGE_STRENGTH");
			dosageTakenType = getIntent().getExtras().getString("DOSAGE_TAKEN_TYPE");
			dosageStrengthString = getIntent().getExtras().getString("DOSAGE_STRENGTH_STRING");

			if (getIntent().getExtras().getSerializable("MODEL") != null) {
				medicationMainListModel = (MedicationMainListModel) getIntent().getExtras().getSerializable("MODEL");
				editTextDateTO.setText(medicationMainListModel.getEndDate());
				editTextDateFROM.setText(medicationMainListModel.getStartDate());
				checkBoxSms.setChecked(medicationMainListModel.isLongTerm());
				// Assigned directly rather than relying on the checkbox's click listener to update
				// the flag.
				longTerm = medicationMainListModel.isLongTerm();
				editTextMedicineTakenFor.setText(medicationMainListModel.getPrescribedFor());
				editTextPrescribedBy.setText(medicationMainListModel.getPrescribedBy());
				editTextKnownSideEffects.setText(medicationMainListModel.getExpectedSideEffects());
			}
		}
	}

	private void setUpActionBar() {
		actionBar = new CustomActionBar(this);
		actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
		actionBar.setActionBarTitle(R.string.my_medications_title_bar_text);
		progressViewLayout = actionBar.getProgressBar();
		actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
			@Override
			public void onBackButtonCLick() {
				// The action bar back button and the system back key both cancel with the same
				// slide-out animation.
				Intent in = new Intent();
				setResult(RESULT_CANCELED, in);
				finish();
				overridePendingTransition(R.anim.activiyt_right_out, R.anim.activity_left_in);
			}

			@Override
			public void onMenuItemButtnCalick() {

			}

			@Override
			public void onSearchButtonClick(String keyword) {

			}

			@Override
			public void onMenuMainButtonClick() {

			}
		});
		actionBar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {
			@Override
			public void searchBackClicked() {

			}

			@Override
			public void searchInitialClicked() {

			}
		});
	}

	public void init() {
		saveButton = (RipplesButton) findViewById(R.id.saveButton);

		relDateTopFROM = (RelativeLayout) findViewById(R.id.relDateTopFROM);
		relDateTopTO = (RelativeLayout) findViewById(R.id.relDateTopTO);

		editTextDateTO = (FloatingEditText) findViewById(R.id.editTextDateTO);
		editTextDateFROM = (FloatingEditText) findViewById(R.id.editTextDateFROM);

		checkBoxSms = (CompoundCheckBox) findViewById(R.id.checkBoxSms);

		editTextMedicineTakenFor = (FloatingEditText) findViewById(R.id.editTextMedicineTakenFor);
		editTextPrescribedBy = (FloatingEditText) findViewById(R.id.editTextPrescribedBy);
		editTextKnownSideEffects = (FloatingEditText) findViewById(R.id.editTextKnownSideEffects);


		// Default start date is today in dd-MM-yyyy form, with zero padding, unlike dates picked
		// from the dialog.
		editTextDateFROM.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd-MM-yyyy"));
	}

	private void setAction() {
		saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
			@Override
			public void onClick(View v) {
				validate();
			}
		});

		checkBoxSms.setOnClickListener(new CompoundCheckBox.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Turning long term on clears any end date; turning it off leaves the end date
				// empty until the user picks one.
				if (((CompoundCheckBox) v).isChecked()) {
					editTextDateTO.setText("");
					longTerm = true;
				} else {
					longTerm = false;
				}
			}
		});

		relDateTopFROM.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDateDialog(editTextDateFROM);
			}
		});

		relDateTopTO.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While long term is checked, the end-date picker does not open, so the end date
				// stays empty.
				if (!checkBoxSms.isChecked()) {
					showDateDialog(editTextDateTO);
				}
			}
		});

	}

	/**
	 * Wraps the inherited showDateDialog(DateSetListiner) overload so the picked date is written
	 * into the given field.
	 */
	public void showDateDialog(final FloatingEditText textView) {
		showDateDialog(new DateSetListiner() {
			@Override
			public void onDateReceive(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// monthOfYear is zero-based, hence the +1, and no part is padded: day 5 with
				// monthOfYear 2 becomes "5-3-" followed by the year.
				textView.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
			}
		});
	}

	@Override
	public void onBackPressed() {
		Intent in = new Intent();
		setResult(RESULT_CANCELED, in);
		finish();
		overridePendingTransition(R.anim.activiyt_right_out, R.anim.activity_left_in);
	}

	public void validate() {
		callAddAllergy();
	}

	/**
	 * Builds the save request from intent extras, the first dosage entry and the form fields, then
	 * posts it.
	 */
	private void callAddAllergy() {
		String sendDosageQuantityInput = "";
		String sendDosageQuantitySelect = "";
		String senddosageQuantityFrequency = "";
		String senddosageQuantityTaken = "";
		print.v("VALUE", "Error 22Dec2015 callAddAllergy");
		FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(AddMedicationActivityThree.this,
				ApiConstant.SAVE_PRESCRIPTION, false, progressViewLayout);

		try {
			// If dosageStrengthString is not valid JSON, the JSONException is caught and the four
			// dosage values stay empty strings.
			JSONObject jsonObject = new JSONObject(dosageStrengthString);
			JSONArray jsonArray = jsonObject.optJSONArray("medicineDosage");
			// Only the first entry of medicineDosage is read; the full text still goes out
			// unchanged as dosageStrengthString.
			if (jsonArray.length() > 0) {
				sendDosageQuantityInput = jsonArray.optJSONObject(0).optString("dosageQuantityInput");
				sendDosageQuantitySelect = jsonArray.optJSONObject(0).optString("dosageQuantitySelect");
				senddosageQuantityFrequency = jsonArray.optJSONObject(0).optString("dosageQuantityFrequency");
				senddosageQuantityTaken = jsonArray.optJSONObject(0).optString("dosageQuantityTaken");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// name and value are parallel arrays of 20 entries each, so value[i] is sent under key
		// name[i] and any change must keep both in the same order.
		String[] name = {"dosageForm", "dosageQuantity", "dosageStrength", "dosageWhenTaken",
				"dosageTaken", "expectedSideEffects", "frequency", "howTaken", "longTerm",
				"medicationId", "name", "organizationId", "patientId", "patientUserId",
				"prescribedBy", "prescribedFor", "startDateTxt", "endDateTxt", "dosageStrengthString",
				"token"};
		// dosageQuantity joins the first entry's input and select values with a comma, howTaken is
		// sent empty, and medicationId, organizationId, patientId and patientUserId are sent as
		// "0".
		String[] value = {formOfMedicineCode, sendDosageQuantityInput
				+ "," + sendDosageQuantitySelect,
				Strength + "," + dosageStrength, senddosageQuantityTaken, dosageTakenType,
				editTextKnownSideEffects.getText().toString(), senddosageQuantityFrequency, "",
				longTerm + "", "0", NameOfMedication, "0", "0", "0",
				editTextPrescribedBy.getText().toString(), editTextMedicineTakenFor.getText()
				.toString(),
				editTextDateFROM.getText().toString(), editTextDateTO.getText().toString(),
				dosageStrengthString,
				AppPreference.getAuthToken(AddMedicationActivityThree.this)};
		// Logs every key and value pair before the request goes out.
		for (int i = 0; i < name.length; i++) {
			print.v("VALUE", "22Dec2015 Name " + name[i] + " VAlue " + value[i]);
		}
		fetchCachedResponse.postResponse(name, value, 1,
				new FetchCachedResponse.FindCachedResponse() {
					@Override
					public void responseFromCache(String response) {
						// A cached response is only logged; only a live response can end the
						// screen.
						print.v("VALUE", "22Dec2015 successResponse " + response);
					}

					@Override
					public void responseFromLive(String response) {
						print.v("VALUE", "22Dec2015 successResponse " + response);
						parseApiResponse(response);
					}

					@Override
					public void responseFromLiveError(String response) {

					}

					private void parseApiResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);

							// If this check fails, nothing is done and the form stays open.
							if (Utils.checkHasOrNull(jsonObject, "status")) {
								if (jsonObject.optBoolean("status")) {
									Intent intent = new Intent();
									setResult(RESULT_OK, intent);
									finish();
								} else {
									Intent intent = new Intent();
									setResult(RESULT_CANCELED, intent);
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
