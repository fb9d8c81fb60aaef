package com.privonex.health.hppatient.controller;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The part every answer of the old API shares: its status.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseResponseModel {

    private Boolean status;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
