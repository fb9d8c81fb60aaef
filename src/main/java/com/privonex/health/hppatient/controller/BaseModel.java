package com.privonex.health.hppatient.controller;

import java.io.Serializable;

/**
 * Base of the app's data models: serializable (so a model can be passed in an Intent) and
 * carrying the record's id.
 */
public class BaseModel implements Serializable {

    public String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
