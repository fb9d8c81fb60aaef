// Stand-in for the OpenTok Android SDK (com.opentok.android), not the real library.
// A plain stand-in that lets the app run without video: it connects, reports its state through
// the listeners, and hands back what the app gives it. Clients of one session id in the same
// process see each other's streams and signals, as the clients of a real session do.
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Runs a session inside one process, with no server. The static CONNECTED map takes the server's
 * place, so only clients of the same session id in this process see each other. Every callback is
 * posted to the main looper. The api key and the stream-property and archive listeners are never
 * used.
 */
public class Session {

    public interface SessionListener {
        void onConnected(Session session);

        void onDisconnected(Session session);

        void onStreamReceived(Session session, Stream stream);

        void onStreamDropped(Session session, Stream stream);

        void onError(Session session, OpentokError error);
    }

    public interface StreamPropertiesListener {
        void onStreamHasAudioChanged(Session session, Stream stream, boolean hasAudio);

        void onStreamHasVideoChanged(Session session, Stream stream, boolean hasVideo);

        void onStreamVideoDimensionsChanged(Session session, Stream stream, int width, int height);

        void onStreamVideoTypeChanged(Session session, Stream stream, Stream.StreamVideoType videoType);
    }

    public interface ArchiveListener {
        void onArchiveStarted(Session session, String id, String name);

        void onArchiveStopped(Session session, String id);
    }

    public interface SignalListener {
        void onSignalReceived(Session session, String type, String data, Connection connection);
    }

    public static class Builder {
        private final Context context;
        private final String apiKey;
        private final String sessionId;

        public Builder(Context context, String apiKey, String sessionId) {
            this.context = context;
            this.apiKey = apiKey;
            this.sessionId = sessionId;
        }

        public Session build() {
            return new Session(context, apiKey, sessionId);
        }
    }

    /** The connected clients of each session id in this process: they see each other's streams and signals. */
    private static final Map<String, List<Session>> CONNECTED = new HashMap<>();

    private final Context context;
    private final String apiKey;
    private final String sessionId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SessionListener sessionListener;
    private StreamPropertiesListener streamPropertiesListener;
    private ArchiveListener archiveListener;
    private SignalListener signalListener;
    private Connection connection;
    private final List<Stream> published = new ArrayList<>();

    protected Session(Context context, String apiKey, String sessionId) {
        this.context = context;
        this.apiKey = apiKey;
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionListener(SessionListener listener) {
        this.sessionListener = listener;
    }

    public void setStreamPropertiesListener(StreamPropertiesListener listener) {
        this.streamPropertiesListener = listener;
    }

    public void setArchiveListener(ArchiveListener listener) {
        this.archiveListener = listener;
    }

    public void setSignalListener(SignalListener listener) {
        this.signalListener = listener;
    }

    public Connection getConnection() {
        return connection;
    }

    /** Connects at once (on the main looper); a missing token or session id is refused. */
    public void connect(String token) {
        handler.post(() -> {
            // Any non-empty token is accepted here, whereas the SDK has the server authenticate
            // it.
            if (token == null || token.isEmpty() || sessionId == null || sessionId.isEmpty()) {
                if (sessionListener != null)
                    sessionListener.onError(this, new OpentokError(OpentokError.Domain.SessionErrorDomain,
                            OpentokError.ErrorCode.ConnectionFailed, "No session id or token"));
                return;
            }
            connection = new Connection(UUID.randomUUID().toString(), "");
            List<Session> others = peers();
            synchronized (CONNECTED) {
                CONNECTED.computeIfAbsent(sessionId, k -> new ArrayList<>()).add(this);
            }
            if (sessionListener != null) sessionListener.onConnected(this);
            for (Session other : others)
                for (Stream stream : new ArrayList<>(other.published))
                    if (sessionListener != null) sessionListener.onStreamReceived(this, stream);
        });
    }

    public void disconnect() {
        if (connection == null) return;
        connection = null;
        synchronized (CONNECTED) {
            List<Session> clients = CONNECTED.get(sessionId);
            if (clients != null) clients.remove(this);
        }
        final List<Stream> dropped = new ArrayList<>(published);
        published.clear();
        handler.post(() -> {
            for (Session other : peers())
                for (Stream stream : dropped)
                    if (other.sessionListener != null) other.sessionListener.onStreamDropped(other, stream);
            if (sessionListener != null) sessionListener.onDisconnected(this);
        });
    }

    /** The other clients connected to this session id. */
    private List<Session> peers() {
        List<Session> others = new ArrayList<>();
        synchronized (CONNECTED) {
            List<Session> clients = CONNECTED.get(sessionId);
            if (clients != null) for (Session client : clients) if (client != this) others.add(client);
        }
        return others;
    }

    /** Publishing creates the publisher's stream: its listener is told, and every other client receives it. */
    public void publish(PublisherKit publisher) {
        if (connection == null) return;
        final Stream stream = new Stream(UUID.randomUUID().toString(), publisher.getName(), connection,
                publisher.getPublishAudio(), publisher.getPublishVideo());
        publisher.setStream(stream);
        published.add(stream);
        handler.post(() -> {
            if (publisher.getPublisherListener() != null)
                publisher.getPublisherListener().onStreamCreated(publisher, stream);
            for (Session other : peers())
                if (other.sessionListener != null) other.sessionListener.onStreamReceived(other, stream);
        });
    }

    public void unpublish(PublisherKit publisher) {
        final Stream stream = publisher.getStream();
        publisher.setStream(null);
        if (stream == null) return;
        published.remove(stream);
        handler.post(() -> {
            if (publisher.getPublisherListener() != null) publisher.getPublisherListener().onStreamDestroyed(publisher, stream);
            for (Session other : peers())
                if (other.sessionListener != null) other.sessionListener.onStreamDropped(other, stream);
        });
    }

    /** Subscribing connects the subscriber; a stream with video delivers its first frame. */
    public void subscribe(SubscriberKit subscriber) {
        // No media flows. The subscriber is told it connected, and for a stream with video it gets
        // a single video-data callback in place of real frames.
        handler.post(() -> {
            if (subscriber.getSubscriberListener() != null)
                subscriber.getSubscriberListener().onConnected(subscriber);
            if (subscriber.getStream() != null && subscriber.getStream().hasVideo()
                    && subscriber.getVideoListener() != null)
                subscriber.getVideoListener().onVideoDataReceived(subscriber);
        });
    }

    /** A signal goes to every client of the session, the sender included. */
    public void sendSignal(String type, String data) {
        if (connection == null) return;
        final Connection from = connection;
        final List<Session> clients = peers();
        clients.add(0, this);
        handler.post(() -> {
            for (Session client : clients)
                if (client.signalListener != null) client.signalListener.onSignalReceived(client, type, data, from);
        });
    }

    /**
     * Empty here, as is onResume, whereas in the SDK these pause and resume the session's video.
     */
    public void onPause() {
    }

    public void onResume() {
    }
}
