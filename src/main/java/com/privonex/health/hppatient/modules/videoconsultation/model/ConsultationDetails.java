/*
 * Carries one consultation signal's participants, appointment, time and sender as a Jackson-mapped
 * bean that is also Serializable. Unknown JSON fields are skipped instead of failing the parse,
 * and each field is read and written only through its plain getter and setter.
 */
package com.privonex.health.hppatient.modules.videoconsultation.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * The body of a video consultation signal: the participants' state, the appointment, the time
 * and the sender.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultationDetails implements Serializable {
    private List<Participant> participants;
    private String appointmentId;
    /**
     * Held as a String; nothing here parses it as a number.
     */
    private String timeInSeconds;
    private String sender;

    public List<Participant> getParticipants() {
        return participants;
    }

    public void setParticipants(List<Participant> participants) {
        this.participants = participants;
    }

    public String getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    public String getTimeInSeconds() {
        return timeInSeconds;
    }

    public void setTimeInSeconds(String timeInSeconds) {
        this.timeInSeconds = timeInSeconds;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }
}
