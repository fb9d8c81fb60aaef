package ai.velteren.sdk.api.vital_signs.vitals;

/**
 * Parasympathetic nervous system activity zone.
 */
public enum PNSZone {
    LOW,
    NORMAL,
    HIGH
}
