/*
 * Declaration order sets ordinal(), from LOW at 0 to VERY_HIGH at 4.
 */
package ai.velteren.sdk.api.vital_signs.vitals;

/**
 * Stress level.
 */
public enum StressLevel {
    LOW,
    NORMAL,
    MILD,
    HIGH,
    VERY_HIGH
}
