package ai.velteren.sdk.internal;

import ai.velteren.sdk.logging.SessionFolder;
import java.io.File;

/**
 * The folder of one measurement's recordings, inside its session folder.
 */
public final class MeasurementFolder {
    public final SessionFolder sessionFolder;
    public final String name;

    public MeasurementFolder(SessionFolder sessionFolder, String name) {
        this.sessionFolder = sessionFolder;
        this.name = name;
    }

    /** The folder's path below the subject's folder: subject/name, or name without a subject. */
    public String getMeasurementPathWithSubject() {
        return sessionFolder.subject == null ? name : sessionFolder.subject + File.separator + name;
    }

    public String getFullPath() {
        return sessionFolder.basePath + File.separator + getMeasurementPathWithSubject();
    }
}
