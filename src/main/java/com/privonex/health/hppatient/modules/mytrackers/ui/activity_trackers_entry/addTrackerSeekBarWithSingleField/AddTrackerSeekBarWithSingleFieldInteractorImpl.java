/*
 * Builds the tracker-entry request for a screen that records a status choice, a scale value or
 * both, and posts it to the add or update endpoint. getSendDataJson takes the template for the
 * entry's type from JsonString.sendJson, fills the "value" of one or two of its "fields" by
 * position according to the trackable id, adds the note and serialises it. saveData and updateData
 * each join the attachment ids into one comma-separated string and pair fixed keys with values by
 * position. They then post through FetchCachedResponse and hand the caller's listener to it. The
 * activity supplies the context, the progress layout and the auth token.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addTrackerSeekBarWithSingleField;

import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.modules.myphr.fragments.hospitalization.addHospitalization.AttachmentStringsKt;
import com.privonex.health.hppatient.modules.mytrackers.json_constant.JsonString;

import org.json.JSONException;
import org.json.JSONObject;

public class AddTrackerSeekBarWithSingleFieldInteractorImpl implements AddTrackerSeekBarWithSingleFieldInteractor {

    /**
     * Used as the request context, as the source of the progress view layout and for reading the
     * auth token from AppPreference.
     */
    private BaseActivity activity;

    public AddTrackerSeekBarWithSingleFieldInteractorImpl(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Puts the status value at field index 0 and the scale value at index 1, so the template for
     * this type needs at least two entries in "fields". With fewer, getJSONObject throws a
     * JSONException, which getSendDataJson turns into "".
     */
    private JSONObject getSendDataJsonForRadioButtonAndSeekBar(AddTrackerSeekBarWithSingleFieldDataSet dataSet) throws JSONException {
        JSONObject schema = new JSONObject(JsonString.sendJson).optJSONObject(dataSet.getType());
        // A missing status is written as "" instead of failing.
        JSONObject metaJsonStatus = setValueAtIndex(schema, dataSet.getStatus() == null ? "" : dataSet.getStatus().getValue(), 0);
        // String concatenation turns the scale value into text, so a scale of 7 is stored as "7".
        JSONObject scaleMetaJson = setValueAtIndex(metaJsonStatus, dataSet.getScaleValue() + "", 1);
        return scaleMetaJson;
    }

    /**
     * Writes only the status at index 0. Unlike the combined builder, a null status here throws a
     * NullPointerException, and getSendDataJson then returns "".
     */
    private JSONObject getSendDataJsonForSingleRadioButton(AddTrackerSeekBarWithSingleFieldDataSet dataSet) throws JSONException {
        JSONObject schema = new JSONObject(JsonString.sendJson).optJSONObject(dataSet.getType());
        JSONObject metaJsonStatus = setValueAtIndex(schema, dataSet.getStatus().getValue(), 0);
        return metaJsonStatus;
    }

    /**
     * Writes only the scale value, at index 0, so a scale of 3 gives the first field the value
     * "3".
     */
    private JSONObject getSendDataJsonForSingleSeekBar(AddTrackerSeekBarWithSingleFieldDataSet dataSet) throws JSONException {
        JSONObject schema = new JSONObject(JsonString.sendJson).optJSONObject(dataSet.getType());
        JSONObject scaleMetaJson = setValueAtIndex(schema, dataSet.getScaleValue() + "", 0);
        return scaleMetaJson;
    }

    /**
     * Changes the given object in place and returns that same object, which lets the combined
     * builder feed the result of one call into the next. A template with no "fields" array makes
     * optJSONArray return null and the call throws.
     */
    private JSONObject setValueAtIndex(JSONObject metaJson, String value, int index) throws JSONException {
        JSONObject finalObjectToSend = metaJson;
        finalObjectToSend.optJSONArray("fields").getJSONObject(index)
                .put("value", value);
        return finalObjectToSend;
    }

    // Builds the "data" payload for the trackable; returns an empty string if it cannot be built.
    private String getSendDataJson(AddTrackerSeekBarWithSingleFieldDataSet dataSet) {
        JSONObject finalObjectToSend;

        print.d("AddTrackerSeekBarWithSingleField",  "22Nov2017 Type = " + dataSet.getType());
        print.d("AddTrackerSeekBarWithSingleField",  "22Nov2017 Trackable Id = " + dataSet.getTrackableId());

        try {
            // The trackable id chooses the layout: 55 and 56 get status plus scale, the listed ids
            // get scale only, and 59, 64 and any other id get status only. A null id throws inside
            // the try and so yields "".
            switch (dataSet.getTrackableId()) {
                case "55":
                case "56":
                    finalObjectToSend = getSendDataJsonForRadioButtonAndSeekBar(dataSet);
                    break;
                case "57":
                case "58":
                case "60":
                case "61":
                case "62":
                case "63":
                case "65":
                case "66":
                case "67":
                case "68":
                case "69":
                case "71":
                    finalObjectToSend = getSendDataJsonForSingleSeekBar(dataSet);
                    break;
                case "59":
                case "64":
                default:
                    finalObjectToSend = getSendDataJsonForSingleRadioButton(dataSet);
            }

            // The note goes at the top level of the payload, next to "fields", and not inside any
            // field.
            finalObjectToSend.put("note", dataSet.getNote());

        } catch (Exception e) {
            return "";
        }
        return finalObjectToSend.toString();
    }

    @Override
    public void saveData(AddTrackerSeekBarWithSingleFieldDataSet dataSet, FetchCachedResponse.FindCachedResponse listener) {
        // Each model is appended to the text built so far, with no separator before the first one
        // and "," before each later one; the returned string becomes the new accumulated value.
        String sendingAttachmentId = "";
        if (dataSet.getAttachmentIds() != null && !dataSet.getAttachmentIds().isEmpty()) {
            for (AttachImageModel model : dataSet.getAttachmentIds()) {
                sendingAttachmentId = AttachmentStringsKt.appendAttachmentId(new StringBuilder(sendingAttachmentId),
                        sendingAttachmentId.trim().isEmpty() ? "" : ",", model);
            }
        }

        print.d("AddTrackerSeekBarWithSingleField",  "22Nov2017 Attachment Id = " + sendingAttachmentId);
        print.d("AddTrackerSeekBarWithSingleField",  "22Nov2017 URL = " + ApiConstant.ADD_TRACKER_ENTRY);
        // The key and value arrays are matched by position, so both must keep the same order and
        // length. trackerId is always "-1" for a new entry, and the taken-on text is parsed with
        // the "dd/MMM/yyyy hh:mm a" pattern into milliseconds.
        new FetchCachedResponse(activity, ApiConstant.ADD_TRACKER_ENTRY, false, activity.getProgressViewLayout()).postResponse(
                new String[]{
                        "trackerId",
                        "trackableId",
                        "data",
                        "attachmentId",
                        "date",
                        "token",
                        "timezoneOffset",
                        "tz",
                        "missedEntryId",
                        "packageId"
                },
                new String[]{
                        "-1",
                        dataSet.getTrackableId(),
                        getSendDataJson(dataSet),
                        sendingAttachmentId,
                        Utils.getMiliSecondsFromGivenDateString(dataSet.getTakenOn(), "dd/MMM/yyyy hh:mm a"),
                        AppPreference.getAuthToken(activity),
                        Utils.getTimeZoneMin(),
                        Utils.getTimeZoneName(),
                        dataSet.getMissedEntryId(),
                        dataSet.getPackageId()
                },
                1, listener);
    }

    @Override
    public void updateData(AddTrackerSeekBarWithSingleFieldDataSet dataSet, FetchCachedResponse.FindCachedResponse listener) {
        // Attachment ids are joined in the same way as in saveData.
        String sendingAttachmentId = "";
        if (dataSet.getAttachmentIds() != null && !dataSet.getAttachmentIds().isEmpty()) {
            for (AttachImageModel model : dataSet.getAttachmentIds()) {
                sendingAttachmentId = AttachmentStringsKt.appendAttachmentId(new StringBuilder(sendingAttachmentId),
                        sendingAttachmentId.trim().isEmpty() ? "" : ",", model);
            }
        }

        print.d("AddTrackerSeekBarWithSingleField",  "22Nov2017 Attachment Id = " + sendingAttachmentId);
        print.d("AddTrackerSeekBarWithSingleField",  "22Nov2017 URL = " + ApiConstant.UPDATE_TRACKER_ENTRY);
        // Unlike saveData, the request names the entry by trackerEntryId and sends attachments
        // under "updateAttachmentid", sending "0" when there are none. It also sends neither
        // missedEntryId nor packageId.
        new FetchCachedResponse(activity, ApiConstant.UPDATE_TRACKER_ENTRY, false, activity.getProgressViewLayout()).postResponse(
                new String[]{
                        "trackerEntryId",
                        "trackableId",
                        "data",
                        "updateAttachmentid",
                        "date",
                        "token",
                        "timezoneOffset",
                        "tz"
                },
                new String[]{
                        dataSet.getTrackerEntryId(),
                        dataSet.getTrackableId(),
                        getSendDataJson(dataSet),
                        sendingAttachmentId.isEmpty() ? "0" : sendingAttachmentId,
                        Utils.getMiliSecondsFromGivenDateString(dataSet.getTakenOn(), "dd/MMM/yyyy hh:mm a"),
                        AppPreference.getAuthToken(activity),
                        Utils.getTimeZoneMin(),
                        Utils.getTimeZoneName()
                },
                1, listener);
    }
}
