package ai.velteren.sdk.api.vital_signs.vitals;

/**
 * Sympathetic nervous system activity zone.
 */
public enum SNSZone {
    LOW,
    NORMAL,
    HIGH
}
