package com.privonex.health.hppatient.modules.polarble.bleTrackers.model;

import java.io.Serializable;

/**
 * The context a BLE meter sends after a glucose record: the record's sequence number and the
 * meal code (1 before meal, 2 after meal, 3 fasting, 4 casual, 5 bedtime).
 */
public class GlucoseMeasurementContext implements Serializable {

    public int sequenceNumber;
    public int mealType;

    public GlucoseMeasurementContext(int sequenceNumber, int mealType) {
        this.sequenceNumber = sequenceNumber;
        this.mealType = mealType;
    }
}
