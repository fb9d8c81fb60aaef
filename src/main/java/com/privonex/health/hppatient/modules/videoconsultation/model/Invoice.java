/*
 * Holds one invoice as plain private fields, each with a getter and a setter, and no logic of its
 * own. Nothing is validated, converted or derived, so each getter returns exactly what its setter
 * last stored. Unset fields keep Java's defaults: null for text and 0 for numbers. Because the
 * class is Serializable, an instance can be written with Java serialization, for example inside an
 * Intent extra, and a ListModel row refers to one through its invoice field.
 */
package com.privonex.health.hppatient.modules.videoconsultation.model;

import java.io.Serializable;

/**
 * The invoice of an appointment as the appointment lists read it from the server.
 */
public class Invoice implements Serializable {
    private String id;
    /**
     * A numeric code kept apart from paymentStatusText. Neither setter touches the other field, so
     * a caller that changes the status must set both.
     */
    private int paymentStatus;
    private String paymentStatusText;
    /**
     * The amounts are doubles and can carry binary rounding. Callers format them, as with %.2f,
     * before showing them.
     */
    private double charge;
    private double creditAmount;
    private double discountPercentage;
    private String discountFromCode;
    private double taxAmount;
    private double taxRate;
    private String currencyCode;
    private String invoiceNumber;
    private String name;
    /**
     * Unlike the other amounts, the total is text. It is stored as given and is never recomputed
     * from charge, credit, discount and tax.
     */
    private String totalAmount;
    /**
     * A timestamp held as a long. It stays 0 until it is set.
     */
    private long dateCreated;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(int paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getPaymentStatusText() {
        return paymentStatusText;
    }

    public void setPaymentStatusText(String paymentStatusText) {
        this.paymentStatusText = paymentStatusText;
    }

    public double getCharge() {
        return charge;
    }

    public void setCharge(double charge) {
        this.charge = charge;
    }

    public double getCreditAmount() {
        return creditAmount;
    }

    public void setCreditAmount(double creditAmount) {
        this.creditAmount = creditAmount;
    }

    public double getDiscountPercentage() {
        return discountPercentage;
    }

    public void setDiscountPercentage(double discountPercentage) {
        this.discountPercentage = discountPercentage;
    }

    public String getDiscountFromCode() {
        return discountFromCode;
    }

    public void setDiscountFromCode(String discountFromCode) {
        this.discountFromCode = discountFromCode;
    }

    public double getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(double taxAmount) {
        this.taxAmount = taxAmount;
    }

    public double getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(double taxRate) {
        this.taxRate = taxRate;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

}
