package com.privonex.health.hppatient.managers.socket;

/**
 * The app's side of a socket: opens and closes it, sends messages and registers the handlers of
 * incoming message types. Built with its Builder around a Socket implementation.
 */
public class SocketManager {

    private final Socket socket;

    private SocketManager(Socket socket) {
        this.socket = socket;
    }

    /** Opens the socket unless it is open already or there is no token. */
    public void open(Credentials credentials) {
        if (credentials == null || credentials.getToken() == null || credentials.getToken().trim().isEmpty()) {
            return;
        }
        if (!socket.isOpen()) {
            socket.open(credentials);
        }
    }

    public void close() {
        socket.close();
    }

    public boolean isOpen() {
        return socket.isOpen();
    }

    public void sendMessage(Message message) {
        socket.send(message);
    }

    public void onReceivingMessage(String type, Socket.Listener listener) {
        socket.on(type, listener);
    }

    public void stopReceivingMessage(String type) {
        socket.off(type);
    }

    public static class Builder {
        private Socket socket;

        public Builder setSocket(Socket socket) {
            this.socket = socket;
            return this;
        }

        public SocketManager build() {
            if (socket == null) {
                throw new IllegalStateException("A socket is required");
            }
            return new SocketManager(socket);
        }
    }
}
