package ai.velteren.sdk.session.dispatcher;

/**
 * The dispatcher calls this synchronously for each message of a type it was registered for.
 */
public interface SessionMessageConsumer {

    /**
     * @param message Message to consume.
     */
    void consume(SessionMessage message);
}
