/*
 * Carries the pricing of a continuous care package as mapped from JSON by Jackson: for each of the
 * monthly, quarterly, half-yearly and yearly periods, a flag saying whether it may be chosen, its
 * fee and an info text, plus a start-up fee, currency, status and a validFrom value.
 */
package com.privonex.health.hppatient.modules.creditspayment.models.MakePaymentModel

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every parameter has a default, so an instance built with no arguments reports each period as not
 * allowed with a zero fee.
 */
data class ContinuousCarePackagePricing(
    @JsonProperty("currencyCode")
    val currencyCode: Int = 0,
    @JsonProperty("currencyName")
    val currencyName: String? = null,
    @JsonProperty("halfyearlyAllowed")
    val halfyearlyAllowed: Boolean = false,
    @JsonProperty("halfyearlyFees")
    val halfyearlyFees: Int = 0,
    @JsonProperty("halfyearlyInfo")
    val halfyearlyInfo: String? = null,
    @JsonProperty("monthlyAllowed")
    val monthlyAllowed: Boolean = false,
    @JsonProperty("monthlyFees")
    val monthlyFees: Int = 0,
    @JsonProperty("monthlyInfo")
    val monthlyInfo: String? = null,
    @JsonProperty("quarterlyAllowed")
    val quarterlyAllowed: Boolean = false,
    @JsonProperty("quarterlyFees")
    val quarterlyFees: Int = 0,
    @JsonProperty("quarterlyInfo")
    val quarterlyInfo: String? = null,
    @JsonProperty("startUpFees")
    val startUpFees: Int = 0,
    @JsonProperty("status")
    val status: Int = 0,
    @JsonProperty("validFrom")
    val validFrom: Long = 0L,
    @JsonProperty("yearlyAllowed")
    val yearlyAllowed: Boolean = false,
    @JsonProperty("yearlyFees")
    val yearlyFees: Int = 0,
    @JsonProperty("yearlyInfo")
    val yearlyInfo: String? = null
)
