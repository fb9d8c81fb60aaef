/*
 * Runnable that carries a target and a type code and, when run, performs the job for that type on
 * the target; the target must be of the class that branch casts to, or the cast throws.
 */
package logging;

import ai.velteren.sdk.internal.MeasurementFolder;
import ai.velteren.sdk.logging.LogsExporter;
import ai.velteren.sdk.utils.Utils;

import com.privonex.health.hppatient.modules.videoconsultation.ui.AdvancedAudioDevice;

import java.io.File;

public final class LogExportTask implements Runnable {
    public final Object target;
    public final int type;

    public LogExportTask(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    @Override
    public final void run() {
        // Type 0 copies the measurement recordings to Downloads; any other type runs the audio device task.
        switch (this.type) {
            case 0: {
                LogsExporter exporter = (LogsExporter) this.target;
                MeasurementFolder folder = exporter.measurementFolder;
                // With no measurement folder there is nothing to export, and the task ends.
                if (folder != null) {
                    String fullPath = folder.getFullPath();
                    // The destination is Recordings joined, by the platform file separator, with
                    // the measurement's path with subject.
                    String destination = util.StringBuilders.startingWith("Recordings").append(File.separator)
                            .append(exporter.measurementFolder.getMeasurementPathWithSubject()).toString();
                    // The source folder is deleted only after a successful copy, so a failed copy
                    // leaves the recordings in place.
                    if (Utils.copyFolderToDownloads(exporter.contentResolver, fullPath, destination)) {
                        Utils.deleteFolder(new File(fullPath));
                    }
                }
                return;
            }
            default:
                AdvancedAudioDevice.processAudioFiles((AdvancedAudioDevice) this.target);
                return;
        }
    }
}
