/*
 * Holds a named package and its list of Trackable items for Jackson binding, ignoring unknown JSON
 * properties on read and omitting null or empty values on write. toString prints both fields under
 * a fixed ClassPojo label.
 */
package com.privonex.health.hppatient.modules.consultation.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hppatient.controller.BaseModel;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class CcPackage extends BaseModel {

    private List<Trackable> trackables;

    private String name;

    public String getName() {
        return this.name;
    }

    public List<Trackable> getTrackables() {
        return this.trackables;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTrackables(List<Trackable> trackables) {
        this.trackables = trackables;
    }

    @Override
    public String toString() {
        return "ClassPojo [name = " + name + ", trackables = " + trackables + "]";
    }
}
