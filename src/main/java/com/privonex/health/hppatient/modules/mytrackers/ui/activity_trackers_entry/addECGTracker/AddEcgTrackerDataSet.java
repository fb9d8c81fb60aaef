package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addECGTracker;

import com.privonex.health.hppatient.models.AttachImageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * What the ECG entry form holds when it is saved.
 */
public class AddEcgTrackerDataSet {

    private String trackerEntryId;
    private String takenOn;
    private String note;
    private List<AttachImageModel> attachmentIds = new ArrayList<>();
    private String type;
    private String trackableId;
    private String missedEntryId;
    private String packageId;

    public String getTrackerEntryId() {
        return trackerEntryId;
    }

    public AddEcgTrackerDataSet setTrackerEntryId(String trackerEntryId) {
        this.trackerEntryId = trackerEntryId;
        return this;
    }

    public String getTakenOn() {
        return takenOn;
    }

    public AddEcgTrackerDataSet setTakenOn(String takenOn) {
        this.takenOn = takenOn;
        return this;
    }

    public String getNote() {
        return note;
    }

    public AddEcgTrackerDataSet setNote(CharSequence note) {
        this.note = note == null ? "" : note.toString();
        return this;
    }

    public List<AttachImageModel> getAttachmentIds() {
        return attachmentIds;
    }

    public AddEcgTrackerDataSet setAttachmentIds(List<AttachImageModel> attachmentIds) {
        this.attachmentIds = attachmentIds;
        return this;
    }

    public String getType() {
        return type;
    }

    public AddEcgTrackerDataSet setType(String type) {
        this.type = type;
        return this;
    }

    public String getTrackableId() {
        return trackableId;
    }

    public AddEcgTrackerDataSet setTrackableId(String trackableId) {
        this.trackableId = trackableId;
        return this;
    }

    public String getMissedEntryId() {
        return missedEntryId;
    }

    public AddEcgTrackerDataSet setMissedEntryId(String missedEntryId) {
        this.missedEntryId = missedEntryId;
        return this;
    }

    public String getPackageId() {
        return packageId;
    }

    public AddEcgTrackerDataSet setPackageId(String packageId) {
        this.packageId = packageId;
        return this;
    }

}
