/*
 * Describes one offered service, with its status, name, duration, description, type and the
 * branches that offer it, each bound to a JSON key of the same name.
 */
package com.privonex.health.hppatient.modules.services.model

import com.fasterxml.jackson.annotation.JsonProperty
import com.privonex.health.hppatient.controller.BaseModel

/**
 * Description defaults to an empty string, not null, and the minute count is held as text.
 */
data class ServicesModel(
    @JsonProperty("status")
    var status: String? = null,
    @JsonProperty("name")
    var name: String? = null,
    @JsonProperty("scheduledDurationInMins")
    var scheduledDurationInMins: String? = null,
    @JsonProperty("branches")
    val branches: List<PracticeLocationModel>? = null,
    @JsonProperty("description")
    var description: String? = "",
    @JsonProperty("offeringsType")
    var offeringsType: String? = null
) : BaseModel() {

    override fun toString(): String {
        return "ServicesModel(status=$status, name=$name, scheduledDurationInMins=$scheduledDurationInMins, branches=$branches, description=$description, offeringsType=$offeringsType)"
    }
}
