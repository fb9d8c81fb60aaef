package com.privonex.health.hppatient.modules.polarble.bleTrackers.model;

/**
 * The unit of a glucose reading from a BLE meter.
 */
public enum GlucoseMeasurementUnit {
    MiligramPerDeciliter,
    MmolPerLiter
}
