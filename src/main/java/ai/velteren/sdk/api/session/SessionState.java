package ai.velteren.sdk.api.session;

/**
 * The states of a session, in the order a measurement goes through them.
 */
public enum SessionState {
    INITIALIZING,
    READY,
    STARTING,
    PROCESSING,
    STOPPING,
    TERMINATING,
    TERMINATED
}
