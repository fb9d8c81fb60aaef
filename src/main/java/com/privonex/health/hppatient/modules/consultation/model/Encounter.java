/*
 * Holds one encounter as plain fields that Jackson fills through the setters when reading and
 * reads through the getters when writing; no method computes or checks anything. The nested
 * Person, Consultation and ReviewNote types are static, so Jackson can build them without an
 * Encounter instance, and each ReviewNote holds a list of History entries. With NON_EMPTY on each
 * class, writing an instance leaves out null fields and empty strings and lists. Any property
 * missing from the JSON leaves its field at the Java default.
 */
package com.privonex.health.hppatient.modules.consultation.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hppatient.controller.BaseModel;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import java.util.List;

/**
 * One consultation note (encounter) as the log list and the summary send it: its type, doctor,
 * patient, consultation, review notes, attachments, bill and care plan. Unknown JSON properties
 * are skipped when read.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Encounter extends BaseModel {
    private String uuid;
    private String type;
    private String typeTxt;
    private String publishStatus;
    /**
     * A primitive int, so an answer without isLegacy reads as 0, the same as an explicit 0.
     */
    private int isLegacy;
    private String reason;
    /**
     * Kept as text, so any arithmetic or comparison on the count needs the caller to parse it
     * first.
     */
    private String labOrderCount;
    /**
     * Both date fields keep the server's text as sent; nothing here parses or converts them.
     */
    private String dateCreatedTimezone;
    private String dateCreatedTimezoneLocale;
    /**
     * The doctor, patient and assisted team user share the Person type and are each null when
     * their property is absent.
     */
    private Person doctor;
    private Person patient;
    private Person assistedTeamUser;
    private Consultation consultation;
    /**
     * Null when the property is absent and empty when the answer sends an empty array, so callers
     * check both before iterating.
     */
    private List<ReviewNote> reviewNotes;
    private List<Attachments> attachments;
    /**
     * Named billInvoice here, while LogConsultationSummary names its bill billingInvoice, so the
     * two are read from different JSON properties.
     */
    private Invoice billInvoice;
    private RmSubscription rmSubscription;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeTxt() {
        return typeTxt;
    }

    public void setTypeTxt(String typeTxt) {
        this.typeTxt = typeTxt;
    }

    public String getPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(String publishStatus) {
        this.publishStatus = publishStatus;
    }

    public int getIsLegacy() {
        return isLegacy;
    }

    public void setIsLegacy(int isLegacy) {
        this.isLegacy = isLegacy;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getLabOrderCount() {
        return labOrderCount;
    }

    public void setLabOrderCount(String labOrderCount) {
        this.labOrderCount = labOrderCount;
    }

    public String getDateCreatedTimezone() {
        return dateCreatedTimezone;
    }

    public void setDateCreatedTimezone(String dateCreatedTimezone) {
        this.dateCreatedTimezone = dateCreatedTimezone;
    }

    public String getDateCreatedTimezoneLocale() {
        return dateCreatedTimezoneLocale;
    }

    public void setDateCreatedTimezoneLocale(String dateCreatedTimezoneLocale) {
        this.dateCreatedTimezoneLocale = dateCreatedTimezoneLocale;
    }

    public Person getDoctor() {
        return doctor;
    }

    public void setDoctor(Person doctor) {
        this.doctor = doctor;
    }

    public Person getPatient() {
        return patient;
    }

    public void setPatient(Person patient) {
        this.patient = patient;
    }

    public Person getAssistedTeamUser() {
        return assistedTeamUser;
    }

    public void setAssistedTeamUser(Person assistedTeamUser) {
        this.assistedTeamUser = assistedTeamUser;
    }

    public Consultation getConsultation() {
        return consultation;
    }

    public void setConsultation(Consultation consultation) {
        this.consultation = consultation;
    }

    public List<ReviewNote> getReviewNotes() {
        return reviewNotes;
    }

    public void setReviewNotes(List<ReviewNote> reviewNotes) {
        this.reviewNotes = reviewNotes;
    }

    public List<Attachments> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Attachments> attachments) {
        this.attachments = attachments;
    }

    public Invoice getBillInvoice() {
        return billInvoice;
    }

    public void setBillInvoice(Invoice billInvoice) {
        this.billInvoice = billInvoice;
    }

    public RmSubscription getRmSubscription() {
        return rmSubscription;
    }

    public void setRmSubscription(RmSubscription rmSubscription) {
        this.rmSubscription = rmSubscription;
    }

    /** A doctor, patient or care-team member of the encounter. */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
    public static class Person extends BaseModel {
        /**
         * Person keeps both name and fullName as separate properties; neither is built from the
         * other.
         */
        private String uuid;
        private String name;
        private String fullName;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFullName() {
            return fullName;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

    }

    /** The consultation the encounter belongs to. */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
    public static class Consultation extends BaseModel {
        /**
         * The only property read from the consultation; any others are skipped when read.
         */
        private String organizationName;

        public String getOrganizationName() {
            return organizationName;
        }

        public void setOrganizationName(String organizationName) {
            this.organizationName = organizationName;
        }

    }

    /** A review note on the encounter, with its earlier versions. */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
    public static class ReviewNote extends BaseModel {
        private String messageText;
        /**
         * Boxed, so an absent value stays null; unboxing it into an int, as a comparison with a
         * number literal does, throws NullPointerException when it is null.
         */
        private Integer isPatientVisible;
        /**
         * Each History entry carries its own text and creation date, so a note's earlier versions
         * are listed without being merged into messageText.
         */
        private List<History> history;

        public String getMessageText() {
            return messageText;
        }

        public void setMessageText(String messageText) {
            this.messageText = messageText;
        }

        public Integer getIsPatientVisible() {
            return isPatientVisible;
        }

        public void setIsPatientVisible(Integer isPatientVisible) {
            this.isPatientVisible = isPatientVisible;
        }

        public List<History> getHistory() {
            return history;
        }

        public void setHistory(List<History> history) {
            this.history = history;
        }

    }

}
