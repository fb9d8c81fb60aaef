package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addTrackerChoiceWithSingleField;

import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.model.TrackableFieldOptionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * What the choice-and-value entry form holds when it is saved.
 */
public class AddTrackerChoiceWithSingleFieldDataSet {

    private String trackerEntryId;
    private String takenOn;
    private String note;
    private List<AttachImageModel> attachmentIds = new ArrayList<>();
    private String type;
    private String trackableId;
    private String missedEntryId;
    private String packageId;
    private TrackableFieldOptionModel testResult;
    private String value;

    public String getTrackerEntryId() {
        return trackerEntryId;
    }

    public AddTrackerChoiceWithSingleFieldDataSet setTrackerEntryId(String trackerEntryId) {
        this.trackerEntryId = trackerEntryId;
        return this;
    }

    public String getTakenOn() {
        return takenOn;
    }

    public AddTrackerChoiceWithSingleFieldDataSet setTakenOn(String takenOn) {
        this.takenOn = takenOn;
        return this;
    }

    public String getNote() {
        return note;
    }

    public AddTrackerChoiceWithSingleFieldDataSet setNote(CharSequence note) {
        this.note = note == null ? "" : note.toString();
        return this;
    }

    public List<AttachImageModel> getAttachmentIds() {
        return attachmentIds;
    }

    public AddTrackerChoiceWithSingleFieldDataSet setAttachmentIds(List<AttachImageModel> attachmentIds) {
        this.attachmentIds = attachmentIds;
        return this;
    }

    public String getType() {
        return type;
    }

    public AddTrackerChoiceWithSingleFieldDataSet setType(String type) {
        this.type = type;
        return this;
    }

    public String getTrackableId() {
        return trackableId;
    }

    public AddTrackerChoiceWithSingleFieldDataSet setTrackableId(String trackableId) {
        this.trackableId = trackableId;
        return this;
    }

    public String getMissedEntryId() {
        return missedEntryId;
    }

    public AddTrackerChoiceWithSingleFieldDataSet setMissedEntryId(String missedEntryId) {
        this.missedEntryId = missedEntryId;
        return this;
    }

    public String getPackageId() {
        return packageId;
    }

    public AddTrackerChoiceWithSingleFieldDataSet setPackageId(String packageId) {
        this.packageId = packageId;
        return this;
    }

    public TrackableFieldOptionModel getTestResult() {
        return testResult;
    }

    public AddTrackerChoiceWithSingleFieldDataSet setTestResult(TrackableFieldOptionModel testResult) {
        this.testResult = testResult;
        return this;
    }

    public String getValue() {
        return value;
    }

    public AddTrackerChoiceWithSingleFieldDataSet setValue(String value) {
        this.value = value;
        return this;
    }

}
