/*
 * Describes a service booking as JSON. It nests Location, TemporaryInvoice and
 * ContinuousCarePackagePricing as nullable objects, and @JsonProperty ties each field to its JSON
 * key.
 */
package com.privonex.health.hppatient.modules.creditspayment.models.MakePaymentModel

import com.fasterxml.jackson.annotation.JsonProperty
import com.privonex.health.hppatient.controller.BaseModel

/**
 * serviceDateTime and paymentFrequency stay raw strings, so no date or enum parsing happens here.
 * Absent nested objects stay null, and absent numbers such as status read as 0.
 */
data class MakePayment(
    @JsonProperty("location")
     val location: Location? = null,
    @JsonProperty("serviceDateTime")
     val serviceDateTime: String? = null,
    @JsonProperty("serviceType")
     val serviceType: String? = null,
    @JsonProperty("serviceTypeDisplayName")
     val serviceTypeDisplayName: String? = null,
    @JsonProperty("status")
     val status: Int = 0,
    @JsonProperty("scheduledDurationInMins")
    val scheduledDurationInMins: Int = 0,
    @JsonProperty("temporaryInvoice")
     val temporaryInvoice: TemporaryInvoice? = null,
    @JsonProperty("paymentFrequency")
     val paymentFrequency: String? = null,
    @JsonProperty("subscriptionStatus")
     val subscriptionStatus: String? = null,
    @JsonProperty("consultationServiceName")
    val consultationServiceName: String? = null,
    @JsonProperty("continuousCarePackagePricing")
     val continuousCarePackagePricing: ContinuousCarePackagePricing? = null
) : BaseModel() {
}
