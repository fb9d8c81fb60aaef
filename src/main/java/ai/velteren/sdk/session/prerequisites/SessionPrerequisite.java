package ai.velteren.sdk.session.prerequisites;

import ai.velteren.sdk.api.HealthMonitorException;

/**
 * Session prerequisite.
 */
public interface SessionPrerequisite {
    /**
     * Verify if a session can start processing.
     * @throws HealthMonitorException Session prerequisites is not met.
     */
    void verifyCanProcess() throws HealthMonitorException;
}
