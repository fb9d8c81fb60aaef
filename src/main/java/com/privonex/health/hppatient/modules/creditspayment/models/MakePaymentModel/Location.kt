/*
 * Holds a place as JSON. Each property is bound by @JsonProperty to the JSON key of the same name,
 * and MakePayment nests it as its location.
 */
package com.privonex.health.hppatient.modules.creditspayment.models.MakePaymentModel

import com.fasterxml.jackson.annotation.JsonProperty
import com.privonex.health.hppatient.controller.BaseModel

/**
 * Every parameter has a default, so a missing key leaves text null and numbers at 0, 0.0 or false.
 * An absent cityId or latitude therefore reads the same as a real 0. Kotlin also generates a
 * no-argument constructor.
 */
data class Location(
    @JsonProperty("address")
     val address: String? = null,
    @JsonProperty("city")
     val city: String? = null,
    @JsonProperty("cityId")
     val cityId: Int = 0,
    @JsonProperty("countryId")
     val countryId: Int = 0,
    @JsonProperty("countryName")
     val countryName: String? = null,
    @JsonProperty("dateCreated")
     val dateCreated: Long = 0,
    @JsonProperty("hideAddress")
     val hideAddress: Boolean = false,
    @JsonProperty("isoCountryCode")
     val isoCountryCode: String? = null,
    @JsonProperty("lastUpdated")
     val lastUpdated: Long = 0,
    @JsonProperty("latitude")
     val latitude: Double = 0.0,
    @JsonProperty("localityId")
     val localityId: Int = 0,
    @JsonProperty("longitude")
     val longitude: Double = 0.0,
    @JsonProperty("stateId")
     val stateId: Int = 0,
    @JsonProperty("stateName")
     val stateName: String? = null,
    @JsonProperty("status")
     val status: Int = 0,
    @JsonProperty("street")
     val street: String? = null,
    @JsonProperty("uuid")
     val uuid: String? = null,
    @JsonProperty("zip")
     val zip: String? = null
): BaseModel() {
}
