package com.privonex.health.hppatient.modules.myphr.models.health_profile;

import java.io.Serializable;

/**
 * One section row of the health profile: idItem is the server's section id (e.g. "allergies"),
 * itemId the older screen's section number.
 */
public class MyHealthProfileModel implements Serializable {
    private String idItem;
    private int itemId;
    private String text;
    private String subTitle;
    private int resorceId;

    public String getIdItem() {
        return idItem;
    }

    public void setIdItem(String idItem) {
        this.idItem = idItem;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getResorceId() {
        return resorceId;
    }

    public void setResorceId(int resorceId) {
        this.resorceId = resorceId;
    }
}
