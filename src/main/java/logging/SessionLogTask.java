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
     * Logs g and h to whichever loggers are set and clears h. It then reposts itself on f after e,
     * so it repeats until removed.
     */
    @Override
    public final void run() {
        VitalSignsLogger vitals = this.logger.a_5;
        if (vitals != null) {
            vitals.log(this.logger.g);
        }
        DeviceRuntimeLogger runtime = this.logger.c;
        if (runtime != null) {
            runtime.log(this.logger.h);
        }
        this.logger.h.clear();
        this.logger.f.postDelayed(this, this.logger.e);
    }
}
