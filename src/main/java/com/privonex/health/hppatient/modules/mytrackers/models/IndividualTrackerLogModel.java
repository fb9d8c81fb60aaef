/*
 * Carries every value a single log entry can show, across all tracker kinds, in one flat
 * Serializable bean. It holds text fields for the recorded data and dates, lists of Attachments
 * and ReviewComments, an ECGModel, and display values such as viewType, maxLines and
 * bleDeviceStatus. Most setters return void, but setViewType, setBleDeviceStatus and
 * setOnClickListener return this so a row can be built in one chain. getPostedInfo is the only
 * method that derives a value, joining creatorName and dateCreated into one line.
 */
package com.privonex.health.hppatient.modules.mytrackers.models;

import android.content.Context;
import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;

import com.privonex.health.hppatient.customview.ecg.model.ECGModel;

/**
 * One entry of a tracker log, as the log parsers build it and the log adapters show it.
 */
public class IndividualTrackerLogModel implements Serializable {

    /**
     * Dates are held as strings exactly as given; nothing in this class parses them or checks
     * their format.
     */
    private String addedDate;
    /**
     * Starts as an empty list, so an entry with no attachments can be iterated without a null
     * check; setAttachments replaces the reference rather than copying the list.
     */
    private ArrayList<Attachments> attachments = new ArrayList<>();
    private boolean canEdit;
    /**
     * data, dataTwo through dataNine, dataField and dataUnit are free text slots; which slot holds
     * which value is decided by the code that fills them, not by anything here.
     */
    private String data;
    private String dataEight;
    private String dataField;
    private String dataFive;
    private String dataFour;
    private String dataNine;
    private String dataNoteCommentFromDr;
    private String dataSeven;
    private String dataSix;
    private String dataThree;
    private String dataTwo;
    private String dataUnit;
    /**
     * dateCreated feeds the " on " part of getPostedInfo, while addedDate, recordedDate and
     * lastUpdated are not read by it.
     */
    private String dateCreated;
    private String detailsValue;
    /**
     * Serializing this model also serializes the ECGModel it holds, so a non-null ecgModel must
     * itself be serializable or writeObject throws NotSerializableException.
     */
    private ECGModel ecgModel;
    /**
     * entrieItemResponse and response are separate strings; setting one leaves the other
     * untouched.
     */
    private String entrieItemResponse;
    private String graphTitle;
    /**
     * This is a boxed Boolean, so it is null until set, and assigning getHasAttachment() to a
     * primitive boolean throws a NullPointerException for an entry where it was never set.
     */
    private Boolean hasAttachment;
    private String id;
    private int maxLines;
    private String noteEntryType;
    private String packageId;
    private String recordedDate;
    /**
     * The recorded date, the recorded time and the entry as a whole each have their own timezone
     * string, and this class never converts between them.
     */
    private String recordedDateTimezone;
    private String recordedTime;
    private String recordedTimeTimezone;
    private int takenFrom;
    private String timezone;
    private String trackableId;
    /**
     * trackerId and trackableId are distinct ids held side by side; nothing here derives one from
     * the other.
     */
    private String trackerId;
    private String trackerName;
    private int trackerTypeImageRes;
    private String userId;
    private int viewStatus;
    /**
     * Defaults to 0 when never set; the device status row uses 34, as the getBleDeviceStatus
     * comment notes.
     */
    private int viewType;
    private boolean valueBreached;
    /**
     * valueBreached and monitored are plain flags that default to false.
     */
    private boolean monitored;
    private String response;
    private int bleDeviceStatus;
    /**
     * Because this field is transient, serializing the entry drops the listener, and a
     * deserialized copy returns null from getOnClickListener until a listener is set again.
     */
    private transient View.OnClickListener onClickListener;
    private int bloodKeton;
    private int bloodsugar;
    private boolean canDelete;
    private String creatorName;
    private int height;
    private int imageResorce;
    private String itemEntryType;
    private String lastUpdated;
    /**
     * Empty by default and replaced by reference through setReviewCommentses; ReviewComments is
     * Serializable, so the list is written along with the entry.
     */
    private ArrayList<ReviewComments> reviewCommentses = new ArrayList<>();
    private String subject;
    private int temperature;
    /**
     * title, subject, graphTitle and trackerName are four independent strings, and getPostedInfo
     * uses none of them.
     */
    private String title;
    private String trackerType;
    private String typeThreeDateString;
    private int urineGlucose;
    private int waist;
    private int weight;

