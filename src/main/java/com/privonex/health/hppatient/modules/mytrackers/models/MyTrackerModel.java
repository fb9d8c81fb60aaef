/*
 * Holds one of the patient's active trackers as plain fields, read and written through void
 * setters, plus a list of its attachments. The attachment list is created empty with the object
 * and has no setter. It can only be filled by adding to the list that getItemAttachments returns,
 * and every caller sees and changes that same list.
 */
package com.privonex.health.hppatient.modules.mytrackers.models;

import java.util.ArrayList;

/**
 * One of the patient's active trackers.
 */
public class MyTrackerModel {

    private String id;
    private String name;
    private String trackableId;
    /**
     * trackerType and itemType are free strings; nothing here limits their values.
     */
    private String trackerType;
    private String trackerDisplayName;
    private String itemType;
    private int resorceId;
    private boolean hasAttachment;
    /**
     * Read through getIsMonitored and written through setIsMonitored; like hasAttachment, it
     * defaults to false.
     */
    private boolean isMonitored;
    private ArrayList<Attachments> itemAttachments = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTrackableId() {
        return trackableId;
    }

    public void setTrackableId(String trackableId) {
        this.trackableId = trackableId;
    }

    public String getTrackerType() {
        return trackerType;
    }

    public void setTrackerType(String trackerType) {
        this.trackerType = trackerType;
    }

    /** The tracker's name as shown (e.g. in a monitoring plan's tracker list). */
    public String getTrackerDisplayName() {
        return trackerDisplayName;
    }

    public void setTrackerDisplayName(String trackerDisplayName) {
        this.trackerDisplayName = trackerDisplayName;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public int getResorceId() {
        return resorceId;
    }

    public void setResorceId(int resorceId) {
        this.resorceId = resorceId;
    }

    public boolean getHasAttachment() {
        return hasAttachment;
    }

    public void setHasAttachment(boolean hasAttachment) {
        this.hasAttachment = hasAttachment;
    }

    public boolean getIsMonitored() {
        return isMonitored;
    }

    public void setIsMonitored(boolean isMonitored) {
        this.isMonitored = isMonitored;
    }

    /**
     * Returns the live list, not a copy, so adding to it or clearing it changes this tracker's
     * attachments directly.
     */
    public ArrayList<Attachments> getItemAttachments() {
        return itemAttachments;
    }
}
