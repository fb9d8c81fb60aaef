/*
 * Drives a tracker entry form made of a radio choice and a single text field. It checks the input,
 * sends it to the interactor, and passes the outcome to the view, which is the activity itself.
 * The constructor rejects a blank type or trackable id and then runs init. init wires the matching
 * fields to the view, reads the stored unit settings, sets up the unit dropdown and validation
 * range, and builds the callback shared by save and update. validateFields runs its checks in a
 * fixed order and stops at the first failure. Unit changes update the settings model before the
 * request and roll back to currentUnit if it fails.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addTrackerChoiceWithSingleField;

import app.ui.helpers.InputLogUtils;

import logging.DebugLogger;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.model.TrackableFieldModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.model.TrackableModel;
import com.privonex.health.hppatient.modules.settings.models.UserUnitSettingsModel;

import java.io.IOException;

import org.json.JSONObject;

public class AddTrackerChoiceWithSingleFieldPresenterImpl implements AddTrackerChoiceWithSingleFieldPresenter
{
	private final String TAG = getClass().getSimpleName();
	private BaseActivity activity;
	private AddTrackerChoiceWithSingleFieldView view;
	private AddTrackerChoiceWithSingleFieldInteractor interactor;
	private TrackableModel tracker;
	private String type;
	private String trackableId;

	private FetchCachedResponse.FindCachedResponse response;
	/**
	 * True from the moment a save or update is sent until the shared callback reports a live
	 * success or failure.
	 */
	private boolean apiCallInProgress;

	/*Unit Settings related start*/
	private UserUnitSettingsModel unitSettings;
	/**
	 * originalUnit is the unit read from stored settings in init. currentUnit is the unit the
	 * validation range was last computed for.
	 */
	private int originalUnit;
	private int currentUnit;
	private TrackableFieldModel validationField;

	/**
	 * A null bound means no limit is enforced on that side.
	 */
	private Double absMin;
	private Double absMax;

	/**
	 * Always records the unit, but only replaces the bounds when the field's refVal has an entry
	 * for that unit. Otherwise the previous bounds, possibly null, stay in force.
	 */
	private void updateValidationRange(int unit)
	{
		this.currentUnit = unit;
		if (validationField != null && validationField.getRefVal() != null && validationField.getRefVal().containsKey(unit))
		{
			absMax = validationField.getRefVal().get(unit).getAbsMax();
			absMin = validationField.getRefVal().get(unit).getAbsMin();
		}
		print.v(TAG, "22Nov2017 min " + absMin + " max " + absMax);
	}

	public AddTrackerChoiceWithSingleFieldPresenterImpl(BaseActivity activity, String type, String trackableId)
	{
		this.activity = activity;
		// The activity must also implement the view interface, or this cast throws
		// ClassCastException.
		this.view = (AddTrackerChoiceWithSingleFieldView) activity;
		if (type == null || type.trim().isEmpty())
		{
			throw new IllegalArgumentException("Tracker type must be set");
		}
		else
		{
			this.type = type.trim();
		}
		if (trackableId == null || trackableId.trim().isEmpty())
		{
			throw new IllegalArgumentException("Trackable id must be set");
		}
		else
		{
			this.trackableId = trackableId.trim();
		}
		this.interactor = new AddTrackerChoiceWithSingleFieldInteractorImpl(this.activity);
		// Runs last because it needs type, trackableId and view already set.
		init();
	}

	/**
	 * Returns true, after showing an error, when a mandatory radio has no result. It also returns
	 * true when the chosen result needs a secondary value and the value is blank.
	 */
	private boolean emptyFieldsValidationsForTypeOne(AddTrackerChoiceWithSingleFieldDataSet dataSet)
	{
		for (TrackableFieldModel field : this.tracker.getFields())
		{
			if ("radio".equalsIgnoreCase(field.getType()))
			{
				if (field.getMandatory() && dataSet.getTestResult() == null)
				{
					view.showEmptyValidationErrorForRadioButtons();
					return true;
				}
			}
			else
			{
				if (dataSet.getTestResult().getShowSecondary() && (dataSet.getValue() == null ||
						dataSet.getValue().trim().isEmpty()))
				{
					view.showEmptyValidationErrorForValue();
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Always reports no missing fields, so ids "54" and "55" pass straight to range checking.
	 */
	private boolean emptyFieldsValidationsForTypeTwo(AddTrackerChoiceWithSingleFieldDataSet dataSet)
	{
		return false;
	}

	private void init()
	{
		try
		{
			this.tracker = TrackerUtils.getTrackableModel(this.type);
			if (this.tracker != null)
			{
				// The names of the radio field and text field depend on trackableId and are
				// matched against tracker fields ignoring case.
				String fieldForRadioButton = TrackerUtils.getFieldForRadioButton(trackableId);
				String fieldForTextField = TrackerUtils.getFieldForTextField(trackableId);
				for (TrackableFieldModel field : this.tracker.getFields())
				{
					if (fieldForRadioButton.equalsIgnoreCase(field.getName()))
					{
						view.setUpRadioButtons(field);
					}
					else if (fieldForTextField.equalsIgnoreCase(field.getName()))
					{
						validationField = field;
						view.setUpTextField(field);
					}
				}

				// An IOException here skips the unit setup, but the shared response callback below
				// is still created.
				unitSettings = AppController.getObjectMapper().readValue(AppPreference.getUserUnitSettings(activity),
						UserUnitSettingsModel.class);
				// Ids other than "53" and "51" leave originalUnit at 0 and pass resource id 0 to
				// the view.
				int dropDownResID = 0;
				if ("53".equalsIgnoreCase(this.trackableId))
				{
					originalUnit = unitSettings.getUrineGlucose();
					dropDownResID = R.array.dropDownUrineGlucoseUnit;
				}
				else if ("51".equalsIgnoreCase(this.trackableId))
				{
					originalUnit = unitSettings.getBloodKetone();
					dropDownResID = R.array.dropDownKetoneUnit;
				}

				view.setUpUnitField(originalUnit, dropDownResID);
				updateValidationRange(originalUnit);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		response = new FetchCachedResponse.FindCachedResponse()
		{
			@Override
			public void responseFromCache(String s)
			{

			}

			@Override
			public void responseFromLive(String s)
			{
				DebugLogger.log("22Nov2017 successResponse ", s, TAG);
				parseApiResponse(s);
			}

			@Override
			public void responseFromLiveError(String s)
			{
				apiCallInProgress = false;
				view.onAPIFailure();
			}

			private void parseApiResponse(String response)
			{
				try
				{
					JSONObject jsonObject = new JSONObject(response);
					// A status of true means success. A false or missing status, or an unparsable
					// body, means failure. Each path clears apiCallInProgress.
					if (jsonObject.optBoolean("status", false))
					{
						apiCallInProgress = false;
						view.onAPISuccess(response);
					}
					else
					{
						apiCallInProgress = false;
						view.onAPIFailure();
					}
				}
				catch (Exception ex)
				{
					apiCallInProgress = false;
					view.onAPIFailure();
				}
			}
		};
	}

	private boolean isEmptyFieldsValidation(AddTrackerChoiceWithSingleFieldDataSet dataSet)
	{
		String trackableId = dataSet.getTrackableId();
		// Switches on the data set's own id. Any id not listed returns true, which stops
		// submission without this method showing a message.
		switch (trackableId)
		{
			case "51":
			case "53":
				return emptyFieldsValidationsForTypeOne(dataSet);
			case "54":
			case "55":
				return emptyFieldsValidationsForTypeTwo(dataSet);
			default:
				return true;
		}
	}

	private void updateUnitSettingsModel(int unit)
	{
		// Only "53" and "51" have a unit setting, and any other id throws.
		if ("53".equalsIgnoreCase(this.trackableId.trim()))
		{
			unitSettings.setUrineGlucose(unit);
		}
		else if ("51".equalsIgnoreCase(this.trackableId.trim()))
		{
			unitSettings.setBloodKetone(unit);
		}
		else
		{
			throw new IllegalArgumentException("Tracker not supported");
		}
	}

	@Override
	public int getCurrentUnit()
	{
		return currentUnit;
	}

	@Override
	public int getOriginalUnit()
	{
		return originalUnit;
	}

	@Override
	public boolean isAPICallInProgress()
	{
		return this.apiCallInProgress;
	}

	@Override
	public void updateUnitSettings(int unit)
	{
		updateUnitSettingsModel(unit);
		// The model already holds the new unit. Each failure path writes currentUnit back into it,
		// because currentUnit only moves to the new unit on success.
		interactor.updateUnitSettings(unitSettings, new FetchCachedResponse.FindCachedResponse()
		{
			@Override
			public void responseFromCache(String s)
			{

			}

			@Override
			public void responseFromLive(String s)
			{
				InputLogUtils.logMessage("22Nov2017 response ", s, TAG);
				parseApiResponse(s);
			}

			@Override
			public void responseFromLiveError(String s)
			{
				InputLogUtils.logMessage("22Nov2017 response ", s, TAG);

				updateUnitSettingsModel(currentUnit);
				view.onUpdatingUnitFailure(currentUnit);
			}

			private void parseApiResponse(String response)
			{
				try
				{
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.optBoolean("status", false))
					{
						// Stores the server's returned userSettings. Then updateValidationRange
						// sets currentUnit to the new unit and reloads its bounds.
						AppPreference.setUserUnitSettings(jsonObject.optJSONObject("userSettings").toString(), activity);
						updateValidationRange(unit);
						view.onUpdatingUnitSuccess(unit);
					}
					else
					{
						updateUnitSettingsModel(currentUnit);
						view.onUpdatingUnitFailure(currentUnit);
					}
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
					updateUnitSettingsModel(currentUnit);
					view.onUpdatingUnitFailure(currentUnit);
				}
			}
		});
	}

	@Override
	public void validateFields(AddTrackerChoiceWithSingleFieldDataSet dataSet, boolean isNewEntry)
	{
		// Checks run in this order: reading time, an empty form, mandatory fields, value range,
		// and finally attachments.
		Utils.hideSoftKeyboard(activity);

		/*Time taken validation (Common to all) start*/
		if (dataSet.getTakenOn().trim().isEmpty())
		{
			view.showEmptyValidationErrorForReadingTaken();
			return;
		}
		else if (Utils.checkIsFutureDate(dataSet.getTakenOn(), "dd/MMM/yyyy hh:mm a"))
		{
			view.showValidationErrorForReadingTaken();
			return;
		}
		/*Time taken validation (Common to all) end*/


		/*Check if the whole form is empty start*/
		if (dataSet.getTestResult() == null && (dataSet.getValue() == null || dataSet.getValue().trim().isEmpty()))
		{
			view.showEmptyValidationErrorForForm();
			return;
		}
		/*Check if the whole form is empty end*/

		/*Mandatory and empty fields validation start*/
		if (isEmptyFieldsValidation(dataSet))
		{
			return;
		}
		/*Mandatory and empty fields validation end*/

		/*All the fields must have proper values (if applicable) start*/
		if (dataSet.getTestResult() != null && dataSet.getTestResult().getShowSecondary() && dataSet.getValue() != null && !dataSet.getValue().trim().isEmpty())
		{
			try
			{
				// The locale-formatted text is normalized before parsing. For example, a value of
				// 5 with absMax 4 shows the max-range error.
				Double value = Double.parseDouble(Utils.stringLocaleToDouble(activity, dataSet.getValue()));
				if (absMin != null && value < absMin)
				{
					view.showMinRangeValidationErrorForValue();
					return;
				}
				if (absMax != null && value > absMax)
				{
					view.showMaxRangeValidationErrorForValue();
					return;
				}
			}
			catch (NumberFormatException ex)
			{
				view.showInvalidReadingErrorForValue();
				return;
			}
		}
		/*All the fields must have proper values (if applicable) end*/

		/*Validation for attachment start*/
		if (view.isAttachmentComplete())
		{
			apiCallInProgress = true;
			if (isNewEntry)
			{
				interactor.saveData(dataSet, response);
			}
			else
			{
				interactor.updateData(dataSet, response);
			}
		}
		else
		{
			view.showAttachmentNotCompleteError();
		}
		/*Validation for attachment end*/
	}
}
