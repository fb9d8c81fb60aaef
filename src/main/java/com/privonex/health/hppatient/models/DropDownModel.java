package com.privonex.health.hppatient.models;

/**
 * One item of a drop-down list: the text shown to the user and the object it stands for (an id, a
 * model, or a "value,label" string), with an optional type tag.
 */
public class DropDownModel {

    public String text;
    public Object object;
    public String type;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return text;
    }
}
