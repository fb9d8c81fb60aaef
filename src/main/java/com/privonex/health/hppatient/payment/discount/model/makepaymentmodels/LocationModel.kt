/*
 * Describes one location record: street and address text, city, state and country names and IDs,
 * coordinates, timestamps and status. Jackson maps each property to the JSON key of the same name.
 */
package com.privonex.health.hppatient.payment.discount.model.makepaymentmodels

import com.fasterxml.jackson.annotation.JsonProperty
import com.privonex.health.hppatient.controller.BaseModel

/**
 * Text fields default to null, and numeric and Boolean fields default to 0 or false, so an omitted
 * key reads as null or zero. A latitude and longitude of 0.0 cannot be told apart from missing
 * coordinates.
 */
data class LocationModel(
        @JsonProperty("address") val address: String? = null,
        @JsonProperty("city") val city: String? = null,
        @JsonProperty("cityId") val cityId: Int = 0,
        @JsonProperty("countryId") val countryId: Int = 0,
        @JsonProperty("countryName") val countryName: String? = null,
        @JsonProperty("dateCreated") val dateCreated: Long = 0,
        @JsonProperty("hideAddress") val hideAddress: Boolean = false,
        @JsonProperty("id") val id: Int = 0,
        @JsonProperty("isoCountryCode") val isoCountryCode: String? = null,
        @JsonProperty("lastUpdated") val lastUpdated: Long = 0,
        @JsonProperty("latitude") val latitude: Double = 0.0,
        @JsonProperty("localityId") val localityId: Int = 0,
        @JsonProperty("longitude") val longitude: Double = 0.0,
        @JsonProperty("stateId") val stateId: Int = 0,
        @JsonProperty("stateName") val stateName: String? = null,
        @JsonProperty("status") val status: Int = 0,
        @JsonProperty("street") val street: String? = null,
        @JsonProperty("uuid") val uuid: String? = null,
        @JsonProperty("zip") val zip: String? = null
) : BaseModel()
