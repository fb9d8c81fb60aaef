/*
 * Describes one branch where a service is offered, with its id, name, currency code and cost, each
 * bound to a JSON key of the same name.
 */
package com.privonex.health.hppatient.modules.services.model

import com.fasterxml.jackson.annotation.JsonProperty
import com.privonex.health.hppatient.controller.BaseModel

/**
 * Cost is held as text, not a number, so callers must parse it before any arithmetic.
 */
data class PracticeLocationModel(
    @JsonProperty("branchId")
    var branchId: String? = null,
    @JsonProperty("branchName")
    var branchName: String? = null,
    @JsonProperty("currencyCode")
    var currencyCode: String? = null,
    @JsonProperty("cost")
    var cost: String? = null
) : BaseModel() {

    override fun toString(): String {
        return "PracticeLocationModel(branchId=$branchId, branchName=$branchName, currencyCode=$currencyCode, cost=$cost)"
    }
}
