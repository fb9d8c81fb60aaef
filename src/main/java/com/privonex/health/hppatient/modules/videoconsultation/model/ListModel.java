/*
 * Holds one list row as a mutable bean on top of BaseModel. Every field is a private value with a
 * plain getter and setter, and no setter checks its input or updates another field. Related values
 * are therefore separate fields that callers keep in step themselves: the status texts, the date
 * and time texts, the timezone texts, the invoice object and its int id, and the encounter object
 * and its id. The one derived value is getAppointmentDateTime, which turns startTime into a new
 * java.util.Date each time it is called. Until they are set, text and object fields stay null,
 * numbers stay 0 and booleans stay false.
 */
package com.privonex.health.hppatient.modules.videoconsultation.model;

import com.privonex.health.hppatient.models.EmployeeInteractionRating;
import com.privonex.health.hppatient.models.ServicesModel;
import com.privonex.health.hppatient.modules.consultation.model.Encounter;
import com.privonex.health.hppatient.modules.videoconsultation.model.Invoice;

/**
 * One row of the video consultation lists: an appointment with its provider, time, state,
 * payment and session, or a section title / placeholder row (viewType).
 */
public class ListModel extends com.privonex.health.hppatient.controller.BaseModel {
    /**
     * Free text rather than an enum, so any value is accepted. Callers must compare it against the
     * same constants they set it with.
     */
    private String viewType;
    private String stateId;
    /**
     * Text for a row whose viewType marks it as a title. WraperClassTwo exposes the single title
     * view that such a row can fill.
     */
    private String viewTypeTitle;
    /**
     * The field name and the accessor names differ in case (uUID against getUUID and setUUID).
     * Code outside the class reaches it only through those accessors.
     */
    private String uUID;
    /**
     * A reference to a ServicesModel that is stored and returned as is. It may be null.
     */
    private ServicesModel servicesModel;
    private String branchName;
    private String branchId;
    /**
     * Preformatted date text kept next to scheduledTime. Nothing here parses it or checks it
     * against startTime.
     */
    private String scheduledDateStringcc;
    private String scheduledTime;
    /**
     * Stored independently of state and stateId, and no setter updates the others. A caller that
     * changes the appointment's status sets each field it later reads.
     */
    private String consuStatus;
    /**
     * Text, not a boolean, while paid is a boolean. The two are not tied together in this class.
     */
    private String payOnline;
    /**
     * May be null when no invoice was set. invoiceID is an int held separately, while
     * Invoice.getId() is text, so neither is derived from the other.
     */
    private Invoice invoice;
    /**
     * The fee is kept as text and is not compared with the invoice's charge or total.
     */
    private String consultationFee;
    /**
     * Defaults to false and is not computed from the invoice's paymentStatus.
     */
    private boolean paid;
    /**
     * Defaults to false. Whatever decides that an appointment is past must set it, since nothing
     * here compares startTime with the clock.
     */
    private boolean pastAppointments;
    /**
     * The session length and the seconds already used are text, in the same form that
     * VideoConsultationFragmentDTO holds. Its getters parse such text, treating null or unreadable
     * values as 0.
     */
    private String sessionDuration;
    private String sessionSeconds;
    private String organizationNote;
    private String state;
    /**
     * Several separate date and time texts for the same appointment (consuDateCC, consuDate,
     * consuTime, dateString). Each holds only what its own setter was given.
     */
    private String consuDateCC;
    private String consuDate;
    private String consuTime;
    private String dateString;
    private String reason;
    /**
     * The id is stored next to the Encounter object, and setting one leaves the other unchanged.
     */
    private String encounterId;
    private Encounter encounter;
    private String patientProfileImage;
    /**
     * Timezone and offset values are plain text. The class does no conversion between them and
     * startTime.
     */
    private String timezone;
    private String timeDifference;
    /**
     * A long that stays 0 until set. No unit is implied by the code here.
     */
    private long duetime;
    /**
     * False unless set, and it is independent of requestedDate and requestedTime.
     */
    private boolean rescheduledByDoctor;
    /**
     * The organization's timezone fields and appointmentTimezoneName are stored apart from
     * timezone and timeDifference, and they may differ from them.
     */
    private String organizationTimezoneName;
    private String organizationTimezoneCode;
    private String organizationTimeDifference;
    private String appointmentTimezoneName;
    private String profileImage;
    private String drName;
    /**
     * The id the request was made for is kept separately from employeeId. Neither setter copies
     * into the other.
     */
    private String requestedForEmployeeId;
    private String employeeId;
    private String drGender;
    private String organizationUUId;
    /**
     * The rating object is stored by reference and may be null when none was set.
     */
    private EmployeeInteractionRating employeeInteractionRating;
    private String assistedTeamUser;
    private String licenceNumber;
    /**
     * The requested date and time are text. They are kept alongside the scheduled fields, not in
     * place of them.
     */
    private String requestedDate;
    private String requestedTime;
    /**
     * Milliseconds since the epoch, as getAppointmentDateTime passes it to java.util.Date. Left at
     * 0, it stands for the epoch itself.
     */
    private long startTime;
    /**
     * An int id that defaults to 0. It is not read from the invoice object.
     */
    private int invoiceID;
    /**
     * The numeric patient id defaults to 0 and is kept separately from the text patientUUID.
     */
    private int patientId;
    private String patientUUID;

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getStateId() {
        return stateId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public String getViewTypeTitle() {
        return viewTypeTitle;
    }

    public void setViewTypeTitle(String viewTypeTitle) {
        this.viewTypeTitle = viewTypeTitle;
    }

    public String getUUID() {
        return uUID;
    }

    public void setUUID(String uUID) {
        this.uUID = uUID;
    }

    public ServicesModel getServicesModel() {
        return servicesModel;
    }

    public void setServicesModel(ServicesModel servicesModel) {
        this.servicesModel = servicesModel;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getScheduledDateStringcc() {
        return scheduledDateStringcc;
    }

    public void setScheduledDateStringcc(String scheduledDateStringcc) {
        this.scheduledDateStringcc = scheduledDateStringcc;
    }

    public String getScheduledTime() {
        return scheduledTime;
    }

    public void setScheduledTime(String scheduledTime) {
        this.scheduledTime = scheduledTime;
    }

    public String getConsuStatus() {
        return consuStatus;
    }

    public void setConsuStatus(String consuStatus) {
        this.consuStatus = consuStatus;
    }

    public String getPayOnline() {
        return payOnline;
    }

    public void setPayOnline(String payOnline) {
        this.payOnline = payOnline;
    }

    public Invoice getInvoice() {
        return invoice;
    }

    public void setInvoice(Invoice invoice) {
        this.invoice = invoice;
    }

    public String getConsultationFee() {
        return consultationFee;
    }

    public void setConsultationFee(String consultationFee) {
        this.consultationFee = consultationFee;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public boolean isPastAppointments() {
        return pastAppointments;
    }

    public void setPastAppointments(boolean pastAppointments) {
        this.pastAppointments = pastAppointments;
    }

    public String getSessionDuration() {
        return sessionDuration;
    }

    public void setSessionDuration(String sessionDuration) {
        this.sessionDuration = sessionDuration;
    }

    public String getSessionSeconds() {
        return sessionSeconds;
    }

    public void setSessionSeconds(String sessionSeconds) {
        this.sessionSeconds = sessionSeconds;
    }

    public String getOrganizationNote() {
        return organizationNote;
    }

    public void setOrganizationNote(String organizationNote) {
        this.organizationNote = organizationNote;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getConsuDateCC() {
        return consuDateCC;
    }

    public void setConsuDateCC(String consuDateCC) {
        this.consuDateCC = consuDateCC;
    }

    public String getConsuDate() {
        return consuDate;
    }

    public void setConsuDate(String consuDate) {
        this.consuDate = consuDate;
    }

    public String getConsuTime() {
        return consuTime;
    }

    public void setConsuTime(String consuTime) {
        this.consuTime = consuTime;
    }

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getEncounterId() {
        return encounterId;
    }

    public void setEncounterId(String encounterId) {
        this.encounterId = encounterId;
    }

    public Encounter getEncounter() {
        return encounter;
    }

    public void setEncounter(Encounter encounter) {
        this.encounter = encounter;
    }

    public String getPatientProfileImage() {
        return patientProfileImage;
    }

    public void setPatientProfileImage(String patientProfileImage) {
        this.patientProfileImage = patientProfileImage;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getTimeDifference() {
        return timeDifference;
    }

    public void setTimeDifference(String timeDifference) {
        this.timeDifference = timeDifference;
    }

    public long getDuetime() {
        return duetime;
    }

    public void setDuetime(long duetime) {
        this.duetime = duetime;
    }

    public boolean isRescheduledByDoctor() {
        return rescheduledByDoctor;
    }

    public void setRescheduledByDoctor(boolean rescheduledByDoctor) {
        this.rescheduledByDoctor = rescheduledByDoctor;
    }

    public String getOrganizationTimezoneName() {
        return organizationTimezoneName;
    }

    public void setOrganizationTimezoneName(String organizationTimezoneName) {
        this.organizationTimezoneName = organizationTimezoneName;
    }

    public String getOrganizationTimezoneCode() {
        return organizationTimezoneCode;
    }

    public void setOrganizationTimezoneCode(String organizationTimezoneCode) {
        this.organizationTimezoneCode = organizationTimezoneCode;
    }

    public String getOrganizationTimeDifference() {
        return organizationTimeDifference;
    }

    public void setOrganizationTimeDifference(String organizationTimeDifference) {
        this.organizationTimeDifference = organizationTimeDifference;
    }

    public String getAppointmentTimezoneName() {
        return appointmentTimezoneName;
    }

    public void setAppointmentTimezoneName(String appointmentTimezoneName) {
        this.appointmentTimezoneName = appointmentTimezoneName;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getDrName() {
        return drName;
    }

    public void setDrName(String drName) {
        this.drName = drName;
    }

    public String getRequestedForEmployeeId() {
        return requestedForEmployeeId;
    }

    public void setRequestedForEmployeeId(String requestedForEmployeeId) {
        this.requestedForEmployeeId = requestedForEmployeeId;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getDrGender() {
        return drGender;
    }

    public void setDrGender(String drGender) {
        this.drGender = drGender;
    }

    public String getOrganizationUUId() {
        return organizationUUId;
    }

    public void setOrganizationUUId(String organizationUUId) {
        this.organizationUUId = organizationUUId;
    }

    public EmployeeInteractionRating getEmployeeInteractionRating() {
        return employeeInteractionRating;
    }

    public void setEmployeeInteractionRating(EmployeeInteractionRating employeeInteractionRating) {
        this.employeeInteractionRating = employeeInteractionRating;
    }

    public String getAssistedTeamUser() {
        return assistedTeamUser;
    }

    public void setAssistedTeamUser(String assistedTeamUser) {
        this.assistedTeamUser = assistedTeamUser;
    }

    public String getLicenceNumber() {
        return licenceNumber;
    }

    public void setLicenceNumber(String licenceNumber) {
        this.licenceNumber = licenceNumber;
    }

    public String getRequestedDate() {
        return requestedDate;
    }

    public void setRequestedDate(String requestedDate) {
        this.requestedDate = requestedDate;
    }

    public String getRequestedTime() {
        return requestedTime;
    }

    public void setRequestedTime(String requestedTime) {
        this.requestedTime = requestedTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getInvoiceID() {
        return invoiceID;
    }

    public void setInvoiceID(int invoiceID) {
        this.invoiceID = invoiceID;
    }

    public int getPatientId() {
        return patientId;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public String getPatientUUID() {
        return patientUUID;
    }

    public void setPatientUUID(String patientUUID) {
        this.patientUUID = patientUUID;
    }

    /** When the appointment starts (startTime, in milliseconds). */
    public java.util.Date getAppointmentDateTime() {
        // Builds a new Date on each call, so changing the returned object leaves startTime as it
        // was. With startTime at 0 the result is the Unix epoch, not a missing value.
        return new java.util.Date(startTime);
    }
}