    public String getAddedDate() {
        return addedDate;
    }

    public void setAddedDate(String addedDate) {
        this.addedDate = addedDate;
    }

    public ArrayList<Attachments> getAttachments() {
        return attachments;
    }

    public void setAttachments(ArrayList<Attachments> attachments) {
        this.attachments = attachments;
    }

    /**
     * Returns false unless setCanEdit(true) was called, since the primitive field defaults to
     * false.
     */
    public boolean getCanEdit() {
        return canEdit;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDataEight() {
        return dataEight;
    }

    public void setDataEight(String dataEight) {
        this.dataEight = dataEight;
    }

    public String getDataField() {
        return dataField;
    }

    public void setDataField(String dataField) {
        this.dataField = dataField;
    }

    public String getDataFive() {
        return dataFive;
    }

    public void setDataFive(String dataFive) {
        this.dataFive = dataFive;
    }

    public String getDataFour() {
        return dataFour;
    }

    public void setDataFour(String dataFour) {
        this.dataFour = dataFour;
    }

    public String getDataNine() {
        return dataNine;
    }

    public void setDataNine(String dataNine) {
        this.dataNine = dataNine;
    }

    public String getDataNoteCommentFromDr() {
        return dataNoteCommentFromDr;
    }

    public void setDataNoteCommentFromDr(String dataNoteCommentFromDr) {
        this.dataNoteCommentFromDr = dataNoteCommentFromDr;
    }

    public String getDataSeven() {
        return dataSeven;
    }

    public void setDataSeven(String dataSeven) {
        this.dataSeven = dataSeven;
    }

    public String getDataSix() {
        return dataSix;
    }

    public void setDataSix(String dataSix) {
        this.dataSix = dataSix;
    }

    public String getDataThree() {
        return dataThree;
    }

    public void setDataThree(String dataThree) {
        this.dataThree = dataThree;
    }

    public String getDataTwo() {
        return dataTwo;
    }

    public void setDataTwo(String dataTwo) {
        this.dataTwo = dataTwo;
    }

    public String getDataUnit() {
        return dataUnit;
    }

    public void setDataUnit(String dataUnit) {
        this.dataUnit = dataUnit;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getDetailsValue() {
        return detailsValue;
    }

    public void setDetailsValue(String detailsValue) {
        this.detailsValue = detailsValue;
    }

    public ECGModel getEcgModel() {
        return ecgModel;
    }

    public void setEcgModel(ECGModel ecgModel) {
        this.ecgModel = ecgModel;
    }

    public String getEntrieItemResponse() {
        return entrieItemResponse;
    }

    public void setEntrieItemResponse(String entrieItemResponse) {
        this.entrieItemResponse = entrieItemResponse;
    }

    public String getGraphTitle() {
        return graphTitle;
    }

    public void setGraphTitle(String graphTitle) {
        this.graphTitle = graphTitle;
    }

    public Boolean getHasAttachment() {
        return hasAttachment;
    }

    public void setHasAttachment(Boolean hasAttachment) {
        this.hasAttachment = hasAttachment;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public String getNoteEntryType() {
        return noteEntryType;
    }

    public void setNoteEntryType(String noteEntryType) {
        this.noteEntryType = noteEntryType;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getRecordedDate() {
        return recordedDate;
    }

    public void setRecordedDate(String recordedDate) {
        this.recordedDate = recordedDate;
    }

    public String getRecordedDateTimezone() {
        return recordedDateTimezone;
    }

    public void setRecordedDateTimezone(String recordedDateTimezone) {
        this.recordedDateTimezone = recordedDateTimezone;
    }

    public String getRecordedTime() {
        return recordedTime;
    }

    public void setRecordedTime(String recordedTime) {
        this.recordedTime = recordedTime;
    }

    public String getRecordedTimeTimezone() {
        return recordedTimeTimezone;
    }

    public void setRecordedTimeTimezone(String recordedTimeTimezone) {
        this.recordedTimeTimezone = recordedTimeTimezone;
    }

    public int getTakenFrom() {
        return takenFrom;
    }

    public void setTakenFrom(int takenFrom) {
        this.takenFrom = takenFrom;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getTrackableId() {
        return trackableId;
    }

    public void setTrackableId(String trackableId) {
        this.trackableId = trackableId;
    }

    public String getTrackerId() {
        return trackerId;
    }

    public void setTrackerId(String trackerId) {
        this.trackerId = trackerId;
    }

    public String getTrackerName() {
        return trackerName;
    }

    public void setTrackerName(String trackerName) {
        this.trackerName = trackerName;
    }

    public int getTrackerTypeImageRes() {
        return trackerTypeImageRes;
    }

    public void setTrackerTypeImageRes(int trackerTypeImageRes) {
        this.trackerTypeImageRes = trackerTypeImageRes;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getViewStatus() {
        return viewStatus;
    }

    public void setViewStatus(int viewStatus) {
        this.viewStatus = viewStatus;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Returns this, so a row that carries no data can be built as new
     * IndividualTrackerLogModel().setViewType(t).setOnClickListener(l).
     */
    public IndividualTrackerLogModel setViewType(int viewType) {
        this.viewType = viewType;
        return this;
    }

    public boolean isValueBreached() {
        return valueBreached;
    }

    public void setValueBreached(boolean valueBreached) {
        this.valueBreached = valueBreached;
    }

    public void setBloodKeton(int bloodKeton) {
        this.bloodKeton = bloodKeton;
    }

    public void setBloodsugar(int bloodsugar) {
        this.bloodsugar = bloodsugar;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImageResorce(int imageResorce) {
        this.imageResorce = imageResorce;
    }

    public void setItemEntryType(String itemEntryType) {
        this.itemEntryType = itemEntryType;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setReviewCommentses(ArrayList<ReviewComments> reviewCommentses) {
        this.reviewCommentses = reviewCommentses;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrackerType(String trackerType) {
        this.trackerType = trackerType;
    }

    public String getTypeThreeDateString() {
        return typeThreeDateString;
    }

    public void setTypeThreeDateString(String typeThreeDateString) {
        this.typeThreeDateString = typeThreeDateString;
    }

    public void setUrineGlucose(int urineGlucose) {
        this.urineGlucose = urineGlucose;
    }

    public void setWaist(int waist) {
        this.waist = waist;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public boolean isMonitored() {
        return monitored;
    }

    public void setIsMonitored(boolean monitored) {
        this.monitored = monitored;
    }

    /** For the device status row (view type 34): 0 idle, 1 syncing, 2 synced. */
    public int getBleDeviceStatus() {
        return bleDeviceStatus;
    }

    /**
     * No range check is made: any int is stored, even though the documented states are only 0, 1
     * and 2.
     */
    public IndividualTrackerLogModel setBleDeviceStatus(int bleDeviceStatus) {
        this.bleDeviceStatus = bleDeviceStatus;
        return this;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public IndividualTrackerLogModel setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    /**
     * The "posted by" line of a log entry: who created it and when.
     */
    public String getPostedInfo(Context context) {
        // A value counts as blank when it is null, empty or whitespace only; trim is used only for
        // that check, and a non-blank name is appended exactly as given, surrounding spaces
        // included.
        String by = creatorName == null || creatorName.trim().isEmpty() ? "" : " by " + creatorName;
        String on = dateCreated == null || dateCreated.trim().isEmpty() ? "" : " on " + dateCreated;
        // For example, creatorName "N" with dateCreated "D" gives "Posted by N on D", a blank name
        // gives "Posted on D", and both blank give just "Posted"; the result is never null.
        return "Posted" + by + on;
    }
}
