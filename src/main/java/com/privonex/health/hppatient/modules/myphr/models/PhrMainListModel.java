package com.privonex.health.hppatient.modules.myphr.models;

import java.io.Serializable;

/**
 * What every entry of a health-record list holds: its id, the title shown, the notes, the icon and
 * whether it may be deleted.
 */
public class PhrMainListModel implements Serializable {
    private String id;
    private String text;
    private String notes;
    private int resorceId;
    private boolean canDelete;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public int getResorceId() {
        return resorceId;
    }

    public void setResorceId(int resorceId) {
        this.resorceId = resorceId;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }
}
