package com.privonex.health.hppatient.modules.remote_monitoring.model;

import java.io.Serializable;

/**
 * A member (doctor or team) who monitors the package.
 */
public class MonitoringTeamModel implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
