package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addTrackerSeekBarWithSingleField;

import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.model.TrackableFieldOptionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * What the seek-bar entry form holds when it is saved.
 */
public class AddTrackerSeekBarWithSingleFieldDataSet {

    private String trackerEntryId;
    private String takenOn;
    private String note;
    private List<AttachImageModel> attachmentIds = new ArrayList<>();
    private String type;
    private String trackableId;
    private String missedEntryId;
    private String packageId;
    private TrackableFieldOptionModel status;
    private int scaleValue;

    public String getTrackerEntryId() {
        return trackerEntryId;
    }

    public AddTrackerSeekBarWithSingleFieldDataSet setTrackerEntryId(String trackerEntryId) {
        this.trackerEntryId = trackerEntryId;
        return this;
    }

    public String getTakenOn() {
        return takenOn;
    }

    public AddTrackerSeekBarWithSingleFieldDataSet setTakenOn(String takenOn) {
        this.takenOn = takenOn;
        return this;
    }

    public String getNote() {
        return note;
    }

    public AddTrackerSeekBarWithSingleFieldDataSet setNote(CharSequence note) {
        this.note = note == null ? "" : note.toString();
        return this;
    }

    public List<AttachImageModel> getAttachmentIds() {
        return attachmentIds;
    }

    public AddTrackerSeekBarWithSingleFieldDataSet setAttachmentIds(List<AttachImageModel> attachmentIds) {
        this.attachmentIds = attachmentIds;
        return this;
    }

    public String getType() {
        return type;
    }

    public AddTrackerSeekBarWithSingleFieldDataSet setType(String type) {
        this.type = type;
        return this;
    }

    public String getTrackableId() {
        return trackableId;
    }

    public AddTrackerSeekBarWithSingleFieldDataSet setTrackableId(String trackableId) {
        this.trackableId = trackableId;
        return this;
    }

    public String getMissedEntryId() {
        return missedEntryId;
    }

    public AddTrackerSeekBarWithSingleFieldDataSet setMissedEntryId(String missedEntryId) {
        this.missedEntryId = missedEntryId;
        return this;
    }

    public String getPackageId() {
        return packageId;
    }

    public AddTrackerSeekBarWithSingleFieldDataSet setPackageId(String packageId) {
        this.packageId = packageId;
        return this;
    }

    public TrackableFieldOptionModel getStatus() {
        return status;
    }

    public AddTrackerSeekBarWithSingleFieldDataSet setStatus(TrackableFieldOptionModel status) {
        this.status = status;
        return this;
    }

    public int getScaleValue() {
        return scaleValue;
    }

    public AddTrackerSeekBarWithSingleFieldDataSet setScaleValue(int scaleValue) {
        this.scaleValue = scaleValue;
        return this;
    }

}
