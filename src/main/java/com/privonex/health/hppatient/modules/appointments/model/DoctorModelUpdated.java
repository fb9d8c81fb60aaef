/*
 * Holds one care provider's profile as plain fields with getters and setters, and can travel whole
 * inside an Intent or Bundle because it is Serializable. The only logic is in getDrName, which
 * prefers a stored display name and otherwise builds one from honorofic, firstName and lastName.
 */
package com.privonex.health.hppatient.modules.appointments.model;


/**
 * A care provider as the provider lists and profile show it: name, picture, designation,
 * qualifications, department and which consultations (clinic, video, questions) can be booked.
 */
public class DoctorModelUpdated implements java.io.Serializable {
    private String uuid;
    private String firstName;
    private String lastName;
    private String honorofic;
    private String logoUrl;
    private String id;
    private String designation;
    private String employeeDescription;
    /**
     * These three flags drive the consultation choices for questions, video on mobile and clinic
     * appointments, and each is false until set.
     */
    private boolean hasQAndA;
    private boolean hasVideoOnMobile;
    private boolean isAppointments;
    private String acadamics;
    /**
     * This is a count held as text, so callers have to parse it before doing any arithmetic with
     * it.
     */
    private String totalApprovedTestimonials;
    private String deptId;
    private String deptName;
    /**
     * This is an optional display name; while it is null, getDrName builds the name from its parts
     * instead.
     */
    private String drName;
    private String qualifications;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getHonorofic() {
        return honorofic;
    }

    public void setHonorofic(String honorofic) {
        this.honorofic = honorofic;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getEmployeeDescription() {
        return employeeDescription;
    }

    public void setEmployeeDescription(String employeeDescription) {
        this.employeeDescription = employeeDescription;
    }

    public boolean isHasQAndA() {
        return hasQAndA;
    }

    public void setHasQAndA(boolean hasQAndA) {
        this.hasQAndA = hasQAndA;
    }

    public boolean isHasVideoOnMobile() {
        return hasVideoOnMobile;
    }

    public void setHasVideoOnMobile(boolean hasVideoOnMobile) {
        this.hasVideoOnMobile = hasVideoOnMobile;
    }

    /**
     * The getter and setter both act on the isAppointments field, although only the setter's name
     * carries the Is prefix.
     */
    public boolean isAppointments() {
        return isAppointments;
    }

    public void setIsAppointments(boolean isAppointments) {
        this.isAppointments = isAppointments;
    }

    public String getAcadamics() {
        return acadamics;
    }

    public void setAcadamics(String acadamics) {
        this.acadamics = acadamics;
    }

    public String getTotalApprovedTestimonials() {
        return totalApprovedTestimonials;
    }

    public void setTotalApprovedTestimonials(String totalApprovedTestimonials) {
        this.totalApprovedTestimonials = totalApprovedTestimonials;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    /** The name as the lists show it: the localized honorific (ending in a space), first and last name. */
    public String getDrName() {
        // A name set through setDrName wins even when it is empty, because only null falls through
        // to the built name.
        if (drName != null) {
            return drName;
        }
        // Null parts count as empty and the result is trimmed. The honorofic is joined straight
        // onto firstName, so any gap between them has to be inside the stored honorofic. With all
        // three parts null the text is " ", which trims to an empty string. With only lastName set
        // to "K" the text is " K", which trims to "K".
        return ((honorofic == null ? "" : honorofic) + (firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
    }

    /**
     * Setting null here switches getDrName back to the built name.
     */
    public void setDrName(String drName) {
        this.drName = drName;
    }

    /**
     * This field has no setter; it is null by default.
     */
    public String getQualifications() {
        return qualifications;
    }
}
