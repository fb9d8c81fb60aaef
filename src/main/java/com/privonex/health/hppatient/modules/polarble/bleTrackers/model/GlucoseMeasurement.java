package com.privonex.health.hppatient.modules.polarble.bleTrackers.model;

import java.io.Serializable;
import java.util.Date;

/**
 * One glucose record read from a BLE meter (Glucose profile): its value and unit, when it was
 * taken, its sequence number on the meter, the meter's id and the meal it relates to.
 */
public class GlucoseMeasurement implements Serializable {

    public float value;
    public GlucoseMeasurementUnit unit = GlucoseMeasurementUnit.MiligramPerDeciliter;
    public Date timestamp;
    public int sequenceNumber;
    public String uniqueID;
    public String mealType;

    public GlucoseMeasurement(float value, GlucoseMeasurementUnit unit, Date timestamp, int sequenceNumber, String uniqueID) {
        this.value = value;
        this.unit = unit;
        this.timestamp = timestamp;
        this.sequenceNumber = sequenceNumber;
        this.uniqueID = uniqueID;
    }
}
