package ai.velteren.sdk.logging;

/**
 * The folder of a session's recordings: the app's files folder and the subject's sub-folder.
 */
public final class SessionFolder {
    public final String basePath;
    public final String subject;

    public SessionFolder(String basePath, String subject) {
        this.basePath = basePath;
        this.subject = subject;
    }

    public String getBasePath() {
        return basePath;
    }

    public String getSubject() {
        return subject;
    }
}
