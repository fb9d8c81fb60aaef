/*
 * Sends the ECG entry to the server as a POST through FetchCachedResponse, using the callback
 * supplied by the presenter. saveData posts to ADD_TRACKER_ENTRY and updateData posts to
 * UPDATE_TRACKER_ENTRY. Both join the attachment ids with commas, turn the dd/MMM/yyyy hh:mm a
 * date into milliseconds, and add the auth token and time zone. getSendJson builds the data field
 * from a JSON template section selected by the entry type, with the trimmed note added.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addECGTracker;

import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.modules.mytrackers.json_constant.JsonString;

import org.json.JSONException;
import org.json.JSONObject;

public class AddEcgTrackerInteractorImpl implements AddEcgTrackerInteractor {

    /**
     * Used both as the request context and as the source of the progress view and auth token.
     */
    public BaseActivity activity;

    public AddEcgTrackerInteractorImpl(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void saveData(AddEcgTrackerDataSet dataSet, FetchCachedResponse.FindCachedResponse response) {
        String attachment = "";
        if (dataSet.getAttachmentIds() != null && !dataSet.getAttachmentIds().isEmpty()) {
            for (AttachImageModel imageTemp : dataSet.getAttachmentIds()) {
                // Joins the ids with commas, with no leading comma because the string starts
                // empty: ids a, b, c give "a,b,c". A null or empty list sends "".
                attachment = attachment + (attachment.trim().isEmpty() ? "" : ",") + imageTemp.getAttachmentId();
            }
        }
        print.d("AddEcgTracker", "22Nov2017 Attachment Id = " + attachment);
        print.d("AddEcgTracker", "22Nov2017 URL = " + ApiConstant.ADD_TRACKER_ENTRY);
        // The key and value arrays pair up by index, ten each, so any change must be made in both.
        // A new entry always sends trackerId "-1" and also sends missedEntryId and packageId.
        new FetchCachedResponse(activity, ApiConstant.ADD_TRACKER_ENTRY, false, activity.getProgressViewLayout()).postResponse(new String[]{"trackerId", "trackableId", "data", "attachmentId", "date", "token", "timezoneOffset", "tz","missedEntryId","packageId"}, new String[]{"-1", dataSet.getTrackableId(), getSendJson(dataSet), attachment, Utils.getMiliSecondsFromGivenDateString(dataSet.getTakenOn(), "dd/MMM/yyyy hh:mm a"), AppPreference.getAuthToken(activity), Utils.getTimeZoneMin(), Utils.getTimeZoneName(),dataSet.getMissedEntryId(),dataSet.getPackageId()}, 1, response);
    }

    @Override
    public void updateData(AddEcgTrackerDataSet dataSet, FetchCachedResponse.FindCachedResponse response) {
        String attachment = "";
        if (dataSet.getAttachmentIds() != null && !dataSet.getAttachmentIds().isEmpty()) {
            for (AttachImageModel imageTemp : dataSet.getAttachmentIds()) {
                attachment = attachment + (attachment.trim().isEmpty() ? "" : ",") + imageTemp.getAttachmentId();
            }
        }
        print.d("AddEcgTracker", "22Nov2017 Attachment Id = " + attachment);
        print.d("AddEcgTracker", "22Nov2017 URL = " + ApiConstant.UPDATE_TRACKER_ENTRY);
        // Eight index-paired keys and values. It sends the existing trackerEntryId, and the
        // attachments go under updateAttachmentid; missedEntryId and packageId are not sent.
        new FetchCachedResponse(activity, ApiConstant.UPDATE_TRACKER_ENTRY, false, activity.getProgressViewLayout()).postResponse(new String[]{"trackerEntryId", "trackableId", "data", "updateAttachmentid", "date", "token", "timezoneOffset", "tz"}, new String[]{dataSet.getTrackerEntryId(), dataSet.getTrackableId(), getSendJson(dataSet), attachment, Utils.getMiliSecondsFromGivenDateString(dataSet.getTakenOn(), "dd/MMM/yyyy hh:mm a"), AppPreference.getAuthToken(activity), Utils.getTimeZoneMin(), Utils.getTimeZoneName()}, 1, response);
    }

    private String getSendJson(AddEcgTrackerDataSet dataSet) {
        print.d("AddEcgTracker", "22Nov2017 Type = " + dataSet.getType());
        JSONObject jsonRoot = null;
        try {
            // Picks the section named by getType, which is "ECG" from the activity, out of the
            // shared template.
            jsonRoot = new JSONObject(JsonString.sendJson).optJSONObject(dataSet.getType());
            jsonRoot.put("note", dataSet.getNote().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns "" when the template cannot be parsed, so the request still goes out with empty
        // data.
        return jsonRoot == null ? "" : jsonRoot.toString();
    }

}
