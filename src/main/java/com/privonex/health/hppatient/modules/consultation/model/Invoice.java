/*
 * Holds the bill fields that Jackson reads both for an encounter's billInvoice and for a summary's
 * billingInvoice; it has no logic of its own.
 */
package com.privonex.health.hppatient.modules.consultation.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.privonex.health.hppatient.controller.BaseModel;

/**
 * The bill of a consultation note: its total, currency and payment state (paymentStatus 1 unpaid
 * ... 6 pay at clinic).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Invoice extends BaseModel {
    /**
     * Boxed, so an absent status stays null, and unboxing it, as comparing with an int literal
     * does, throws NullPointerException.
     */
    private Integer paymentStatus;
    private String paymentStatusText;
    /**
     * Null when absent; pairing the amount with currencyCode for display is left to the caller.
     */
    private Double totalAmount;
    private String currencyCode;

    public Integer getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(Integer paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getPaymentStatusText() {
        return paymentStatusText;
    }

    public void setPaymentStatusText(String paymentStatusText) {
        this.paymentStatusText = paymentStatusText;
    }


    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }
}
