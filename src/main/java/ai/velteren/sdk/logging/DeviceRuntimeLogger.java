package ai.velteren.sdk.logging;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * Writes runtime lines of the device (battery, temperature, ...) to a measurement's log.
 */
public final class DeviceRuntimeLogger {
    public final File file;

    public DeviceRuntimeLogger(File file) {
        this.file = file;
    }

    /** Appends the collected runtime lines to the log. */
    public void log(List<String> lines) {
        try (FileWriter writer = new FileWriter(file, true)) {
            for (String line : lines) {
                writer.write(line);
                writer.write('\n');
            }
        } catch (IOException ignored) {
        }
    }
}
