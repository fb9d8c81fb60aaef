package com.privonex.health.hppatient.payment.discount.model

import com.fasterxml.jackson.annotation.JsonProperty
import com.privonex.health.hppatient.controller.BaseModel

/**
 * Answer of applying a discount code to an order (PUT_VALIDATE_DISCOUNT_AND_APPLY): whether the
 * code was accepted, why not, and the order's amounts after the discount.
 */
data class OrderDetailsModel(
    @JsonProperty("status") val status: Boolean = false,
    @JsonProperty("message") val message: String? = null,
    @JsonProperty("orderDetails") val orderDetails: OrderDetails? = null
) : BaseModel()
