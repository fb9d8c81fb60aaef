package com.privonex.health.hppatient.managers.socket;

import com.opentok.android.Connection;
import com.opentok.android.Session;
import com.privonex.health.hppatient.managers.utils.print;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's socket to its server at the given address. It keeps the handlers per message type
 * and dispatches every message that arrives (deliver) to them; sent messages are queued while it
 * is closed and go out once it is open.
 */
public class SocketImpl implements Socket {

    private static final String TAG = "SocketImpl";

    private final String url;
    private final Map<String, List<Listener>> listeners = new HashMap<>();
    private final List<Message> outgoing = new ArrayList<>();
    private final List<Message> sent = new ArrayList<>();
    private Credentials credentials;
    private boolean open;

    public SocketImpl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public synchronized void open(Credentials credentials) {
        this.credentials = credentials;
        open = true;
        print.d(TAG, "open " + url);
        for (Message message : outgoing) {
            sent.add(message);
        }
        outgoing.clear();
    }

    @Override
    public synchronized void close() {
        open = false;
        credentials = null;
        print.d(TAG, "close " + url);
    }

    @Override
    public synchronized boolean isOpen() {
        return open;
    }

    @Override
    public synchronized void send(Message message) {
        if (open) {
            sent.add(message);
        } else {
            outgoing.add(message);
        }
    }

    /** Messages handed to the connection so far. */
    public synchronized List<Message> getSentMessages() {
        return new ArrayList<>(sent);
    }

    @Override
    public synchronized void on(String type, Listener listener) {
        List<Listener> list = listeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(type, list);
        }
        list.add(listener);
    }

    @Override
    public synchronized void off(String type) {
        listeners.remove(type);
    }

    /** Hands an arrived message to the handlers of its type. */
    public void deliver(String type, String data) {
        List<Listener> list;
        synchronized (this) {
            list = listeners.get(type) == null ? null : new ArrayList<>(listeners.get(type));
        }
        if (list != null) {
            for (Listener listener : list) {
                listener.call(data);
            }
        }
    }

    /**
     * A socket over the signals of a video session: messages go out as session signals and
     * signals from the other participants come in as messages of their type.
     */
    public static class OpenTokSignal implements Socket, Session.SignalListener {

        private final Session session;
        private final Map<String, List<Listener>> listeners = new HashMap<>();

        public OpenTokSignal(Session session) {
            this.session = session;
        }

        @Override
        public void open(Credentials credentials) {
            // The video session connects itself; nothing to open.
        }

        @Override
        public void close() {
            synchronized (listeners) {
                listeners.clear();
            }
        }

        @Override
        public boolean isOpen() {
            return session.getConnection() != null;
        }

        @Override
        public void send(Message message) {
            session.sendSignal(message.getType(), message.getMessage());
        }

        @Override
        public void on(String type, Listener listener) {
            synchronized (listeners) {
                List<Listener> list = listeners.get(type);
                if (list == null) {
                    list = new ArrayList<>();
                    listeners.put(type, list);
                }
                list.add(listener);
            }
        }

        @Override
        public void off(String type) {
            synchronized (listeners) {
                listeners.remove(type);
            }
        }

        /** Signals this device sent come back to it too, as OpenTok delivers them; the screen applies its own state then. */
        @Override
        public void onSignalReceived(Session session, String type, String data, Connection connection) {
            List<Listener> list;
            synchronized (listeners) {
                list = listeners.get(type) == null ? null : new ArrayList<>(listeners.get(type));
            }
            if (list != null) {
                for (Listener listener : list) {
                    listener.call(data);
                }
            }
        }
    }
}
