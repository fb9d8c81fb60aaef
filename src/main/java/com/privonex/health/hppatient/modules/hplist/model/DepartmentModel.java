package com.privonex.health.hppatient.modules.hplist.model;


/**
 * A department of the organisation, used to filter the care providers.
 */
public class DepartmentModel implements java.io.Serializable {
    private String uuid;
    private String name;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
