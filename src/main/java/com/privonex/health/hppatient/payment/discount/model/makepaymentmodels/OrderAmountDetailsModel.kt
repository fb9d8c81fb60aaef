/*
 * Holds an order's payment breakdown (base and start-up amounts, tax, credit, discount-code
 * results, totals and invoice items) as an immutable data class. Each field is bound by Jackson to
 * the JSON key of the same name. It has no methods of its own; changed values come from the
 * generated copy().
 */
package com.privonex.health.hppatient.payment.discount.model.makepaymentmodels

import com.fasterxml.jackson.annotation.JsonProperty
import com.privonex.health.hppatient.controller.BaseModel
import com.privonex.health.hppatient.modules.creditspayment.models.BillingInvoiceItems

/**
 * Every amount is a nullable Double that defaults to 0.0, so callers must still handle null even
 * though the default is a number. billingInvoiceItems defaults to null, not an empty list. status
 * and maximumDiscountApplied cannot be null and default to 0 and false.
 */
data class OrderAmountDetailsModel(

    @JsonProperty("amountAfterApplyingDiscountCode")
    val amountAfterApplyingDiscountCode: Double? = 0.0,

    @JsonProperty("amountWithoutTaxBeforeApplyingDiscount")
    val amountWithoutTaxBeforeApplyingDiscount: Double? = 0.0,


    @JsonProperty("baseAmount")
    val baseAmount: Double? = 0.0,

    @JsonProperty("billingInvoiceItems")
    val billingInvoiceItems: List<BillingInvoiceItems>? = null,

    @JsonProperty("creditAmount")
    val creditAmount: Double? = 0.0,

    @JsonProperty("currency")
    val currency: String? = null,

    @JsonProperty("discountId")
    val discountId: String? = null,

    @JsonProperty("discountAmountFromCode")
    val discountAmountFromCode: Double? = 0.0,

    @JsonProperty("discountCode")
    val discountCode: String? = null,

    @JsonProperty("discountValuePercentage")
    val discountValuePercentage: Double? = 0.0,

    @JsonProperty("startUpFees")
    val startUpFees: Double? = 0.0,

    @JsonProperty("status")
    val status: Int = 0,

    @JsonProperty("tax")
    val tax: Double? = 0.0,

    @JsonProperty("taxRate")
    val taxRate: Double? = 0.0,

    @JsonProperty("totalAmount")
    val totalAmount: Double? = 0.0,

    @JsonProperty("totalCreditAmount")
    val totalCreditAmount: Double? = 0.0,

    @JsonProperty("totalDiscountAmount")
    val totalDiscountAmount: Double? = 0.0,

    @JsonProperty("startUpFeesWithoutTax")
    val startUpFeesWithoutTax: Double? = 0.0,


    @JsonProperty("maximumDiscountApplied")
    val maximumDiscountApplied: Boolean = false

) : BaseModel()
