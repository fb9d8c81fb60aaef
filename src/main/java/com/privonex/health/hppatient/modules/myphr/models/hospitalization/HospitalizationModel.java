/*
 * Carries one hospitalization record (dates, hospital, doctor, diagnosis, attachments and delete
 * permission) mapped from and to JSON. Setters return the same object so values can be chained,
 * and the two formatted-date getters derive display text from the stored date strings through
 * Utils.formatDate, falling back to the stored value when that gives nothing usable.
 */
package com.privonex.health.hppatient.modules.myphr.models.hospitalization;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.privonex.health.hppatient.controller.BaseModel;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.models.AttachmentModel;

import java.util.List;

/**
 * Unknown JSON keys are ignored on read, and null or empty values, such as an empty attachment
 * list, are dropped on write.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class HospitalizationModel extends BaseModel {

    private List<AttachmentModel> attachments;
    /**
     * Boxed, so an absent value stays null; callers that unbox it need a null check first.
     */
    private Boolean canDelete;
    private String complications;
    private String diagnosis;
    private String doctorName;
    private String endDate;
    /**
     * Boxed for the same reason: it stays null when not supplied.
     */
    private Integer historyCount;
    private String hospitalName;
    private String hospitalizationId;
    private String reason;
    /**
     * Kept as the raw string from the data; the formatted getter reads it through getStartDate.
     */
    private String startDate;
    private List<AttachImageModel> uploadedAttachments;

    public List<AttachmentModel> getAttachments() {
        return this.attachments;
    }

    public Boolean getCanDelete() {
        return this.canDelete;
    }

    public String getComplications() {
        return this.complications;
    }

    public String getDiagnosis() {
        return this.diagnosis;
    }

    public String getDoctorName() {
        return this.doctorName;
    }

    public String getEndDate() {
        return this.endDate;
    }

    /**
     * Passes the stored end date with the two patterns to Utils.formatDate and returns the result
     * if it has any non-blank text; otherwise the stored value comes back untouched, so null stays
     * null and a blank "  " is returned as "  ".
     */
    public String getFormattedEndDate() {
        if (!(getEndDate() == null || getEndDate().trim().isEmpty())) {
            String formattedDateWithSlash = Utils.formatDate(getEndDate(), "dd MMM yyyy", "dd/MM/yyyy");
            if (!(formattedDateWithSlash == null || formattedDateWithSlash.trim().isEmpty())) {
                return formattedDateWithSlash;
            }
        }
        // Reached when the stored date is null or blank, or the formatter gave back null or blank
        // text.
        return getEndDate();
    }

    /**
     * Same steps as the end-date version, applied to the start date.
     */
    public String getFormattedStartDate() {
        if (!(getStartDate() == null || getStartDate().trim().isEmpty())) {
            String formattedDateWithSlash = Utils.formatDate(getStartDate(), "dd MMM yyyy", "dd/MM/yyyy");
            if (!(formattedDateWithSlash == null || formattedDateWithSlash.trim().isEmpty())) {
                return formattedDateWithSlash;
            }
        }
        return getStartDate();
    }

    public Integer getHistoryCount() {
        return this.historyCount;
    }

    public String getHospitalName() {
        return this.hospitalName;
    }

    public String getHospitalizationId() {
        return this.hospitalizationId;
    }

    public String getReason() {
        return this.reason;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public List<AttachImageModel> getUploadedAttachments() {
        return this.uploadedAttachments;
    }

    /**
     * Each setter stores the value and returns this, so calls chain as
     * setHospitalName(...).setReason(...).
     */
    public HospitalizationModel setAttachments(List<AttachmentModel> attachments) {
        this.attachments = attachments;
        return this;
    }

    public HospitalizationModel setCanDelete(Boolean canDelete) {
        this.canDelete = canDelete;
        return this;
    }

    public HospitalizationModel setComplications(String complications) {
        this.complications = complications;
        return this;
    }

    public HospitalizationModel setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
        return this;
    }

    public HospitalizationModel setDoctorName(String doctorName) {
        this.doctorName = doctorName;
        return this;
    }

    public HospitalizationModel setEndDate(String endDate) {
        this.endDate = endDate;
        return this;
    }

    public HospitalizationModel setHistoryCount(Integer historyCount) {
        this.historyCount = historyCount;
        return this;
    }

    public HospitalizationModel setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
        return this;
    }

    public HospitalizationModel setHospitalizationId(String hospitalizationId) {
        this.hospitalizationId = hospitalizationId;
        return this;
    }

    public HospitalizationModel setReason(String reason) {
        this.reason = reason;
        return this;
    }

    public HospitalizationModel setStartDate(String startDate) {
        this.startDate = startDate;
        return this;
    }

    public HospitalizationModel setUploadedAttachments(List<AttachImageModel> uploadedAttachments) {
        this.uploadedAttachments = uploadedAttachments;
        return this;
    }
}
