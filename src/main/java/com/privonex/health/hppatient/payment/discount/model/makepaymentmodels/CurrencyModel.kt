/*
 * Pairs a currency string with an integer currency code, each bound by Jackson to the JSON key of
 * the same name.
 */
package com.privonex.health.hppatient.payment.discount.model.makepaymentmodels

import com.fasterxml.jackson.annotation.JsonProperty
import com.privonex.health.hppatient.controller.BaseModel

data class CurrencyModel(
        @JsonProperty("currency") val currency: String? = null,
        @JsonProperty("currencyCode") val currencyCode: Int = 0
) : BaseModel()
