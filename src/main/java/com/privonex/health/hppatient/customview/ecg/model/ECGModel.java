/*
 * Holds the data of one recording as read by Jackson. Every field is a String with a getter and a
 * setter. Because of ignoreUnknown, JSON keys with no matching property are skipped instead of
 * failing the read. Jackson takes the property names from the getter and setter names, so
 * getSignal_quality and getPaper_speed map to the keys signal_quality and paper_speed, while the
 * rest use camel case. Serializable lets a whole recording go into a Bundle or an Intent extra.
 */
package com.privonex.health.hppatient.customview.ecg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One ECG recording: its wave samples (comma-separated) and the readings taken from it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ECGModel implements Serializable {

    private String signal_quality;
    private String hr;
    /**
     * Stored as text, while ECGDrawWaveSet takes paper speed and gain as floats, so both have to
     * be parsed before use there.
     */
    private String paper_speed;
    private String gain;
    private String symptoms;
    private String dataNoteCommentFromDr;
    private String rr;
    private String hrv;
    /**
     * Text here, while ECGDrawWaveSet.addDataList takes a List<Integer>, so the samples have to be
     * split and parsed first.
     */
    private String wave;
    private String classification;
    private String dateTime;
    private String duration;
    private String ecgReadEpochTime;

    /**
     * Renaming any getter or setter renames its JSON property, and ignoreUnknown then drops the
     * old key without any error.
     */
    public String getSignal_quality() {
        return signal_quality;
    }

    public void setSignal_quality(String signal_quality) {
        this.signal_quality = signal_quality;
    }

    public String getHr() {
        return hr;
    }

    public void setHr(String hr) {
        this.hr = hr;
    }

    public String getPaper_speed() {
        return paper_speed;
    }

    public void setPaper_speed(String paper_speed) {
        this.paper_speed = paper_speed;
    }

    public String getGain() {
        return gain;
    }

    public void setGain(String gain) {
        this.gain = gain;
    }

    public String getSymptoms() {
        return symptoms;
    }

    public void setSymptoms(String symptoms) {
        this.symptoms = symptoms;
    }

    public String getDataNoteCommentFromDr() {
        return dataNoteCommentFromDr;
    }

    public void setDataNoteCommentFromDr(String dataNoteCommentFromDr) {
        this.dataNoteCommentFromDr = dataNoteCommentFromDr;
    }

    public String getRr() {
        return rr;
    }

    public void setRr(String rr) {
        this.rr = rr;
    }

    public String getHrv() {
        return hrv;
    }

    public void setHrv(String hrv) {
        this.hrv = hrv;
    }

    public String getWave() {
        return wave;
    }

    public void setWave(String wave) {
        this.wave = wave;
    }

    public String getClassification() {
        return classification;
    }

    public void setClassification(String classification) {
        this.classification = classification;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getEcgReadEpochTime() {
        return ecgReadEpochTime;
    }

    public void setEcgReadEpochTime(String ecgReadEpochTime) {
        this.ecgReadEpochTime = ecgReadEpochTime;
    }
}
