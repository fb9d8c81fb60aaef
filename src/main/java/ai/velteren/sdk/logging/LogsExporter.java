package ai.velteren.sdk.logging;

import ai.velteren.sdk.internal.MeasurementFolder;
import android.content.ContentResolver;
import logging.LogExportTask;

/**
 * Exports a measurement's logs to the device's Downloads folder.
 */
public final class LogsExporter {
    public final ContentResolver contentResolver;
    public final MeasurementFolder measurementFolder;

    public LogsExporter(ContentResolver contentResolver, MeasurementFolder measurementFolder) {
        this.contentResolver = contentResolver;
        this.measurementFolder = measurementFolder;
    }

    /** Copies the measurement's logs to Downloads/Recordings on a background thread. */
    public void export() {
        new Thread(new LogExportTask(this, 0), "logs_export").start();
    }
}
