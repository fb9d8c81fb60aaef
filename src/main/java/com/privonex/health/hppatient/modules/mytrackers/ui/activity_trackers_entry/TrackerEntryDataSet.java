/*
 * Holds the fields shared by every tracker entry form before it is sent: entry id, taken-on time,
 * note, attachments, type, trackable id, missed-entry id and package id. The self-typed parameter
 * T makes each setter return the subclass type. A caller can therefore chain shared and
 * form-specific setters in any order. AddEcgTrackerDataSet adds nothing and uses only these
 * fields. Nothing is validated here.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry;

import com.privonex.health.hppatient.models.AttachImageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * What every tracker entry form holds when it is saved; each setter returns the form's own data set, so the
 * calls chain into the fields only that form has.
 */
public abstract class TrackerEntryDataSet<T extends TrackerEntryDataSet<T>> {

    private String trackerEntryId;
    private String takenOn;
    private String note;
    /**
     * Starts as an empty list, so getAttachmentIds returns null only if setAttachmentIds is given
     * null. The setter keeps the caller's list itself, so later changes to that list show up here.
     */
    private List<AttachImageModel> attachmentIds = new ArrayList<>();
    private String type;
    private String trackableId;
    private String missedEntryId;
    private String packageId;

    @SuppressWarnings("unchecked")
    protected final T self() {
        // The unchecked cast holds only while each subclass passes itself as T, as in class X
        // extends TrackerEntryDataSet<X>. A subclass naming another type would fail with
        // ClassCastException where a caller assigns a setter's result.
        return (T) this;
    }

    public String getTrackerEntryId() {
        return trackerEntryId;
    }

    public T setTrackerEntryId(String trackerEntryId) {
        this.trackerEntryId = trackerEntryId;
        return self();
    }

    public String getTakenOn() {
        return takenOn;
    }

    public T setTakenOn(String takenOn) {
        this.takenOn = takenOn;
        return self();
    }

    public String getNote() {
        return note;
    }

    public T setNote(CharSequence note) {
        // A null note is stored as an empty string, so getNote returns null only when setNote was
        // never called. Any other CharSequence, such as an EditText's Editable, is copied to a
        // String at this point.
        this.note = note == null ? "" : note.toString();
        return self();
    }

    public List<AttachImageModel> getAttachmentIds() {
        return attachmentIds;
    }

    public T setAttachmentIds(List<AttachImageModel> attachmentIds) {
        this.attachmentIds = attachmentIds;
        return self();
    }

    public String getType() {
        return type;
    }

    public T setType(String type) {
        this.type = type;
        return self();
    }

    public String getTrackableId() {
        return trackableId;
    }

    public T setTrackableId(String trackableId) {
        this.trackableId = trackableId;
        return self();
    }

    public String getMissedEntryId() {
        return missedEntryId;
    }

    public T setMissedEntryId(String missedEntryId) {
        this.missedEntryId = missedEntryId;
        return self();
    }

    public String getPackageId() {
        return packageId;
    }

    public T setPackageId(String packageId) {
        this.packageId = packageId;
        return self();
    }

}
