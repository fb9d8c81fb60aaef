package ai.velteren.sdk.logging;

import ai.velteren.sdk.api.vital_signs.VitalSign;
import android.os.Handler;
import android.os.HandlerThread;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import logging.SessionLogTask;

/**
 * Logs a measurement every e milliseconds: its latest vital signs (g) and collected runtime lines (h).
 */
public final class SessionLogger {
    public final VitalSignsLogger a_5;
    public final DeviceRuntimeLogger c;
    public final long e;
    public final Handler f;
    public final LinkedHashMap<Integer, VitalSign> g = new LinkedHashMap<>();
    public final ArrayList<String> h = new ArrayList<>();
    public final SessionLogTask task = new SessionLogTask(this);

    public SessionLogger(VitalSignsLogger vitalSignsLogger, DeviceRuntimeLogger deviceRuntimeLogger, long intervalMillis) {
        this.a_5 = vitalSignsLogger;
        this.c = deviceRuntimeLogger;
        this.e = intervalMillis;
        HandlerThread thread = new HandlerThread("session_logger");
        thread.start();
        this.f = new Handler(thread.getLooper());
    }

    /** Keeps the latest value of each vital sign for the next log row. */
    public void onVitalSign(VitalSign vitalSign) {
        synchronized (g) {
            g.put(vitalSign.getType(), vitalSign);
        }
    }

    public void start() {
        f.postDelayed(task, e);
    }

    public void stop() {
        f.removeCallbacks(task);
        f.getLooper().quitSafely();
    }
}
