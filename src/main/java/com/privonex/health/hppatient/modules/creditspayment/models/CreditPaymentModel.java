/*
 * Serializable holder for one credit package, read and written only through its getters and
 * setters. Every value, counts included, is kept as text, so nothing here parses, adds or checks
 * numbers; CreditListAdapter shows a null count as "0" and other null texts as blank.
 */
package com.privonex.health.hppatient.modules.creditspayment.models;

import java.io.Serializable;

/**
 * One consultation-credit package of the patient: name, description, credits given and used, the
 * services it covers, validity, status, and the summary totals (current and past) shown with it.
 */
public class CreditPaymentModel implements Serializable {
    private String name;
    private String description;
    /**
     * Credits given, as text; the list shows it second in its used-of-given line, or "0" when
     * null.
     */
    private String credits;
    /**
     * Credits used so far, as text; shown first in the list's used-of-given line, or "0" when
     * null.
     */
    private String usedCredits;
    /**
     * Start of validity, kept as received; the list joins it to validTillTs with " - " and never
     * parses it.
     */
    private String validFromTs;
    private String validTillTs;
    /**
     * Status text, shown in the list exactly as stored.
     */
    private String status;
    private String position;
    /**
     * Services covered, shown in the list as one text, blank when null.
     */
    private String service;
    /**
     * Current summary total. It is stored separately from creditsUsed and creditsRemaining, so
     * remaining is not derived here from total minus used; each value is shown as it was set.
     */
    private String totalCredits;
    private String creditsUsed;
    private String creditsRemaining;
    /**
     * Past counterparts of the three current totals, held the same way as text and likewise not
     * derived from one another.
     */
    private String pasttotalCredits;
    private String pastcreditsUsed;
    private String pastcreditsRemaining;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public String getUsedCredits() {
        return usedCredits;
    }

    public void setUsedCredits(String usedCredits) {
        this.usedCredits = usedCredits;
    }

    public String getValidFromTs() {
        return validFromTs;
    }

    public void setValidFromTs(String validFromTs) {
        this.validFromTs = validFromTs;
    }

    public String getValidTillTs() {
        return validTillTs;
    }

    public void setValidTillTs(String validTillTs) {
        this.validTillTs = validTillTs;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getTotalCredits() {
        return totalCredits;
    }

    public void setTotalCredits(String totalCredits) {
        this.totalCredits = totalCredits;
    }

    public String getCreditsUsed() {
        return creditsUsed;
    }

    public void setCreditsUsed(String creditsUsed) {
        this.creditsUsed = creditsUsed;
    }

    public String getCreditsRemaining() {
        return creditsRemaining;
    }

    public void setCreditsRemaining(String creditsRemaining) {
        this.creditsRemaining = creditsRemaining;
    }

    public String getPasttotalCredits() {
        return pasttotalCredits;
    }

    public void setPasttotalCredits(String pasttotalCredits) {
        this.pasttotalCredits = pasttotalCredits;
    }

    public String getPastcreditsUsed() {
        return pastcreditsUsed;
    }

    public void setPastcreditsUsed(String pastcreditsUsed) {
        this.pastcreditsUsed = pastcreditsUsed;
    }

    public String getPastcreditsRemaining() {
        return pastcreditsRemaining;
    }

    public void setPastcreditsRemaining(String pastcreditsRemaining) {
        this.pastcreditsRemaining = pastcreditsRemaining;
    }
}
