package com.privonex.health.hppatient.modules.settings.models;

/**
 * A row of the notification settings: type 1 is a section header (title, icon url, key), type 2
 * a setting item with its sms, email and push values (1 on, 0 off, -1 not offered).
 */
public class NotificationSettingsListModel {

    private int type;
    private String id;
    private String key;
    private String title;
    private String imageResorce;
    private int sms;
    private int email;
    private int push;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getImageResorce() { return imageResorce; }
    public void setImageResorce(String imageResorce) { this.imageResorce = imageResorce; }

    public int getSms() { return sms; }
    public void setSms(int sms) { this.sms = sms; }

    public int getEmail() { return email; }
    public void setEmail(int email) { this.email = email; }

    public int getPush() { return push; }
    public void setPush(int push) { this.push = push; }
}
