/*
 * A serialisable bean for a single invoice: whether it is free, its amount and currency, its
 * payment status code and its date. Every field is a boxed type or a string, so each can be null
 * when the server leaves it out.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.model;

import java.io.Serializable;

/**
 * One invoice of a subscription. paymentStatus 1 marks it unpaid.
 */
public class InvoiceModel implements Serializable {
    /**
     * Boxed, so a missing value is null rather than false; check it before using it in a
     * condition.
     */
    private Boolean isFree;
    private String currencyCode;
    /**
     * Only meaningful together with currencyCode, since the amount carries no currency of its own.
     */
    private Double totalAmount;
    /**
     * Compare this code with equals or check it for null first, because unboxing a missing status
     * throws.
     */
    private Integer paymentStatus;
    /**
     * Kept as the raw string received and never parsed here.
     */
    private String invoiceDate;

    public Boolean getIsFree() {
        return isFree;
    }

    public void setIsFree(Boolean isFree) {
        this.isFree = isFree;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Integer getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(Integer paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }
}
