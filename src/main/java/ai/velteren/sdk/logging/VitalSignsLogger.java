package ai.velteren.sdk.logging;

import ai.velteren.sdk.api.vital_signs.VitalSign;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

/**
 * Writes the latest vital signs of a measurement to its CSV log.
 */
public final class VitalSignsLogger extends VitalSignsCSVLogger {
    public final File file;

    public VitalSignsLogger(File file) {
        this.file = file;
    }

    /** Appends one CSV row: the time, then each vital sign's columns (NaN where it has no value). */
    public void log(Map<Integer, VitalSign> vitalSigns) {
        StringBuilder row = new StringBuilder().append(System.currentTimeMillis());
        for (Map.Entry<Integer, VitalSignFormatter> column : FORMATTERS.entrySet()) {
            row.append(',').append(column.getValue().format(vitalSigns.get(column.getKey())));
        }
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(row.append('\n').toString());
        } catch (IOException ignored) {
        }
    }
}
