package com.privonex.health.hppatient.modules.settings.models;

import android.graphics.drawable.Drawable;

/**
 * One row of the settings list: id, title and icon; view type 2 is the push-notification row with
 * its switch state. Setters return the model so a row is built in one expression.
 */
public class SettingsModel {

    private String id;
    private String title;
    private Drawable icon;
    private boolean pushStatus;
    private int viewType;

    public String getId() { return id; }
    public SettingsModel setId(String id) { this.id = id; return this; }

    public String getTitle() { return title; }
    public SettingsModel setTitle(String title) { this.title = title; return this; }

    public Drawable getIcon() { return icon; }
    public SettingsModel setIcon(Drawable icon) { this.icon = icon; return this; }

    public boolean isPushStatus() { return pushStatus; }
    public SettingsModel setPushStatus(boolean pushStatus) { this.pushStatus = pushStatus; return this; }

    public int getViewType() { return viewType; }
    public SettingsModel setViewType(int viewType) { this.viewType = viewType; return this; }
}
