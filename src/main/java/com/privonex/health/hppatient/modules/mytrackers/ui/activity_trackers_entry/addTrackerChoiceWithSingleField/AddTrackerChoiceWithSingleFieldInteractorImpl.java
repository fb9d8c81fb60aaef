/*
 * Builds the form requests that add a tracker entry, update one, or save the user's unit settings,
 * and posts each one through FetchCachedResponse with the activity's progress view. The caller's
 * callback receives the result. For entries, the reading is turned into a JSON string by filling a
 * per-type template. The first template field takes the chosen result and the second takes the
 * typed value. Attachment ids are joined into one comma-separated string, and the auth token,
 * timezone offset and timezone name go into every entry request.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addTrackerChoiceWithSingleField;

import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.modules.myphr.fragments.hospitalization.addHospitalization.AttachmentStringsKt;
import com.privonex.health.hppatient.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hppatient.modules.settings.models.UserUnitSettingsModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddTrackerChoiceWithSingleFieldInteractorImpl implements AddTrackerChoiceWithSingleFieldInteractor
{
	private BaseActivity activity;

	public AddTrackerChoiceWithSingleFieldInteractorImpl(BaseActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Picks the template object for the data set's type out of JsonString.sendJson and fills in
	 * its first two fields and the trimmed note. If parsing the template throws, json stays null
	 * and an empty string is returned. An exception after that point still returns the partly
	 * filled object.
	 */
	private String getSendDataJson(AddTrackerChoiceWithSingleFieldDataSet dataSet)
	{
		String jsonString = "";
		print.d("AddTrackerChoiceWithSingleField", "22Nov2017 Type = " + dataSet.getType());
		JSONObject json = null;
		try
		{
			json = new JSONObject(JsonString.sendJson).optJSONObject(dataSet.getType());
			JSONArray fieldsArray = json.optJSONArray("fields");
			// Assumes the template's fields array holds at least two entries, in the order result
			// then value. With no result chosen, the first value is sent as an empty string.
			fieldsArray.getJSONObject(0).put("value", dataSet.getTestResult() != null ? dataSet.getTestResult().getValue() : "");
			String attributeValue = "";
			// Trackable id "54" always sends the typed value. Other ids send it only when the
			// chosen result has showSecondary set. For example, a result with showSecondary false
			// sends "" even if text was typed.
			if ("54".equalsIgnoreCase(dataSet.getTrackableId()) ||
					(dataSet.getTestResult() != null && dataSet.getTestResult().getShowSecondary()))
			{
				attributeValue = dataSet.getValue();
			}
			fieldsArray.getJSONObject(1).put("value", attributeValue);
			// getNote() must not be null, or the trim throws outside the JSONException handler.
			json.put("note", dataSet.getNote().trim());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		if (json != null)
		{
			jsonString = json.toString();
		}
		return jsonString;
	}

	@Override
	public void saveData(AddTrackerChoiceWithSingleFieldDataSet dataSet, FetchCachedResponse.FindCachedResponse response)
	{
		String attachmentIdsString = "";
		if (dataSet.getAttachmentIds() != null && !dataSet.getAttachmentIds().isEmpty())
		{
			for (AttachImageModel attachImageModel : dataSet.getAttachmentIds())
			{
				// The separator is empty while the accumulated string is blank and a comma
				// afterwards, so three attachments come out as three comma-separated ids with no
				// leading comma.
				attachmentIdsString = AttachmentStringsKt.appendAttachmentId(new StringBuilder(attachmentIdsString), attachmentIdsString.trim().isEmpty() ? "" : ",", attachImageModel);
			}
		}

		print.d("AddTrackerChoiceWithSingleField", "22Nov2017 Attachment Id = " + attachmentIdsString);

		print.d("AddTrackerChoiceWithSingleField", "22Nov2017 URL = " + ApiConstant.ADD_TRACKER_ENTRY);
		// Keys and values are matched by position, so any change to one array must be mirrored in
		// the other. A new entry sends "-1" as trackerId.
		String[] trKeys = new String[]{"trackerId", "trackableId", "data", "attachmentId",
				"date", "token", "timezoneOffset", "tz", "missedEntryId", "packageId"};
		// The date is converted from the "dd/MMM/yyyy hh:mm a" text that the form holds.
		String[] trValues = new String[]{"-1", dataSet.getTrackableId(), getSendDataJson(dataSet), attachmentIdsString,
				Utils.getMiliSecondsFromGivenDateString(dataSet.getTakenOn(), "dd/MMM/yyyy hh:mm a"),
				AppPreference.getAuthToken(activity),
				Utils.getTimeZoneMin(), Utils.getTimeZoneName(), dataSet.getMissedEntryId(), dataSet.getPackageId()};
		FetchCachedResponse offlineCachedResponse = new FetchCachedResponse(activity, ApiConstant.ADD_TRACKER_ENTRY, false,
				activity.getProgressViewLayout());
		offlineCachedResponse.postResponse(trKeys,
				trValues, 1, response);
	}

	@Override
	public void updateData(AddTrackerChoiceWithSingleFieldDataSet dataSet, FetchCachedResponse.FindCachedResponse response)
	{
		String attachmentIdsString = "";
		if (dataSet.getAttachmentIds() != null && !dataSet.getAttachmentIds().isEmpty())
		{
			for (AttachImageModel attachImageModel : dataSet.getAttachmentIds())
			{
				attachmentIdsString = AttachmentStringsKt.appendAttachmentId(new StringBuilder(attachmentIdsString), attachmentIdsString.trim().isEmpty() ? "" : ",", attachImageModel);
			}
		}

		print.d("AddTrackerChoiceWithSingleField", "22Nov2017 Attachment Id = " + attachmentIdsString);

		print.d("AddTrackerChoiceWithSingleField", "22Nov2017 URL = " + ApiConstant.UPDATE_TRACKER_ENTRY);
		// Unlike saveData, this sends the existing trackerEntryId and puts attachments under
		// "updateAttachmentid". It also omits missedEntryId and packageId.
		String[] trKeys = new String[]{"trackerEntryId", "trackableId", "data", "updateAttachmentid",
				"date", "token", "timezoneOffset", "tz"};
		String[] trValues = new String[]{dataSet.getTrackerEntryId(), dataSet.getTrackableId(), getSendDataJson(dataSet),
				attachmentIdsString,
				Utils.getMiliSecondsFromGivenDateString(dataSet.getTakenOn(), "dd/MMM/yyyy hh:mm a"),
				AppPreference.getAuthToken(activity),
				Utils.getTimeZoneMin(), Utils.getTimeZoneName()};
		FetchCachedResponse offlineCachedResponse = new FetchCachedResponse(activity, ApiConstant.UPDATE_TRACKER_ENTRY, false,
				activity.getProgressViewLayout());
		offlineCachedResponse.postResponse(trKeys,
				trValues, 1, response);
	}

	@Override
	public void updateUnitSettings(UserUnitSettingsModel unitSettings, FetchCachedResponse.FindCachedResponse response)
	{
		print.d("AddTrackerChoiceWithSingleField", "22Nov2017 URL = " + ApiConstant.SET_UNIT_SETTINGS_USING_TOKEN);
		String[] keys = new String[]{"height", "weight", "waist", "temperature", "bloodsugar", "cholesterol", "bloodKetone", "urineGlucose", "timezoneOffset", "deviceType", "token"};
		// Each unit value is turned into its text form by concatenating it with "". The order must
		// follow the keys array above.
		String[] values = new String[]{unitSettings.getHeight() + "", unitSettings.getWeight() + "",
				unitSettings.getWaist() + "", unitSettings.getTemperature() + "", unitSettings.getBloodsugar() + "",
				unitSettings.getCholesterol() + "", unitSettings.getBloodKetone() + "",
				unitSettings.getUrineGlucose() + "", Utils.getTimeZoneMin(),
				ApiConstant.DEVICE_TYPE, AppPreference.getAuthToken(activity)};
		FetchCachedResponse offlineCachedResponse = new FetchCachedResponse(activity, ApiConstant.SET_UNIT_SETTINGS_USING_TOKEN, false,
				activity.getProgressViewLayout());
		offlineCachedResponse.postResponse(keys,
				values, 1, response);
	}
}
