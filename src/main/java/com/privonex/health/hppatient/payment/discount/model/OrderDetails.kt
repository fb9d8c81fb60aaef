/*
 * Holds the amount, discount, tax and credit figures of one order as an immutable value; it adds
 * no logic beyond what BaseModel provides.
 */
package com.privonex.health.hppatient.payment.discount.model

import com.privonex.health.hppatient.controller.BaseModel

/**
 * Every property has a default, so the class can be built with no arguments. creditAmount, taxRate
 * and totalCreditAmount are Int, while the other amounts are Double.
 */
data class OrderDetails(
        val amountAfterApplyingDiscountCode: Double=0.0,
        val amountWithoutTaxBeforeApplyingDiscount: Double=0.0,
        val baseAmount: Double=0.0,
        val billingInvoiceItems: List<Any>?=null,
        val creditAmount: Int=0,
        val currency: String="",
        val discountAmountFromCode: Double=0.0,
        val discountCode: String="",
        val discountValuePercentage: Double=0.0,
        val status: Int=0,
        val tax: Double=0.0,
        val taxRate: Int=0,
        val totalAmount: Double=0.0,
        val totalCreditAmount: Int=0,
        val totalDiscountAmount: Double=0.0
) : BaseModel()
