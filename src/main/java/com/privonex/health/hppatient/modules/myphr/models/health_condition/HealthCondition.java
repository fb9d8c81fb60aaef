package com.privonex.health.hppatient.modules.myphr.models.health_condition;

import java.io.Serializable;

/**
 * A health condition offered in the add-condition search: its code and name.
 */
public class HealthCondition implements Serializable {
    private String id;
    private String name;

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
}
