/*
 * Carries an invoice record as plain fields bound by Jackson, ignoring unknown JSON properties on
 * read and omitting null or empty values on write. Every field except two is a String, including
 * amounts, taxes, timestamps and flags, with no parsing or validation; totalAmount is a Double and
 * paymentStatus an Integer, and both may be null. Each setter stores its argument unchanged and
 * each getter returns it. setId and getId override BaseModel so the id is kept in this class's own
 * field. toString lists every field in declaration order.
 */
package com.privonex.health.hppatient.modules.consultation.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hppatient.controller.BaseModel;

/**
 * Under NON_EMPTY, a null field or an empty string is left out of serialized output, so a cleared
 * text value is sent as absent rather than as an empty value.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class LastInvoice extends BaseModel {

    /**
     * tax, tax1, tax2, tax3 and taxRate are all Strings, so any arithmetic on them requires the
     * caller to parse them first.
     */
    private String tax2;

    private String phone;

    private String transactionId;

    private String tax1;

    private String chargePayableToDoctor;

    private String paymentId;

    private String detailsCalculated;

    /**
     * This field, isPaymentAuthorized and isFlagged are Strings rather than booleans, so their
     * values must be compared as text.
     */
    private String paymentFromMobile;

    /**
     * The time fields validTill, respondedAt, cancelledAt, refundedAt, initiatedAt, dateCreated,
     * lastUpdated and paymentAuthorizedOn stay as raw text, and this class imposes no date format
     * on them.
     */
    private String validTill;

    private String tax3;

    private String respondedAt;

    private String discountAmount;

    private String offerCode;

    private String responseMessage;

    /**
     * Backs the overriding setId and getId below.
     */
    private String id;

    private String baseAmount;

    private String name;

    /**
     * This is the only floating-point field and is left null when the JSON lacks it; callers
     * unboxing it to a double must check for null, or a NullPointerException follows.
     */
    private Double totalAmount;

    private String nsTransactionCharge;

    private String note;

    private String sourceType;

    /**
     * responseCode and responseMessage are kept as independent text values; this class does not
     * map them to paymentStatus or status.
     */
    private String responseCode;

    private String currencyCode;

    private String taxRate;

    private String status;

    private String cancelledAt;

    private String invoiceType;

    private String lastUpdated;

    /**
     * A boxed Integer, so an absent status stays null, and callers assigning it to an int must
     * check for null first.
     */
    private Integer paymentStatus;

    /**
     * Separate from id; both are free text, and nothing here checks either for format or
     * uniqueness.
     */
    private String invoiceNumber;

    private String initiatedAt;

    private String tax;

    private String providerPaymentMethod;

    private String email;

    private String startUpFees;

    private String refundedAt;

    private String dateCreated;

    private String paymentAuthorizedOn;

    private String isPaymentAuthorized;

    private String particulars;

    private String isFlagged;

    /**
     * Setters store values without trimming, so a blank but non-empty string is kept and still
     * serialized under NON_EMPTY.
     */
    public void setTax2(String tax2) {
        this.tax2 = tax2;
    }

    public String getTax2() {
        return tax2;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTax1(String tax1) {
        this.tax1 = tax1;
    }

    public String getTax1() {
        return tax1;
    }

    public void setChargePayableToDoctor(String chargePayableToDoctor) {
        this.chargePayableToDoctor = chargePayableToDoctor;
    }

    public String getChargePayableToDoctor() {
        return chargePayableToDoctor;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setDetailsCalculated(String detailsCalculated) {
        this.detailsCalculated = detailsCalculated;
    }

    public String getDetailsCalculated() {
        return detailsCalculated;
    }

    public void setPaymentFromMobile(String paymentFromMobile) {
        this.paymentFromMobile = paymentFromMobile;
    }

    public String getPaymentFromMobile() {
        return paymentFromMobile;
    }

    public void setValidTill(String validTill) {
        this.validTill = validTill;
    }

    public String getValidTill() {
        return validTill;
    }

    public void setTax3(String tax3) {
        this.tax3 = tax3;
    }

    public String getTax3() {
        return tax3;
    }

    public void setRespondedAt(String respondedAt) {
        this.respondedAt = respondedAt;
    }

    public String getRespondedAt() {
        return respondedAt;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setOfferCode(String offerCode) {
        this.offerCode = offerCode;
    }

    public String getOfferCode() {
        return offerCode;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setBaseAmount(String baseAmount) {
        this.baseAmount = baseAmount;
    }

    public String getBaseAmount() {
        return baseAmount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Accepts null, which clears the amount.
     */
    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setNsTransactionCharge(String nsTransactionCharge) {
        this.nsTransactionCharge = nsTransactionCharge;
    }

    public String getNsTransactionCharge() {
        return nsTransactionCharge;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setTaxRate(String taxRate) {
        this.taxRate = taxRate;
    }

    public String getTaxRate() {
        return taxRate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setCancelledAt(String cancelledAt) {
        this.cancelledAt = cancelledAt;
    }

    public String getCancelledAt() {
        return cancelledAt;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    /**
     * Any integer is accepted, and no range of status codes is enforced here.
     */
    public void setPaymentStatus(Integer paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public Integer getPaymentStatus() {
        return paymentStatus;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInitiatedAt(String initiatedAt) {
        this.initiatedAt = initiatedAt;
    }

    public String getInitiatedAt() {
        return initiatedAt;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getTax() {
        return tax;
    }

    public void setProviderPaymentMethod(String providerPaymentMethod) {
        this.providerPaymentMethod = providerPaymentMethod;
    }

    public String getProviderPaymentMethod() {
        return providerPaymentMethod;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setStartUpFees(String startUpFees) {
        this.startUpFees = startUpFees;
    }

    public String getStartUpFees() {
        return startUpFees;
    }

    public void setRefundedAt(String refundedAt) {
        this.refundedAt = refundedAt;
    }

    public String getRefundedAt() {
        return refundedAt;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setPaymentAuthorizedOn(String paymentAuthorizedOn) {
        this.paymentAuthorizedOn = paymentAuthorizedOn;
    }

    public String getPaymentAuthorizedOn() {
        return paymentAuthorizedOn;
    }

    public void setIsPaymentAuthorized(String isPaymentAuthorized) {
        this.isPaymentAuthorized = isPaymentAuthorized;
    }

    public String getIsPaymentAuthorized() {
        return isPaymentAuthorized;
    }

    public void setParticulars(String particulars) {
        this.particulars = particulars;
    }

    public String getParticulars() {
        return particulars;
    }

    public void setIsFlagged(String isFlagged) {
        this.isFlagged = isFlagged;
    }

    public String getIsFlagged() {
        return isFlagged;
    }

    /**
     * String concatenation renders null fields as the text null, and the ClassPojo label does not
     * name this class.
     */
    @Override
    public String toString() {
        return
                "ClassPojo [" +
                        "tax2 = " + tax2 + ", " +
                        "phone = " + phone + ", " +
                        "transactionId = " + transactionId + ", " +
                        "tax1 = " + tax1 + ", " +
                        "chargePayableToDoctor = " + chargePayableToDoctor + ", " +
                        "paymentId = " + paymentId + ", " +
                        "detailsCalculated = " + detailsCalculated + ", " +
                        "paymentFromMobile = " + paymentFromMobile + ", " +
                        "validTill = " + validTill + ", " +
                        "tax3 = " + tax3 + ", " +
                        "respondedAt = " + respondedAt + ", " +
                        "discountAmount = " + discountAmount + ", " +
                        "offerCode = " + offerCode + ", " +
                        "responseMessage = " + responseMessage + ", " +
                        "id = " + id + ", " +
                        "baseAmount = " + baseAmount + ", " +
                        "name = " + name + ", " +
                        "totalAmount = " + totalAmount + ", " +
                        "nsTransactionCharge = " + nsTransactionCharge + ", " +
                        "note = " + note + ", " +
                        "sourceType = " + sourceType + ", " +
                        "responseCode = " + responseCode + ", " +
                        "currencyCode = " + currencyCode + ", " +
                        "taxRate = " + taxRate + ", " +
                        "status = " + status + ", " +
                        "cancelledAt = " + cancelledAt + ", " +
                        "invoiceType = " + invoiceType + ", " +
                        "lastUpdated = " + lastUpdated + ", " +
                        "paymentStatus = " + paymentStatus + ", " +
                        "invoiceNumber = " + invoiceNumber + ", " +
                        "initiatedAt = " + initiatedAt + ", " +
                        "tax = " + tax + ", " +
                        "providerPaymentMethod = " + providerPaymentMethod + ", " +
                        "email = " + email + ", " +
                        "startUpFees = " + startUpFees + ", " +
                        "refundedAt = " + refundedAt + ", " +
                        "dateCreated = " + dateCreated + ", " +
                        "paymentAuthorizedOn = " + paymentAuthorizedOn + ", " +
                        "isPaymentAuthorized = " + isPaymentAuthorized + ", " +
                        "particulars = " + particulars + ", " +
                        "isFlagged = " + isFlagged + "" +
                        "]";
    }
}
