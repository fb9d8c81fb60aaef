/*
 * Maps the summary answer of one encounter, which LogService's getLogConsultationSummary reads
 * into this class through the app's object mapper. Each top-level property lands in its own field,
 * and the nested Appointment and Organization types are static, so Jackson can create them on
 * their own; an Appointment holds an Organization. No method derives anything, and every field in
 * the file is a reference type, so each stays null when its property is missing from the answer.
 */
package com.privonex.health.hppatient.modules.consultation.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.privonex.health.hppatient.controller.BaseModel;
import java.util.List;

/**
 * The summary of one consultation note: the encounter, its appointment, prescription, goals and
 * billing invoice.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LogConsultationSummary extends BaseModel {
    /**
     * Uses the same Encounter type as the log list, so one encounter reads alike whether it comes
     * from the list or from this summary.
     */
    private Encounter encounter;
    private Appointment appointment;
    private Prescription prescription;
    /**
     * Null when absent and empty for an empty array, so callers check both before iterating.
     */
    private List<Goals> goals;
    /**
     * Read from the billingInvoice property, not the billInvoice property that Encounter reads, so
     * either bill may be present without the other.
     */
    private Invoice billingInvoice;

    public Encounter getEncounter() {
        return encounter;
    }

    public void setEncounter(Encounter encounter) {
        this.encounter = encounter;
    }

    public Appointment getAppointment() {
        return appointment;
    }

    public void setAppointment(Appointment appointment) {
        this.appointment = appointment;
    }

    public Prescription getPrescription() {
        return prescription;
    }

    public void setPrescription(Prescription prescription) {
        this.prescription = prescription;
    }

    public List<Goals> getGoals() {
        return goals;
    }

    public void setGoals(List<Goals> goals) {
        this.goals = goals;
    }

    public Invoice getBillingInvoice() {
        return billingInvoice;
    }

    public void setBillingInvoice(Invoice billingInvoice) {
        this.billingInvoice = billingInvoice;
    }

    /** The appointment the consultation note was written for. */
@JsonIgnoreProperties(ignoreUnknown = true)
    public static class Appointment extends BaseModel {
        /**
         * Kept as the server's text; nothing here checks it against a set of known states.
         */
        private String state;
        private String reason;
        /**
         * The timezone, the requested and scheduled times and their date strings are all kept as
         * text; none of them is converted or checked against the others here.
         */
        private String timezone;
        private String requestedTime;
        private String requestedDateStringcc;
        private String scheduledTime;
        private String scheduledDateStringcc;
        /**
         * Null when absent, so reaching the practice name through getOrganization().getName()
         * needs a null check first.
         */
        private Organization organization;

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getTimezone() {
            return timezone;
        }

        public void setTimezone(String timezone) {
            this.timezone = timezone;
        }

        public String getRequestedTime() {
            return requestedTime;
        }

        public void setRequestedTime(String requestedTime) {
            this.requestedTime = requestedTime;
        }

        public String getRequestedDateStringcc() {
            return requestedDateStringcc;
        }

        public void setRequestedDateStringcc(String requestedDateStringcc) {
            this.requestedDateStringcc = requestedDateStringcc;
        }

        public String getScheduledTime() {
            return scheduledTime;
        }

        public void setScheduledTime(String scheduledTime) {
            this.scheduledTime = scheduledTime;
        }

        public String getScheduledDateStringcc() {
            return scheduledDateStringcc;
        }

        public void setScheduledDateStringcc(String scheduledDateStringcc) {
            this.scheduledDateStringcc = scheduledDateStringcc;
        }

        public Organization getOrganization() {
            return organization;
        }

        public void setOrganization(Organization organization) {
            this.organization = organization;
        }

    }

    /** The practice of the appointment. */
@JsonIgnoreProperties(ignoreUnknown = true)
    public static class Organization extends BaseModel {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

}
