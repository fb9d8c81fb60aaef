/*
 * Declaration order sets ordinal(), from LOW at 0 to HIGH at 2.
 */
package ai.velteren.sdk.api.vital_signs.vitals;

/**
 * Wellness level.
 */
public enum WellnessLevel {
    LOW,
    MEDIUM,
    HIGH
}
