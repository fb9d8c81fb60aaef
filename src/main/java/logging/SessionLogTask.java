package logging;

import ai.velteren.sdk.logging.DeviceRuntimeLogger;
import ai.velteren.sdk.logging.SessionLogger;
import ai.velteren.sdk.logging.VitalSignsLogger;

public final class SessionLogTask implements Runnable {
    public final SessionLogger logger;

    public SessionLogTask(SessionLogger sessionLogger) {
        this.logger = sessionLogger;
    }

    /**
     * Logs the latest vital signs and the runtime lines to whichever loggers are set and clears the
     * runtime lines. It then reposts itself on the handler after intervalMillis,
     * so it repeats until removed.
     */
    @Override
    public final void run() {
        VitalSignsLogger vitals = this.logger.vitalSignsLogger;
        if (vitals != null) {
            vitals.log(this.logger.latestVitalSigns);
        }
        DeviceRuntimeLogger runtime = this.logger.deviceRuntimeLogger;
        if (runtime != null) {
            runtime.log(this.logger.runtimeLines);
        }
        this.logger.runtimeLines.clear();
        this.logger.handler.postDelayed(this, this.logger.intervalMillis);
    }
}
