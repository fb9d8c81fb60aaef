/*
 * Holds one temporary invoice record as an immutable value mapped by Jackson. Each property is
 * bound through @JsonProperty to a JSON key spelled exactly like the property, so the class can be
 * read from or written to a JSON payload without any naming strategy. It has no logic of its own:
 * it only extends BaseModel and relies on the equals, hashCode, toString and copy that a data
 * class generates over all its constructor properties.
 */
package com.privonex.health.hppatient.payment.discount.model.makepaymentmodels

import com.fasterxml.jackson.annotation.JsonProperty
import com.privonex.health.hppatient.controller.BaseModel

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor. Any
 * key missing from the JSON leaves its field at 0, 0.0 or null, so a missing number and an
 * explicit zero look the same to callers. totalAmount is a String while baseAmount, creditAmount,
 * discountAmount and taxAmount are Double, so totals must be parsed before arithmetic.
 * developerPayload is typed Any?, so Jackson fills it with whatever shape the JSON holds, such as
 * a map, list, string or number. paymentDate is a Long, whereas dateCreated and lastUpdated stay
 * as text.
 */
data class TemporaryInvoiceModel(

    @JsonProperty("appointmentId")
    val appointmentId: Int = 0,

    @JsonProperty("baseAmount")
    val baseAmount: Double = 0.0,

    @JsonProperty("billingInvoiceId")
    val billingInvoiceId: String? = null,

    @JsonProperty("centralSiteQuestionId")
    val centralSiteQuestionId: String? = null,

    @JsonProperty("contPackageId")
    val contPackageId: String? = null,

    @JsonProperty("creatorId")
    val creatorId: Int = 0,

    @JsonProperty("creditAmount")
    val creditAmount: Double = 0.0,

    @JsonProperty("currentCodeEnum")
    val currentCodeEnum: String? = null,

    @JsonProperty("currenyCode")
    val currenyCode: Int = 0,

    @JsonProperty("dateCreated")
    val dateCreated: String? = null,

    @JsonProperty("description")
    val description: String? = null,

    @JsonProperty("developerPayload")
    val developerPayload: Any? = null,

    @JsonProperty("discountAmount")
    val discountAmount: Double = 0.0,

    @JsonProperty("discountFromCode")
    val discountFromCode: Int = 0,

    @JsonProperty("email")
    val email: String? = null,

    @JsonProperty("followUpOfferConfigId")
    val followUpOfferConfigId: String? = null,

    @JsonProperty("isFlagged")
    val isFlagged: String? = null,

    @JsonProperty("isWalletAmount")
    val isWalletAmount: Int = 0,

    @JsonProperty("lastUpdated")
    val lastUpdated: String? = null,

    @JsonProperty("locationId")
    val locationId: Int = 0,

    @JsonProperty("merchantRefNo")
    val merchantRefNo: Int = 0,

    @JsonProperty("name")
    val name: String? = null,

    @JsonProperty("orderId")
    val orderId: String? = null,

    @JsonProperty("organizationId")
    val organizationId: Int = 0,

    @JsonProperty("organizationUuid")
    val organizationUuid: String? = null,

    @JsonProperty("patientId")
    val patientId: Int = 0,

    @JsonProperty("paymentDate")
    val paymentDate: Long = 0,

    @JsonProperty("paymentFrequency")
    val paymentFrequency: Int = 0,

    @JsonProperty("paymentFromMobile")
    val paymentFromMobile: Int = 0,

    @JsonProperty("paymentId")
    val paymentId: String? = null,

    @JsonProperty("paymentMethod")
    val paymentMethod: Int = 0,

    @JsonProperty("paymentMode")
    val paymentMode: Int = 0,

    @JsonProperty("paymentStatus")
    val paymentStatus: Int = 0,

    @JsonProperty("phone")
    val phone: String? = null,

    @JsonProperty("phoneCallingCode")
    val phoneCallingCode: String? = null,

    @JsonProperty("providerPaymentMethod")
    val providerPaymentMethod: Int = 0,

    @JsonProperty("questionId")
    val questionId: String? = null,

    @JsonProperty("referenceNumber")
    val referenceNumber: Int = 0,

    @JsonProperty("renewSubscription")
    val renewSubscription: Int = 0,

    @JsonProperty("responseCode")
    val responseCode: Int = 0,

    @JsonProperty("responseMessage")
    val responseMessage: String? = null,

    @JsonProperty("returnUrl")
    val returnUrl: String? = null,

    @JsonProperty("startUpFees")
    val startUpFees: Int = 0,

    @JsonProperty("status")
    val status: Int = 0,

    @JsonProperty("tax")
    val tax: Double = 0.0,

    @JsonProperty("tax1")
    val tax1: Double = 0.0,

    @JsonProperty("tax2")
    val tax2: Double = 0.0,

    @JsonProperty("tax3")
    val tax3: Double = 0.0,

    @JsonProperty("taxAmount")
    val taxAmount: Double = 0.0,

    @JsonProperty("taxName")
    val taxName: String? = null,

    @JsonProperty("taxRate")
    val taxRate: Double = 0.0,

    @JsonProperty("totalAmount")
    val totalAmount: String? = null,

    @JsonProperty("transactionId")
    val transactionId: String? = null,

    @JsonProperty("uuid")
    val uuid: String? = null,

    @JsonProperty("voucherCode")
    val voucherCode: String? = null
) : BaseModel()
