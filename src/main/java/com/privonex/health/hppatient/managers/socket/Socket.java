package com.privonex.health.hppatient.managers.socket;

/**
 * A two-way message channel: opened with credentials, it sends messages and calls the listeners
 * registered for a message type when such a message arrives.
 */
public interface Socket {

    /** Called with the message's data (args[0], a JSON text) when a message of its type arrives. */
    interface Listener {
        void call(Object... args);
    }

    void open(Credentials credentials);

    void close();

    boolean isOpen();

    void send(Message message);

    void on(String type, Listener listener);

    void off(String type);
}
