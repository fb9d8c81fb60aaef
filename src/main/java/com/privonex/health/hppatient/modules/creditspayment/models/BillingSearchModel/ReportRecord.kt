/*
 * Holds one row of a billing search report as an immutable value that Jackson binds from JSON.
 * Each property is tied to its JSON key by @JsonProperty, so renaming a Kotlin property leaves the
 * key it reads and writes unchanged. Besides the bill's dates, amounts, tax, payment status and
 * patient and provider details, the row nests the invoice's lines as a list of
 * BillingInvoiceItems. The class extends BaseModel, and as a data class its equals, hashCode, copy
 * and toString cover every constructor property, patient contact details included.
 */
package com.privonex.health.hppatient.modules.creditspayment.models.BillingSearchModel

import com.fasterxml.jackson.annotation.JsonProperty
import com.privonex.health.hppatient.controller.BaseModel
import com.privonex.health.hppatient.modules.creditspayment.models.BillingInvoiceItems

/**
 * Every parameter is nullable and has a default, so Kotlin also emits a no-argument constructor on
 * the JVM. When a record is built in Kotlin with arguments left out, numeric fields start at zero
 * and text fields and the item list start at null. Code reading an amount therefore sees 0.0 both
 * for an omitted amount and for a real zero, but sees null only when null is passed. Dates and
 * times stay as plain strings, except billTimestamp, which is a Long, and none of them are parsed
 * here.
 */
data class ReportRecord (

        @JsonProperty("billDate") val billDate : String? = null,
        @JsonProperty("billDateWithoutZoneCode") val billDateWithoutZoneCode : String? = null,
        @JsonProperty("billTimestamp") val billTimestamp :Long? = 0,
        @JsonProperty("branchName") val branchName : String? = null,
        @JsonProperty("cancelledDateTime") val cancelledDateTime : String? = null,
        @JsonProperty("charge") val charge : Double? = 0.0,
        @JsonProperty("consultationServiceName") val consultationServiceName : String? = null,
        @JsonProperty("creditAmount") val creditAmount :Double? = 0.0,
        @JsonProperty("currencyCode") val currencyCode : String? = null,
        @JsonProperty("dateCreated") val dateCreated : String? = null,
        @JsonProperty("identificationNumber") val identificationNumber : String? = null,
        @JsonProperty("invoiceNumber") val invoiceNumber : String? = null,
        @JsonProperty("invoiceType") val invoiceType :Int? = 0,
        @JsonProperty("orderId") val orderId : String? = null,
        @JsonProperty("packageName") val packageName : String? = null,
        @JsonProperty("patientAddress") val patientAddress : String? = null,
        @JsonProperty("patientCity") val patientCity : String? = null,
        @JsonProperty("patientCountry") val patientCountry : String? = null,
        @JsonProperty("patientEmail") val patientEmail : String? = null,
        @JsonProperty("patientFirstName") val patientFirstName : String? = null,
        @JsonProperty("patientFullName") val patientFullName : String? = null,
        @JsonProperty("patientId") val patientId : Int? = 0,
        @JsonProperty("patientLastName") val patientLastName : String? = null,
        @JsonProperty("patientMRN") val patientMRN : String? = null,
        @JsonProperty("patientName") val patientName : String? = null,
        @JsonProperty("patientPID") val patientPID : String? = null,
        @JsonProperty("patientPhone") val patientPhone : String? = null,
        @JsonProperty("patientStateName") val patientStateName : String? = null,
        @JsonProperty("patientStreetName") val patientStreetName : String? = null,
        @JsonProperty("patientZip") val patientZip : String? = null,
        @JsonProperty("paymentId") val paymentId : String? = null,
        @JsonProperty("paymentMethod") val paymentMethod : String? = null,
        @JsonProperty("paymentStatus") val paymentStatus : Int? = 0,
        @JsonProperty("paymentStatusText") val paymentStatusText : String? = null,
        @JsonProperty("practiceLocation") val practiceLocation : String? = null,
        @JsonProperty("providerName") val providerName : String? = null,
        @JsonProperty("providerPaymentMethod") val providerPaymentMethod : String? = null,
        @JsonProperty("service") val service : String? = null,
        @JsonProperty("serviceDateTime") val serviceDateTime : String? = null,
        @JsonProperty("serviceType") val serviceType : String? = null,
        @JsonProperty("serviceTypeDisplayName") val serviceTypeDisplayName : String? = null,
        @JsonProperty("taxAmount") val taxAmount : Double? = 0.0,
        @JsonProperty("taxRate") val taxRate : Double? = 0.0,
        @JsonProperty("title") val title : String? = null,
        @JsonProperty("totalAmount") val totalAmount : Double? = 0.0,
        @JsonProperty("transactionDateTime") val transactionDateTime : String? = null,
        @JsonProperty("transactionId") val transactionId : String? = null,
        @JsonProperty("uuid") val uuid : String? = null,
        @JsonProperty("timezoneCode") val timezoneCode : String? = null,
        @JsonProperty("billingInvoiceItems") val billingInvoiceItems : List<BillingInvoiceItems>? = null


) : BaseModel()
