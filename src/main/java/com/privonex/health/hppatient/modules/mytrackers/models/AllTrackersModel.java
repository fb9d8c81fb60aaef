/*
 * Holds one row of the all-trackers list, and every setter returns the same object, so a row is
 * built in one chained expression such as new AllTrackersModel().setType(2).setText(t).setId(i).
 * Fields left unset keep Java defaults: type and trackerType are 0, text and id are null, and both
 * flags are false. A row built without setType therefore matches neither the header value 1 nor
 * the tracker value 2.
 */
package com.privonex.health.hppatient.modules.mytrackers.models;

/**
 * A row of the all-trackers list: a group header (type 1) or a tracker (type 2).
 */
public class AllTrackersModel {

    private int type;
    private String text;
    private String id;
    private int resorceId;
    private int trackerType;
    /**
     * Both flags stay false until their chained setters are called, and their getters use the get
     * prefix rather than is.
     */
    private boolean hasAttachment;
    private boolean enabled;

    public int getType() {
        return type;
    }

    public AllTrackersModel setType(int type) {
        this.type = type;
        return this;
    }

    public String getText() {
        return text;
    }

    public AllTrackersModel setText(String text) {
        this.text = text;
        return this;
    }

    public String getId() {
        return id;
    }

    public AllTrackersModel setId(String id) {
        this.id = id;
        return this;
    }

    public int getResorceId() {
        return resorceId;
    }

    public AllTrackersModel setResorceId(int resorceId) {
        this.resorceId = resorceId;
        return this;
    }

    public int getTrackerType() {
        return trackerType;
    }

    public AllTrackersModel setTrackerType(int trackerType) {
        this.trackerType = trackerType;
        return this;
    }

    public boolean getHasAttachment() {
        return hasAttachment;
    }

    public AllTrackersModel setHasAttachment(boolean hasAttachment) {
        this.hasAttachment = hasAttachment;
        return this;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public AllTrackersModel setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }
}
