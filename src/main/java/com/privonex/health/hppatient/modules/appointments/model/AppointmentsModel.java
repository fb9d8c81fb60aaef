/*
 * Holds one appointment record as private fields that are reached only through getters and
 * setters, and it inherits from the app's BaseModel. It carries plain values such as dates, times
 * and status text beside nested objects for the service, invoice, encounter and rating. Nothing in
 * it parses, converts or checks a value: dates, times, fees and zone offsets stay as the Strings
 * they were set to, and this class never keeps related fields in step.
 */
package com.privonex.health.hppatient.modules.appointments.model;

import com.privonex.health.hppatient.models.EmployeeInteractionRating;
import com.privonex.health.hppatient.models.ServicesModel;
import com.privonex.health.hppatient.modules.consultation.model.Encounter;
import com.privonex.health.hppatient.modules.videoconsultation.model.Invoice;

/**
 * One clinic appointment as the lists and booking screens read it from the server: when, with
 * whom, where, which service, its state, payment and consultation note.
 */
public class AppointmentsModel extends com.privonex.health.hppatient.controller.BaseModel {
    /**
     * Date and time are separate Strings in no fixed format; no method here joins or parses them.
     */
    private String requestedDate;
    private String requestedTime;
    /**
     * The appointment has its own zone fields (timezone, appointmentTimezoneCode, timeDifference),
     * separate from the organization's zone fields further down. This class does not choose
     * between the two sets or convert times.
     */
    private String timezone;
    /**
     * May be null until set, so reading its fields needs a null check.
     */
    private ServicesModel servicesModel;
    private String uuid;
    /**
     * Doctor name and gender are plain Strings, and drGender follows no fixed set of values here.
     */
    private String drName;
    private String patientUUID;
    private String organizationUUID;
    private String branchId;
    /**
     * A primitive int, so it reads 0 until set; the meaning of each value is not defined here.
     */
    private int viewType;
    /**
     * Null until set; nothing here ties it to isPaid or paymentStatus.
     */
    private Invoice invoice;
    /**
     * Kept as a String, not a boolean, so callers must compare its text.
     */
    private String payOnline;
    /**
     * Held as text, so no rounding or currency rule applies here; parse it before doing any
     * arithmetic.
     */
    private String consultationFee;
    /**
     * Free text; no set of states is enforced.
     */
    private String status;
    /**
     * Reads false until set.
     */
    private boolean rescheduledByDoctor;
    private String questionStatusName;
    private String organizationNote;
    /**
     * Bean tools see the getter isPaid() as property paid and the setter setIsPaid as isPaid, so
     * check any mapping before renaming. It stands beside paymentStatus and invoice, and nothing
     * here keeps the three in agreement.
     */
    private boolean isPaid;
    private String paymentStatus;
    private String type;
    private String appointmentTimezoneCode;
    private String timeDifference;
    /**
     * The accessors are getReson and setReson, so any mapper keyed on property names uses reson.
     */
    private String reson;
    /**
     * The nested encounter and encounterID are set separately. One can be present without the
     * other, and nothing checks that the id matches.
     */
    private Encounter encounter;
    private String encounterID;
    private String logoUrl;
    /**
     * Employee id is a String here while patientId below is an int, and no conversion is done.
     */
    private String employeeId;
    private String drGender;
    private String branchName;
    /**
     * The organization's zone code, offset and name are three independent Strings; no method
     * derives one from another.
     */
    private String organizationTimezoneCode;
    private String organizationTimeDifference;
    private String organizationTimezoneName;
    private String organizationName;
    private String organizationId;
    /**
     * A primitive int, unlike the String patientUUID; it reads 0 until set, and the two are not
     * linked here.
     */
    private int patientId;
    /**
     * The accessors keep the field's name, getScheduledDateStringcc and setScheduledDateStringcc.
     * Like scheduledTime, it is a String in no fixed format.
     */
    private String scheduledDateStringcc;
    private String scheduledTime;
    /**
     * Null until set, so a missing rating must be checked for before reading its value or comment.
     */
    private EmployeeInteractionRating employeeInteractionRating;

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

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public ServicesModel getServicesModel() {
        return servicesModel;
    }

    public void setServicesModel(ServicesModel servicesModel) {
        this.servicesModel = servicesModel;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDrName() {
        return drName;
    }

    public void setDrName(String drName) {
        this.drName = drName;
    }

    public String getPatientUUID() {
        return patientUUID;
    }

    public void setPatientUUID(String patientUUID) {
        this.patientUUID = patientUUID;
    }

    public String getOrganizationUUID() {
        return organizationUUID;
    }

    public void setOrganizationUUID(String organizationUUID) {
        this.organizationUUID = organizationUUID;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public Invoice getInvoice() {
        return invoice;
    }

    public void setInvoice(Invoice invoice) {
        this.invoice = invoice;
    }

    public String getPayOnline() {
        return payOnline;
    }

    public void setPayOnline(String payOnline) {
        this.payOnline = payOnline;
    }

    public String getConsultationFee() {
        return consultationFee;
    }

    public void setConsultationFee(String consultationFee) {
        this.consultationFee = consultationFee;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isRescheduledByDoctor() {
        return rescheduledByDoctor;
    }

    public void setRescheduledByDoctor(boolean rescheduledByDoctor) {
        this.rescheduledByDoctor = rescheduledByDoctor;
    }

    public String getQuestionStatusName() {
        return questionStatusName;
    }

    public void setQuestionStatusName(String questionStatusName) {
        this.questionStatusName = questionStatusName;
    }

    public String getOrganizationNote() {
        return organizationNote;
    }

    public void setOrganizationNote(String organizationNote) {
        this.organizationNote = organizationNote;
    }

    /**
     * Returns the raw field without consulting paymentStatus or invoice.
     */
    public boolean isPaid() {
        return isPaid;
    }

    public void setIsPaid(boolean isPaid) {
        this.isPaid = isPaid;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAppointmentTimezoneCode() {
        return appointmentTimezoneCode;
    }

    public void setAppointmentTimezoneCode(String appointmentTimezoneCode) {
        this.appointmentTimezoneCode = appointmentTimezoneCode;
    }

    public String getTimeDifference() {
        return timeDifference;
    }

    public void setTimeDifference(String timeDifference) {
        this.timeDifference = timeDifference;
    }

    public String getReson() {
        return reson;
    }

    public void setReson(String reson) {
        this.reson = reson;
    }

    public Encounter getEncounter() {
        return encounter;
    }

    public void setEncounter(Encounter encounter) {
        this.encounter = encounter;
    }

    public String getEncounterID() {
        return encounterID;
    }

    public void setEncounterID(String encounterID) {
        this.encounterID = encounterID;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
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

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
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

    public String getOrganizationTimezoneName() {
        return organizationTimezoneName;
    }

    public void setOrganizationTimezoneName(String organizationTimezoneName) {
        this.organizationTimezoneName = organizationTimezoneName;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public int getPatientId() {
        return patientId;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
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

    public EmployeeInteractionRating getEmployeeInteractionRating() {
        return employeeInteractionRating;
    }

    public void setEmployeeInteractionRating(EmployeeInteractionRating employeeInteractionRating) {
        this.employeeInteractionRating = employeeInteractionRating;
    }
}
