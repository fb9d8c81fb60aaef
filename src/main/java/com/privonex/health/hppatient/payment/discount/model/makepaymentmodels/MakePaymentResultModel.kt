/*
 * Carries payment details as an immutable data class whose properties Jackson binds to JSON keys
 * of the same names through JsonProperty, including nested location, gateway, invoice, order
 * amount and package pricing models. Every property has a default, so the class can be built with
 * no arguments, and any key missing from the input keeps its default.
 */
package com.privonex.health.hppatient.payment.discount.model.makepaymentmodels

import com.fasterxml.jackson.annotation.JsonProperty
import com.privonex.health.hppatient.controller.BaseModel
import com.privonex.health.hppatient.modules.creditspayment.models.MakePaymentModel.ContinuousCarePackagePricing

/**
 * Nullable fields default to null and must be checked before use, while requestedTime,
 * scheduledDurationInMins and status read 0 when unset; discountManagementEnabled is nullable yet
 * starts at false, so code reading it must handle null as well as true and false.
 */
data class MakePaymentResultModel (
    @JsonProperty("discountApplied")
    val discountApplied: Boolean = false,

    @JsonProperty("location")
    val location: LocationModel? = null,

    @JsonProperty("paymentGateways")
    val paymentGateways: List<PaymentGatewayModel>? = null,

    @JsonProperty("requestedDateString")
    val requestedDateString: String? = null,

    @JsonProperty("requestedDateStringcc")
    val requestedDateStringcc: String? = null,

    @JsonProperty("requestedTime")
    val requestedTime: Int = 0,

    @JsonProperty("scheduledDurationInMins")
    val scheduledDurationInMins: Int = 0,

    @JsonProperty("serviceOfferingId")
    val serviceOfferingId: String? = null,

    @JsonProperty("paymentFrequency")
    val paymentFrequency: String? = null,

    @JsonProperty("serviceOfferingName")
    val serviceOfferingName: String? = null,

    @JsonProperty("serviceOfferingsType")
    val serviceOfferingsType: String? = null,

    @JsonProperty("serviceType")
    val serviceType: String? = null,

    @JsonProperty("serviceTypeDisplayName")
    val serviceTypeDisplayName: String? = null,

    @JsonProperty("status")
    val status: Int = 0,

    @JsonProperty("temporaryInvoice")
    val temporaryInvoice: TemporaryInvoiceModel? = null,

    @JsonProperty("timezone")
    val timezone: String? = null,

    @JsonProperty("uuid")
    val uuid: String? = null,

    @JsonProperty("orderAmountDetails")
    val orderAmountDetails: OrderAmountDetailsModel? = null,

    @JsonProperty("continuousCarePackagePricing")
    val continuousCarePackagePricing: ContinuousCarePackagePricing? = null,
    @JsonProperty("discountManagementEnabled")
    val discountManagementEnabled: Boolean? = false

) : BaseModel()
