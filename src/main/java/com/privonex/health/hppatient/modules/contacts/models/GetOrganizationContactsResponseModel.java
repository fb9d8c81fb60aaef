package com.privonex.health.hppatient.modules.contacts.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.privonex.health.hppatient.models.OrganizationContact;

/**
 * Reply of the organization contacts request: a status flag and the contacts by kind (read from
 * JSON).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetOrganizationContactsResponseModel {

    public Boolean status;
    public OrganizationContact organizationContacts;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public OrganizationContact getOrganizationContacts() {
        return organizationContacts;
    }

    public void setOrganizationContacts(OrganizationContact organizationContacts) {
        this.organizationContacts = organizationContacts;
    }
}
