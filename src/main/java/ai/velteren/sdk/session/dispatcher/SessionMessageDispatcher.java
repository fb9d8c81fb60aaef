package ai.velteren.sdk.session.dispatcher;

/**
 * Routes each session message to the consumers registered for that message's type.
 */
public interface SessionMessageDispatcher {

    /**
     * Add a consumer for a given session-message type.
     *
     * @param type Message type.
     * @param consumer The consumer.
     */
    void addConsumer(SessionMessageType type, SessionMessageConsumer consumer);

    /**
     * Receive new session-message.
     *
     * @param sessionMessage The session message.
     */
    void onMessage(SessionMessage sessionMessage);
}
