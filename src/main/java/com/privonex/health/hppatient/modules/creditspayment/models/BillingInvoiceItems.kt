package com.privonex.health.hppatient.modules.creditspayment.models

import com.fasterxml.jackson.annotation.JsonProperty
import com.privonex.health.hppatient.controller.BaseModel

/**
 * One line of a bill: what was charged and how much.
 */
data class BillingInvoiceItems(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("quantity") val quantity: Int? = 0,
    @JsonProperty("amount") val amount: Double? = 0.0
) : BaseModel()
