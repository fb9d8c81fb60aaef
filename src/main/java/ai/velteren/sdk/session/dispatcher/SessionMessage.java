package ai.velteren.sdk.session.dispatcher;

/**
 * One message of a session to its consumers: its type and payload.
 */
public final class SessionMessage<T> {
    public final SessionMessageType type;
    public final T data;

    public SessionMessage(SessionMessageType type, T data) {
        this.type = type;
        this.data = data;
    }

    public SessionMessageType getType() {
        return type;
    }

    public T getData() {
        return data;
    }
}
