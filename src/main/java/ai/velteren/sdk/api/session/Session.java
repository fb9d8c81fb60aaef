package ai.velteren.sdk.api.session;

/**
 * A measurement session: started for a duration in seconds, stopped early, and terminated when done.
 */
public interface Session {
    SessionState getState();

    void start(long measurementDurationInSec);

    void stop();

    void terminate();
}
