/*
 * Describes one payment gateway entry as an immutable data class: its key pair, environment, type,
 * status, supported currencies and sort position, each bound to the same-named JSON key.
 */
package com.privonex.health.hppatient.payment.discount.model.makepaymentmodels

import com.fasterxml.jackson.annotation.JsonProperty
import com.privonex.health.hppatient.controller.BaseModel

/**
 * Timestamps and sortOrder default to 0, not null; status here is a String, unlike the Int status
 * in OrderAmountDetailsModel.
 */
data class PaymentGatewayModel(

    @JsonProperty("createdBy")
    val createdBy: String? = null,

    @JsonProperty("createdTs")
    val createdTs: Long = 0,

    @JsonProperty("currencies")
    val currencies: List<CurrencyModel>? = null,

    @JsonProperty("env")
    val env: String? = null,

    @JsonProperty("modifiedTs")
    val modifiedTs: Long = 0,

    @JsonProperty("privateKey")
    val privateKey: String? = null,

    @JsonProperty("publicKey")
    val publicKey: String? = null,

    @JsonProperty("sortOrder")
    val sortOrder: Int = 0,

    @JsonProperty("status")
    val status: String? = null,

    @JsonProperty("type")
    val type: String? = null

) : BaseModel()
