/*
 * Keeps the newest vital sign of each type in a map that SessionLogTask also uses. It runs that
 * task on a handler thread that each instance starts in its constructor. start schedules the first
 * run intervalMillis later. stop drops pending runs and quits the thread's looper, so this
 * instance cannot be started again.
 */
package ai.velteren.sdk.logging;

import ai.velteren.sdk.api.vital_signs.VitalSign;
import android.os.Handler;
import android.os.HandlerThread;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import logging.SessionLogTask;

/**
 * Logs a measurement every intervalMillis: its latest vital signs and collected runtime lines.
 */
public final class SessionLogger {
    public final VitalSignsLogger vitalSignsLogger;
    public final DeviceRuntimeLogger deviceRuntimeLogger;
    public final long intervalMillis;
    public final Handler handler;
    /**
     * Keyed by vital sign type, so a newer value replaces the older one while keeping the type's
     * original position in iteration order.
     */
    public final LinkedHashMap<Integer, VitalSign> latestVitalSigns = new LinkedHashMap<>();
    public final ArrayList<String> runtimeLines = new ArrayList<>();
    /**
     * One task object per logger, so the runnable that start posts is the same one that stop
     * removes.
     */
    public final SessionLogTask task = new SessionLogTask(this);

    public SessionLogger(VitalSignsLogger vitalSignsLogger, DeviceRuntimeLogger deviceRuntimeLogger, long intervalMillis) {
        this.vitalSignsLogger = vitalSignsLogger;
        this.deviceRuntimeLogger = deviceRuntimeLogger;
        this.intervalMillis = intervalMillis;
        // The handler runs the task on this dedicated thread instead of the caller's.
        HandlerThread thread = new HandlerThread("session_logger");
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }

    /** Keeps the latest value of each vital sign for the next log row. */
    public void onVitalSign(VitalSign vitalSign) {
        // Every user of latestVitalSigns must lock on the map itself, as this method does.
        synchronized (latestVitalSigns) {
            latestVitalSigns.put(vitalSign.getType(), vitalSign);
        }
    }

    public void start() {
        // Only the first run is scheduled here. With intervalMillis of 1000, it runs about one
        // second after this call.
        handler.postDelayed(task, intervalMillis);
    }

    public void stop() {
        handler.removeCallbacks(task);
        // quitSafely still runs messages that are already due and drops later ones; after it,
        // postDelayed on this handler no longer schedules anything.
        handler.getLooper().quitSafely();
    }
}
